/*
 * Drives the menu's secondary activities under Robolectric and checks three effects of each
 * action: the views it shows or hides, the values it writes through PreferenceManager, and the
 * message codes it posts to Dashboard.uiHandler. Each test installs a handler on the main looper
 * that records every message's what field into sent, so the looper must be idled before that list
 * is asserted. The handler is cleared after each test so no later test posts into an old list.
 */
package com.welritia.ginrummyplay;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Handler;
import android.view.View;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import utils.GameKeys;
import utils.PreferenceManager;

/** The screens that the menu opens: how to play, points, quests and the unlock notice. */
@RunWith(RobolectricTestRunner.class)
public class ScreensMenuTest {
	/**
	 * Message codes in arrival order; a list rather than a set, so a repeated post would show as
	 * two entries.
	 */
	private final List<Integer> sent = new ArrayList<>();

	@Before
	public void freshPreferencesAndDashboard() {
		// Points preferences at the application Robolectric builds for this test, so stored values
		// such as the first-time flag start from this run.
		PreferenceManager.init(RuntimeEnvironment.getApplication());
		// The callback returns the result of add, which is true, so every message counts as
		// handled.
		Dashboard.uiHandler = new Handler(getMainLooper(), m -> sent.add(m.what));
	}

	@After
	public void noDashboard() {
		Dashboard.uiHandler = null;
	}

	@Test
	public void howToPlayPagesToPlayThatTellsDashboardAndClearsFirstTime() {
		HowToPlay how = Robolectric.buildActivity(HowToPlay.class).setup().get();
		// Runs whatever setup posted to the main looper before the arrow visibility is read.
		shadowOf(getMainLooper()).idle();
		assertEquals(View.GONE, how.prevArrow.getVisibility());
		// Three forward clicks from page 0 reach page 3, the last page, where the forward arrow is
		// GONE and the back arrow shows.
		for (int i = 0; i < 3; i++) {
			how.nextArrow.performClick();
			shadowOf(getMainLooper()).idle();
		}
		assertEquals(3, how.pager.getCurrentItem());
		assertEquals(View.GONE, how.nextArrow.getVisibility());
		assertEquals(View.VISIBLE, how.prevArrow.getVisibility());

		// Play posts one code, clears the first-time flag and finishes; idling delivers the code
		// into sent.
		how.findViewById(R.id.play_btn).performClick();
		shadowOf(getMainLooper()).idle();
		assertEquals(Collections.singletonList(515), sent);
		assertFalse(PreferenceManager.getIsFirstTime());
		assertTrue(how.isFinishing());
	}

	@Test
	public void pointsAreStoredForTheModeGivenAndDashboardIsTold() {
		// A Points extra of 1 selects the straight mode; gin points staying at 100 shows that only
		// the chosen mode's value is written.
		Intent straight = new Intent(RuntimeEnvironment.getApplication(), Select_Point.class).putExtra("Points", 1);
		Select_Point points = Robolectric.buildActivity(Select_Point.class, straight).setup().get();
		points.option150View.performClick();
		shadowOf(getMainLooper()).idle();
		assertEquals(150, PreferenceManager.getPointsmStraight());
		assertEquals(100, PreferenceManager.getPointsmGin());
		assertEquals(Collections.singletonList(45), sent);
		assertTrue(points.isFinishing());
	}

	@Test
	public void questListIsFilledAndACompletedQuestLevelsUp() {
		PreferenceManager.setQuestKnock(5);
		PreferenceManager.setLevelPointsMain(8);
		Intent fromMenu = new Intent(RuntimeEnvironment.getApplication(), ActivityQuestAchivement.class)
				.putExtra(GameKeys.KEY_QUEST, true);
		ActivityQuestAchivement quests = Robolectric.buildActivity(ActivityQuestAchivement.class, fromMenu).setup().get();
		shadowOf(getMainLooper()).idle();

		// The grid holds eight quests, and child 0 is the knock quest.
		assertEquals(8, quests.questGrid.getAdapter().getCount());
		View knock = quests.questGrid.getChildAt(0);
		assertEquals("Knock in a round", ((TextView) knock.findViewById(R.id.taskname)).getText().toString());
		assertEquals("5 Of 5", ((TextView) knock.findViewById(R.id.tvcomplete)).getText().toString());
		// The knock quest's reward, 5, lifts 8 points past level 0's 10: level 1 with 3 left.
		assertEquals(1, PreferenceManager.getQuestKnockCalimLife());
		assertEquals(1, PreferenceManager.getLevelCounterMain());
		assertEquals(3, PreferenceManager.getLevelPointsMain());
		// Opening the screen with KEY_QUEST and a finished knock quest posts exactly one code.
		assertEquals(Collections.singletonList(9925863), sent);
	}

	@Test
	public void unlockNoticeCloses() {
		UnlockMode unlock = Robolectric.buildActivity(UnlockMode.class).setup().get();
		// No looper idle is needed here because the check is only that the click finishes the
		// activity.
		unlock.unlockCloseButton.performClick();
		assertTrue(unlock.isFinishing());
	}
}
