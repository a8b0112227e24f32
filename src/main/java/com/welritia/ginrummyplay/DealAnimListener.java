/*
 * Advances the card-deal animation on PlayScreen2 one card at a time, working only through fields
 * of that screen. Each end of an animation takes one card off the deck count and adds one to
 * drawnCount. Outside the discard phase the deal finishes once drawnCount reaches target: it hides
 * card views, rebuilds the bottom seat's pending hand and refreshes the table. Before that point
 * it starts the next animation on cardView, toward the left seat or else the bottom seat. In the
 * discard phase every end finishes the step at once.
 */
package com.welritia.ginrummyplay;

import android.view.View;
import android.view.animation.Animation;

import java.util.ArrayList;

class DealAnimListener implements Animation.AnimationListener
{
    final PlayScreen2 screen;
    
    /**
     * Number of finished animations at which the deal stops; compared against drawnCount with >=.
     */
    final int target;
    
    DealAnimListener( PlayScreen2 p_screen, int p_target )
    {
        this.screen = p_screen;
        this.target = p_target;
    }
    
    @Override
    public void onAnimationEnd( Animation animation )
    {
        if (screen.cardView.getAnimation() != null) {
            screen.cardView.clearAnimation();
        }
        --screen.cardsLeft;
        screen.counterText.setText( "" + screen.cardsLeft );
        ++screen.drawnCount;
        
        if (!screen.discardPhase)
        {
            // With target 10, the tenth end reaches this branch; drawnCount is then cleared so the
            // next deal counts from zero.
            if (screen.drawnCount >= target)
            {
                screen.animationDone = true;
                
                if (screen.cardView.getAnimation() != null) {
                    screen.cardView.clearAnimation();
                }
                
                screen.cardView.setVisibility( View.GONE );
                
                // Card views of unselected side seats are hidden; selected ones keep their current
                // visibility.
                if (!screen.selected[screen.leftSeat]) {
                    screen.leftCardView.setVisibility( View.INVISIBLE );
                }
                if (!screen.selected[screen.rightSeat]) {
                    screen.rightCardView.setVisibility( View.INVISIBLE );
                }
                
                screen.counterText.setText( "" + screen.cardsLeft );
                screen.drawnCount = 0;
                
                // The hand returned by buildHand is copied into a fresh ArrayList before
                // updateTable runs.
                screen.pendingCards = new ArrayList<>( screen.buildHand( screen.pendingCards, screen.bottomSeat ) );
                screen.updateTable( "" );
            }
            else
            {
                screen.rightCardView.setVisibility( View.INVISIBLE );
                
                if (screen.cardView.getAnimation() != null) {
                    screen.cardView.clearAnimation();
                }
                
                // The left seat is chosen when both it and the bottom seat are selected, but only
                // if leftAnim exists; starting a new animation on cardView continues the deal.
                if ((screen.selected[screen.leftSeat]) && (screen.leftAnim != null))
                {
                    screen.cardView.startAnimation( screen.leftAnim );
                }
                else if (screen.selected[screen.bottomSeat])
                {
                    screen.cardView.startAnimation( screen.bottomAnim );
                }
                else
                {
                    // With neither seat selected the deal stops here, without setting
                    // animationDone or resetting drawnCount.
                    if (screen.cardView.getAnimation() != null) {
                        screen.cardView.clearAnimation();
                    }
                    
                    screen.cardView.setVisibility( View.GONE );
                    screen.rightCardView.setVisibility( View.INVISIBLE );
                    screen.leftCardView.setVisibility( View.INVISIBLE );
                }
            }
        }
        else
        {
            // In the discard phase the target is ignored and every end finishes the step.
            screen.drawnCount = 0;
            
            if (screen.cardView.getAnimation() != null) {
                screen.cardView.clearAnimation();
            }
            
            screen.cardView.setVisibility( View.GONE );
            int i = 0;
            for (boolean s : screen.selected) {
                if (s) {
                    ++i;
                }
            }
            
            // The discard phase recomputes the deck count from the selected seats. For example,
            // three seats with cardsPerHand 10 give 51 - 30 = 21. Any other count keeps the
            // value decremented above.
            if (i == 2) {
                screen.cardsLeft = 51 - screen.cardsPerHand * 2;
            }
            else if (i == 3) {
                screen.cardsLeft = 51 - screen.cardsPerHand * 3;
            }
            screen.counterText.setText( "" + screen.cardsLeft );
            screen.pendingCards = new ArrayList<>( screen.buildHand( screen.pendingCards, screen.bottomSeat ) );
            screen.updateTable( "" );
        }
    }
    
    @Override
    public void onAnimationRepeat( Animation animation )
    {
    }
    
    @Override
    public void onAnimationStart( Animation animation )
    {
        // The dealing sound plays at the start of each animation, and only when sound is enabled.
        if (screen.isSoundEnabled()) {
            screen.soundManager.playCardDealing();
        }
    }
}
