/*
 * Handles touches on the hand's card views in PlayScreen2 and treats each press as a drag, a drop
 * or a tap. A down event stores the card's index, the press time and the finger's offset from the
 * card's margins in this listener's fields, and later move and up events on the same view read
 * them back, so a down must come first. Moves more than 200 ms after the press float the card
 * under the finger and resize and shift the other views to open a gap, with dropIndex tracking
 * where that gap is. A release more than 345 ms after the press either discards the card over the
 * discard pile or swaps it through handCards to the gap and calls arrangeCards. A quicker release
 * changes which single card is selected, and a quick repeat tap on the selected card discards it
 * when discarding is allowed, while the screen's touchReleased flag and pressedIndex make other
 * cards ignore touches until the press ends.
 */
package com.welritia.ginrummyplay;

import model.Card;

import android.os.Handler;
import android.os.SystemClock;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import java.util.Arrays;
import java.util.Collections;

/**
 * The fields hold the state of the press in progress. They are written on down and read on move
 * and up, so they only mean something between a down and the matching up or cancel.
 */
class CardTouchListener implements View.OnTouchListener {
    /**
     * Index into cardViews of the pressed card, set on down; on a long release it is the position
     * in handCards the card is swapped away from.
     */
    int dragStartIndex;
    /**
     * Index of the gap the dragged card would fill. It is reset to the pressed index on down and
     * updated by moves, so a press held without moving targets the card's own index and reorders
     * nothing.
     */
    int dropIndex;
    /**
     * elapsedRealtime of the last down; move compares against it to start dragging after 200 ms,
     * and up to count a release as a drop after 345 ms.
     */
    long downTime;
    /**
     * Index of the card being pressed, or -1 when none; together with the screen's touchReleased
     * it locks touches to that card until up or cancel.
     */
    int pressedIndex = -1;
    final PlayScreen2 screen;
    /**
     * touchOffsetX and touchOffsetY are the finger position minus the card's margins at the press,
     * subtracted while dragging so the card keeps its grip point under the finger instead of
     * jumping its corner to it.
     */
    int touchOffsetX;
    int touchOffsetY;

    CardTouchListener(PlayScreen2 screen) {
        this.screen = screen;
    }

