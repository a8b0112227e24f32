package com.welritia.ginrummyplay;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.TextView;

import utils.ImmersiveActivity;

/** The result of one hand. */
public class RoundWinner extends ImmersiveActivity {
	static Handler handler;

	int runningTotal;
	final Rules rules = new Rules();

	static class Rules {
		int multiplier = 1;
		boolean bonusEnabled;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.round_winner);
		handler = new Handler();
	}

	class ScoreAdapter {
		final RoundWinner winner = RoundWinner.this;

		class ScoreRow {
			View leftFlash, rightFlash;
			TextView totalText, scoreText;
			int basePoints, total;
		}
	}
}
