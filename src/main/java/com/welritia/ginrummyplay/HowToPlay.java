/*
 * Shows a four-page tutorial in a ViewPager whose pages are inflated from fixed layouts by
 * position. Arrow buttons move the pager one page back or forward, and updateArrows hides the
 * arrow that would leave the range. The close button and the play button on the last page both
 * finish the activity and clear the first-time flag. The play button also notifies Dashboard's
 * handler when one exists.
 */
package com.welritia.ginrummyplay;

import android.content.Context;
import android.os.Bundle;
import android.os.Message;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import utils.AppConfig;
import utils.ImmersiveActivity;
import utils.MagicTextView;
import utils.PreferenceManager;

public class HowToPlay extends ImmersiveActivity {
	AppConfig preferences = AppConfig.getInstance();
    
	ViewPager pager;
	
	ImageView nextArrow, prevArrow;
	
	ImageView closeButton;
	
	 SoundManager soundManager;
	 
	@Override
	protected void onCreate (Bundle savedInstanceState)
	{
		super.onCreate( savedInstanceState );
		setContentView( R.layout.howtoplaynew );
		
		soundManager = SoundManager.getInstance(this.getApplication());
		closeButton = findViewById( R.id.activity_help_closebtn );
		pager = findViewById( R.id.activity_help_pager );
		
		prevArrow = findViewById( R.id.prevarrow );
		// On page 2 this scrolls smoothly to page 1; on page 0 the arrow is hidden by
		// updateArrows.
		prevArrow.setOnClickListener( v -> {soundManager.playButtonClick();
		pager.setCurrentItem( offsetPage(-1 ), true);
	});
		
		nextArrow = findViewById( R.id.nextarrow );
		nextArrow.setOnClickListener( v -> {soundManager.playButtonClick();
		pager.setCurrentItem( offsetPage(1 ), true);
	});
		
		closeButton.setOnClickListener( v -> {soundManager.playButtonClick();
			
				finish();
				overridePendingTransition( 0, android.R.anim.slide_out_right);
				PreferenceManager.setIsFirstTime( false);
		});
		
		// Arrows are set for page 0 before the adapter is attached, matching the pager's starting
		// item.
		updateArrows( 0 );
		pager.setAdapter( new HelpPagerAdapter() );
		pager.addOnPageChangeListener(new HowToPlayPageListener( this ) );
	}
	
	@Override
	protected void onDestroy ()
	{
		super.onDestroy();
	}
	
	/**
	 * Adds the offset to the current item without bounds checks; for example, item 3 plus 1 gives
	 * 4.
	 */
	private int offsetPage( int offset) {
		return pager.getCurrentItem() + offset;
	}
	
	private void bindPageButtons (int pageLayoutId, View pageView)
	{
		// Only the last page layout has a button to wire; other pages pass through untouched.
		if (pageLayoutId == R.layout.howtoplay4)
		{
			MagicTextView playButton = pageView.findViewById( R.id.play_btn );
			playButton.startAnimation( AnimationUtils.loadAnimation( getApplicationContext(), R.anim.heartbeat));
			playButton.setOnClickListener( v -> {soundManager.playButtonClick();
			// The message, with what set to 515, is sent only when Dashboard's handler is
			// non-null.
			if (Dashboard.uiHandler != null)
				{
					Message uiMessage = new Message();
					uiMessage.what = 515;
					Dashboard.uiHandler.sendMessage( uiMessage);
				}
				if (PreferenceManager.getIsFirstTime()) {
					PreferenceManager.setIsFirstTime( false);
				}
				
				overridePendingTransition( R.anim.none, R.anim.to_lefttoright);
			finish();
		});
		}
	}
	
	/**
	 * Only the loop pass matching selectedIndex changes anything: 0 hides prev, 3 hides next, 1 or
	 * 2 shows both, and an index outside 0 to 3 leaves the arrows as they were.
	 */
	final void updateArrows( int selectedIndex)
	{
		for (int i = 0; i < 4; ++i) {
			if (i == selectedIndex)
			{
				this.prevArrow.setVisibility( View.VISIBLE );
				this.nextArrow.setVisibility( View.VISIBLE );
				
				if (selectedIndex == 0)
				{
					this.prevArrow.setVisibility( View.GONE );
					this.nextArrow.setVisibility( View.VISIBLE );
				}
				else if (selectedIndex == 3)
				{
					this.prevArrow.setVisibility( View.VISIBLE );
					this.nextArrow.setVisibility( View.GONE );
				}
			}
		}
	}
	
	private class HelpPagerAdapter extends PagerAdapter
	{
		@Override
		public Object instantiateItem( ViewGroup container, int position) {
			
			// Preset to the first page so positions outside 0 to 3 still get a layout.
			int layoutId = R.layout.howtoplay1;
			LayoutInflater inflater = (LayoutInflater) container.getContext().getSystemService( Context.LAYOUT_INFLATER_SERVICE );
			
			switch (position)
			{
			case 0:
				layoutId = R.layout.howtoplay1;
				break;
			case 1:
				layoutId = R.layout.howtoplay2;
				break;
			case 2:
				layoutId = R.layout.howtoplay3;
				break;
			case 3:
				layoutId = R.layout.howtoplay4;
			}
			
			try
			{
				if (inflater != null)
				{
					// Inflated without a parent, wired by bindPageButtons, then added at index 0;
					// the view itself serves as the page key.
					View pageView = inflater.inflate( layoutId, null);
					HowToPlay.this.bindPageButtons( layoutId, pageView);
					container.addView( pageView, 0);
					return pageView;
				}
			}
			catch( Exception | OutOfMemoryError e )
			{
				e.printStackTrace();
			}
			
			// Reached when no inflater is available or inflation throws, including
			// OutOfMemoryError; a boxed 0 is returned instead of a view.
			return 0;
		}
		
		@Override
		public boolean isViewFromObject (View v, Object obj) {
			// Identity match works because instantiateItem returns the page view as its key.
			return v == obj;
		}
		
		@Override
		public int getCount() {
			// Four pages, the same count that the switch and updateArrows assume.
			return 4;
		}
		
		@Override
		public Parcelable saveState() {
			return null;
		}
		
		@Override
		public void destroyItem (ViewGroup container, int position, Object object) {
			container.removeView( (View) object );
		}
	}
}
