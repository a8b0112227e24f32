/*
 * A countdown that, when it finishes, levels PlayScreen2's table. In games with more than one
 * player it opens RoundWinner with the round data, round number and points, then cleans up the
 * play screen. Whenever no exception interrupts it, it then calls nextRound and refreshScores.
 */
package com.welritia.ginrummyplay;

import android.content.Intent;
import android.os.CountDownTimer;

import org.json.JSONArray;
import org.json.JSONObject;

class RoundEndTimer extends CountDownTimer
{
    final PlayScreen2 screen;
    
    final JSONArray players;
    
    final JSONObject roundWinnerData;
    
    RoundEndTimer( PlayScreen2 p_screen, long millisInFuture, long countDownInterval,
                          JSONArray p_players, JSONObject p_roundWinnerData )
    {
        super( millisInFuture, countDownInterval );
        this.screen = p_screen;
        this.players = p_players;
        this.roundWinnerData = p_roundWinnerData;
    }
    
    @Override
    public void onFinish()
    {
        screen.tableView.setRotationX( 0);
        
        try
        {
            // With one player or none, no screen opens, but the next round still starts below.
            if (players.length() > 1)
            {
                Intent intent = new Intent( screen.getApplicationContext(), RoundWinner.class );
                intent.putExtra( "roundWinnerData", roundWinnerData.toString() );
                intent.putExtra( "timer", 13);
                intent.putExtra( "round", screen.currentRound );
                intent.putExtra( "point", screen.roundPoints );
                intent.putExtra( "winner", true );
                intent.putExtra( "adsFullScreen", true );
                screen.startActivity( intent );
                
                screen.cleanUp();
                screen.overridePendingTransition( android.R.anim.slide_in_left, 0 );
                
                // currentRound is cleared only after its value went into the intent, so
                // RoundWinner receives the finished round.
                screen.currentRound = 0;
            }
            
            screen.nextRound();
            screen.refreshScores();
        }
        catch( Exception e )
        {
            // An exception is printed and swallowed; if it is thrown before nextRound, the round
            // does not advance.
            e.printStackTrace();
        }
    }
    
    @Override
    public void onTick( long millisUntilFinished )
    {
    }
}
