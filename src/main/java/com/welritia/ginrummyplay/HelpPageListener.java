/*
 * Forwards each page the ViewPager selects to Activity_Help.updateArrows; the scroll and
 * scroll-state callbacks do nothing.
 */
package com.welritia.ginrummyplay;

import androidx.viewpager.widget.ViewPager;

class HelpPageListener implements ViewPager.OnPageChangeListener
{
	/**
	 * Screen that receives every page selection; it is set once in the constructor.
	 */
	final Activity_Help activity;

	HelpPageListener(final Activity_Help activity)
	{
		this.activity = activity;
	}

	// Passes the reported page position on to the help screen
	@Override
	public void onPageSelected(final int position)
	{
		activity.updateArrows(position);
	}

	@Override
	public void onPageScrolled(final int position, final float positionOffset, final int positionOffsetPixels)
	{}

	@Override
	public void onPageScrollStateChanged(final int state)
	{}
}
