/*
 * A countdown that acts only on finish, when it levels PlayScreen2's table by resetting its X
 * rotation and hides and empties the message text.
 */
package com.welritia.ginrummyplay;

import android.os.CountDownTimer;
import android.view.View;

class MessageHideTimer extends CountDownTimer
{
    final PlayScreen2 screen;
    
    MessageHideTimer(PlayScreen2 screen, long millisInFuture, long countDownInterval ) {
        super( millisInFuture, countDownInterval );
        this.screen = screen;
    }
    
    @Override
    public void onFinish()
    {
        screen.tableView.setRotationX( 0);
        screen.messageText.setVisibility( View.GONE );
        screen.messageText.setText( "" );
    }
    
    @Override
    public void onTick( long millisUntilFinished )
    {
    }
}
