/*
 * Keeps the discard pile image in step with the animation of a moving card. When the animation
 * starts, the image shows the top card of screen.discardPile, or a transparent image if the pile
 * is empty. When it ends, discardMoveView is cleared and hidden.
 */
package com.welritia.ginrummyplay;

import model.Card;

import android.view.View;
import android.view.animation.Animation;

import java.util.Arrays;

/**
 * Animation listener for the discard pile.
 * Sets the discard pile image to the last card before animation,
 * then hides the view after animation completes.
 */
class DiscardPileAnimationListener implements Animation.AnimationListener {
    final PlayScreen2 screen;

    DiscardPileAnimationListener(PlayScreen2 screen) {
        this.screen = screen;
    }

    @Override
    public void onAnimationStart(Animation animation) {
        if (screen.discardPile.size() > 0) {
            // The last element is the top of the pile, so a pile of three cards shows the card at
            // index 2.
            Card card = screen.discardPile.get(screen.discardPile.size() - 1);
            String cardName = screen.cardName(card);
            // The card face is found by name: the position of cardName(card) in cardNames also
            // indexes cardImages, so the two arrays must stay aligned. A name that is not found
            // gives -1 and keeps the previous image and tag.
            int ind = Arrays.asList(screen.cardNames).indexOf(cardName);
            if (ind != -1) {
                screen.discardPileImage.setImageResource(screen.cardImages[ind]);
                screen.discardPileImage.setTag(screen.cardNames[ind]);
            }
        }
        if (screen.discardPile.size() <= 0) {
            screen.discardPileImage.setImageResource(android.R.color.transparent);
        }
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        if (screen.discardMoveView.getAnimation() != null) {
            screen.discardMoveView.clearAnimation();
        }
        screen.discardMoveView.setVisibility(View.INVISIBLE);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
        // No action needed
    }
}
