/*
 * Plays the gin sound when an animation starts. When it ends, hides the gin label of the seat
 * whose index equals targetIndex.
 */
package com.welritia.ginrummyplay;

import android.view.View;
import android.view.animation.Animation;

/**
 * Animation listener to hide player second view when animation ends.
 */
class HideSecondViewAnimationListener implements Animation.AnimationListener {
    final PlayScreen2 screen;
    final int targetIndex;

    HideSecondViewAnimationListener(PlayScreen2 screen, int targetIndex) {
        this.screen = screen;
        this.targetIndex = targetIndex;
    }

    @Override
    public void onAnimationStart(Animation animation) {
        // Nothing plays when sound is muted or SoundManager has no pool.
        screen.soundManager.playGin();
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // Seats are checked as bottomSeat, rightSeat, then leftSeat. An index matching none hides
        // nothing, and the first match wins if two seats share a value.
        if (targetIndex == screen.bottomSeat) {
            screen.firstGinLabel.setVisibility(View.INVISIBLE);
        } else if (targetIndex == screen.rightSeat) {
            screen.secondGinLabel.setVisibility(View.INVISIBLE);
        } else if (targetIndex == screen.leftSeat) {
            screen.thirdGinLabel.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
        // No action needed
    }
}
