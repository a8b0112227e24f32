/*
 * Exercises the profile activity: renaming through the inline editor, the level bar's scale, and
 * the three picture sources offered by the edit dialog. Setup grants storage permissions and
 * mounts external storage, then builds a fresh activity for each test. Clicks go through click,
 * which first advances the main looper past the profile's one-second click guard. The gallery and
 * camera tests follow each started intent by hand and feed its result back with receiveResult, and
 * the gallery path runs the CropImage activity in between.
 */
package com.welritia.ginrummyplay;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.view.inputmethod.EditorInfo;

import eu.janmuller.android.simplecropimage.CropImage;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import utils.PreferenceManager;

/** The profile: its name editor and the three ways to a picture. */
@RunWith(RobolectricTestRunner.class)
public class ScreensProfileTest {
	/**
	 * Built anew in openProfile; the level-bar test builds its own after changing preferences.
	 */
	private Activity_Profile profile;

	@Before
	public void openProfile() {
		// Storage permissions and a mounted state are set before the activity is built, since the
		// picture tests read and write files.
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
				"android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_EXTERNAL_STORAGE");
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		profile = Robolectric.buildActivity(Activity_Profile.class).setup().get();
	}

	/** The profile drops a click within a second of the one before. */
	private void click(View view) {
		// 1100 ms is just past the one-second guard, so every helper click is accepted even when
		// two follow each other.
		shadowOf(getMainLooper()).idleFor(Duration.ofMillis(1100));
		view.performClick();
	}

	@Test
	public void nameEditorRefusesAnEmptyNameAndStoresAName() {
		click(profile.usernameText);
		assertEquals(View.VISIBLE, profile.usernameEdit.getVisibility());
		// Whitespace only counts as empty: the toast appears and the stored name stays the default
		// Guest.
		profile.usernameEdit.setText("  ");
		profile.usernameEdit.onEditorAction(EditorInfo.IME_ACTION_DONE);
		assertEquals("Please enter a valid name", ShadowToast.getTextOfLatestToast());
		assertEquals("Guest", PreferenceManager.getUserName());

		profile.usernameEdit.setText("Ann");
		// Done stores the name, copies it to the label and hides the editor.
		click(profile.nameDoneButton);
		assertEquals("Ann", PreferenceManager.getUserName());
		assertEquals("Ann", profile.usernameText.getText().toString());
		assertEquals(View.GONE, profile.usernameEdit.getVisibility());
	}

	@Test
	public void theLevelBarShowsPointsAboveOneHundredAtHigherLevels() {
		// At level 9 with 120 points the bar's max is 150, so progress shows the raw 120 without
		// clipping at 100.
		PreferenceManager.setLevelCounterMain(9);
		PreferenceManager.setLevelPointsMain(120);
		Activity_Profile higher = Robolectric.buildActivity(Activity_Profile.class).setup().get();
		assertEquals(150, higher.levelBar.getMax());
		assertEquals(120, higher.levelBar.getProgress());
	}

	@Test
	public void avatarPickerStoresTheChosenAvatar() {
		click(profile.editButton);
		// button3 opens the avatar grid; image_3 maps to index 3 and drawable avatar3, and
		// choosing it closes the grid.
		ShadowDialog.getLatestDialog().findViewById(R.id.button3).performClick();
		Dialog avatars = ShadowDialog.getLatestDialog();
		avatars.findViewById(R.id.image_3).performClick();
		assertEquals(3, PreferenceManager.getProfilepicIndex());
		assertEquals(R.drawable.avatar3, shadowOf(profile.avatarImage.getDrawable()).getCreatedFromResId());
		assertFalse(avatars.isShowing());
	}

	@Test
	public void aPickedPictureIsCroppedAndShown() throws Exception {
		File picked = new File(profile.getCacheDir(), "picked.png");
		try (FileOutputStream out = new FileOutputStream(picked)) {
			// A 40 by 20 PNG; after cropping, the shown image is 20 by 20, a square as wide as the
			// shorter side.
			Bitmap.createBitmap(40, 20, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		click(profile.editButton);
		ShadowDialog.getLatestDialog().findViewById(R.id.button1).performClick();
		// button1 starts an ACTION_PICK intent; its result carries the file's Uri, and the profile
		// then starts the crop intent.
		Intent pick = shadowOf(profile).getNextStartedActivity();
		assertEquals(Intent.ACTION_PICK, pick.getAction());
		shadowOf(profile).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));

		Intent crop = shadowOf(profile).getNextStartedActivity();
		// CropImage is built from the profile's crop intent, and its result code and intent are
		// handed back as the system would.
		CropImage cropper = Robolectric.buildActivity(CropImage.class, crop).setup().get();
		shadowOf(profile).receiveResult(crop, shadowOf(cropper).getResultCode(), shadowOf(cropper).getResultIntent());

		// The crop intent's image-path extra is what the profile stores as its image path.
		assertEquals(crop.getStringExtra("image-path"), PreferenceManager.getProfileImagePath());
		Bitmap shown = ((BitmapDrawable) profile.avatarImage.getDrawable()).getBitmap();
		assertEquals(20, shown.getWidth());
		assertEquals(20, shown.getHeight());
	}

	@Test
	public void theCameraWritesThroughTheAppsFileProviderThenCrops() {
		click(profile.editButton);
		ShadowDialog.getLatestDialog().findViewById(R.id.button2).performClick();
		Intent camera = shadowOf(profile).getNextStartedActivity();
		// The output extra must be a Uri under the app's own provider authority; a RESULT_OK with
		// no data still moves on to CropImage.
		assertEquals("com.welritia.ginrummyplay.provider", ((Uri) camera.getParcelableExtra("output")).getAuthority());
		shadowOf(profile).receiveResult(camera, Activity.RESULT_OK, null);
		assertEquals(CropImage.class.getName(), shadowOf(profile).getNextStartedActivity().getComponent().getClassName());
	}
}
