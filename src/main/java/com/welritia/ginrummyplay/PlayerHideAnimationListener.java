package com.welritia.ginrummyplay;

import android.view.View;
import android.view.animation.Animation;

/**
 * Animation listener to hide player view when animation ends.
 */
class PlayerHideAnimationListener implements Animation.AnimationListener {
    final PlayScreen2 screen;
    final int targetIndex;

    PlayerHideAnimationListener(PlayScreen2 screen, int targetIndex) {
        this.screen = screen;
        this.targetIndex = targetIndex;
    }

    /**
     * The knock sound plays at the start of the animation.
     */
    @Override
    public void onAnimationStart(Animation animation) {
        screen.soundManager.playKnock();
    }

    /**
     * Hides the knock view of the seat equal to targetIndex. bottomSeat is checked first, and no
     * match hides nothing.
     */
    @Override
    public void onAnimationEnd(Animation animation) {
        if (targetIndex == screen.bottomSeat) {
            screen.firstKnockView.setVisibility(View.INVISIBLE);
        } else if (targetIndex == screen.rightSeat) {
            screen.secondKnockView.setVisibility(View.INVISIBLE);
        } else if (targetIndex == screen.leftSeat) {
            screen.thirdKnockView.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
        // No action needed
    }
}