    /**
     * Returns true for each handled event on a hand card, so the view keeps getting the rest of
     * the gesture. Returns false when touch is off, another card holds the press, the view is not
     * in cardViews, or the action is not down, up or move. Every event, even a refused one, first
     * calls refreshCards.
     */
    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        this.screen.refreshCards();
        if (this.screen.touchEnabled && this.screen.selected[this.screen.bottomSeat]) {
            // While a press is active touchReleased is false, so touches on any other card are
            // refused until the pressed card's up or cancel sets it back to true.
            if (!this.screen.touchReleased && this.screen.cardViews[this.pressedIndex] != view) {
                return false;
            }
            // The card's index is its position in cardViews; a view not in the array falls through
            // to the final return false.
            for (int cardIndex = 0; cardIndex < this.screen.cardViews.length; cardIndex++) {
                if (view == this.screen.cardViews[cardIndex]) {
                    // getRawX and getRawY are screen coordinates, so they do not shift as the
                    // dragged card itself moves.
                    int rawX = (int) motionEvent.getRawX();
                    int rawY = (int) motionEvent.getRawY();
                    int action = motionEvent.getAction();
                    // Cancel and all other actions besides down, up and move are left unconsumed; a
                    // cancel still ends the press, so other cards take touches again.
                    if (action != MotionEvent.ACTION_DOWN) {
                        if (action != MotionEvent.ACTION_UP) {
                            if (action != MotionEvent.ACTION_MOVE) {
                                if (action == MotionEvent.ACTION_CANCEL) {
                                    this.pressedIndex = -1;
                                    this.screen.touchReleased = true;
                                }
                                return false;
                            }
                            // Dragging: shrink the hand and open a gap at the position under the finger
                            if (SystemClock.elapsedRealtime() - this.downTime > 200) {
                                // A move within 200 ms of the press does nothing and is still
                                // consumed, so small jitters during a tap do not start a drag. The
                                // tilt is cleared so the floating card is drawn upright.
                                this.screen.cardViews[cardIndex].setRotation(0.0f);
                                // size counts handCards, which can be fewer than cardViews; only
                                // the first size views take part in the gap layout.
                                int size = this.screen.handCards.size();
                                // dragX is the point used to find the gap: the finger's x less two
                                // thirds of the card's width. A finger at 600 over a 120-wide card
                                // gives 600 - 80 = 520, and with eight or fewer cards
                                // scaleWidth(140) is also taken off, e.g. 520 - 140 = 380 if that
                                // returns 140.
                                double touchX = (int) motionEvent.getRawX();
                                double width = view.getWidth();
                                int dragX = (int) (touchX - width / 1.5d);
                                if (size <= 8) {
                                    dragX -= this.screen.scaleWidth(140);
                                }
                                // Resting card size is scaleWidth(120) wide with the height at
                                // 163/120 of it; a width of 90 gives 90 * 163 / 120 = 122 after
                                // integer division.
                                int cardWidth = this.screen.scaleWidth(120);
                                int cardHeight = (cardWidth * 163) / 120;
                                int resetIndex = 0;
                                // Every card is first reset to the resting size, so cards enlarged
                                // beside an earlier gap shrink back before the new gap is chosen.
                                // An exception stops the reset at that card.
                                while (resetIndex < size) {
                                    try {
                                        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) this.screen.cardViews[resetIndex].getLayoutParams();
                                        layoutParams.width = cardWidth;
                                        layoutParams.height = cardHeight;
                                        resetIndex++;
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                        break;
                                    }
                                }
                                // Each pass compares dragX with cardPositions to decide where the
                                // gap goes; a failure in any pass stops the search.
                                int slot = 0;
                                while (slot < size) {
                                    try {
                                        int lastIndex = size - 1;
                                        // Past the last position the gap goes at the end and
                                        // dropIndex becomes the last index. The last card is set
                                        // at the second-to-last position, or, when the last card
                                        // is the one dragged, the card before it is set at its own
                                        // position. This test repeats on every pass with the same
                                        // result.
                                        if (dragX > this.screen.cardPositions[lastIndex]) {
                                            try {
                                                if (cardIndex != lastIndex) {
                                                    FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) this.screen.cardViews[lastIndex].getLayoutParams();
                                                    layoutParams.leftMargin = this.screen.cardPositions[size - 2] - this.screen.scaleWidth(140);
                                                    layoutParams.width = cardWidth;
                                                    layoutParams.height = cardHeight;
                                                } else {
                                                    int beforeLast = size - 2;
                                                    FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) this.screen.cardViews[beforeLast].getLayoutParams();
                                                    layoutParams.leftMargin = this.screen.cardPositions[beforeLast] - this.screen.scaleWidth(140);
                                                    layoutParams.width = cardWidth;
                                                    layoutParams.height = cardHeight;
                                                }
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }
                                            this.dropIndex = lastIndex;
                                        } else if (dragX > this.screen.cardPositions[slot] && slot < lastIndex) {
                                            int nextSlot = slot + 1;
                                            if (dragX < this.screen.cardPositions[nextSlot]) {
                                                // Every margin set in this loop is a cardPositions
                                                // entry less scaleWidth(140). Passes with other
                                                // above slot set nothing, so the pass with other ==
                                                // slot decides dropIndex: it ends as slot when slot
                                                // < cardIndex and as slot + 1 otherwise. Dragging
                                                // card 2 to between positions 5 and 6 gives
                                                // dropIndex 6.
                                                for (int other = 0; other < size; other++) {
                                                    if (other < slot && nextSlot > other) {
                                                        // View other + 1 takes position other, so the cards
                                                        // between the dragged card and the gap shift one
                                                        // place left into the space it left.
                                                        if (other >= cardIndex) {
                                                            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) this.screen.cardViews[other + 1].getLayoutParams();
                                                            layoutParams.leftMargin = this.screen.cardPositions[other] - this.screen.scaleWidth(140);
                                                            layoutParams.width = cardWidth;
                                                            layoutParams.height = cardHeight;
                                                            this.dropIndex = nextSlot;
                                                        } else if (slot == 1) {
                                                            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) this.screen.cardViews[0].getLayoutParams();
                                                            layoutParams.leftMargin = this.screen.cardPositions[0] - this.screen.scaleWidth(140);
                                                            layoutParams.width = cardWidth;
                                                            layoutParams.height = cardHeight;
                                                            this.dropIndex = slot;
                                                        } else {
                                                            // View other + 1 is set back at its own position.
                                                            int shifted = other + 1;
                                                            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) this.screen.cardViews[shifted].getLayoutParams();
                                                            layoutParams.leftMargin = this.screen.cardPositions[shifted] - this.screen.scaleWidth(140);
                                                            layoutParams.width = cardWidth;
                                                            layoutParams.height = cardHeight;
                                                            this.dropIndex = slot;
                                                        }
                                                    } else if (nextSlot > other) {
                                                        if (other < cardIndex) {
                                                            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) this.screen.cardViews[other].getLayoutParams();
                                                            layoutParams.leftMargin = this.screen.cardPositions[other + 1] - this.screen.scaleWidth(140);
                                                            layoutParams.width = cardWidth;
                                                            layoutParams.height = cardHeight;
                                                            this.dropIndex = slot;
                                                        } else {
                                                            int shifted = other + 1;
                                                            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) this.screen.cardViews[shifted].getLayoutParams();
                                                            layoutParams.leftMargin = this.screen.cardPositions[shifted] - this.screen.scaleWidth(140);
                                                            layoutParams.width = cardWidth;
                                                            layoutParams.height = cardHeight;
                                                            this.dropIndex = nextSlot;
                                                        }
                                                    }
                                                }
                                                // The two cards around the gap, at dropIndex - 1 and
                                                // dropIndex, grow to scaleWidth(130) with the height
                                                // at 176/130 of it, e.g. 130 by 176 when the scale
                                                // returns 130.
                                                int nearWidth = this.screen.scaleWidth(130);
                                                int nearHeight = (nearWidth * 176) / 130;
                                                if (this.dropIndex >= 1) {
                                                    FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) this.screen.cardViews[this.dropIndex - 1].getLayoutParams();
                                                    layoutParams.width = nearWidth;
                                                    layoutParams.height = nearHeight;
                                                }
                                                if (this.dropIndex >= 0) {
                                                    FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) this.screen.cardViews[this.dropIndex].getLayoutParams();
                                                    layoutParams.width = nearWidth;
                                                    layoutParams.height = nearHeight;
                                                }
                                            }
                                        }
                                        slot++;
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                        break;
                                    }
                                }
                                try {
                                    // Stacking order: the dragged card is raised first, then each
                                    // view from dropIndex on, other than the dragged one, is
                                    // raised over it, so it sits behind the cards right of the
                                    // gap. Past the last position it is raised again above all of
                                    // them.
                                    this.screen.cardViews[cardIndex].bringToFront();
                                    for (int front = this.dropIndex; front < this.screen.cardViews.length; front++) {
                                        if (front != cardIndex) {
                                            this.screen.cardViews[front].bringToFront();
                                        }
                                    }
                                    if (dragX > this.screen.cardPositions[size - 1]) {
                                        this.screen.cardViews[cardIndex].bringToFront();
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                // isDragging stays true until the next down, so a short release
                                // after this falls through to arrangeCards instead of the tap
                                // branches.
                                this.screen.isDragging = true;
                                FrameLayout.LayoutParams dragParams = (FrameLayout.LayoutParams) view.getLayoutParams();
                                // While dragged, the card is scaleWidth(138) wide with the height
                                // at 187/138 of it.
                                int dragWidth = this.screen.scaleWidth(138);
                                int dragHeight = (dragWidth * 187) / 138;
                                try {
                                    // The horizontal position is clamped. Beyond the last position
                                    // plus scaleWidth(280) with ten or more cards, the card stops
                                    // at that position plus scaleWidth(210). Otherwise, beyond
                                    // plus scaleWidth(420) with six or more cards, it stops there,
                                    // and left of the first position it stops at the first. Each
                                    // limit subtracts touchOffsetX, the top margin always follows
                                    // the finger, and with fewer than six cards no right limit
                                    // applies.
                                    int lastIndex = size - 1;
                                    if (rawX > this.screen.cardPositions[lastIndex] + this.screen.scaleWidth(280) && size >= 10) {
                                        dragParams.leftMargin = (this.screen.cardPositions[lastIndex] + this.screen.scaleWidth(210)) - this.touchOffsetX;
                                        dragParams.topMargin = rawY - this.touchOffsetY;
                                    } else if (rawX > this.screen.cardPositions[lastIndex] + this.screen.scaleWidth(420) && size >= 6) {
                                        dragParams.leftMargin = (this.screen.cardPositions[lastIndex] + this.screen.scaleWidth(420)) - this.touchOffsetX;
                                        dragParams.topMargin = rawY - this.touchOffsetY;
                                    } else if (rawX < this.screen.cardPositions[0]) {
                                        dragParams.leftMargin = this.screen.cardPositions[0] - this.touchOffsetX;
                                        dragParams.topMargin = rawY - this.touchOffsetY;
                                    } else {
                                        dragParams.leftMargin = rawX - this.touchOffsetX;
                                        dragParams.topMargin = rawY - this.touchOffsetY;
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                // No gravity makes FrameLayout place the view from the top-left by
                                // its margins alone.
                                dragParams.gravity = Gravity.NO_GRAVITY;
                                dragParams.width = dragWidth;
                                dragParams.height = dragHeight;
                                // Setting the params back applies the new margins, size and
                                // gravity, and returning true keeps the move events coming.
                                view.setLayoutParams(dragParams);
                                return true;
                            }
                            // Moves within 200 ms of the press are consumed without change.
                            return true;
                        }
                        // Up ends the press before anything else, so even if the handling below
                        // throws, other cards accept touches again.
                        this.pressedIndex = -1;
                        this.screen.touchReleased = true;
                        int size = this.screen.handCards.size();
                        try {
                            // A release more than 345 ms after the press is a drop, and a quicker
                            // one is a tap. A drag let go between 200 and 345 ms has isDragging
                            // set, so it ends in the final arrangeCards branch with no reorder.
                            if (SystemClock.elapsedRealtime() - this.downTime > 345) {
                                // Released over the discard pile
                                if (this.screen.isOverDiscardPile(motionEvent.getRawX(), motionEvent.getRawY() + view.getHeight())) {
                                    // The pile test uses the finger's y moved down by the card's
                                    // height. Messages show for 2000 ms.
                                    if (!this.screen.isMyTurn) {
                                        // A drop on the pile first shows not-your-turn, then
                                        // take-a-card if nothing has been drawn. When both pass
                                        // but canDiscard is false, nothing is discarded and the
                                        // hand is only laid out again below.
                                        this.screen.messageText.setVisibility(View.VISIBLE);
                                        this.screen.messageText.setText(this.screen.getResources().getString(R.string._not_ur_turn));
                                        new Handler().postDelayed(() -> CardTouchListener.this.screen.messageText.setVisibility(View.INVISIBLE), 2000);
                                    } else if (!this.screen.hasDrawnCard) {
                                        this.screen.messageText.setVisibility(View.VISIBLE);
                                        this.screen.messageText.setText(this.screen.getResources().getString(R.string._take_card_from_deck));
                                        new Handler().postDelayed(() -> CardTouchListener.this.screen.messageText.setVisibility(View.INVISIBLE), 2000);
                                    } else if (this.screen.canDiscard) {
                                        // The dropped view becomes the only selected card before
                                        // discardSelectedCard runs, so that call acts on it rather
                                        // than on an earlier selection. Anything left in the list
                                        // afterwards is cleared and the discard button hidden.
                                        if (this.screen.selectedCards.size() > 0) {
                                            this.screen.selectedCards.clear();
                                        }
                                        this.screen.selectedCards.add((ImageView) view);
                                        this.screen.discardSelectedCard();
                                        if (this.screen.selectedCards.size() > 0) {
                                            this.screen.selectedCards.clear();
                                            this.screen.discardButton.setVisibility(View.GONE);
                                        }
                                    }
                                } else {
                                    // A drop away from the pile first clears any selection and
                                    // hides the discard button.
                                    if (this.screen.selectedCards.size() > 0) {
                                        this.screen.selectedCards.clear();
                                        this.screen.discardButton.setVisibility(View.GONE);
                                    }
                                    int target = this.dropIndex;
                                    if (target != -1) {
                                        try {
                                            // cardViews can hold more views than handCards has
                                            // cards, so a view index at or past the hand size maps
                                            // to the last card. The card takes the slot value of
                                            // the card at the drop index before the list is
                                            // reordered.
                                            int sourceIndex = cardIndex >= size ? size - 1 : cardIndex;
                                            this.screen.handCards.get(sourceIndex).setSlot(this.screen.handCards.get(target).getSlot());
                                            // Move the dragged card to its drop position in the hand
                                            if ((this.dragStartIndex != 10 || size != 10) && (this.dragStartIndex != 7 || size != 7)) {
                                                // Adjacent swaps move the card without changing the
                                                // order of the others. Toward the front the card
                                                // ends exactly at target: start 5, target 2 swaps
                                                // (5,4), (4,3), (3,2).
                                                if (target < this.dragStartIndex) {
                                                    for (int from = this.dragStartIndex; from - 1 >= target; from--) {
                                                        Collections.swap(this.screen.handCards, from, from - 1);
                                                    }
                                                } else if (target > this.dragStartIndex) {
                                                    // Toward the back the card ends at target only when
                                                    // target is the last index, and at target - 1
                                                    // otherwise, matching the move code that sets
                                                    // dropIndex to slot + 1 for a gap right of the card.
                                                    // Start 2, target 6 in a ten-card hand swaps (2,3),
                                                    // (3,4), (4,5) and leaves the card at 5.
                                                    if (target == size - 1) {
                                                        for (int from = this.dragStartIndex; from + 1 <= target; from++) {
                                                            Collections.swap(this.screen.handCards, from, from + 1);
                                                        }
                                                    } else {
                                                        for (int from = this.dragStartIndex; from + 1 < target; from++) {
                                                            Collections.swap(this.screen.handCards, from, from + 1);
                                                        }
                                                    }
                                                }
                                            }
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    }
                                }
                                // Every drop, on the pile or not, ends by laying the hand out
                                // again from handCards.
                                this.screen.arrangeCards("");
                            } else if (this.screen.canDiscard && !this.screen.isDragging) {
                                // Tap: select a card; a quick second tap on the selected card discards it
                                this.screen.cardViews[cardIndex].setVisibility(View.VISIBLE);
                                // The index is found again by scanning cardViews and is the same
                                // as cardIndex.
                                for (int tapped = 0; tapped < this.screen.cardViews.length; tapped++) {
                                    if (view == this.screen.cardViews[tapped]) {
                                        boolean discarded;
                                        // A second tap within 460 ms of the last tap, while
                                        // exactly one card is selected, discards when both views
                                        // carry the same tag text. The tag comparison decides it,
                                        // not view identity.
                                        if (this.screen.selectedCards.size() == 1 && SystemClock.elapsedRealtime() - this.screen.lastTapTime < 460) {
                                            this.screen.lastSelectedCard = this.screen.selectedCards.get(0);
                                            if (this.screen.cardViews[tapped].getTag().toString().contentEquals(this.screen.lastSelectedCard.getTag().toString())) {
                                                if (this.screen.discardHint.getAnimation() != null) {
                                                    this.screen.discardHint.clearAnimation();
                                                }
                                                this.screen.discardHint.setVisibility(View.INVISIBLE);
                                                this.screen.actionPanel.setVisibility(View.GONE);
                                                this.screen.actionLabel.setVisibility(View.GONE);
                                                this.screen.discardSelectedCard();
                                                discarded = true;
                                            } else {
                                                discarded = false;
                                            }
                                        } else {
                                            discarded = false;
                                        }
                                        // discarded only guards the empty-selection branch. If a
                                        // card is still in selectedCards after
                                        // discardSelectedCard, the branch below treats it as the
                                        // previous selection.
                                        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) this.screen.cardViews[tapped].getLayoutParams();
                                        // With a card already selected, that card and its two
                                        // neighbours in cardViews go back to resting size:
                                        // scaleWidth(120) wide, height at 163/120, and a top
                                        // margin at 30/163 of the width, e.g. 120 * 30 / 163 = 22
                                        // after integer division. The previous card's padding and
                                        // image resource are cleared.
                                        if (this.screen.selectedCards.size() >= 1) {
                                            ImageView previous = this.screen.selectedCards.get(0);
                                            this.screen.cardSize = this.screen.scaleWidth(120);
                                            FrameLayout.LayoutParams previousParams = (FrameLayout.LayoutParams) previous.getLayoutParams();
                                            previousParams.bottomMargin = this.screen.scaleHeight(0);
                                            previousParams.width = this.screen.cardSize;
                                            previousParams.height = (this.screen.cardSize * 163) / 120;
                                            previousParams.topMargin = (this.screen.cardSize * 30) / 163;
                                            previousParams.bottomMargin = 0;
                                            previous.setLayoutParams(previousParams);
                                            previous.setPadding(0, 0, 0, 0);
                                            previous.setImageResource(0);
                                            this.screen.selectedCards.remove(0);
                                            // Neighbours are found by the previous card's own
                                            // index in cardViews, which may differ from the tapped
                                            // index. A view not in the array gives -1, which
                                            // leaves only view 0 to be reset.
                                            int indexOf = Arrays.asList(this.screen.cardViews).indexOf(previous);
                                            int before = indexOf - 1;
                                            try {
                                                if (before >= 0) {
                                                    FrameLayout.LayoutParams neighbourParams = (FrameLayout.LayoutParams) this.screen.cardViews[before].getLayoutParams();
                                                    neighbourParams.bottomMargin = this.screen.scaleHeight(0);
                                                    neighbourParams.width = this.screen.cardSize;
                                                    neighbourParams.height = (this.screen.cardSize * 163) / 120;
                                                    neighbourParams.topMargin = (this.screen.cardSize * 30) / 163;
                                                    neighbourParams.bottomMargin = 0;
                                                    this.screen.cardViews[before].setLayoutParams(neighbourParams);
                                                }
                                                int after = indexOf + 1;
                                                // after is checked against the hand size, not the
                                                // cardViews length, so a view past the last card is
                                                // not resized here.
                                                if (after < size) {
                                                    FrameLayout.LayoutParams neighbourParams = (FrameLayout.LayoutParams) this.screen.cardViews[after].getLayoutParams();
                                                    neighbourParams.bottomMargin = this.screen.scaleHeight(0);
                                                    neighbourParams.width = this.screen.cardSize;
                                                    neighbourParams.height = (this.screen.cardSize * 163) / 120;
                                                    neighbourParams.topMargin = (this.screen.cardSize * 30) / 163;
                                                    neighbourParams.bottomMargin = 0;
                                                    this.screen.cardViews[after].setLayoutParams(neighbourParams);
                                                }
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }
                                            // Tapping a different card moves the selection to it;
                                            // tapping the selected card again only deselects it
                                            // and hides the discard hint.
                                            if (this.screen.cardViews[tapped] != previous) {
                                                this.screen.cardSize = this.screen.scaleWidth(140);
                                                layoutParams.width = this.screen.cardSize;
                                                layoutParams.height = (this.screen.cardSize * 190) / 140;
                                                // The chosen card grows to scaleWidth(140) with the
                                                // height at 190/140, is lifted by the bottom margin
                                                // from row 1 of cardOffsets at its index, and shows
                                                // the selectcard drawable.
                                                layoutParams.bottomMargin = this.screen.scaleHeight(this.screen.cardOffsets[1][tapped]);
                                                this.screen.selectedCards.add(this.screen.cardViews[tapped]);
                                                this.screen.cardViews[tapped].setLayoutParams(layoutParams);
                                                this.screen.cardViews[tapped].setImageResource(R.drawable.selectcard);
                                                int left = tapped - 1;
                                                try {
                                                    if (left >= 0) {
                                                        // Neighbours of the chosen card grow to
                                                        // scaleWidth(130) with the height at 176/130, a size
                                                        // between the selected and resting sizes.
                                                        FrameLayout.LayoutParams neighbourParams = (FrameLayout.LayoutParams) this.screen.cardViews[left].getLayoutParams();
                                                        this.screen.cardSize = this.screen.scaleWidth(130);
                                                        neighbourParams.width = this.screen.cardSize;
                                                        neighbourParams.height = (this.screen.cardSize * 176) / 130;
                                                        this.screen.cardViews[left].setLayoutParams(neighbourParams);
                                                    }
                                                    int right = tapped + 1;
                                                    if (right < size) {
                                                        FrameLayout.LayoutParams neighbourParams = (FrameLayout.LayoutParams) this.screen.cardViews[right].getLayoutParams();
                                                        this.screen.cardSize = this.screen.scaleWidth(130);
                                                        neighbourParams.width = this.screen.cardSize;
                                                        neighbourParams.height = (this.screen.cardSize * 176) / 130;
                                                        this.screen.cardViews[right].setLayoutParams(neighbourParams);
                                                    }
                                                } catch (Exception e) {
                                                    e.printStackTrace();
                                                }
                                                // refreshCards runs before highlightCard, and a
                                                // failure in highlightCard is printed and ignored,
                                                // so the selection still stands.
                                                this.screen.refreshCards();
                                                try {
                                                    this.screen.highlightCard(tapped);
                                                } catch (Exception e) {
                                                    e.printStackTrace();
                                                }
                                            } else {
                                                if (this.screen.discardHint.getAnimation() != null) {
                                                    this.screen.discardHint.clearAnimation();
                                                }
                                                this.screen.discardHint.setVisibility(View.INVISIBLE);
                                            }
                                        } else if (!discarded) {
                                            // With nothing selected and no discard on this tap,
                                            // the card becomes the selection. It is enlarged, its
                                            // neighbours get the middle size, it is highlighted,
                                            // and the discard hint blinks with blinkAnimation.
                                            // Unlike the switch above, no lift and no selectcard
                                            // image are applied.
                                            this.screen.cardSize = this.screen.scaleWidth(140);
                                            layoutParams.width = this.screen.cardSize;
                                            layoutParams.height = (this.screen.cardSize * 190) / 140;
                                            try {
                                                this.screen.cardViews[tapped].setLayoutParams(layoutParams);
                                                this.screen.selectedCards.add(this.screen.cardViews[tapped]);
                                                this.screen.refreshCards();
                                                this.screen.highlightCard(tapped);
                                                int left = tapped - 1;
                                                if (left >= 0) {
                                                    FrameLayout.LayoutParams neighbourParams = (FrameLayout.LayoutParams) this.screen.cardViews[left].getLayoutParams();
                                                    this.screen.cardSize = this.screen.scaleWidth(130);
                                                    neighbourParams.width = this.screen.cardSize;
                                                    neighbourParams.height = (this.screen.cardSize * 176) / 130;
                                                    this.screen.cardViews[left].setLayoutParams(neighbourParams);
                                                }
                                                int right = tapped + 1;
                                                if (right < size) {
                                                    FrameLayout.LayoutParams neighbourParams = (FrameLayout.LayoutParams) this.screen.cardViews[right].getLayoutParams();
                                                    this.screen.cardSize = this.screen.scaleWidth(130);
                                                    neighbourParams.width = this.screen.cardSize;
                                                    neighbourParams.height = (this.screen.cardSize * 176) / 130;
                                                    this.screen.cardViews[right].setLayoutParams(neighbourParams);
                                                }
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }
                                            this.screen.refreshCards();
                                            this.screen.highlightCard(tapped);
                                            this.screen.discardHint.setVisibility(View.VISIBLE);
                                            this.screen.discardHint.startAnimation(this.screen.blinkAnimation);
                                        }
                                        // lastTapTime is stamped on each tap through this branch,
                                        // so the 460 ms double-tap window runs from the latest
                                        // tap, including the one that made the selection.
                                        this.screen.lastTapTime = SystemClock.elapsedRealtime();
                                        // The button shows only when exactly one card is selected,
                                        // no card is flying and discarding is allowed.
                                        // Otherwise it is hidden.
                                        if (this.screen.selectedCards.size() == 1 && this.screen.animationDone) {
                                            if (this.screen.canDiscard) {
                                                this.screen.discardButton.setVisibility(View.VISIBLE);
                                            }
                                        } else {
                                            this.screen.discardButton.setVisibility(View.GONE);
                                            this.screen.refreshCards();
                                        }
                                    }
                                }
                            } else if (!this.screen.canDiscard && !this.screen.isDragging) {
                                // Taps while discarding is not allowed still change the single
                                // selection with the same sizes, but set no image and show no
                                // discard hint or button.
                                for (int tapped = 0; tapped < this.screen.cardViews.length; tapped++) {
                                    if (view == this.screen.cardViews[tapped]) {
                                        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) this.screen.cardViews[tapped].getLayoutParams();
                                        // When isTurnBlocked reports the card, a message may show.
                                        // Not-your-turn shows when a card is selected, the
                                        // selection began under 460 ms ago and it is not this
                                        // player's turn; take-a-card shows when it is this
                                        // player's turn but nothing has been drawn. The selection
                                        // change below happens either way.
                                        if (this.screen.isTurnBlocked(tapped)) {
                                            if (this.screen.selectedCards.size() >= 1 && SystemClock.elapsedRealtime() - this.screen.selectStartTime < 460 && !this.screen.isMyTurn) {
                                                this.screen.messageText.setVisibility(View.VISIBLE);
                                                this.screen.messageText.setText(this.screen.getResources().getString(R.string._not_ur_turn));
                                                new Handler().postDelayed(() -> CardTouchListener.this.screen.messageText.setVisibility(View.INVISIBLE), 2000);
                                            } else if (this.screen.isMyTurn && !this.screen.hasDrawnCard) {
                                                this.screen.messageText.setVisibility(View.VISIBLE);
                                                this.screen.messageText.setText(this.screen.getResources().getString(R.string._take_card_from_deck));
                                                new Handler().postDelayed(() -> CardTouchListener.this.screen.messageText.setVisibility(View.INVISIBLE), 2000);
                                            }
                                        }
                                        // This is the same deselect as in the discard branch but
                                        // without a try around the neighbour updates, so a failure
                                        // here goes to the outer handler and the rest of the tap
                                        // is skipped.
                                        if (this.screen.selectedCards.size() >= 1) {
                                            ImageView previous = this.screen.selectedCards.get(0);
                                            this.screen.cardSize = this.screen.scaleWidth(120);
                                            FrameLayout.LayoutParams previousParams = (FrameLayout.LayoutParams) previous.getLayoutParams();
                                            previousParams.bottomMargin = this.screen.scaleHeight(0);
                                            previousParams.width = this.screen.cardSize;
                                            previousParams.height = (this.screen.cardSize * 163) / 120;
                                            previousParams.topMargin = (this.screen.cardSize * 30) / 163;
                                            previousParams.bottomMargin = 0;
                                            previous.setLayoutParams(previousParams);
                                            previous.setPadding(0, 0, 0, 0);
                                            previous.setImageResource(0);
                                            this.screen.selectedCards.remove(0);
                                            int indexOf = Arrays.asList(this.screen.cardViews).indexOf(previous);
                                            int before = indexOf - 1;
                                            if (before >= 0) {
                                                FrameLayout.LayoutParams neighbourParams = (FrameLayout.LayoutParams) this.screen.cardViews[before].getLayoutParams();
                                                neighbourParams.bottomMargin = this.screen.scaleHeight(0);
                                                neighbourParams.width = this.screen.cardSize;
                                                neighbourParams.height = (this.screen.cardSize * 163) / 120;
                                                neighbourParams.topMargin = (this.screen.cardSize * 30) / 163;
                                                neighbourParams.bottomMargin = 0;
                                                this.screen.cardViews[before].setLayoutParams(neighbourParams);
                                            }
                                            int after = indexOf + 1;
                                            if (after < size) {
                                                FrameLayout.LayoutParams neighbourParams = (FrameLayout.LayoutParams) this.screen.cardViews[after].getLayoutParams();
                                                neighbourParams.bottomMargin = this.screen.scaleHeight(0);
                                                neighbourParams.width = this.screen.cardSize;
                                                neighbourParams.height = (this.screen.cardSize * 163) / 120;
                                                neighbourParams.topMargin = (this.screen.cardSize * 30) / 163;
                                                neighbourParams.bottomMargin = 0;
                                                this.screen.cardViews[after].setLayoutParams(neighbourParams);
                                            }
                                            // Tapping the selected card again just deselects it.
                                            if (this.screen.cardViews[tapped] != previous) {
                                                this.screen.cardSize = this.screen.scaleWidth(140);
                                                layoutParams.width = this.screen.cardSize;
                                                layoutParams.height = (this.screen.cardSize * 190) / 140;
                                                this.screen.selectedCards.add(this.screen.cardViews[tapped]);
                                                this.screen.cardViews[tapped].setLayoutParams(layoutParams);
                                                int left = tapped - 1;
                                                if (left >= 0) {
                                                    FrameLayout.LayoutParams neighbourParams = (FrameLayout.LayoutParams) this.screen.cardViews[left].getLayoutParams();
                                                    this.screen.cardSize = this.screen.scaleWidth(130);
                                                    neighbourParams.width = this.screen.cardSize;
                                                    neighbourParams.height = (this.screen.cardSize * 176) / 130;
                                                    this.screen.cardViews[left].setLayoutParams(neighbourParams);
                                                }
                                                int right = tapped + 1;
                                                if (right < size) {
                                                    FrameLayout.LayoutParams neighbourParams = (FrameLayout.LayoutParams) this.screen.cardViews[right].getLayoutParams();
                                                    this.screen.cardSize = this.screen.scaleWidth(130);
                                                    neighbourParams.width = this.screen.cardSize;
                                                    neighbourParams.height = (this.screen.cardSize * 176) / 130;
                                                    this.screen.cardViews[right].setLayoutParams(neighbourParams);
                                                }
                                                this.screen.refreshCards();
                                                this.screen.highlightCard(tapped);
                                            }
                                        } else {
                                            // First selection: the card and its neighbours are
                                            // resized and the card is highlighted, with no discard
                                            // hint.
                                            this.screen.cardSize = this.screen.scaleWidth(140);
                                            layoutParams.width = this.screen.cardSize;
                                            layoutParams.height = (this.screen.cardSize * 190) / 140;
                                            this.screen.cardViews[tapped].setLayoutParams(layoutParams);
                                            this.screen.selectedCards.add(this.screen.cardViews[tapped]);
                                            int left = tapped - 1;
                                            if (left >= 0) {
                                                FrameLayout.LayoutParams neighbourParams = (FrameLayout.LayoutParams) this.screen.cardViews[left].getLayoutParams();
                                                this.screen.cardSize = this.screen.scaleWidth(130);
                                                neighbourParams.width = this.screen.cardSize;
                                                neighbourParams.height = (this.screen.cardSize * 176) / 130;
                                                this.screen.cardViews[left].setLayoutParams(neighbourParams);
                                            }
                                            int right = tapped + 1;
                                            if (right < size) {
                                                FrameLayout.LayoutParams neighbourParams = (FrameLayout.LayoutParams) this.screen.cardViews[right].getLayoutParams();
                                                this.screen.cardSize = this.screen.scaleWidth(130);
                                                neighbourParams.width = this.screen.cardSize;
                                                neighbourParams.height = (this.screen.cardSize * 176) / 130;
                                                this.screen.cardViews[right].setLayoutParams(neighbourParams);
                                            }
                                            this.screen.refreshCards();
                                            this.screen.highlightCard(tapped);
                                        }
                                    }
                                }
                            } else {
                                // Reached by a short release after a drag had started; the hand is
                                // laid out again from handCards.
                                this.screen.arrangeCards("");
                            }
                            return true;
                        } catch (Exception e) {
                            // Any failure in release handling is printed and the event still
                            // counts as consumed. touchReleased was already set, so the lock does
                            // not stay on.
                            e.printStackTrace();
                            return true;
                        }
                    }
                    // A down starts a new press. The flags are reset so an earlier drag does not
                    // affect this one, and touchReleased set to false makes other cards ignore
                    // touches until this one is released.
                    this.screen.isDragging = false;
                    this.screen.touchReleased = false;
                    // The start, press and drop indexes all begin at the pressed card, so a
                    // release without a move targets the card's own place.
                    this.dragStartIndex = cardIndex;
                    this.pressedIndex = cardIndex;
                    this.dropIndex = cardIndex;
                    this.downTime = SystemClock.elapsedRealtime();
                    // selectStartTime is set only when nothing is selected, so it marks when the
                    // current selection began; the not-your-turn check reads it.
                    if (this.screen.selectedCards.size() == 0) {
                        this.screen.selectStartTime = SystemClock.elapsedRealtime();
                    }
                    FrameLayout.LayoutParams downParams = (FrameLayout.LayoutParams) view.getLayoutParams();
                    // This is the offset of the finger from the card's margins. A finger at x 500
                    // on a card with left margin 460 gives 40, so dragging keeps the card's left
                    // edge 40 px left of the finger.
                    this.touchOffsetX = rawX - downParams.leftMargin;
                    this.touchOffsetY = rawY - downParams.topMargin;
                    view.setLayoutParams(downParams);
                    return true;
                }
            }
            // The view was not one of cardViews.
            return false;
        }
        return false;
    }
}
