/*
 * Drives the menu screens under Robolectric from a fixed set of stored preferences. Tests click
 * views, then read labels, the intents each screen starts and the values PreferenceManager stores.
 * A screen opened by a click is built from the captured intent, so data between screens passes
 * through real extras. Where work ends on the main looper or another thread, the looper is run or
 * polled before asserting.
 */
package com.welritia.ginrummyplay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.List;

import d.b.a.a.a.d_2;

import utils.GameKeys;
import utils.PreferenceManager;

/** The main menu and the language choice, through the screens as the app starts them. */
@RunWith(RobolectricTestRunner.class)
public class MenuDashboardTest {
	@Before
	public void freshPlayer() {
		// Each test sees a returning player (so no help screen), English text, level counter 0 and
		// ads on.
		PreferenceManager.init(RuntimeEnvironment.getApplication());
		PreferenceManager.setIsFirstTime(false);
		PreferenceManager.setLanguage("en");
		PreferenceManager.setLevelCounterMain(0);
		PreferenceManager.setAdd(true);
	}

	private static String text(android.app.Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	@Test
	public void languageChosenAtLaunchReachesDashboard() {
		LanguageSelect select = Robolectric.buildActivity(LanguageSelect.class).setup().get();
		// Tapping btn_5 switches this screen's own text to Japanese at once, before Play Now.
		select.findViewById(R.id.btn_5).performClick();
		assertEquals("今すぐプレイ", text(select, R.id.btn_playNow));

		select.findViewById(R.id.btn_playNow).performClick();
		// The choice carries over: the Dashboard built from Play Now's intent shows its mode label
		// in Japanese.
		Dashboard menu = Robolectric.buildActivity(Dashboard.class, shadowOf(select).getNextStartedActivity()).setup().get();
		assertEquals("ジン・ラミー", text(menu, R.id.btn_mode0));
	}

	@Test
	public void languageDialogSwitchesLanguage() {
		ActivityController<Dashboard> controller = Robolectric.buildActivity(Dashboard.class).setup();
		controller.get().findViewById(R.id.btn_menu_language).performClick();
		Dialog dialog = controller.get().languageDialog;
		assertTrue(dialog.isShowing());

		dialog.findViewById(R.id.radioButton_Korea).performClick();
		// The change lands only after the looper runs. Then the stored code, the app's string
		// resources and the menu label are all Korean, and the dialog is closed.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("ko", PreferenceManager.getLanguage());
		assertEquals("지금 플레이", RuntimeEnvironment.getApplication().getString(R.string._play_now));
		assertEquals("진 러미", text(controller.get(), R.id.btn_mode0));
		assertFalse(dialog.isShowing());
	}

	@Test
	public void modeStartsGameWithItsExtras() {
		// Level counter 2 opens mode 2, whose target comes from the Oklahoma points preference.
		// Two opponents give three players in the extras.
		PreferenceManager.setLevelCounterMain(2);
		PreferenceManager.setPointsmoklahoma(150);
		Dashboard menu = Robolectric.buildActivity(Dashboard.class).setup().get();
		menu.findViewById(R.id.rb_two_opponents).performClick();
		menu.findViewById(R.id.btn_mode2).performClick();

		Intent game = shadowOf(menu).getNextStartedActivity();
		assertEquals(PlayScreen2.class.getName(), game.getComponent().getClassName());
		assertEquals(2, game.getIntExtra(GameKeys.KEY_MODE, -1));
		assertEquals(150, game.getIntExtra(GameKeys.KEY_TARGET, -1));
		assertEquals(3, game.getIntExtra(GameKeys.KEY_PLAYERS, -1));
	}

	@Test
	public void lockedModeOpensUnlockMode() {
		Dashboard menu = Robolectric.buildActivity(Dashboard.class).setup().get();
		// With the level counter at 0, mode 1's button opens UnlockMode instead of a game.
		menu.findViewById(R.id.btn_mode1).performClick();
		assertEquals(UnlockMode.class.getName(), shadowOf(menu).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void pointsChosenInSelectPointAreShown() {
		Dashboard menu = Robolectric.buildActivity(Dashboard.class).setup().get();
		menu.findViewById(R.id.tx_points1).performClick();
		Intent picker = shadowOf(menu).getNextStartedActivity();
		// The Points extra tells the picker which label it serves, and choosing 50 updates that
		// label once the looper runs.
		assertEquals(1, picker.getIntExtra("Points", -1));

		Robolectric.buildActivity(Select_Point.class, picker).setup().get().findViewById(R.id.iv50).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(menu.getString(R.string.menu_target_points, 50), text(menu, R.id.tx_points1));
	}

	@Test
	public void removeAdsWithStandInShowsTheFailureAloneAndKeepsAds() {
		Dashboard menu = Robolectric.buildActivity(Dashboard.class).setup().get();
		assertTrue(menu.findViewById(R.id.btn_menu_removeads).isEnabled());
		// Without a paid purchase the click shows exactly one dialog, titled with the failure, and
		// getAdd stays true.
		menu.findViewById(R.id.btn_menu_removeads).performClick();

		List<Dialog> shown = ShadowDialog.getShownDialogs();
		assertEquals(1, shown.size());
		assertEquals(menu.getString(R.string.purchase_fail), ((ShadowAlertDialog) shadowOf(shown.get(0))).getTitle().toString());
		assertTrue(PreferenceManager.getAdd());
	}

	@Test
	public void theMenuShowsTheNameStoredInTheProfileOnComingBack() {
		ActivityController<Dashboard> menu = Robolectric.buildActivity(Dashboard.class).setup();
		menu.get().findViewById(R.id.btn_menu_profile).performClick();
		// The menu is paused and stopped as it would be under the profile, so that restarting it
		// later runs the resume path where the new name is read.
		menu.pause().stop();
		Activity_Profile profile = Robolectric.buildActivity(Activity_Profile.class, shadowOf(menu.get()).getNextStartedActivity())
				.setup().get();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
		profile.usernameText.performClick();
		profile.usernameEdit.setText("Ann");
		// Finishing the edit with IME_ACTION_DONE stores the name the menu shows.
		profile.usernameEdit.onEditorAction(EditorInfo.IME_ACTION_DONE);

		menu.restart().start().resume();
		assertEquals("Ann", text(menu.get(), R.id.tx_menu_name));
	}

	@Test
	public void firstStartShowsHowToPlayWhosePlayStartsGinRummy() {
		PreferenceManager.setIsFirstTime(true);
		Dashboard menu = Robolectric.buildActivity(Dashboard.class).setup().get();
		// On a first start the menu opens HowToPlay by itself.
		Intent help = shadowOf(menu).getNextStartedActivity();
		assertEquals(HowToPlay.class.getName(), help.getComponent().getClassName());

		HowToPlay howTo = Robolectric.buildActivity(HowToPlay.class, help).setup().get();
		// The play button is on the fourth page. The game intent it leads to is recorded on the
		// menu, in mode 0.
		howTo.pager.setCurrentItem(3, false);
		shadowOf(Looper.getMainLooper()).idle();
		howTo.findViewById(R.id.play_btn).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		Intent game = shadowOf(menu).getNextStartedActivity();
		assertEquals(PlayScreen2.class.getName(), game.getComponent().getClassName());
		assertEquals(0, game.getIntExtra(GameKeys.KEY_MODE, -1));
	}

	@Test
	public void paidRemoveAdsIsStored() {
		Dashboard menu = Robolectric.buildActivity(Dashboard.class).setup().get();
		// setPaidForTest is reset in finally, so the paid state can't leak into later tests even
		// if the click throws.
		d_2.setPaidForTest(true);
		try {
			menu.findViewById(R.id.btn_menu_removeads).performClick();
		} finally {
			d_2.setPaidForTest(false);
		}
		// A paid purchase turns getAdd false and getAd true.
		assertFalse(PreferenceManager.getAdd());
		assertTrue(PreferenceManager.getAd());
	}

	@Test
	public void moreGamesImageLoadsFromFeedAndOpensMoreGames() throws InterruptedException {
		Dashboard menu = Robolectric.buildActivity(Dashboard.class).setup().get();
		// The image arrives off the main thread, so the loop sleeps and idles up to 100 times of
		// 50 ms, about five seconds, until the button shows.
		for (int wait = 0; wait < 100 && menu.moreGamesButton.getVisibility() != View.VISIBLE; wait++) {
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertEquals(View.VISIBLE, menu.moreGamesImage.getVisibility());
		assertTrue(menu.moreGamesImage.getDrawable() != null);
		menu.moreGamesButton.performClick();
		assertEquals(More_activity_new.class.getName(), shadowOf(menu).getNextStartedActivity().getComponent().getClassName());
	}
}
