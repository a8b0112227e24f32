/*
 * Passes each page selection in the HowToPlay ViewPager to activity.updateArrows with the new
 * position. Scroll-state and scroll-progress events are ignored.
 */
package com.welritia.ginrummyplay;

import androidx.viewpager.widget.ViewPager;

/**
 * Page change listener for HowToPlay ViewPager.
 */
class HowToPlayPageListener implements ViewPager.OnPageChangeListener {
    final HowToPlay activity;

    HowToPlayPageListener(HowToPlay activity) {
        this.activity = activity;
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        // No action needed
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // No action needed
    }

    @Override
    public void onPageSelected(int position) {
        // Runs when a page becomes selected, not on every scroll step.
        activity.updateArrows(position);
    }
}
