/*
 * Shows the game rules as four swipeable pages with arrow buttons and a close button. onCreate
 * caches the screen size from preferences into the shared AppConfig, binds the views and sets the
 * arrow state for page 0. It then attaches HelpPagerAdapter, which inflates one layout per page,
 * and a HelpPageListener. updateArrows decides which arrows are visible and pulsing for a given
 * page, and pageAt computes each arrow's target relative to the current page.
 */
package com.welritia.ginrummyplay;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import utils.AppConfig;
import utils.ImmersiveActivity;
import utils.PreferenceManager;

public class Activity_Help extends ImmersiveActivity implements View.OnClickListener {
	
	ImageView prevArrow, nextArrow;
	AppConfig settings = AppConfig.getInstance();
	ViewPager pager;
	int screenWidth, screenHeight;
	TextView titleView;
	ImageView closeButton;
	Typeface titleFont;
	private Animation heartbeatAnimation;
	SoundManager soundManager;
	
	
	@Override
	protected void onCreate (Bundle savedInstanceState) {
		super.onCreate (savedInstanceState);
		setContentView (R.layout.activity_help);
		soundManager = SoundManager.getInstance (getApplication());
		titleFont = Typeface.createFromAsset (getAssets(), "font/poetsenone_regular.ttf");
		
		// The stored width and height are also written into AppConfig, so the shared instance
		// holds the same values as these fields.
		screenWidth = settings.screenWidth = PreferenceManager.getWidthm();
		screenHeight = settings.screenHeight = PreferenceManager.getHeightm();
		// initViews binds the views and listeners. It must run before updateArrows and
		// setAdapter, which use those fields.
		initViews();
		heartbeatAnimation = AnimationUtils.loadAnimation (this, R.anim.heartbeat2);
		updateArrows (0);
		
		pager.setAdapter (new HelpPagerAdapter());
		pager.addOnPageChangeListener (new HelpPageListener (this));
	}
	
	public void initViews() {
		titleView = findViewById (R.id.activity_help_ctitle);
		titleView.setTypeface (titleFont);
		titleView.setText (R.string.Gamerules);
		closeButton = findViewById (R.id.activity_help_closebtn);
		pager = findViewById (R.id.activity_help_pager);
		prevArrow = findViewById (R.id.prevarrow);
		nextArrow = findViewById (R.id.nextarrow);
		closeButton.setOnClickListener (this);
		// The next arrow moves to pageAt(-1) and the previous arrow to pageAt(1), and updateArrows
		// shows them to match. For example, on page 0 only the previous arrow, which leads to page
		// 1, is visible.
		nextArrow.setOnClickListener (view -> {
			soundManager.playButtonClick();
			pager.setCurrentItem (pageAt (-1), true);
		});
		prevArrow.setOnClickListener (view -> {
			soundManager.playButtonClick();
			pager.setCurrentItem (pageAt (1), true);
		});
		
	}
	
	
	@Override
	public void onClick (View v) {
		if (v == closeButton) {
			soundManager.playButtonClick();
			finish();
			overridePendingTransition (R.anim.none, R.anim.to_lefttoright);
		}
	}
	
	
	private class HelpPagerAdapter extends PagerAdapter {
		@Override
		public Object instantiateItem (ViewGroup container, int position) {
			LayoutInflater inflater = (LayoutInflater) container.getContext().getSystemService (Context.LAYOUT_INFLATER_SERVICE);
			// The layout defaults to help0, so any position outside 0 to 3 would still inflate a
			// page. getCount keeps positions within that range.
			int layout = R.layout.help0;
			switch (position) {
				case 0:
					layout = R.layout.help0;
					break;
				case 1:
					layout = R.layout.help1;
					break;
				case 2:
					layout = R.layout.help2;
					break;
				case 3:
					layout = R.layout.help3;
					break;
			}
			
			View v = inflater.inflate (layout, null);
			// The view is both added to the container and returned as the page key, which
			// isViewFromObject matches by identity.
			container.addView (v, 0);
			return v;
		}
		
		@Override
		public void destroyItem (ViewGroup container, int position, Object object) {
			container.removeView ((View) object);
		}
		
		
		@Override
		public int getCount() {
			return 4;
		}
		
		@Override
		public boolean isViewFromObject (View view, Object object) {
			return view == object;
		}
		
		@Override
		public Parcelable saveState() {
			// Returning null means the pager keeps no adapter state across saves.
			return null;
		}
		
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
	
	private int pageAt (int offset) {
		// Adds the offset to the current page; for example, 2 + (-1) = 1. ViewPager clamps any
		// result outside 0 to 3.
		return pager.getCurrentItem() + offset;
	}
	
	final void updateArrows (int position) {
		// Only the iteration where i equals position acts, so a position outside 0 to 3 changes
		// nothing. Pages 1 and 2 show both arrows, page 0 hides the next arrow and page 3 hides
		// the previous one, stopping the hidden arrow's animation.
		for (int i = 0; i < 4; i++) {
			if (i == position) {
				if (position == 0) {
					prevArrow.setVisibility (View.VISIBLE);
					prevArrow.startAnimation (heartbeatAnimation);
					nextArrow.setVisibility (View.INVISIBLE);
					nextArrow.clearAnimation();
				}
				else if (position == 1) {
					prevArrow.setVisibility (View.VISIBLE);
					nextArrow.setVisibility (View.VISIBLE);
					prevArrow.startAnimation (heartbeatAnimation);
					nextArrow.startAnimation (heartbeatAnimation);
				}
				else if (position == 2) {
					prevArrow.setVisibility (View.VISIBLE);
					nextArrow.setVisibility (View.VISIBLE);
					prevArrow.startAnimation (heartbeatAnimation);
					nextArrow.startAnimation (heartbeatAnimation);
				}
				else {
					prevArrow.setVisibility (View.INVISIBLE);
					nextArrow.setVisibility (View.VISIBLE);
					nextArrow.startAnimation (heartbeatAnimation);
					prevArrow.clearAnimation();
				}
			}
			
		}
	}
	
}
