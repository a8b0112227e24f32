package com.welritia.ginrummyplay;

import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;

import java.util.Arrays;

/**
 * Animation listener for card flip animation.
 * Starts second animation (scale+move) after the first animation ends,
 * and changes card to card image after 200ms delay.
 */
class CardFlipAnimationListener implements Animation.AnimationListener {
    final PlayScreen2 screen;
    final TranslateAnimation[] moveAnimations;

    CardFlipAnimationListener(PlayScreen2 screen, TranslateAnimation[] moveAnimations) {
        this.screen = screen;
        this.moveAnimations = moveAnimations;
    }

    /**
     * Shows the card back first, then after 200 ms the face of discardPile[dealIndex]. Any lookup
     * failure, including a name absent from cardNames, is caught and leaves the back showing.
     */
    @Override
    public void onAnimationStart(Animation animation) {
        screen.flipCardView.setBackgroundResource(R.drawable.card);
        screen.findViewById(R.id.frmMain).invalidate();

        PlayScreen2.handler.postDelayed(() -> {
            try {
                String cardName = screen.cardName(screen.discardPile.get(screen.dealIndex));
                int ind = Arrays.asList(screen.cardNames).indexOf(cardName);
                screen.flipCardView.setBackgroundResource(screen.cardImages[ind]);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }, 200);
    }

    /**
     * Starts the follow-up step: shrinking from 1.5x to normal size around the centre in 100 ms
     * while playing moveAnimations[dealIndex]. dealIndex is read at this moment, so it must still
     * point at this card and lie within the array.
     */
    @Override
    public void onAnimationEnd(Animation animation) {
        ScaleAnimation scaleAnim = new ScaleAnimation(1.5f, 1.0f, 1.5f, 1.0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        scaleAnim.setDuration(100);
        scaleAnim.setFillAfter(true);

        // With false, each child keeps its own interpolator, and the set does not hold its end
        // state afterwards.
        AnimationSet animations = new AnimationSet(false);
        animations.setFillAfter(false);
        animations.addAnimation(scaleAnim);
        animations.addAnimation(moveAnimations[screen.dealIndex]);
        screen.flipCardView.startAnimation(animations);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
        // No action needed
    }
}
