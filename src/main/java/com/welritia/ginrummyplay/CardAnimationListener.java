/*
 * Drives the card-dealing sequence on PlayScreen2, one animation per card. Each time a deal
 * animation ends, it moves the card at deckIndex from deckCards into handCards, lowers the
 * cards-left counter and redraws the hand. It then either starts the next seat's animation or,
 * once dealing is over, rebuilds the deck from the remaining deck and discard pile and refreshes
 * the table. All of its state lives in the PlayScreen2 fields it changes.
 */
package com.welritia.ginrummyplay;

import android.view.View;
import android.view.animation.Animation;

import java.util.ArrayList;

class CardAnimationListener implements Animation.AnimationListener {
	
	final PlayScreen2 screen;
	/**
	 * The number of cards drawnCount must reach before a deal outside the discard phase ends.
	 */
	final int position;
	
	
	CardAnimationListener (PlayScreen2 screen, int position) {
		this.screen = screen;
		this.position = position;
	}
	
	
	@Override
	public void onAnimationEnd (Animation animation) {
		
		if (screen.cardView.getAnimation() != null) {
			screen.cardView.clearAnimation();
		}
		try {
			// The counters change before the card is fetched. If deckIndex is past the end, the
			// counts are still updated but no card is added, and the exception is only logged.
			screen.cardsLeft--;
			screen.counterText.setText (screen.cardsLeft + "");
			screen.drawnCount++;
			
			/*
			 * add the card to hand list
			 */
			screen.handCards.add (screen.deckCards.get (screen.deckIndex));
			/*
			 * increase deck index for next draw
			 */
			screen.deckIndex++;
			PlayScreen2.updateHand (screen, screen.handCards);
			screen.cardView.setBackgroundResource (R.drawable.card);
		}
		catch (Exception ex) {
			ex.printStackTrace();
		}
		
		if (!screen.discardPhase) {
			if (screen.drawnCount < position) {
				/*
				 * more cards left to deal: run the next player's deal animation
				 */
				if (screen.cardView.getAnimation() != null) {
					screen.cardView.clearAnimation();
				}
				// The right seat's animation takes priority over the left. If neither seat is
				// selected or has an animation, the deck views are hidden and no further animation
				// runs.
				if (screen.selected[screen.rightSeat] && screen.rightAnim != null)
					screen.cardView.startAnimation (screen.rightAnim);
				else if (screen.selected[screen.leftSeat] && screen.leftAnim != null)
					screen.cardView.startAnimation (screen.leftAnim);
				else {
					if (screen.cardView.getAnimation() != null) {
						screen.cardView.clearAnimation();
					}
					screen.rightCardView.setVisibility (View.INVISIBLE);
					screen.leftCardView.setVisibility (View.INVISIBLE);
					screen.cardView.setVisibility (View.GONE);
				}
				
			}
			else {
				screen.animationDone = true;
				if (screen.cardView.getAnimation() != null) {
					screen.cardView.clearAnimation();
				}
				screen.cardView.setVisibility (View.GONE);                                                // hid the deck card
				// Resetting to 0 lets the next deal count from scratch.
				screen.drawnCount = 0;
				screen.deckCards = new ArrayList<> (PlayScreen2.rebuildDeck (screen, screen.deckCards, screen.discardPile));
				screen.counterText.setText (screen.cardsLeft + "");
				if (!screen.selected[screen.leftSeat]) {
					screen.leftCardView.setVisibility (View.INVISIBLE);
				}
				if (!screen.selected[screen.rightSeat]) {
					screen.rightCardView.setVisibility (View.INVISIBLE);
				}
				
				screen.updateTable ("");
				
			}
		}
		else {
			screen.drawnCount = 0;
			int totalPlayers = 0;
			for (boolean p : screen.selected)
				if (p)
					totalPlayers++;
			// Derives the remaining count from the number of players. For example, 3 players with
			// 7 cards each leaves 51 - 21 = 30. Any other player count keeps the current value.
			if (totalPlayers == 2)
				screen.cardsLeft = 51 - screen.cardsPerHand * 2;
			else if (totalPlayers == 3)
				screen.cardsLeft = 51 - screen.cardsPerHand * 3;
			screen.counterText.setText (screen.cardsLeft + "");
			if (screen.cardView.getAnimation() != null) {
				screen.cardView.clearAnimation();
			}
			screen.cardView.setVisibility (View.GONE);                                                // hid the deck card
			screen.deckCards = new ArrayList<> (PlayScreen2.rebuildDeck (screen, screen.deckCards, screen.discardPile));
			screen.updateTable ("");
		}
	}
	
	
	@Override
	public void onAnimationRepeat (Animation animation) {
		
	}
	
	
	@Override
	public void onAnimationStart (Animation animation) {
		// The dealing sound plays only when isPlayerTurn is true, so cards on other turns are
		// dealt silently.
		if (screen.isPlayerTurn()) {
			screen.soundManager.playCardDealing();
		}
		
	}
}
