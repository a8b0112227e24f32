/*
 * Refreshes the discard pile image when a discard animation starts and hides discardMoveView when
 * it ends. The image becomes the top card of screen.discardPile, or transparent if the pile has no
 * cards.
 */
package com.welritia.ginrummyplay;

import model.Card;

import android.view.View;
import android.view.animation.Animation;

import java.util.Arrays;

/**
 * Animation listener for discard pile refresh animation.
 * Sets the discard pile image to the last card before animation,
 * then hides the view after animation completes.
 */
class DiscardPileRefreshListener implements Animation.AnimationListener {
    final PlayScreen2 screen;

    DiscardPileRefreshListener(PlayScreen2 screen) {
        this.screen = screen;
    }

    @Override
    public void onAnimationStart(Animation animation) {
        if (screen.discardPile.size() > 0) {
            // The last element is the top of the pile, so a pile of five cards reads index 4.
            Card card = screen.discardPile.get(screen.discardPile.size() - 1);
            String cardName = screen.cardName(card);
            // The index found in cardNames also selects the drawable in cardImages, so the two
            // arrays must be in the same order. A result of -1 changes neither the image nor the
            // tag.
            int ind = Arrays.asList(screen.cardNames).indexOf(cardName);
            if (ind != -1) {
                screen.discardPileImage.setImageResource(screen.cardImages[ind]);
                screen.discardPileImage.setTag(screen.cardNames[ind]);
            }
        }
        // Only an empty pile clears the image. A non-empty pile with an unknown name keeps
        // whatever was shown before.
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
