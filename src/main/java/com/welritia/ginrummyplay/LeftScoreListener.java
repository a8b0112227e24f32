/*
 * Updates a RoundWinner score row during its left flash animation through the winner's shared
 * runningTotal. Each repeat shows the current total, then resets it to the row's base points plus
 * index times the rules' multiplier, with no check of bonusEnabled. The end hides the flash and
 * shows the final total.
 */
package com.welritia.ginrummyplay;

import android.view.View;
import android.view.animation.Animation;

/** Score flash animation listener for RoundWinner. */
class LeftScoreListener implements Animation.AnimationListener {
    final RoundWinner.ScoreAdapter adapter;
    
    final RoundWinner.ScoreAdapter.ScoreRow row;
    
    final int index;
    
    LeftScoreListener( RoundWinner.ScoreAdapter p_adapter, RoundWinner.ScoreAdapter.ScoreRow p_row, int p_index) {
        this.adapter = p_adapter;
        this.row = p_row;
        this.index = p_index;
    }
    
    @Override
    public void onAnimationEnd( Animation animation )
    {
        if (this.row.leftFlash.getAnimation() != null) {
            this.row.leftFlash.clearAnimation();
        }
        
        this.row.leftFlash.setVisibility( View.INVISIBLE );
        this.row.scoreText.setText( "" + adapter.winner.runningTotal );
    }
    
    @Override
    public void onAnimationRepeat( Animation animation )
    {
        this.row.scoreText.setText( "" + adapter.winner.runningTotal );
        // With basePoints 40, index 2 and multiplier 10 this stores 60, which is shown at the next
        // repeat or at the end.
        adapter.winner.runningTotal = this.row.basePoints + this.index * adapter.winner.rules.multiplier;
    }
    
    @Override
    public void onAnimationStart( Animation animation )
    {
    }
}
