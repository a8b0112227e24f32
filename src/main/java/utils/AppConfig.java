package utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.net.Uri;

import com.welritia.ginrummyplay.R;

import java.io.InputStream;
import java.util.Locale;

/** The app-wide settings that every screen shares: sizes, font, avatars, difficulty and promotion feed. */
public class AppConfig {
	private static AppConfig instance;

	public int screenWidth, screenHeight, width, height;
	public Typeface font;
	public int[] avatarImages = { R.drawable.avatar0, R.drawable.avatar1, R.drawable.avatar2, R.drawable.avatar3,
			R.drawable.avatar4, R.drawable.avatar5, R.drawable.avatar6, R.drawable.avatar7, R.drawable.avatar8,
			R.drawable.avatar9 };
	/** Labels of the apps offered in the share list. */
	public String[] shareApps = { "WhatsApp", "Messenger", "Facebook", "Twitter", "Telegram", "Gmail", "Messages" };
	/** The publisher's promotion feed; here assets/config.json, a stand-in for it. */
	public String configJson = "{}";
	public int gameMode;
	public boolean shared, shareEnabled;

	public static AppConfig getInstance() {
		if (instance == null) {
			instance = new AppConfig();
		}
		return instance;
	}

	/** Loads what needs a Context once, at the first screen's start. */
	void init(Context context) {
		if (font != null) {
			return;
		}
		screenWidth = width = PreferenceManager.getWidthm();
		screenHeight = height = PreferenceManager.getHeightm();
		font = Typeface.createFromAsset(context.getAssets(), "font/poetsenone_regular.ttf");
		gameMode = PreferenceManager.getGMode();
		try (InputStream in = context.getAssets().open("config.json")) {
			byte[] buffer = new byte[in.available()];
			in.read(buffer);
			configJson = new String(buffer, "UTF-8");
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/** Switches the resources of the context, and of the app, to the given language code. */
	public static void updateLocale(Context context, String language) {
		Locale locale = new Locale(language);
		Locale.setDefault(locale);
		for (Resources res : new Resources[] { context.getResources(), context.getApplicationContext().getResources() }) {
			Configuration config = new Configuration(res.getConfiguration());
			config.setLocale(locale);
			res.updateConfiguration(config, res.getDisplayMetrics());
		}
	}

	public float getScaledSize(float size) {
		return size * screenWidth / 720f;
	}

	public void showDialog(Activity activity, String title, String message, boolean cancelable, boolean b2, boolean b3,
			boolean b4, int i1, int i2) {
		if (title == null && message == null) {
			return;
		}
		new AlertDialog.Builder(activity).setTitle(title).setMessage(message).setCancelable(cancelable)
				.setPositiveButton(android.R.string.ok, null).show();
	}

	/** Asks for a rating; rating opens the app's store page and stops the prompt. */
	public void showRateDialog(final Activity activity, String title, String message, boolean cancelable, boolean b2,
			boolean b3, boolean b4, int i1, int i2) {
		new AlertDialog.Builder(activity).setTitle(title).setMessage(message).setCancelable(cancelable)
				.setPositiveButton(R.string.rate_app, (dialog, which) -> {
					PreferenceManager.setRateUsWinner(false);
					activity.startActivity(new Intent(Intent.ACTION_VIEW,
							Uri.parse("https://play.google.com/store/apps/details?id=" + activity.getPackageName())));
				}).setNegativeButton(android.R.string.cancel, null).show();
	}
}
