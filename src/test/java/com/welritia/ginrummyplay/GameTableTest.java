/*
 * Drives PlayScreen2 under Robolectric the way Dashboard starts it: an intent carrying mode,
 * target points and player count. Static helpers, also used by GameRulesTest, build an ordered
 * deck from card names, start a table, and run the main looper for whole seconds so deals, turn
 * timers and computer moves play out. Tests then tap cards and buttons and read the screen's
 * public fields and started intents. Each test begins with the easy computer and a seeded Random,
 * and a deck put in PlayScreen2.nextDeck decides the next table's deal.
 */
package com.welritia.ginrummyplay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import model.Card;
import utils.AppConfig;
import utils.GameKeys;
import utils.PreferenceManager;

/** The game table as Dashboard starts it: deal, a turn, a hand's end, the game's end, three players, a draw. */
@RunWith(RobolectricTestRunner.class)
public class GameTableTest {
	/** The player's cards make gin with the stock's top card (10 of clubs) once the king is discarded. */
	static final String GIN = "1h 2h 3h 4s 4h 4d 7c 8c 9c 13s  2s 5s 8s 11s 3d 6d 9d 12d 5h 10h  13d 10c";

	@Before
	public void easyComputerAndSeededDeck() {
		AppConfig.getInstance().gameMode = GameKeys.G_MODE_EASY;
		// A fixed seed makes deals that aren't stacked repeat from run to run.
		PlayScreen2.random = new Random(3);
	}

	static PlayScreen2 start(int mode, int target, int players) {
		return table(mode, target, players).get();
	}

