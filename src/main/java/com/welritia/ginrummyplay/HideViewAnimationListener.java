package com.welritia.ginrummyplay;

import android.view.View;
import android.view.animation.Animation;

/**
 * Animation listener to hide player view when animation ends.
 */
class HideViewAnimationListener implements Animation.AnimationListener {
    final PlayScreen2 screen;
    final int targetIndex;

    HideViewAnimationListener(PlayScreen2 screen, int targetIndex) {
        this.screen = screen;
        this.targetIndex = targetIndex;
    }

    /**
     * The gin sound plays when the animation starts, not when it ends.
     */
    @Override
    public void onAnimationStart(Animation animation) {
        screen.soundManager.playGin();
    }

    /**
     * Hides the gin view of the seat equal to targetIndex. bottomSeat is checked first, and an
     * index matching no seat hides nothing.
     */
    @Override
    public void onAnimationEnd(Animation animation) {
        if (targetIndex == screen.bottomSeat) {
            screen.firstGinView.setVisibility(View.INVISIBLE);
        } else if (targetIndex == screen.rightSeat) {
            screen.secondGinView.setVisibility(View.INVISIBLE);
        } else if (targetIndex == screen.leftSeat) {
            screen.thirdGinView.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
        // No action needed
    }
}
