package com.welritia.ginrummyplay;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestListener;

import org.json.JSONObject;

import d.b.a.a.a.d_2;

import utils.AppConfig;
import utils.GameKeys;
import utils.ImmersiveActivity;
import utils.PreferenceManager;

/**
 * The main menu: the three modes with their target points, one or two computer opponents, the
 * other screens, the language dialog, remove ads and the more-games promotion. A mode is locked
 * until the player's level reaches its index (Straight 1, Oklahoma 2).
 */
public class Dashboard extends ImmersiveActivity {
	public static Handler uiHandler;

	View moreGamesButton;
	ImageView moreGamesImage;
	boolean billingReady;
	Dialog languageDialog;

	static final int[] MODE_BUTTONS = { R.id.btn_mode0, R.id.btn_mode1, R.id.btn_mode2 };
	static final int[] POINT_LABELS = { R.id.tx_points0, R.id.tx_points1, R.id.tx_points2 };

	d_2 billing;
	SoundManager soundManager;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dashboard);
		soundManager = SoundManager.getInstance(getApplication());

		// Messages from the other screens: 45 points chosen, 12128 sound toggled, 46 / 147852 /
		// 9925863 profile or level changed, 515 play from the last how-to-play page.
		uiHandler = new Handler(Looper.getMainLooper(), msg -> {
			if (msg.what == 45) {
				showPoints();
			} else if (msg.what == 12128) {
				showSound();
			} else if (msg.what == 46 || msg.what == 147852 || msg.what == 9925863) {
				showPlayer();
			} else if (msg.what == 515) {
				startMode(0);
			}
			return true;
		});

		for (int i = 0; i < 3; i++) {
			final int mode = i;
			findViewById(MODE_BUTTONS[i]).setOnClickListener(v -> startMode(mode));
			findViewById(POINT_LABELS[i]).setOnClickListener(v -> open(new Intent(this, Select_Point.class).putExtra("Points", mode)));
		}
		findViewById(R.id.btn_menu_settings).setOnClickListener(v -> open(new Intent(this, SettingActivity.class)));
		findViewById(R.id.btn_menu_profile).setOnClickListener(v -> open(new Intent(this, Activity_Profile.class)));
		findViewById(R.id.btn_menu_quests).setOnClickListener(
				v -> open(new Intent(this, ActivityQuestAchivement.class).putExtra(GameKeys.KEY_QUEST, true)));
		findViewById(R.id.btn_menu_howtoplay).setOnClickListener(v -> open(new Intent(this, HowToPlay.class)));

		languageDialog = new Dialog(this, R.style.Theme_Transparent);
		languageDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		languageDialog.setContentView(R.layout.dialog_language);
		((RadioGroup) languageDialog.findViewById(R.id.languageGroup)).setOnCheckedChangeListener(new LanguageChangeListener(this));
		findViewById(R.id.btn_menu_language).setOnClickListener(v -> {
			soundManager.playButtonClick();
			languageDialog.show();
		});

		// The billing handler sets billingReady once it is initialised; only then can one buy.
		billing = new d_2(this, null, new RemoveAdsPurchaseListener(this, AppConfig.getInstance()));
		billing.initialize();
		Button removeAds = findViewById(R.id.btn_menu_removeads);
		removeAds.setEnabled(billingReady);
		removeAds.setOnClickListener(v -> billing.purchase(this, "ginrummyplayremoveads"));

		moreGamesButton = findViewById(R.id.btn_more_games);
		moreGamesImage = findViewById(R.id.iv_more_games);
		moreGamesButton.setOnClickListener(v -> open(new Intent(this, More_activity_new.class)));
		loadMoreGames(savedInstanceState == null ? new DashboardLoadListener(this) : new DashboardLoadListenerAlt(this));

		showPoints();
		showSound();
		if (PreferenceManager.getIsFirstTime()) {
			startActivity(new Intent(this, HowToPlay.class));
		}
	}

	/** Shows the stored name, level and picture each time the player comes back, e.g. from the profile. */
	@Override
	protected void onResume() {
		super.onResume();
		showPlayer();
	}

	private void open(Intent intent) {
		soundManager.playButtonClick();
		startActivity(intent);
	}

	/** Opens the game for the mode, or UnlockMode while the player's level is below the mode's index. */
	void startMode(int mode) {
		if (mode > PreferenceManager.getLevelCounterMain()) {
			open(new Intent(this, UnlockMode.class));
			return;
		}
		boolean twoOpponents = ((RadioButton) findViewById(R.id.rb_two_opponents)).isChecked();
		open(new Intent(this, PlayScreen2.class).putExtra(GameKeys.KEY_MODE, mode)
				.putExtra(GameKeys.KEY_TARGET, points(mode)).putExtra(GameKeys.KEY_PLAYERS, twoOpponents ? 3 : 2));
	}

	static int points(int mode) {
		return mode == 0 ? PreferenceManager.getPointsmGin()
				: mode == 1 ? PreferenceManager.getPointsmStraight() : PreferenceManager.getPointsmoklahoma();
	}

	void showPoints() {
		for (int i = 0; i < 3; i++) {
			((TextView) findViewById(POINT_LABELS[i])).setText(getString(R.string.menu_target_points, points(i)));
		}
	}

	void showSound() {
		((ImageView) findViewById(R.id.iv_menu_sound)).setImageResource(PreferenceManager.getMute() ? R.drawable.btnsoundoff : R.drawable.soundon);
	}

	void showPlayer() {
		((TextView) findViewById(R.id.tx_menu_name)).setText(PreferenceManager.getUserName());
		((TextView) findViewById(R.id.tx_menu_level)).setText(getString(R.string.menu_level, PreferenceManager.getLevelCounterMain()));
		ImageView avatar = findViewById(R.id.iv_menu_avatar);
		if (PreferenceManager.getProfileImagePath().length() > 0) {
			Drawable picture = Drawable.createFromPath(PreferenceManager.getProfileImagePath());
			avatar.setImageDrawable(picture != null ? picture : getDrawable(AppConfig.getInstance().avatarImages[PreferenceManager.getProfilepicIndex()]));
		} else {
			avatar.setImageResource(AppConfig.getInstance().avatarImages[PreferenceManager.getProfilepicIndex()]);
		}
	}

	/**
	 * Loads the first more-games entry of the promotion feed into moreGamesImage; the listener shows
	 * the button once the image is ready. With no entry the button stays hidden.
	 */
	private void loadMoreGames(RequestListener<Drawable> listener) {
		try {
			String image = new JSONObject(AppConfig.getInstance().configJson).getJSONObject("game").getJSONArray("more")
					.getJSONObject(0).getString("image");
			Glide.with(this).load(image.replace("assets://", "file:///android_asset/")).listener(listener).into(moreGamesImage);
		} catch (Exception e) {
			moreGamesButton.setVisibility(View.GONE);
		}
	}
}
