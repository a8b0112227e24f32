/*
 * Shows one hand's result from the JSON in the roundWinnerData extra, then closes after a
 * countdown. onCreate parses the hand and players, adds a row per player through ScoreAdapter and
 * sets the title and result line. Only then does it start a timer of the timer extra in seconds.
 * The hand winner's row sets the shared runningTotal and rules.bonusEnabled, and the latter picks
 * the listener of that row's last flash. The timer's end and handler message 112244 both call
 * close.
 */
package com.welritia.ginrummyplay;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.TextView;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import utils.GameKeys;
import utils.ImmersiveActivity;
import utils.PreferenceManager;

/**
 * The result of one hand: a row per player (deadwood, knock or gin points, bonus, hand points, game score), the hand
 * winner's points counted into the score, then a countdown of the "timer" seconds back to the table. Message 112244
 * on the handler closes it too.
 */
public class RoundWinner extends ImmersiveActivity {
	/**
	 * Static and replaced in each onCreate, so it reaches the newest instance; every message is
	 * consumed, but only what 112244 acts.
	 */
	static Handler handler;

	/**
	 * Set only from the hand winner's row, to its score before this hand's points.
	 */
	int runningTotal;
	final Rules rules = new Rules();

	/** The hand's scoring: the multiplier of its points (2 on an Oklahoma spade) and whether a gin bonus counts. */
	static class Rules {
		int multiplier = 1;
		boolean bonusEnabled;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.round_winner);
		handler = new Handler(Looper.getMainLooper(), msg -> {
			if (msg.what == 112244) {
				close();
			}
			return true;
		});
		Intent intent = getIntent();
		try {
			JSONObject data = new JSONObject(intent.getStringExtra("roundWinnerData"));
			JSONObject hand = data.getJSONObject(GameKeys.KEY_DATA);
			((TextView) findViewById(R.id.rwTitle)).setText(getString(R.string.rw_hand, hand.optInt("hand"),
					intent.getIntExtra("point", 0)));
			JSONArray players = data.getJSONArray("players");
			String type = hand.optString("type");
			int win = hand.optInt("winner", -1);
			// A draw from either the extra or the data flags no row as winner; a missing winner of
			// -1 flags none either.
			boolean draw = intent.getBooleanExtra("draw", false) || type.equals("draw");
			rules.multiplier = hand.optInt("multiplier", 1);
			ScoreAdapter adapter = new ScoreAdapter();
			for (int i = 0; i < players.length(); i++) {
				adapter.addRow(players.getJSONObject(i), !draw && i == win);
			}
			TextView result = findViewById(R.id.rwResult);
			if (draw) {
				result.setText(R.string.rw_draw);
			} else if (win >= 0 && intent.getBooleanExtra("winner", true)) {
				result.setText(getString(R.string.rw_won, name(players.getJSONObject(win)),
						getString(getResources().getIdentifier("rw_" + type, "string", getPackageName()))));
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		final TextView countdown = findViewById(R.id.rwTimer);
		new CountDownTimer(intent.getIntExtra("timer", 10) * 1000L, 1000) {
			@Override
			public void onTick(long left) {
				// Rounds up to whole seconds: 13001 ms left shows 14, 13000 shows 13.
				countdown.setText(getString(R.string.rw_next, (int) ((left + 999) / 1000)));
			}

			@Override
			public void onFinish() {
				close();
			}
		}.start();
	}

	static String name(JSONObject player) throws JSONException {
		// Throws JSONException when the ui object or its user_name is absent.
		return player.getJSONObject(GameKeys.KEY_UI).getString(GameKeys.KEY_USER_NAME);
	}

	/** Back to the table, through the app's own full-screen promotion when asked for and ads are on. */
	void close() {
		// finish() makes isFinishing true, so a second close from the timer or the handler returns
		// here.
		if (isFinishing()) {
			return;
		}
		// The promotion needs both the adsFullScreen extra, false unless given, and ads switched
		// on in PreferenceManager.
		if (getIntent().getBooleanExtra("adsFullScreen", false) && PreferenceManager.getAdd()) {
			startActivity(new Intent(this, Banner_activity.class));
		}
		finish();
		overridePendingTransition(R.anim.none, R.anim.to_lefttoright);
	}

	/** Adds the players' rows; each reveals its points into the hand total, the hand winner's then count into its score. */
	class ScoreAdapter {
		final RoundWinner winner = RoundWinner.this;
		/**
		 * Looked up when the adapter is built, so it must be created after setContentView, as
		 * onCreate does.
		 */
		final ViewGroup rows = findViewById(R.id.rwRows);

		void addRow(JSONObject player, boolean handWinner) throws JSONException {
			ScoreRow row = new ScoreRow();
			int kp = player.optInt(GameKeys.KEY_KP), gp = player.optInt(GameKeys.KEY_GP);
			int score = Integer.parseInt(player.getString(GameKeys.KEY_PS));
			int[] values = { kp * rules.multiplier, gp * rules.multiplier };
			// Score before this hand: with kp 20, gp 25, multiplier 2 and score 150, values are 40
			// and 50 and basePoints is 60.
			row.basePoints = score - values[0] - values[1];
			((TextView) row.view.findViewById(R.id.rwName)).setText(name(player));
			cell(row, R.id.rwDeadwood, player.optInt(GameKeys.KEY_DP));
			animate(cell(row, R.id.rwPoints, kp), 0, 0, new ScoreRevealListener(this, row, values, 0));
			animate(cell(row, R.id.rwBonus, gp), 400, 0, new ScoreRevealListener(this, row, values, 1));
			// In that example the hand winner's score cell starts at 60; other rows show their
			// full score.
			row.scoreText.setText(String.valueOf(handWinner ? row.basePoints : score));
			if (handWinner) {
				row.view.setBackgroundColor(0x40FFD54F);
				runningTotal = row.basePoints;
				rules.bonusEnabled = gp > 0;
				// Each of these flashes runs three times, 900 ms in all, so the flashes at 900,
				// 1900 and 2900 ms follow one another with 100 ms gaps.
				animate(row.leftFlash, 900, 2, new LeftScoreListener(this, row, kp));
				animate(row.rightFlash, 1900, 2, new RightScoreListener(this, row, kp + gp));
				animate(row.totalText, 2900, 2, rules.bonusEnabled ? new BonusScoreListener(this, row, kp + gp)
						: new TotalScoreListener(this, row, kp + gp));
			}
			rows.addView(row.view);
		}

		TextView cell(ScoreRow row, int id, int value) {
			TextView cell = row.view.findViewById(id);
			cell.setText(String.valueOf(value));
			return cell;
		}

		/**
		 * Fades from 0.2 to full alpha in 300 ms, running repeats more times after the first; the
		 * delay is posted on the view itself.
		 */
		void animate(final View view, long delay, int repeats, Animation.AnimationListener listener) {
			final Animation flash = new AlphaAnimation(0.2f, 1);
			flash.setDuration(300);
			flash.setRepeatCount(repeats);
			flash.setAnimationListener(listener);
			view.postDelayed(() -> view.startAnimation(flash), delay);
		}

		class ScoreRow {
			final View view = getLayoutInflater().inflate(R.layout.round_winner_row, rows, false);
			final View leftFlash = view.findViewById(R.id.rwLeftFlash), rightFlash = view.findViewById(R.id.rwRightFlash);
			final TextView totalText = view.findViewById(R.id.rwTotal), scoreText = view.findViewById(R.id.rwScore);
			int basePoints, total;
		}
	}
}
