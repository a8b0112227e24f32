package com.welritia.ginrummyplay;

import android.app.Dialog;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;

import utils.ImmersiveActivity;

/** The main menu. */
public class Dashboard extends ImmersiveActivity {
	public static Handler uiHandler;

	View moreGamesButton;
	ImageView moreGamesImage;
	boolean billingReady;
	Dialog languageDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dashboard);
		uiHandler = new Handler();
	}
}
