/*
 * Runs the card-draw animation on PlayScreen2 card by card, sharing its deck count, drawn count,
 * seat flags and views. Every end removes one card from cardsLeft and counts it in drawnCount.
 * Outside the discard phase, reaching target ends the run and rebuilds the bottom seat's pending
 * hand. Earlier ends chain another animation on cardView toward the bottom seat or else the right
 * seat. In the discard phase every end resets the count from the selected seats and rebuilds at
 * once.
 */
package com.welritia.ginrummyplay;

import android.view.View;
import android.view.animation.Animation;

import java.util.ArrayList;

/** Card animation listener for PlayScreen2. */
class DrawAnimListener implements Animation.AnimationListener
{
    final PlayScreen2 screen;
    
    /**
     * Count of finished animations that ends the run outside the discard phase.
     */
    final int target;
    
    DrawAnimListener( PlayScreen2 p_screen, int p_target )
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
            // For example, with target 3 the first two ends chain another animation and the third
            // lands here.
            if (screen.drawnCount >= target)
            {
                screen.animationDone = true;
                
                if (screen.cardView.getAnimation() != null) {
                    screen.cardView.clearAnimation();
                }
                
                screen.cardView.setVisibility( View.GONE );
                // Unselected side seats get their card views hidden; selected seats are left as
                // they are.
                if (!screen.selected[screen.leftSeat]) {
                    screen.leftCardView.setVisibility( View.INVISIBLE );
                }
                if (!screen.selected[screen.rightSeat]) {
                    screen.rightCardView.setVisibility( View.INVISIBLE );
                }
                
                screen.counterText.setText( "" + screen.cardsLeft );
                // Clearing drawnCount lets the next run start counting from zero.
                screen.drawnCount = 0;
                
                screen.pendingCards = new ArrayList<>( screen.buildHand( screen.pendingCards, screen.bottomSeat ) );
                screen.updateTable( "" );
            }
            else
            {
                // Unlike the deal listener, each intermediate step hides the left card view and
                // tries the bottom seat before the right one.
                screen.leftCardView.setVisibility( View.INVISIBLE );
                
                if (screen.cardView.getAnimation() != null) {
                    screen.cardView.clearAnimation();
                }
                
                // The right seat is used only when its flag is set and rightAnim is non-null.
                if (screen.selected[screen.bottomSeat])
                {
                    screen.cardView.startAnimation( screen.bottomAnim );
                }
                else if ((screen.selected[screen.rightSeat]) && (screen.rightAnim != null))
                {
                    screen.cardView.startAnimation( screen.rightAnim );
                }
                else
                {
                    // No seat to animate: views are hidden, but animationDone stays unset and
                    // drawnCount keeps its value.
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
            int i = 0;
            
            for (boolean s : screen.selected) {
                if (s) {
                    ++i;
                }
            }
            
            // For example, two selected seats with cardsPerHand 7 give 51 - 14 = 37. Other
            // seat counts keep the decremented value.
            if (i == 2) {
                screen.cardsLeft = 51 - screen.cardsPerHand * 2;
            }
            else if (i == 3) {
                screen.cardsLeft = 51 - screen.cardsPerHand * 3;
            }
            
            screen.counterText.setText( "" + screen.cardsLeft );
            // The target is not consulted here, so the step finishes after a single card.
            screen.drawnCount = 0;
            
            if (screen.cardView.getAnimation() != null) {
                screen.cardView.clearAnimation();
            }
            
            screen.cardView.setVisibility( View.GONE );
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
        // The dealing sound plays at each animation start when sound is enabled.
        if (screen.isSoundEnabled()) {
            screen.soundManager.playCardDealing();
        }
    }
}
