package com.welritia.ginrummyplay;

import android.os.Bundle;
import android.widget.ProgressBar;

import utils.ImmersiveActivity;

/** The list of the publisher's other games. */
public class More_activity_new extends ImmersiveActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.more_activity);
	}

	class GameAdapter {
		class GameViewHolder {
			ProgressBar progressBar;
		}
	}
}
