/*
 * Shows the end-of-game winner screen for the local player, with options to continue, return to
 * the dashboard or share the game. onCreate parses the JSON winner list from the intent.
 * checkWinnerList closes the screen when the winner is someone else, and a parse failure closes it
 * too. If the screen stays open, onCreate updates a rolling win counter, binds the views and may
 * show the rate dialog. The buttons reach other screens by posting numbered Messages to the static
 * handlers of Dashboard, RoundWinner and PlayScreen2, each only when that handler is non-null.
 */
package com.welritia.ginrummyplay;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.MotionEvent;
import android.view.View;

import adapters.ShareIntentAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import utils.AppConfig;
import utils.CircularImageView;
import utils.GameKeys;
import utils.ImmersiveActivity;
import utils.MagicTextView;
import utils.PreferenceManager;

public class Activity_GameWinner extends ImmersiveActivity implements View.OnClickListener, View.OnTouchListener {
	private MagicTextView continueButton;
	private MagicTextView exitButton;
	CircularImageView profileImage;
	SoundManager soundManager;
	private final AppConfig settings = AppConfig.getInstance();
	String shareTarget;
	HashMap<String, String> extras = new HashMap<String, String>();
	private Handler handler = new Handler();
	
	
	@Override
	protected void onCreate (Bundle savedInstanceState) {
		super.onCreate (savedInstanceState);
		setContentView (R.layout.game_winnernew);
		try {
			
			String winners = getIntent().getStringExtra (GameKeys.KEY_DATA);
			// A null or malformed extra throws here and falls into the catch, which closes the
			// screen with a slide-out.
			checkWinnerList (new JSONArray (winners));
		}
		catch (Exception e) {
			e.printStackTrace();
			finish();
			overridePendingTransition (0, android.R.anim.slide_out_right);
		}
		// This is sent before the isFinishing check, so the dashboard receives message 46 whether
		// or not the local player won.
		if (Dashboard.uiHandler != null) {
			Message message = new Message();
			message.what = 46;
			Dashboard.uiHandler.sendMessage (message);
		}
		// Only a win of the human, who keeps the screen open, counts towards the rate prompt.
		if (isFinishing()) {
			return;
		}
		// The counter cycles 0, 1, 2, 0: at 2 or more it resets, otherwise it increments. For
		// example, a stored 1 becomes 2, which triggers the rate check below.
		if (PreferenceManager.getWinCount() >= 2) {
			PreferenceManager.setWinCount (0);
		}
		else
			PreferenceManager.setWinCount ((PreferenceManager.getWinCount() + 1));
		
		soundManager = SoundManager.getInstance (getApplication());
		initViews();
		if (PreferenceManager.getWinCount() == 2) {
			// The counter is reset only when the prompt is shown. If rate-us is off, the counter
			// stays at 2 and the next win resets it to 0.
			if (PreferenceManager.getRateUsWinner()) {
				PreferenceManager.setWinCount (0);
				settings.showRateDialog (this, getResources().getString (R.string.rate_app), getResources()
						.getString (R.string.love_app), true, true, false, false, 0, 0);
			}
			
		}

		findViewById (R.id.share).setOnClickListener (new View.OnClickListener() {
			
			@Override
			public void onClick (View v) {
				try {
					soundManager.playButtonClick();
					shareGame();
				}
				catch (Exception e) {
					e.printStackTrace();
				}
				
			}
		});
	}
	
	private void initViews() {
		profileImage = findViewById (R.id.ivOnlineUserProfileImage);
		loadProfileImage();
		exitButton = findViewById (R.id.activity_winner_exit_game);
		exitButton.setOnClickListener (this);
		continueButton = findViewById (R.id.activity_winner_cont);
		continueButton.setOnClickListener (this);
	}
	
	private void loadProfileImage() {
		try {
			// A saved image path takes priority. If the file can't be decoded, createFromPath
			// returns null and the avatar at the saved index is used instead. Any failure, such as
			// an avatar index out of range, is only logged.
			if (PreferenceManager.getProfileImagePath().length() > 0) {
				Drawable drawable = Drawable.createFromPath (PreferenceManager.getProfileImagePath());
				profileImage.setImageDrawable (drawable != null ? drawable : getDrawable (settings.avatarImages[PreferenceManager.getProfilepicIndex()]));
			}
			else {
				profileImage.setImageResource (settings.avatarImages[PreferenceManager.getProfilepicIndex()]);
			}
		}
		catch (Exception ex) {
			ex.printStackTrace();
		}
	}
	
