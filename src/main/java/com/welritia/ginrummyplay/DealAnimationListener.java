package com.welritia.ginrummyplay;

import android.view.View;
import android.view.animation.Animation;

/**
 * Animation listener for card deal animation.
 * Plays hit sound, calls turnUpcard and hides the hit card view.
 */
class DealAnimationListener implements Animation.AnimationListener {
    final PlayScreen2 screen;

    DealAnimationListener(PlayScreen2 screen) {
        this.screen = screen;
    }

    /**
     * All work happens at the start: the hit sound, the hitStarted flag and the card array update.
     * Clearing the animation lets INVISIBLE take effect at once.
     */
    @Override
    public void onAnimationStart(Animation animation) {
        screen.soundManager.playHit();
        screen.hitStarted = true;
        screen.turnUpcard(1086);
        if (screen.hitCardView.getAnimation() != null) {
            screen.hitCardView.clearAnimation();
        }
        screen.hitCardView.setVisibility(View.INVISIBLE);
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // No action needed on end
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
        // No action needed on repeat
    }
}
