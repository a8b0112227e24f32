/*
 * Builds the result screens directly from intents shaped like PlayScreen2's. The screens are
 * RoundWinner, Activity_GameWinner and Scorboard, and the tests check their rows, timed
 * animations, closing and the screens they start. Both static PlayScreen2 handlers are replaced by
 * one that records each message, so the messages a screen sends back to the table can be asserted.
 * runFor advances the main looper's clock to step through the timers.
 */
package com.welritia.ginrummyplay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.ResolveInfo;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import utils.GameKeys;
import utils.PreferenceManager;

/** The round and game results as the game's timers open them, and the scoreboard as the table opens it. */
@RunWith(RobolectricTestRunner.class)
public class ResultsScreensTest {
	String uid;
	final List<Message> received = new ArrayList<>();

	@Before
	public void setUp() {
		PreferenceManager.init(RuntimeEnvironment.getApplication());
		// A player entry whose uid matches this id is the one the screens mark as the player's
		// own.
		uid = PreferenceManager.getUid();
		// A copy of each message is kept because the looper recycles a Message after dispatch,
		// which clears its fields.
		PlayScreen2.handler = PlayScreen2.uiHandler = new Handler(Looper.getMainLooper(), m -> received.add(Message.obtain(m)));
	}

	@After
	public void tearDown() {
		// Cleared after each test so nothing later posts to this test's handler.
		PlayScreen2.handler = PlayScreen2.uiHandler = null;
	}

	/** A player object as PlayScreen2 builds it; hands are {kp, dp, gp}, the last one also set as this hand's. */
	static JSONObject player(String id, String name, int score, boolean won, int[]... hands) throws JSONException {
		// Each int array becomes one hand in KEY_POINTS. For example, player(uid, "Ann", 20,
		// false, {0, 8, 0}) gives kp 0, dp 8 and gp 0 at top level, score "20" and one points
		// entry.
		JSONArray points = new JSONArray();
		JSONObject hand = null;
		for (int[] h : hands) {
			points.put(hand = new JSONObject().put(GameKeys.KEY_KP, h[0]).put(GameKeys.KEY_DP, h[1]).put(GameKeys.KEY_GP, h[2]));
		}
		JSONObject ui = new JSONObject().put(GameKeys.KEY_ID, id).put(GameKeys.KEY_USER_NAME, name)
				.put(GameKeys.KEY_PP, String.valueOf(R.drawable.avatar3));
		// The top-level fields start as a copy of the last hand, so at least one hand must be
		// passed.
		return new JSONObject(hand.toString()).put(GameKeys.KEY_UID, id).put(GameKeys.KEY_UI, ui)
				.put(GameKeys.KEY_PS, String.valueOf(score)).put(GameKeys.KEY_POINTS, points).put(GameKeys.KEY_W, won);
	}

	static Intent roundIntent(String type, int winner, int timer, JSONObject... players) throws JSONException {
		// Multiplier 1 is a plain hand; only the Oklahoma spade test passes 2.
		return roundIntent(type, 1, winner, timer, players);
	}

	static Intent roundIntent(String type, int multiplier, int winner, int timer, JSONObject... players) throws JSONException {
		JSONObject data = new JSONObject().put(GameKeys.KEY_DATA, new JSONObject().put("type", type).put("multiplier", multiplier)
				.put("winner", winner)).put("players", new JSONArray(players));
		// Round 2 and point 100 are fixed. timer is the seconds until the screen closes itself, as
		// the knock test shows with 13.
		return new Intent(RuntimeEnvironment.getApplication(), RoundWinner.class).putExtra("roundWinnerData", data.toString())
				.putExtra("timer", timer).putExtra("round", 2).putExtra("point", 100);
	}

	static String text(View parent, int id) {
		return ((TextView) parent.findViewById(id)).getText().toString();
	}

