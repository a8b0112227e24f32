package com.welritia.ginrummyplay;

import android.view.View;
import android.view.animation.Animation;

/**
 * Animation listener to hide the flying card view when animation ends.
 */
class HideViewOnEndListener implements Animation.AnimationListener {
    final PlayScreen2 screen;

    HideViewOnEndListener(PlayScreen2 screen) {
        this.screen = screen;
    }

    @Override
    public void onAnimationStart(Animation animation) {
        // No action needed
    }

    /**
     * Clears any attached animation before hiding, or the view would keep drawing it. GONE also
     * frees its layout space.
     */
    @Override
    public void onAnimationEnd(Animation animation) {
        if (screen.flyingCardView.getAnimation() != null) {
            screen.flyingCardView.clearAnimation();
        }
        screen.flyingCardView.setVisibility(View.GONE);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
        // No action needed
    }
}