	/**
	 * Setup runs create, start and resume, then eight seconds of looper time let the deal finish
	 * before the caller looks. The controller is returned so a test can drive later lifecycle
	 * steps.
	 */
	static ActivityController<PlayScreen2> table(int mode, int target, int players) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), PlayScreen2.class)
				.putExtra(GameKeys.KEY_MODE, mode).putExtra(GameKeys.KEY_TARGET, target).putExtra(GameKeys.KEY_PLAYERS, players);
		ActivityController<PlayScreen2> table = Robolectric.buildActivity(PlayScreen2.class, intent).setup();
		idle(8);
		return table;
	}

	static void idle(int seconds) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
	}

	/** The given cards ("10s" = ten of spades; h, s, d, c) first, then the rest of the pack. */
	static List<Card> deck(String cards) {
		// The named cards come first in the order given, then the rest of the 52 from ace to king
		// in hearts, spades, diamonds, clubs. The deal therefore reads the player's hand, each
		// computer's hand, the upcard and then the stock.
		List<Card> deck = new ArrayList<>();
		List<String> given = new ArrayList<>();
		for (String name : cards.trim().split("\\s+")) {
			given.add(name);
			deck.add(card(name));
		}
		for (int i = 0; i < 52; i++) {
			// Index i gives rank i % 13 + 1 and suit i / 13; for i = 14 that is 2 and 's', the
			// name "2s".
			String name = (i % 13 + 1) + "hsdc".substring(i / 13, i / 13 + 1);
			// Given names are skipped, so each card appears once as long as the given names don't
			// repeat.
			if (!given.contains(name)) {
				deck.add(card(name));
			}
		}
		return deck;
	}

	static Card card(String name) {
		// The last character is the suit and the rest the rank: "10s" gives rank 10 and suit index
		// 1, and "1h" gives rank 1 and suit 0.
		int last = name.length() - 1;
		return new Card(Integer.parseInt(name.substring(0, last)), "hsdc".indexOf(name.charAt(last)));
	}

	static void tap(View view) {
		// A down and an up at one instant, 5 px inside the view, make one tap; two taps on a card
		// in hand discard it.
		long now = SystemClock.uptimeMillis();
		view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 5, 5, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 5, 5, 0));
	}

	/** Draws the stock's top, taps the king and knocks: gin. */
	static void playGin(PlayScreen2 screen) {
		// Clicking the stock draws its top, and a second of looper time lets the card arrive in
		// the hand.
		screen.deckView.performClick();
		idle(1);
		for (int i = 0; i < screen.handCards.size(); i++) {
			// One tap on the king followed by the action panel's click declares gin, which callers
			// check through the score.
			if (screen.handCards.get(i).getRankNumber() == 13) {
				tap(screen.cardViews[i]);
			}
		}
		screen.actionPanel.performClick();
	}

	@Test
	public void dealGivesEachSeatItsCardsAndShowsTheStock() {
		PlayScreen2 screen = start(0, 100, 2);
		// Two hands of ten and one upcard leave 52 - 20 - 1 = 31 in the stock, the number the
		// counter shows.
		assertEquals(10, screen.handCards.size());
		assertEquals(10, screen.hands.get(1).size());
		assertEquals(1, screen.discardPile.size());
		assertEquals("31", screen.counterText.getText().toString());
		assertEquals(31, screen.deckCards.size());
		assertEquals(View.VISIBLE, screen.cardViews[9].getVisibility());
		assertTrue(screen.isMyTurn);
	}

	@Test
	public void drawThenDiscardMovesTheCardToThePileAndPassesTheTurn() {
		PlayScreen2 screen = start(0, 100, 2);
		Card top = screen.deckCards.get(0);
		screen.deckView.performClick();
		idle(1);
		assertEquals(11, screen.handCards.size());
		assertTrue(screen.handCards.contains(top));
		// Drawing moves the stock's first card into the hand and lowers the counter by one.
		assertEquals("30", screen.counterText.getText().toString());

		Card card = screen.handCards.get(2);
		// The double tap discards and ends the player's turn. A second later the turn is at seat
		// 1, and four seconds after that the computer has played and handed back.
		tap(screen.cardViews[2]);
		tap(screen.cardViews[2]);
		assertSame(card, screen.discardPile.get(screen.discardPile.size() - 1));
		assertEquals(10, screen.handCards.size());
		assertFalse(screen.isMyTurn);
		idle(1);
		assertEquals(1, screen.turn);
		idle(4);
		assertEquals(10, screen.hands.get(1).size());
		assertTrue(screen.isMyTurn);
	}

	@Test
	public void aLongDragMovesTheCardWhereItIsDropped() {
		PlayScreen2 screen = start(0, 100, 2);
		Card first = screen.handCards.get(0);
		View view = screen.cardViews[0];
		// The drop point lies halfway between slots 5 and 6, shifted by two thirds of a card width
		// near the bottom edge, so the card lands at index 5.
		float x = screen.cardPositions[5] + (screen.cardPositions[6] - screen.cardPositions[5]) / 2f + view.getWidth() / 1.5f;
		float y = screen.height - 5;
		long now = SystemClock.uptimeMillis();
		// A press that the system cancels holds no card.
		screen.cardViews[1].dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 5, y, 0));
		screen.cardViews[1].dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_CANCEL, 5, y, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 5, y, 0));
		// Holding 300 ms before moving makes the press a long one, which starts the drag.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
		view.dispatchTouchEvent(MotionEvent.obtain(now, now + 300, MotionEvent.ACTION_MOVE, x, y, 0));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		view.dispatchTouchEvent(MotionEvent.obtain(now, now + 400, MotionEvent.ACTION_UP, x, y, 0));
		assertEquals(5, screen.handCards.indexOf(first));
		assertEquals(10, screen.handCards.size());
	}

	@Test
	public void ginScores25PlusDeadwoodAndOpensRoundWinner() throws Exception {
		// Gin scores 25 plus the computer's 68 deadwood, 93. The round result carries this as kp
		// 68, gp 25 and total "93".
		PlayScreen2.nextDeck = deck(GIN);
		PlayScreen2 screen = start(0, 100, 2);
		int gins = PreferenceManager.getQuestGin();
		playGin(screen);
		assertEquals(25 + 68, screen.scores[0]);
		assertEquals(gins + 1, PreferenceManager.getQuestGin());
		idle(3);
		Intent next = shadowOf(screen).getNextStartedActivity();
		assertEquals(RoundWinner.class.getName(), next.getComponent().getClassName());
		JSONObject data = new JSONObject(next.getStringExtra("roundWinnerData"));
		assertEquals("gin", data.getJSONObject(GameKeys.KEY_DATA).getString("type"));
		assertEquals(68, data.getJSONArray("players").getJSONObject(0).getInt(GameKeys.KEY_KP));
		assertEquals(25, data.getJSONArray("players").getJSONObject(0).getInt(GameKeys.KEY_GP));
		assertEquals("93", data.getJSONArray("players").getJSONObject(0).getString(GameKeys.KEY_PS));
		// Eight seconds later the next hand is dealt with the total kept at 93, and the
		// scoreboard's first row shows it.
		idle(8);
		assertEquals(10, screen.handCards.size());
		assertEquals(93, screen.scores[0]);

		screen.findViewById(R.id.scoreButton).performClick();
		Scorboard board = Robolectric.buildActivity(Scorboard.class, shadowOf(screen).getNextStartedActivity()).setup().get();
		ListView rows = board.findViewById(R.id.Sco_listview);
		View hand = rows.getAdapter().getView(0, null, rows);
		assertEquals("93", ((TextView) hand.findViewById(R.id.tvGinKnockPointOne)).getText().toString());
	}

	@Test
	public void reachingTheTargetOpensTheGameWinnerAndContinueStartsANewGame() throws Exception {
		PlayScreen2.nextDeck = deck(GIN);
		// One gin's 93 passes the target of 50, so the game ends with this hand.
		PlayScreen2 screen = start(0, 50, 2);
		int won = PreferenceManager.getTotalWinGames();
		playGin(screen);
		idle(4);
		// The game winner's intent is popped first and the round winner's after it. The human
		// entry is marked as winner, and the win counters rise.
		Intent end = shadowOf(screen).getNextStartedActivity();
		assertEquals(Activity_GameWinner.class.getName(), end.getComponent().getClassName());
		assertEquals(RoundWinner.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
		assertTrue(new JSONArray(end.getStringExtra(GameKeys.KEY_DATA)).getJSONObject(0).getBoolean(GameKeys.KEY_W));
		assertEquals(won + 1, PreferenceManager.getTotalWinGames());
		assertEquals(1, PreferenceManager.getGinrummyWon());

		Activity_GameWinner winner = Robolectric.buildActivity(Activity_GameWinner.class, end).setup().get();
		// Continue on the game winner screen resets the scores and deals a new game on the same
		// table.
		winner.findViewById(R.id.activity_winner_cont).performClick();
		idle(8);
		assertEquals(0, screen.scores[0]);
		assertEquals(10, screen.handCards.size());
	}

	@Test
	public void aGameThatTheComputerWinsIsToldAndANewGameIsDealt() {
		// The computer's cards are all melded: it draws the king of hearts, discards it and has gin against the player's king of spades.
		PlayScreen2.nextDeck = deck("1h 2h 3h 4s 4h 4d 7c 8c 9c 13s  5s 6s 7s 8s 12h 12s 12c 11h 11d 11c  13d 10c 13h");
		ActivityController<PlayScreen2> table = table(0, 20, 2);
		PlayScreen2 screen = table.get();
		int lost = PreferenceManager.getTotalLostGames();
		screen.deckView.performClick();
		idle(1);
		tap(screen.cardViews[10]);
		tap(screen.cardViews[10]);
		idle(6);
		// Gin scores 25 plus the 10 of the player's loose king, 35, which is over the target of
		// 20. The game winner screen opens and, for a computer win, finishes at once.
		assertEquals(25 + 10, screen.scores[1]);
		Intent end = shadowOf(screen).getNextStartedActivity();
		assertTrue(Robolectric.buildActivity(Activity_GameWinner.class, end).setup().get().isFinishing());

		// Cycling pause, stop, restart and resume is the table coming back into view. It then
		// shows the loss and, twelve seconds on, a new game with the player to move.
		table.pause().stop().restart().start().resume();
		assertEquals(screen.getString(R.string.game_lost), screen.messageText.getText().toString());
		idle(12);
		assertEquals(0, screen.scores[1]);
		assertEquals(10, screen.handCards.size());
		assertTrue(screen.isMyTurn);
		assertEquals(lost + 1, PreferenceManager.getTotalLostGames());
		// The profile counts the one finished game as played.
		Activity_Profile profile = Robolectric.buildActivity(Activity_Profile.class).setup().get();
		assertEquals("1", ((TextView) profile.findViewById(R.id.gameplayed)).getText().toString());
	}

	@Test
	public void theScoreboardGetsThePlayersAndItsClosingResumesPlay() throws Exception {
		PlayScreen2 screen = start(0, 100, 2);
		screen.deckView.performClick();
		idle(1);
		tap(screen.cardViews[0]);
		tap(screen.cardViews[0]);
		screen.findViewById(R.id.scoreButton).performClick();
		// The scoreboard intent carries the players as a JSON array under "A1", one entry per
		// seat.
		Intent board = shadowOf(screen).getNextStartedActivity();
		assertEquals(2, new JSONArray(board.getStringExtra("A1")).length());
		// While the scoreboard is open the handoff waits: five seconds later it is still turn 0
		// and not the player's move.
		idle(5);
		assertEquals(0, screen.turn);
		assertFalse(screen.isMyTurn);

		// Closing the scoreboard lets the computer take its turn, after which the move is the
		// player's again.
		Robolectric.buildActivity(Scorboard.class, board).setup().get().findViewById(R.id.btnClose).performClick();
		idle(5);
		assertEquals(10, screen.hands.get(1).size());
		assertTrue(screen.isMyTurn);
	}

	@Test
	public void threePlayersGetSevenCardsEach() {
		PlayScreen2 screen = start(0, 100, 3);
		// Three hands of seven and one upcard leave 52 - 21 - 1 = 30 in the stock.
		assertEquals(7, screen.handCards.size());
		assertEquals(7, screen.hands.get(1).size());
		assertEquals(7, screen.hands.get(2).size());
		assertEquals("30", screen.counterText.getText().toString());
	}

	@Test
	public void theStockDownToTwoCardsGivesADraw() {
		PlayScreen2 screen = start(0, 100, 2);
		// With three cards left, the player's draw leaves two. After the discard the hand ends
		// drawn, and the player gets one points entry for it.
		screen.deckCards.subList(3, screen.deckCards.size()).clear();
		screen.deckView.performClick();
		idle(1);
		tap(screen.cardViews[0]);
		tap(screen.cardViews[0]);
		idle(1);
		assertTrue(screen.isDraw);
		assertEquals(1, screen.points[0].length());
		idle(3);
		// A drawn hand opens no result screen: the table shows the draw message and deals round 2
		// eight seconds later.
		assertNull(shadowOf(screen).getNextStartedActivity());
		assertEquals(screen.getString(R.string.game_draw), screen.messageText.getText().toString());
		idle(8);
		assertFalse(screen.isDraw);
		assertEquals(2, screen.currentRound);
		assertEquals(10, screen.handCards.size());
	}
}