	private void shareGame() {
		/*
		 * code for share sheet dispay
		 */
		final Intent shareIntent = new Intent (Intent.ACTION_SEND);
		shareIntent.setType ("text/plain");
		shareIntent.putExtra (Intent.EXTRA_TEXT, getResources().getString (R.string._join_me_worlds_gin) + " "
				+ "https://play.google.com/store/apps/details?id=com.example.ginrummy");
		
		// Only installed apps whose label matches an entry of settings.shareApps, ignoring case,
		// are offered. The break adds each app at most once even if several entries match.
		List<ResolveInfo> resInfos = getPackageManager().queryIntentActivities (shareIntent, 0);
		
		List filteredApps = new ArrayList();
		for (ResolveInfo info : resInfos) {
			String appName = (info.loadLabel (getPackageManager())).toString();
			for (int i = 0; i < settings.shareApps.length; i++) {
				if (settings.shareApps[i].equalsIgnoreCase (appName)) {
					filteredApps.add (info);
					break;
				}
			}
		}
		AlertDialog.Builder builder = new AlertDialog.Builder (Activity_GameWinner.this);
		builder.setTitle ("Share Via...");
		final ShareIntentAdapter adapter = new ShareIntentAdapter (this, R.layout.adaptershareintent, filteredApps.toArray());
		builder.setAdapter (adapter, new DialogInterface.OnClickListener() {
			@Override
			public void onClick (DialogInterface dialogInterface, int i) {
				ResolveInfo item = (ResolveInfo) adapter.getItem (i);
				if (item != null) {
					shareTarget = item.activityInfo.loadLabel (getPackageManager()).toString();
					shareIntent.setPackage (item.activityInfo.packageName);
					// Request code 5 ties this launch to onActivityResult, which counts the share.
					startActivityForResult (shareIntent, 5);
				}
				try {
					// These flags are set even when the picked item is null and nothing was
					// launched.
					settings.shared = true;
					settings.shareEnabled = true;
				}
				catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
		
		// No dialog appears when no installed app matches, so tapping share then does nothing
		// visible.
		if (!isFinishing()) {
			if (filteredApps.size() > 0)
				builder.create().show();
		}
	}
	
	
	@Override
	protected void onActivityResult (int requestCode, int resultCode, Intent data) {
		super.onActivityResult (requestCode, resultCode, data);
		// Any result code counts, so a share the user cancels still increments the quest share
		// counter.
		if (requestCode == 5) {
			PreferenceManager.setQuestShare (PreferenceManager.getQuestShare() + 1);
			
		}
	}
	
	
	@Override
	public void onClick (View v) {
		// Continue notifies the round and play screens, then closes this one. The message codes
		// have meaning only to the handlers that receive them.
		if (v == continueButton) {
			soundManager.playButtonClick();
			if (RoundWinner.handler != null) {
				Message message = new Message();
				message.what = 112244;
				RoundWinner.handler.sendMessage (message);
			}
			if (PlayScreen2.handler != null) {
				Message message = new Message();
				message.what = 5016;
				message.obj = "3";
				PlayScreen2.handler.sendMessage (message);
			}
			
			finish();
			overridePendingTransition (R.anim.none, R.anim.to_lefttoright);
		}
		
		if (v == exitButton) {
			soundManager.playButtonClick();
			try {
				
				settings.shared = true;
				settings.shareEnabled = false;
				// FLAG_ACTIVITY_CLEAR_TOP returns to an existing dashboard instance by closing the
				// activities above it in the task.
				Intent intent = new Intent (getApplicationContext(), Dashboard.class);
				intent.setFlags (Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity (intent);
				overridePendingTransition (R.anim.none, R.anim.to_lefttoright);
				if (Dashboard.uiHandler != null) {
					Message message = new Message();
					message.what = 147852;
					Dashboard.uiHandler.sendMessage (message);
				}
				finish();
			}
			catch (Exception e) {
				e.printStackTrace();
			}
		}
		
	}
	
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (handler != null) {
			// Drops any callbacks still queued on this screen's own handler so none run after
			// destroy.
			handler.removeCallbacksAndMessages (null);
		}
	}
	
	
	@Override
	public void onStart() {
		super.onStart();
	}
	
	
	@Override
	public void onStop() {
		super.onStop();
	}
	
	
	/**
	 * Left empty so the back key is ignored and the player has to pick continue or exit.
	 */
	@Override
	public void onBackPressed() {
		
	}
	
	
	@Override
	public boolean onTouch (View v, MotionEvent event) {
		switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				// Darkens the pressed view's background and clears the tint on release. Returning
				// false lets the click listener still fire.
				v.getBackground().setColorFilter (Color.parseColor ("#30000000"),
						PorterDuff.Mode.SRC_ATOP);
				v.invalidate();
				break;
			case MotionEvent.ACTION_UP:
				v.getBackground().clearColorFilter();
				v.invalidate();
				break;
		}
		return false;
	}
	
	
	
	/**
	 * Only the first entry flagged as a winner is checked, and entries missing KEY_W count as
	 * non-winners. An empty array, or one with no winner, leaves the screen open. If the winner's
	 * id differs from the stored uid, the screen finishes, which onCreate detects through
	 * isFinishing.
	 */
	private void checkWinnerList (JSONArray array) throws JSONException {
		if (array.length() == 0) {
			
			return;
		}
		for (int i = 0; i < array.length(); i++) {
			JSONObject object = array.getJSONObject (i);
			
			boolean isWinner = object.has (GameKeys.KEY_W) ? object.getBoolean (GameKeys.KEY_W) : false;
			if (isWinner) {
				
				JSONObject uID = object.getJSONObject (GameKeys.KEY_UI);
				String user = uID.getString (GameKeys.KEY_ID);
				if (!PreferenceManager.getUid().contentEquals (user)) {
					finish();
				}
				break;
			}
			
		}
	}
	
	
}
