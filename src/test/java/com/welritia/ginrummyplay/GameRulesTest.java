/*
 * Checks PlayScreen2's scoring and knocking by stacking the deck with GameTableTest.deck and
 * starting a table with start. Each test then plays through the UI, or fills hands directly and
 * calls endHand. Results are read from the screen's scores, points and knockLimit, from
 * PreferenceManager's counters, and from the JSON handed to the round result screen.
 */
package com.welritia.ginrummyplay;

import static com.welritia.ginrummyplay.GameTableTest.card;
import static com.welritia.ginrummyplay.GameTableTest.deck;
import static com.welritia.ginrummyplay.GameTableTest.idle;
import static com.welritia.ginrummyplay.GameTableTest.start;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.TextView;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import model.Card;
import utils.AppConfig;
import utils.GameKeys;
import utils.PreferenceManager;

/** The scoring and knocking rules the table rests on. */
@RunWith(RobolectricTestRunner.class)
public class GameRulesTest {
	/**
	 * Refills the given list in place, so the screen keeps scoring the same list object it already
	 * holds.
	 */
	static void hand(List<Card> hand, String cards) {
		hand.clear();
		for (String name : cards.split(" ")) {
			hand.add(card(name));
		}
	}

	@Test
	public void knockLimitFollowsTheModeAndTheOklahomaUpcard() {
		// mode, upcard, knock limit
		Object[][] cases = { { 0, "7h", 10 }, { 1, "7h", 0 }, { 2, "7h", 7 }, { 2, "1d", 0 }, { 2, "12c", 10 } };
		for (Object[] c : cases) {
			// In GIN the king of diamonds is the upcard, so replacing it sets the card mode 2
			// reads. A 7 gives a limit of 7, an ace 0, and a queen 10.
			PlayScreen2.nextDeck = deck(GameTableTest.GIN.replace("13d", (String) c[1]));
			PlayScreen2 screen = start((Integer) c[0], 100, 2);
			assertEquals(c[1].toString(), c[2], screen.knockLimit);
		}
		// Straight Gin: ten points of deadwood can't knock.
		PlayScreen2.nextDeck = deck(GameTableTest.GIN.replace("10c", "13c"));
		// With the king of clubs on the stock in place of the ten, the drawn hand holds two kings
		// and keeps 10 deadwood. In mode 1, knock then leaves all eleven cards and shows the
		// refusal.
		PlayScreen2 screen = start(1, 100, 2);
		screen.deckView.performClick();
		idle(1);
		screen.knock();
		assertEquals(11, screen.handCards.size());
		assertEquals(screen.getString(R.string.game_cannot_knock), screen.messageText.getText().toString());
	}

	@Test
	public void aDefenderWithNoMoreDeadwoodUndercutsTheKnocker() {
		PlayScreen2 screen = start(0, 100, 2);
		int knocks = PreferenceManager.getQuestKnock(), undercuts = PreferenceManager.getTotalUndercuts();
		// The player knocks with 8 (the 8 of spades) against the computer's 5 (the 5 of diamonds).
		// Since 5 is not more than 8, the defender scores 8 - 5 + 25 = 28 and the knocker gets
		// nothing, yet the player's knock is still counted.
		hand(screen.handCards, "1h 2h 3h 4s 4h 4d 7c 8c 9c 8s");
		hand(screen.hands.get(1), "5h 6h 7h 10s 10d 10c 11s 12s 13s 5d");
		screen.endHand(0);
		assertEquals(8 - 5 + 25, screen.scores[1]);
		assertEquals(0, screen.scores[0]);
		assertEquals(knocks + 1, PreferenceManager.getQuestKnock());
		assertEquals(undercuts, PreferenceManager.getTotalUndercuts());

		// Now the computer knocks on 5 against the player's 8 and gains only the difference, 3,
		// for 31.
		screen.endHand(1);
		assertEquals(28 + 8 - 5, screen.scores[1]);
		hand(screen.handCards, "1h 2h 3h 4s 4h 4d 7c 8c 9c 2s");
		// With the player's deadwood cut to the 2 of spades, the computer's knock on 5 is
		// undercut. The player gains 5 - 2 + 25 = 28, and only this undercut moves the undercut
		// counter.
		screen.endHand(1);
		assertEquals(5 - 2 + 25, screen.scores[0]);
		assertEquals(undercuts + 1, PreferenceManager.getTotalUndercuts());
	}

	@Test
	public void elevenMeldedCardsAfterTheDrawAreBigGin() throws Exception {
		// The jack of clubs replaces the king of spades, so drawing the 10 of clubs makes the run
		// 7c-11c and all eleven cards meld. No discard follows, and the score is 31 plus the
		// computer's 68 deadwood.
		PlayScreen2.nextDeck = deck(GameTableTest.GIN.replace("13s", "11c"));
		PlayScreen2 screen = start(0, 200, 2);
		int bigGins = PreferenceManager.getBigGin();
		screen.deckView.performClick();
		idle(4);
		assertEquals(31 + 68, screen.scores[0]);
		assertEquals(bigGins + 1, PreferenceManager.getBigGin());
		JSONObject data = new JSONObject(shadowOf(screen).getNextStartedActivity().getStringExtra("roundWinnerData"));
		assertEquals("biggin", data.getJSONObject(GameKeys.KEY_DATA).getString("type"));
	}

