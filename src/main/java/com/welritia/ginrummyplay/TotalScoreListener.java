/*
 * Handles a RoundWinner row's total-text animation. While bonus scoring is enabled, each repeat
 * displays the winner's runningTotal and then sets it from the row's base points and index. At the
 * end the total text is removed from view and the current runningTotal is shown.
 */
package com.welritia.ginrummyplay;

import android.view.View;
import android.view.animation.Animation;

class TotalScoreListener implements Animation.AnimationListener {
    final RoundWinner.ScoreAdapter adapter;
    
    final RoundWinner.ScoreAdapter.ScoreRow row;
    
    final int index;
    
    TotalScoreListener( RoundWinner.ScoreAdapter p_adapter, RoundWinner.ScoreAdapter.ScoreRow row, int p_index) {
        this.adapter = p_adapter;
        this.row = row;
        this.index = p_index;
    }
    
    @Override
    public void onAnimationEnd( Animation animation )
    {
        if (this.row.totalText.getAnimation() != null) {
            this.row.totalText.clearAnimation();
        }
        
        this.row.totalText.setVisibility( View.INVISIBLE);
        this.row.scoreText.setText( "" + this.adapter.winner.runningTotal );
    }
    
    @Override
    public void onAnimationRepeat( Animation animation )
    {
        if (this.adapter.winner.rules.bonusEnabled)
        {
            this.row.scoreText.setText( "" + this.adapter.winner.runningTotal );
            // For example, basePoints 5, index 1 and multiplier 15 give 20, the same value on
            // every repeat because index never changes.
            this.adapter.winner.runningTotal = this.row.basePoints + this.index * this.adapter.winner.rules.multiplier;
        }
    }
    
    @Override
    public void onAnimationStart( Animation animation )
    {
    }
}
