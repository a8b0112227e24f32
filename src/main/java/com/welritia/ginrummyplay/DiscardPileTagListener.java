package com.welritia.ginrummyplay;

import model.Card;

import android.view.animation.Animation;

import java.util.Arrays;

/**
 * Animation listener for discard pile tag update animation.
 * Updates the discard pile image tag based on the last card in the pile.
 */
class DiscardPileTagListener implements Animation.AnimationListener {
    final PlayScreen2 screen;

    DiscardPileTagListener(PlayScreen2 screen) {
        this.screen = screen;
    }

    /**
     * Uses the same top-card lookup as the other discard listeners. The tag is cardName, equal to
     * cardNames[ind] since indexOf matched it; an empty pile goes transparent.
     */
    @Override
    public void onAnimationStart(Animation animation) {
        if (screen.discardPile.size() > 0) {
            Card card = screen.discardPile.get(screen.discardPile.size() - 1);
            String cardName = screen.cardName(card);
            int ind = Arrays.asList(screen.cardNames).indexOf(cardName);
            if (ind != -1) {
                screen.discardPileImage.setImageResource(screen.cardImages[ind]);
                screen.discardPileImage.setTag(cardName);
            }
        }
        if (screen.discardPile.size() <= 0) {
            screen.discardPileImage.setImageResource(android.R.color.transparent);
        }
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
