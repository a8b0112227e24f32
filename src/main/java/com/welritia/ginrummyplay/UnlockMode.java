/*
 * Shows the unlock_mode layout with a single close button and no other behaviour.
 */
package com.welritia.ginrummyplay;

import android.os.Bundle;
import android.widget.Button;

import utils.ImmersiveActivity;

public class UnlockMode extends ImmersiveActivity {
	
	Button unlockCloseButton;
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.unlock_mode);
		
		unlockCloseButton = findViewById(R.id.btn_close_unlock);
		// Close plays the click sound, then finishes with the slide-out animation.
		unlockCloseButton.setOnClickListener(arg0 -> {
			SoundManager.getInstance(getApplication()).playButtonClick();
            finish();
            overridePendingTransition(R.anim.none, R.anim.to_lefttoright);
        });
	}
}
