/*
 * Reveals a RoundWinner row's total when its animation ends, by adding one entry of values to the
 * row's running total and showing the result.
 */
package com.welritia.ginrummyplay;

import android.view.View;
import android.view.animation.Animation;

class ScoreRevealListener implements Animation.AnimationListener { // score reveal animation listener for RoundWinner
    final RoundWinner.ScoreAdapter adapter;
    
    final RoundWinner.ScoreAdapter.ScoreRow row;
    
    /**
     * index must fall within values, or the end callback throws ArrayIndexOutOfBoundsException.
     */
    final int[] values;
    
    final int index;
    
    ScoreRevealListener( RoundWinner.ScoreAdapter adapter, RoundWinner.ScoreAdapter.ScoreRow row, int[] values, int index) {
        this.adapter = adapter;
        this.row = row;
        this.values = values;
        this.index = index;
    }
    
    @Override
    public void onAnimationEnd( Animation animation )
    {
        // Totals accumulate: a row at 20 with values[index] equal to 15 shows 35.
        this.row.total += this.values[this.index];
        this.row.totalText.setVisibility( View.VISIBLE );
        this.row.totalText.setText( "" + this.row.total );
    }
    
    @Override
    public void onAnimationRepeat( Animation animation )
    {
    }
    
    @Override
    public void onAnimationStart( Animation animation )
    {
    }
}
