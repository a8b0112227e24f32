package com.welritia.ginrummyplay;

import android.view.View;
import android.view.animation.Animation;

/**
 * Animation listener that hides the flying card view after animation completes.
 */
class HideViewAfterAnimationListener implements Animation.AnimationListener {
    final PlayScreen2 screen;

    HideViewAfterAnimationListener(PlayScreen2 screen) {
        this.screen = screen;
    }

    @Override
    public void onAnimationStart(Animation animation) {
        // No action needed
    }

    /**
     * The animation is cleared before hiding, since an attached animation keeps the view drawing.
     * GONE frees its layout space too.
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
