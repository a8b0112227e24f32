package utils;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

/** Base of every screen: full screen with the system bars hidden, settings and language loaded at start. */
public class ImmersiveActivity extends Activity {
	/** Full screen with the system bars hidden until swiped in, over a layout that stays put. */
	protected static final int IMMERSIVE_FLAGS = View.SYSTEM_UI_FLAG_LAYOUT_STABLE
			| View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
			| View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN
			| View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		PreferenceManager.init(this);
		AppConfig.getInstance().init(this);
		AppConfig.updateLocale(this, PreferenceManager.getLanguage());
		goImmersive();
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		if (hasFocus) {
			goImmersive();
		}
	}

	private void goImmersive() {
		getWindow().getDecorView().setSystemUiVisibility(IMMERSIVE_FLAGS);
	}
}
