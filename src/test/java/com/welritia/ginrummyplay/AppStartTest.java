/*
 * Walks the launch flow under Robolectric. LanguageSelect is built, and its btn_2 button and then
 * Play Now are tapped. The test checks that "de" is stored, and that the Dashboard intent Play Now
 * starts can itself be built into a running screen.
 */
package com.welritia.ginrummyplay;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import utils.PreferenceManager;

/** The app's start: the launcher, a language tapped, Play Now opens the menu. */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest {
	@Test
	public void languageThenPlayNowOpensDashboard() {
		LanguageSelect select = Robolectric.buildActivity(LanguageSelect.class).setup().get();
		select.findViewById(R.id.btn_2).performClick();
		select.findViewById(R.id.btn_playNow).performClick();

		assertEquals("de", PreferenceManager.getLanguage());
		Intent next = shadowOf(select).getNextStartedActivity();
		assertEquals(Dashboard.class.getName(), next.getComponent().getClassName());
		Robolectric.buildActivity(Dashboard.class, next).setup();
	}
}
