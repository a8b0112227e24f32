/*
 * Checks the promotion screens against the feed the app loads into AppConfig. The banner loads its
 * image, hides its progress bar and opens a store link on tap, and the more-games list shows the
 * feed's entries. Tests that alter the feed overwrite AppConfig.configJson and put it back
 * afterwards. Images finish loading on a callback, so await runs the main looper until a condition
 * holds.
 */
package com.welritia.ginrummyplay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.Callable;

import utils.AppConfig;
import utils.ImmersiveActivity;

/** The promotion screens on the shipped feed (assets/config.json): the banner and the more-games list. */
@RunWith(RobolectricTestRunner.class)
public class PromoTest {
	String feed;

	@Before
	public void readFeed() {
		// Creating an ImmersiveActivity fills AppConfig with the feed, whose text is kept for
		// restoring.
		Robolectric.buildActivity(ImmersiveActivity.class).create();
		feed = AppConfig.getInstance().configJson;
	}

	@After
	public void restoreFeed() {
		// AppConfig is a shared singleton, so an altered feed would otherwise carry into the next
		// test.
		AppConfig.getInstance().configJson = feed;
	}

	/** Runs the main looper until the image loader's callback has made the condition true. */
	static void await(Callable<Boolean> done) throws Exception {
		// Up to 500 rounds of 20 ms, about ten seconds, run before the final check fails the test.
		for (int i = 0; i < 500 && !done.call(); i++) {
			shadowOf(android.os.Looper.getMainLooper()).idle();
			Thread.sleep(20);
		}
		assertTrue(done.call());
	}

	@Test
	public void bannerLoadsHidesProgressAndTapOpensStore() throws Exception {
		final Banner_activity banner = Robolectric.buildActivity(Banner_activity.class).setup().get();
		assertEquals(View.VISIBLE, banner.bannerImage.getVisibility());
		await(() -> banner.progressBar.getVisibility() == View.GONE);
		assertTrue(banner.bannerImage.getDrawable() != null);

		banner.bannerImage.performClick();
		Intent store = shadowOf(banner).getNextStartedActivity();
		assertEquals("https://play.google.com/store/apps/details?id=com.example.promo.solitaire", store.getDataString());
		assertTrue(banner.isFinishing());
	}

	@Test
	public void brokenBannerImageClosesScreen() throws Exception {
		// The banner's image path is pointed at an image that can't be loaded, and the failed load
		// closes the screen.
		AppConfig.getInstance().configJson = feed.replace("promo/close.png", "promo/missing.png");
		final Banner_activity banner = Robolectric.buildActivity(Banner_activity.class).setup().get();
		await(banner::isFinishing);
	}

	@Test
	public void emptyBannerListStaysHiddenAndTapDoesNothing() {
		// An empty banner array leaves the image hidden and its tap starting nothing.
		AppConfig.getInstance().configJson = "{\"game\": {\"banner\": []}}";
		Banner_activity banner = Robolectric.buildActivity(Banner_activity.class).setup().get();
		banner.bannerImage.performClick();
		assertEquals(View.GONE, banner.bannerImage.getVisibility());
		assertEquals(null, shadowOf(banner).getNextStartedActivity());
	}

	@Test
	public void moreGamesListsFeedLoadsImagesAndTapOpensStore() throws Exception {
		More_activity_new more = Robolectric.buildActivity(More_activity_new.class).setup().get();
		final ListView list = more.findViewById(R.id.more_list);
		shadowOf(list).populateItems();
		// The feed lists three games, and each row's title comes from its entry.
		assertEquals(3, list.getCount());
		assertEquals("Spades", ((TextView) list.getChildAt(1).findViewById(R.id.more_title)).getText().toString());
		await(() -> list.getChildAt(0).findViewById(R.id.more_progress).getVisibility() == View.GONE);

		shadowOf(list).performItemClick(2);
		assertEquals("https://play.google.com/store/apps/details?id=com.example.promo.hearts",
				shadowOf(more).getNextStartedActivity().getDataString());
	}
}
