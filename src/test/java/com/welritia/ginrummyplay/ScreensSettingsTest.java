/*
 * Checks the settings screen's toggles, the restore-purchase button, the help pager and
 * SoundManager's muting. As in the menu tests, Dashboard.uiHandler is replaced by a recording
 * handler so posted message codes land in sent. The sound checks make AsyncTask work run inline,
 * then read SoundManager's static soundPool by reflection, so the shadow pool can report which raw
 * resources were played. That field is read only after a SoundManager has been constructed.
 */
package com.welritia.ginrummyplay;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.media.SoundPool;
import android.net.ConnectivityManager;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;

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
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.util.ReflectionHelpers;

import utils.AppConfig;
import utils.GameKeys;
import utils.PreferenceManager;

/** Settings, its game rules screen and the sounds that the settings mute. */
@RunWith(RobolectricTestRunner.class)
public class ScreensSettingsTest {
	/**
	 * Filled by the handler callback; in these tests only the mute toggle is asserted to post.
	 */
	private final List<Integer> sent = new ArrayList<>();

	@Before
	public void freshPreferencesAndDashboard() {
		// Each message's what code is appended to sent as the main looper delivers it.
		Dashboard.uiHandler = new Handler(getMainLooper(), m -> sent.add(m.what));
	}

	@After
	public void noDashboard() {
		Dashboard.uiHandler = null;
	}

	@Test
	public void togglesStoreAndShowMuteSilencesAndRulesOpenHelp() {
		SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
		// Runs AsyncTask bodies on the calling thread, so work a SoundManager hands to AsyncTask
		// is done before the test goes on.
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
		new SoundManager(settings);
		// Because soundPool is static, the pool this constructor sets up is the one the activity's
		// clicks play through.
		SoundPool pool = ReflectionHelpers.getStaticField(SoundManager.class, "soundPool");

		settings.soundIcon.performClick();
		shadowOf(getMainLooper()).idle();
		// Muting stores the flag, relabels, swaps the icon and posts one code; the click sound is
		// still heard on this tap.
		assertTrue(PreferenceManager.getMute());
		assertEquals("Sound Off", settings.soundLabel.getText().toString());
		assertEquals(R.drawable.btnsoundoff, shadowOf(settings.soundIcon.getDrawable()).getCreatedFromResId());
		assertEquals(Collections.singletonList(12128), sent);
		assertTrue(shadowOf(pool).wasResourcePlayed(R.raw.button_click));

		// After clearing, the vibrate tap plays no click because mute is now stored.
		shadowOf(pool).clearPlayed();
		settings.vibrateIcon.performClick();
		assertFalse(PreferenceManager.getVibrate());
		assertEquals("Vibrate Off", settings.vibrateLabel.getText().toString());
		assertFalse(shadowOf(pool).wasResourcePlayed(R.raw.button_click));

		// Hard mode is written to preferences and to the AppConfig singleton, and the easy button
		// is unchecked.
		settings.hardButton.performClick();
		assertEquals(GameKeys.G_MODE_HARD, PreferenceManager.getGMode());
		assertEquals(GameKeys.G_MODE_HARD, AppConfig.getInstance().gameMode);
		assertFalse(settings.easyButton.isChecked());

		// Game rules finishes settings and starts Activity_Help.
		settings.gameRulesIcon.performClick();
		assertTrue(settings.isFinishing());
		Intent help = shadowOf(settings).getNextStartedActivity();
		assertEquals(Activity_Help.class.getName(), help.getComponent().getClassName());
	}

	@Test
	public void soundsLoadFromRawAndPlayUnlessMuted() {
		PreferenceManager.init(RuntimeEnvironment.getApplication());
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
		SoundManager sounds = new SoundManager(RuntimeEnvironment.getApplication());
		SoundPool pool = ReflectionHelpers.getStaticField(SoundManager.class, "soundPool");
		sounds.playKnock();
		sounds.playGin();
		PreferenceManager.setMute(true);
		sounds.playWinPoints();
		assertTrue(shadowOf(pool).wasResourcePlayed(R.raw.knock));
		assertTrue(shadowOf(pool).wasResourcePlayed(R.raw.gin));
		assertFalse(shadowOf(pool).wasResourcePlayed(R.raw.winpoints));
	}

	@Test
	public void restoreAnswersFromStoredPurchaseAndNeedsTheNetwork() {
		SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
		PreferenceManager.setAd(true);
		// With the ad flag set, restore answers from the stored purchase: ads off, the remove-ads
		// quest claimed once, and a confirming dialog.
		settings.restoreIcon.performClick();
		assertFalse(PreferenceManager.getAdd());
		assertEquals(1, PreferenceManager.getQuestRemoveadsCalimLife());
		assertEquals("Ads have been removed.", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());

		ConnectivityManager cm = (ConnectivityManager) settings.getSystemService(Context.CONNECTIVITY_SERVICE);
		// A null active network makes restore show No Internet and leave the ads flag as it was.
		shadowOf(cm).setActiveNetworkInfo(null);
		PreferenceManager.setAdd(true);
		settings.restoreIcon.performClick();
		assertEquals("No Internet", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
		assertTrue(PreferenceManager.getAdd());
	}

	@Test
	public void helpPagesThroughFourRulesWithArrowsHiddenAtTheEnds() {
		Activity_Help help = Robolectric.buildActivity(Activity_Help.class).setup().get();
		shadowOf(getMainLooper()).idle();
		// A title typeface is set, and the pager holds four pages.
		assertNotNull(help.titleView.getTypeface());
		assertEquals(4, help.pager.getAdapter().getCount());
		// The forward arrow (prevArrow in this screen's code) stands on the right.
		assertEquals(2, ((ViewGroup) help.prevArrow.getParent()).indexOfChild(help.prevArrow));
		// On page 0 the back arrow is INVISIBLE rather than GONE, so it keeps its place in the
		// row.
		assertEquals(View.INVISIBLE, help.nextArrow.getVisibility());

		for (int i = 0; i < 3; i++) {
			// prevArrow moves forward here: three clicks reach page 3, where it becomes INVISIBLE.
			help.prevArrow.performClick();
		}
		assertEquals(3, help.pager.getCurrentItem());
		assertEquals(View.INVISIBLE, help.prevArrow.getVisibility());
		// nextArrow goes back one page, and on a middle page both arrows show.
		help.nextArrow.performClick();
		assertEquals(2, help.pager.getCurrentItem());
		assertEquals(View.VISIBLE, help.prevArrow.getVisibility());
		assertEquals(View.VISIBLE, help.nextArrow.getVisibility());

		help.closeButton.performClick();
		assertTrue(help.isFinishing());
	}
}
