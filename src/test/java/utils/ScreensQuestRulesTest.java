/*
 * Tests QuestLifetimeManager's rules and QuestAdapter's row binding directly against
 * PreferenceManager. Each test gets a plain Activity whose context initialises preferences and
 * backs both objects. The manager's answers are read from stored counters and claim counts, so
 * tests set a counter and ask again. The adapter is fed arrays built by rows, and binding a row is
 * where a completed quest grants its reward, which is why binding twice checks that the grant
 * happens only once.
 */
package utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.welritia.ginrummyplay.Dashboard;
import com.welritia.ginrummyplay.R;

import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import adapters.QuestAdapter;

/** The quest rules: targets, limits, when a quest is active or all claimed, and what a completed row grants. */
@RunWith(RobolectricTestRunner.class)
public class ScreensQuestRulesTest {
	private Activity activity;
	private QuestLifetimeManager quests;

	@Before
	public void freshPreferences() {
		// Cleared so no recording handler left by another test class is in place.
		Dashboard.uiHandler = null;
		activity = Robolectric.buildActivity(Activity.class).setup().get();
		PreferenceManager.init(activity);
		quests = new QuestLifetimeManager(activity);
	}

	@Test
	public void targetsFollowTheClaimsAndLimitsStopAtTheTarget() {
		// The knock target grows with claims: 5 at zero claims, 25 at two and 50 at nine.
		assertEquals(5, quests.getTargetTime(0));
		PreferenceManager.setQuestKnockCalimLife(2);
		assertEquals(25, quests.getTargetTime(0));
		PreferenceManager.setQuestKnockCalimLife(9);
		assertEquals(50, quests.getTargetTime(0));
		// A count of 80 beyond the target 50 is limited to 50; index 8 is outside the eight quests
		// and gives 0 and an empty name.
		PreferenceManager.setQuestKnock(80);
		assertEquals(50, quests.getLimit(0));
		assertEquals(0, quests.getTargetTime(8));
		assertEquals("", quests.getTaskName(8));
	}

	@Test
	public void aQuestIsActiveAtItsTargetUntilAllIsClaimed() {
		// A quest turns active at its target: 4 of 5 is not active, 5 of 5 is.
		PreferenceManager.setQuestKnock(4);
		assertFalse(quests.isActive(0));
		PreferenceManager.setQuestKnock(5);
		assertTrue(quests.isActive(0));

		// Quest 5 with 30 wins and 4 claims is expired, and expired it is not active either.
		PreferenceManager.setOklahomaWon(30);
		PreferenceManager.setQuestOlkahomaRummywon(4);
		assertTrue(quests.isExpired(5));
		assertFalse(quests.isActive(5));
		// Three share claims leave quest 6 unexpired.
		PreferenceManager.setQuestShareCalimLife(3);
		assertFalse(quests.isExpired(6));

		// Quest 7 becomes active only once the ad flag is off, and stops being active after one
		// claim.
		assertFalse(quests.isActive(7));
		PreferenceManager.setAdd(false);
		assertTrue(quests.isActive(7));
		PreferenceManager.setQuestRemoveadsCalimLife(1);
		assertFalse(quests.isActive(7));
	}

	private QuestAdapter rows(boolean done, boolean claimed) {
		// Every row gets reward 5, and all rows share the same done and claimed flags.
		long[] rewards = new long[8];
		Arrays.fill(rewards, 5);
		boolean[] doneRows = new boolean[8];
		Arrays.fill(doneRows, done);
		boolean[] claimedRows = new boolean[8];
		Arrays.fill(claimedRows, claimed);
		return new QuestAdapter(rewards, new String[8], new int[8], new int[8], new int[8], doneRows, activity, claimedRows);
	}

	private View bind(QuestAdapter adapter, int position) {
		// A new parent and no convertView each time, so every bind inflates a fresh row.
		return adapter.getView(position, null, new FrameLayout(activity));
	}

	@Test
	public void aCompletedRowGrantsOnceAndLevelsUpOnlyPastTheThreshold() {
		// 5 points plus reward 5 reach exactly 10, the level-0 threshold, without levelling up;
		// the second bind of row 0 grants nothing more.
		PreferenceManager.setLevelPointsMain(5);
		QuestAdapter adapter = rows(true, false);
		bind(adapter, 0);
		bind(adapter, 0);
		assertEquals(1, PreferenceManager.getQuestKnockCalimLife());
		assertEquals(10, PreferenceManager.getLevelPointsMain());
		assertEquals(0, PreferenceManager.getLevelCounterMain());

		// Row 7 grants the remove-ads claim once and pushes points past the threshold into level
		// 1.
		bind(adapter, 7);
		bind(adapter, 7);
		assertEquals(1, PreferenceManager.getQuestRemoveadsCalimLife());
		assertEquals(1, PreferenceManager.getLevelCounterMain());
		// 15 points at the threshold 10 leave 5, which is not carried over.
		assertEquals(1, PreferenceManager.getLevelPointsMain());
	}

	@Test
	public void aClaimedRowSaysAllClaimedWithoutItsBar() {
		// A claimed but not completed row shows the all-claimed text, hides its bar and grants
		// nothing.
		View row = bind(rows(false, true), 2);
		assertEquals(activity.getString(R.string.allclaimed), ((TextView) row.findViewById(R.id.tvcomplete)).getText().toString());
		assertEquals(View.GONE, row.findViewById(R.id.seekBar1).getVisibility());
		assertEquals(0, PreferenceManager.getQuestBigginCalimLife());
	}
}
