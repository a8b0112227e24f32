package com.welritia.ginrummyplay;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import model.Card;
import utils.ImmersiveActivity;

/** The game table. */
public class PlayScreen2 extends ImmersiveActivity {
	static Handler handler, uiHandler;

	SoundManager soundManager;
	View tableView, gameOverView, actionLabel, actionPanel, discardButton, discardHint, discardMoveView, flipCardView,
			flyingCardView, hitCardView, leftCardView, rightCardView, opponentIconLeft, opponentIconRight;
	View firstGinView, secondGinView, thirdGinView, firstGinLabel, secondGinLabel, thirdGinLabel, firstKnockView,
			secondKnockView, thirdKnockView, firstSeatView, secondSeatView, thirdSeatView;
	ImageView cardView, discardPileImage, lastSelectedCard;
	ImageView[] cardViews;
	TextView cardsLeftText, counterText, messageText, messageView;
	Animation blinkAnimation, bottomAnim, leftAnim, rightAnim, firstPlayerAnim, secondPlayerAnim;

	String[] cardNames;
	int[] cardImages, cardPositions;
	int[][] cardOffsets;
	ArrayList<Card> deckCards, handCards, pendingCards;
	List<Card> dealtCards, discardCards, discardPile;
	ArrayList<ImageView> selectedCards = new ArrayList<>();
	boolean[] selected, playerFlags, playerReady;

	int cardSize, cardsLeft, cardsPerPlayer, penaltyPerPlayer, currentRound, roundNo, roundPoints, dealIndex, deckIndex,
			drawnCount, myPlayerIndex;
	int bottomSeat, leftSeat, rightSeat, firstPlayer, secondPlayer, firstSeat, secondSeat, thirdSeat;
	boolean animationDone, canDiscard, discardBlocked, discardButtonEnabled, discardPhase, reshuffle, hasDrawnCard,
			hitStarted, isDragging, isDraw, isMyTurn, touchEnabled, touchReleased;
	long lastTapTime, selectStartTime;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.play_screen);
		handler = new Handler();
		uiHandler = new Handler();
	}

	static List<Card> rebuildDeck(PlayScreen2 screen, List<Card> deck, List<Card> discards) {
		return deck;
	}

	static void updateHand(PlayScreen2 screen, List<Card> hand) {}

	static void setStatusText(PlayScreen2 screen, String text) {}

	List<Card> buildHand(List<Card> cards, int seat) {
		return cards;
	}

	void updateTable(String text) {}

	void arrangeCards(String text) {}

	void cleanUp() {}

	void discardSelectedCard() {}

	void handleDrawRound() {}

	void highlightCard(int index) {}

	boolean isOverDiscardPile(float x, float y) {
		return false;
	}

	boolean isPlayerTurn() {
		return isMyTurn;
	}

	boolean isSoundEnabled() {
		return true;
	}

	boolean isTurnBlocked(int index) {
		return false;
	}

	void nextRound() {}

	void onRoundResultShown() {}

	void prepareGameEnd() {}

	void prepareNextRound() {}

	void refreshCards() {}

	void refreshScores() {}

	void resetRound() {}

	int scaleHeight(int size) {
		return size;
	}

	int scaleWidth(int size) {
		return size;
	}

	String setCardImage(Card card) {
		return "";
	}

	void setCardImageArray(int id) {}
}
