/*
 * Mirrors the left flash listener for a RoundWinner row's right flash view. Each repeat displays
 * the winner's runningTotal and then sets it from the row's basePoints plus index times the
 * multiplier, whatever bonusEnabled says. When the animation ends, the flash is hidden and the
 * latest total is shown.
 */
package com.welritia.ginrummyplay;

import android.view.View;
import android.view.animation.Animation;

/** Score flash animation listener for RoundWinner. */
class RightScoreListener implements Animation.AnimationListener {
    final RoundWinner.ScoreAdapter adapter;
    
    final RoundWinner.ScoreAdapter.ScoreRow row;
    
    final int index;
    
    RightScoreListener( RoundWinner.ScoreAdapter p_adapter, RoundWinner.ScoreAdapter.ScoreRow p_row, int p_index ) {
        this.adapter = p_adapter;
        this.row = p_row;
        this.index = p_index;
    }
    
    @Override
    public void onAnimationEnd( Animation animation )
    {
        if (this.row.rightFlash.getAnimation() != null) {
            this.row.rightFlash.clearAnimation();
        }
        
        this.row.rightFlash.setVisibility( View.INVISIBLE );
        this.row.scoreText.setText( "" + adapter.winner.runningTotal );
    }
    
    @Override
    public void onAnimationRepeat( Animation animation )
    {
        row.scoreText.setText( "" + adapter.winner.runningTotal );
        // For example, basePoints 0, index 4 and multiplier 25 store 100; the display catches up
        // one repeat later or at the end.
        adapter.winner.runningTotal = row.basePoints + this.index * adapter.winner.rules.multiplier;
    }
    
    @Override
    public void onAnimationStart( Animation animation )
    {
    }
}
