/*
 * A countdown whose ticks do nothing; at finish it runs prepareGameEnd, passes the JSON results as
 * a string plus roundNo to the winner activity, then cleans up PlayScreen2.
 */
package com.welritia.ginrummyplay;

import android.content.Intent;
import android.os.CountDownTimer;
import android.view.View;

import org.json.JSONArray;

import utils.GameKeys;

/** Hides the game-over view and opens the game winner screen when the timer finishes. */
class GameEndTimer extends CountDownTimer
{
    final PlayScreen2 screen;
    
    final JSONArray results;
    
    GameEndTimer( PlayScreen2 p_screen, long millisInFuture, long countDownInterval, JSONArray p_results )
    {
        super( millisInFuture, countDownInterval );
        this.screen = p_screen;
        this.results = p_results;
    }
    
    @Override
    public void onFinish()
    {
        // Hidden before the try block, so the view disappears even if the launch fails.
        screen.gameOverView.setVisibility( View.INVISIBLE );
        
        try
        {
            screen.prepareGameEnd();
            
            Intent intent = new Intent( screen.getApplicationContext(), Activity_GameWinner.class );
            intent.putExtra( GameKeys.KEY_DATA, results.toString() );
            intent.putExtra( "roundno", screen.roundNo );
            screen.startActivity( intent );
            
            // cleanUp runs only after startActivity has returned without throwing.
            screen.cleanUp();
            screen.overridePendingTransition( android.R.anim.slide_in_left, 0 );
        }
        catch (Exception e)
        {
            // Any exception is printed and swallowed; the steps after the failing one are skipped.
            e.printStackTrace();
        } 
    }
    
    @Override
    public void onTick( long millisUntilFinished )
    {
    }
}
