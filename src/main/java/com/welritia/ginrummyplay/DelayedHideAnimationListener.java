/*
 * Hides one seat's view after an animation ends. It picks the view by comparing targetIndex with
 * the screen's bottomSeat, rightSeat and leftSeat, in that order.
 */
package com.welritia.ginrummyplay;

import android.os.Handler;
import android.view.View;
import android.view.animation.Animation;

/**
 * Animation listener that posts hiding the seat's view after the animation completes.
 */
class DelayedHideAnimationListener implements Animation.AnimationListener {
    final PlayScreen2 screen;
    final int targetIndex;

    DelayedHideAnimationListener(PlayScreen2 screen, int targetIndex) {
        this.screen = screen;
        this.targetIndex = targetIndex;
    }

    @Override
    public void onAnimationStart(Animation animation) {
        // No action needed on start
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // The hide is posted with zero delay to a Handler bound to the calling thread's looper, so
        // it runs after this end callback has returned rather than inside it.
        new Handler().postDelayed(() -> {
            // An index that matches no seat leaves every view visible. If two seats hold the same
            // value, the first match wins.
            if (targetIndex == screen.bottomSeat) {
                screen.firstSeatView.setVisibility(View.INVISIBLE);
            } else if (targetIndex == screen.rightSeat) {
                screen.secondSeatView.setVisibility(View.INVISIBLE);
            } else if (targetIndex == screen.leftSeat) {
                screen.thirdSeatView.setVisibility(View.INVISIBLE);
            }
        }, 0L);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
        // No action needed on repeat
    }
}