	static void runFor(int millis) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
	}

	@Test
	public void knockHandShowsRowsAnimatesTotalsAndClosesAfterTimer() throws Exception {
		// The winner's score starts at 35 - 10 = 25 while its 10 shows in the total column, and
		// after four seconds it reaches 35 with the total hidden. The loser stays at 12 with a
		// total of 0.
		Intent intent = roundIntent("knock", 0, 13, player(uid, "Ann Lee", 35, true, new int[] { 10, 3, 0 }),
				player("cpu1", "Bot", 12, false, new int[] { 0, 13, 0 })).putExtra("winner", true).putExtra("adsFullScreen", true);
		RoundWinner screen = Robolectric.buildActivity(RoundWinner.class, intent).setup().get();
		View decor = screen.getWindow().getDecorView();
		ViewGroup rows = screen.findViewById(R.id.rwRows);
		View won = rows.getChildAt(0), lost = rows.getChildAt(1);
		assertEquals(2, rows.getChildCount());
		assertEquals("Ann Lee wins the hand by knock", text(decor, R.id.rwResult));
		assertEquals("3", text(won, R.id.rwDeadwood));
		assertEquals("13", text(lost, R.id.rwDeadwood));
		assertEquals("25", text(won, R.id.rwScore));

		runFor(1000);
		assertEquals("10", text(won, R.id.rwTotal));
		assertEquals(View.VISIBLE, won.findViewById(R.id.rwTotal).getVisibility());
		runFor(3000);
		assertEquals("35", text(won, R.id.rwScore));
		assertEquals(View.INVISIBLE, won.findViewById(R.id.rwTotal).getVisibility());
		assertEquals(View.INVISIBLE, won.findViewById(R.id.rwLeftFlash).getVisibility());
		assertEquals("12", text(lost, R.id.rwScore));
		assertEquals("0", text(lost, R.id.rwTotal));
		assertFalse(screen.isFinishing());

		// At 13.5 s the 13-second timer has closed the screen, and adsFullScreen makes it open
		// Banner_activity as it goes.
		runFor(9500);
		assertTrue(screen.isFinishing());
		assertEquals(Banner_activity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void ginOnOklahomaSpadeDoublesThePointsAndCountsTheBonus() throws Exception {
		Intent intent = roundIntent("gin", 2, 1, 13, player(uid, "Ann", 20, false, new int[] { 0, 8, 0 }),
				player("cpu1", "Bot", 70, true, new int[] { 8, 0, 25 }));
		// With multiplier 2, (8 kp + 25 gp) x 2 = 66, so the winner's score starts at 70 - 66 = 4
		// and counts up to 70.
		RoundWinner screen = Robolectric.buildActivity(RoundWinner.class, intent).setup().get();
		View won = ((ViewGroup) screen.findViewById(R.id.rwRows)).getChildAt(1);
		assertEquals("Bot wins the hand by gin", text(screen.getWindow().getDecorView(), R.id.rwResult));
		assertEquals("4", text(won, R.id.rwScore));
		runFor(1000);
		assertEquals("66", text(won, R.id.rwTotal));
		runFor(3000);
		assertEquals("70", text(won, R.id.rwScore));
		assertTrue(screen.rules.bonusEnabled);
	}

	@Test
	public void drawHandShowsTheDrawAndClosesOnMessage() throws Exception {
		Intent intent = roundIntent("draw", -1, 14, player(uid, "Ann", 20, false, new int[] { 0, 9, 0 }),
				player("cpu1", "Bot", 30, false, new int[] { 0, 7, 0 })).putExtra("draw", true).putExtra("adsFullScreen", false);
		// A draw has winner -1. Message 112244 on RoundWinner's static handler closes it, and with
		// adsFullScreen false nothing else opens.
		RoundWinner screen = Robolectric.buildActivity(RoundWinner.class, intent).setup().get();
		assertEquals(screen.getString(R.string.rw_draw), text(screen.getWindow().getDecorView(), R.id.rwResult));
		assertEquals("9", text(((ViewGroup) screen.findViewById(R.id.rwRows)).getChildAt(0), R.id.rwDeadwood));

		RoundWinner.handler.sendEmptyMessage(112244);
		runFor(10);
		assertTrue(screen.isFinishing());
		assertNull(shadowOf(screen).getNextStartedActivity());
	}

	static Intent gameIntent(boolean humanWon, String uid) throws JSONException {
		// The human stands on 104 with kp 20 and the computer on 60, and humanWon decides which
		// entry carries KEY_W.
		JSONArray results = new JSONArray().put(player(uid, "Ann", 104, humanWon, new int[] { 20, 0, 0 }))
				.put(player("cpu1", "Bot", 60, !humanWon, new int[] { 0, 20, 0 }));
		return new Intent(RuntimeEnvironment.getApplication(), Activity_GameWinner.class)
				.putExtra(GameKeys.KEY_DATA, results.toString()).putExtra("roundno", 5);
	}

	@Test
	public void gameWonByHumanStaysOpenAndContinueStartsNewGame() throws Exception {
		Activity_GameWinner screen = Robolectric.buildActivity(Activity_GameWinner.class, gameIntent(true, uid)).setup().get();
		assertFalse(screen.isFinishing());

		// Continue sends message 5016 with "3" to the table's handler, which the test's handler
		// records, and then closes.
		screen.findViewById(R.id.activity_winner_cont).performClick();
		runFor(10);
		assertEquals(5016, received.get(0).what);
		assertEquals("3", received.get(0).obj);
		assertTrue(screen.isFinishing());
	}

	@Test
	public void gameWonByComputerClosesWithoutCountingAWin() throws Exception {
		PreferenceManager.setWinCount(1);
		// A computer win finishes the screen during setup, with no win counted and no rating
		// prompt.
		Activity_GameWinner screen = Robolectric.buildActivity(Activity_GameWinner.class, gameIntent(false, uid)).setup().get();
		assertTrue(screen.isFinishing());
		assertEquals(1, PreferenceManager.getWinCount());
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
	}

	@Test
	public void ratePromptComesEverySecondWinAndExitReturnsToDashboard() throws Exception {
		PreferenceManager.setWinCount(0);
		// With the prompt enabled and the count at 0, the first win shows nothing. The second
		// shows the prompt and sets the count back to 0.
		PreferenceManager.setRateUsWinner(true);
		Robolectric.buildActivity(Activity_GameWinner.class, gameIntent(true, uid)).setup();
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
		Activity_GameWinner second = Robolectric.buildActivity(Activity_GameWinner.class, gameIntent(true, uid)).setup().get();
		assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
		assertEquals(0, PreferenceManager.getWinCount());

		second.findViewById(R.id.activity_winner_exit_game).performClick();
		Intent next = shadowOf(second).getNextStartedActivity();
		assertEquals(Dashboard.class.getName(), next.getComponent().getClassName());
		// Exit returns to Dashboard with FLAG_ACTIVITY_CLEAR_TOP as the only flag.
		assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TOP, next.getFlags());
		assertTrue(second.isFinishing());
	}

	static ResolveInfo app(String label, String pkg) {
		// The label and package are filled in at the resolve, activity and application levels, so
		// the package manager can both label the target and build its launch intent.
		ResolveInfo info = new ResolveInfo();
		info.nonLocalizedLabel = label;
		info.activityInfo = new ActivityInfo();
		info.activityInfo.nonLocalizedLabel = label;
		info.activityInfo.packageName = pkg;
		info.activityInfo.name = pkg + ".Share";
		info.activityInfo.applicationInfo = new ApplicationInfo();
		info.activityInfo.applicationInfo.packageName = pkg;
		info.activityInfo.applicationInfo.nonLocalizedLabel = label;
		return info;
	}

	@Test
	public void shareListsOnlyTheConfiguredAppsAndCountsTheShare() throws Exception {
		Activity_GameWinner screen = Robolectric.buildActivity(Activity_GameWinner.class, gameIntent(true, uid)).setup().get();
		Intent send = new Intent(Intent.ACTION_SEND).setType("text/plain");
		// Two apps answer a plain-text send, but the share dialog lists only one. The filter
		// therefore comes from the screen, not from the package manager.
		shadowOf(screen.getPackageManager()).addResolveInfoForIntent(send, app("Notes", "org.notes"));
		shadowOf(screen.getPackageManager()).addResolveInfoForIntent(send, app("WhatsApp", "com.whatsapp"));
		int shares = PreferenceManager.getQuestShare();

		screen.findViewById(R.id.share).performClick();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(1, dialog.getListView().getAdapter().getCount());
		shadowOf(dialog).clickOnItem(0);
		Intent shared = shadowOf(screen).getNextStartedActivityForResult().intent;
		assertEquals("com.whatsapp", shared.getPackage());
		// Delivering the share's result back to the screen is what counts the share quest.
		shadowOf(screen).receiveResult(shared, 0, null);
		assertEquals(shares + 1, PreferenceManager.getQuestShare());
	}

	@Test
	public void scoreboardOfThreePlayersShowsThreeHeadersAndTheHandsPlayed() throws Exception {
		// Each player has two hands. In hand 2 the row shows kp plus gp for a scoring player (19
		// and 8) and deadwood for the third (6).
		JSONArray players = new JSONArray().put(player(uid, "Ann Lee", 31, false, new int[] { 12, 0, 0 }, new int[] { 0, 0, 19 }))
				.put(player("cpu1", "Bot", 8, false, new int[] { 0, 4, 0 }, new int[] { 8, 0, 0 }))
				.put(player("cpu2", "Max", 0, false, new int[] { 0, 9, 0 }, new int[] { 0, 6, 0 }));
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), Scorboard.class).putExtra("A1", players.toString());
		Scorboard board = Robolectric.buildActivity(Scorboard.class, intent).setup().get();
		View decor = board.getWindow().getDecorView();
		// The header shows only the first word of "Ann Lee".
		assertEquals("Ann", text(decor, R.id.ivUserNameOne));
		assertEquals("Max", text(decor, R.id.ivUserNameThree));
		assertEquals("8", text(decor, R.id.tvUserTwoScore));
		assertEquals(View.VISIBLE, board.findViewById(R.id.ivUserOneYouTag).getVisibility());
		assertEquals(View.VISIBLE, board.findViewById(R.id.ivUserThree).getVisibility());

		ListView list = board.findViewById(R.id.Sco_listview);
		assertEquals(2, list.getAdapter().getCount());
		View hand2 = list.getAdapter().getView(1, null, list);
		assertEquals("Round 2", text(hand2, R.id.tvRoundNo));
		assertEquals("19", text(hand2, R.id.tvGinKnockPointOne));
		assertEquals("8", text(hand2, R.id.tvGinKnockPointTwo));
		assertEquals("6", text(hand2, R.id.tvDeadwoodPointThree));
		assertEquals(View.VISIBLE, hand2.findViewById(R.id.tvDeadwoodPointThree).getVisibility());

		board.findViewById(R.id.btnClose).performClick();
		runFor(10);
		// Closing sends message 4171 to the table's handler, then finishes.
		assertEquals(4171, received.get(0).what);
		assertTrue(board.isFinishing());
	}

	@Test
	public void scoreboardOfTwoPlayersHidesTheThirdColumn() throws Exception {
		// With uid in the second entry, the you tag moves to column two.
		JSONArray players = new JSONArray().put(player("cpu1", "Bot", 8, false, new int[] { 8, 0, 0 }))
				.put(player(uid, "Ann", 0, false, new int[] { 0, 8, 0 }));
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), Scorboard.class).putExtra("A1", players.toString());
		Scorboard board = Robolectric.buildActivity(Scorboard.class, intent).setup().get();
		// With two players, the third column is gone and column two is re-anchored to the second
		// divider, in the header and in each hand row.
		assertEquals(View.GONE, board.findViewById(R.id.ivUserThree).getVisibility());
		assertEquals(View.VISIBLE, board.findViewById(R.id.ivUserTwoYouTag).getVisibility());
		assertEquals(R.id.ivVerticleLine2, ((ConstraintLayout.LayoutParams) board.findViewById(R.id.ivUserTwo).getLayoutParams()).leftToRight);

		ListView list = board.findViewById(R.id.Sco_listview);
		View hand = list.getAdapter().getView(0, null, list);
		assertEquals("8", text(hand, R.id.tvDeadwoodPointTwo));
		assertEquals(View.GONE, hand.findViewById(R.id.tvDeadwoodPointThree).getVisibility());
		assertEquals(R.id.tvGinKnockPointTwo, ((ConstraintLayout.LayoutParams) hand.findViewById(R.id.tvDeadwoodPointTwo).getLayoutParams()).leftToRight);
	}
}