	@Test
	public void threePlayersKnockAfterTheDrawAndEightMeldedCardsAreBigGin() throws Exception {
		// Seven cards each are dealt: the player's, then each computer's, then the king of
		// diamonds as upcard and the king of clubs on the stock.
		String others = "  2s 5s 8s 11s 3d 6d 9d  12d 5h 10h 13s 2c 3c 5c  13d ";
		PlayScreen2.nextDeck = deck("1h 2h 3h 4s 4h 4d 9c" + others + "13c");
		PlayScreen2 screen = start(0, 200, 3);
		screen.deckView.performClick();
		idle(1);
		// After drawing the king of clubs, only the 9 of clubs stays loose once the king goes. So
		// three players may knock, and the panel offers it at 9.
		assertEquals(screen.getString(R.string.game_deadwood, 9), ((TextView) screen.actionLabel).getText().toString());
		assertEquals(View.VISIBLE, screen.actionPanel.getVisibility());

		PlayScreen2.nextDeck = deck("1h 2h 3h 4h 7s 7h 7d" + others + "7c");
		screen = start(0, 200, 3);
		screen.deckView.performClick();
		idle(4);
		// Drawing the 7 of clubs joins the four sevens beside the four-card run, so all eight
		// cards meld. The 31 bonus adds both computers' deadwood, 43 and 45.
		assertEquals(31 + 43 + 45, screen.scores[0]);
		JSONObject data = new JSONObject(shadowOf(screen).getNextStartedActivity().getStringExtra("roundWinnerData"));
		assertEquals("biggin", data.getJSONObject(GameKeys.KEY_DATA).getString("type"));
	}

	@Test
	public void anOklahomaSpadeUpcardDoublesTheHand() throws Exception {
		PlayScreen2.nextDeck = deck(GameTableTest.GIN.replace("13d", "10s"));
		PlayScreen2 screen = start(2, 250, 2);
		GameTableTest.playGin(screen);
		// In mode 2 the 10 of spades upcard doubles gin's 25 plus 68 deadwood, and the hand's kp
		// and gp entries sum to that doubled value.
		assertEquals(2 * (25 + 68), screen.scores[0]);
		idle(3);
		JSONObject data = new JSONObject(shadowOf(screen).getNextStartedActivity().getStringExtra("roundWinnerData"));
		assertEquals(2, data.getJSONObject(GameKeys.KEY_DATA).getInt("multiplier"));
		assertEquals(2 * (25 + 68), screen.points[0].getJSONObject(0).getInt(GameKeys.KEY_KP)
				+ screen.points[0].getJSONObject(0).getInt(GameKeys.KEY_GP));
	}

	@Test
	public void aHardComputerTakesAHelpfulDiscardAndKnocksWhileAnEasyOneWaits() {
		for (int level : new int[] { GameKeys.G_MODE_HARD, GameKeys.G_MODE_EASY }) {
			AppConfig.getInstance().gameMode = level;
			// The computer holds two melds, a pair of fives and two low cards; the player's discard is the third five.
			PlayScreen2.nextDeck = deck("1h 2h 3h 4s 4h 4d 7c 8c 9c 5c  6h 7h 8h 9s 10s 11s 5s 5d 1s 2d  13d 13c");
			// The player draws the king of clubs and discards the 5 of clubs (suit index 3). A
			// computer that takes it has a set of fives and knocks on 1 + 2 = 3.
			PlayScreen2 screen = start(0, 100, 2);
			screen.deckView.performClick();
			idle(1);
			for (int i = 0; i < screen.handCards.size(); i++) {
				if (screen.handCards.get(i).getRankNumber() == 5) {
					GameTableTest.tap(screen.cardViews[i]);
					GameTableTest.tap(screen.cardViews[i]);
				}
			}
			idle(3);
			boolean hard = level == GameKeys.G_MODE_HARD;
			boolean tookFive = false;
			for (Card c : screen.hands.get(1)) {
				tookFive |= c.getRankNumber() == 5 && c.getSuitIndex() == 3;
			}
			// Only the hard level takes the discard, knocks and scores. The easy one hands play
			// back to the player.
			assertEquals(hard, tookFive);
			assertEquals(hard, screen.scores[1] > 0);
			assertEquals(!hard, screen.isMyTurn);
		}
		// AppConfig is a shared singleton, so the level is left on easy for the tests that follow.
		AppConfig.getInstance().gameMode = GameKeys.G_MODE_EASY;
	}
}
