/*
 * Holds a group of distinct cards and tests whether they form a run or a same-rank set. MeldState
 * builds one from candidate cards and keeps it as a meld only when the matching test passes.
 */
package game.cards.meld;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

public class Hand implements CardGroup, Serializable
  {
    private Set<Card> cards= new HashSet<>();
    
    Hand(Set<Card> cardSet)
      {
        // A null set, or one holding null, leaves the hand empty, so both tests then return false.
        if(cardSet!=null && !cardSet.contains(null))
          cards= new HashSet<>(Collections.unmodifiableSet(cardSet));
      }

    Hand(List<Card> cardList)
      {
        // Repeated list entries collapse into one card in the set, so a list of three with a
        // repeat gives a hand of size two.
        if(cardList!=null && !cardList.contains(null))
          cards= new HashSet<>(Collections.unmodifiableList(cardList));
      }
    
    public int size()
      {
        return cards.size();
      }
    
    @Override
    public Iterator<Card> iterator()
      {
        return cards.iterator();
      }

    @Override
    public boolean isRun()
      {
        if(size()<3)
          return false;
        
        List<Card> list= new ArrayList<>(cards);

        //First sort by rank and then by suit
        try {
            // Sorting puts cards in rank order. The walk below also demands a single suit
            // throughout, so any mix of suits fails.
            Collections.sort(list);
        }
        catch(Exception e) {
            e.printStackTrace();
        }
        
        Card.Suit prevSuit= null;
        int prevRank= -1;
        
        for(Card card : list) {
            if(prevSuit==null) {
                prevSuit= card.getSuit();
                prevRank= card.getRank().ordinal();
            }
            else {
                int currRank= card.getRank().ordinal();
                
                // Ranks must climb by exactly one ordinal, and ACE can only be the low end. ACE,
                // TWO, THREE of HEARTS passes, but QUEEN, KING, ACE does not, because ACE sorts
                // first and QUEEN does not follow it.
                if(prevSuit==card.getSuit() && prevRank+1==currRank)
                    prevRank= currRank;
                else
                    return false;
            }
        }
        
        return true;
      }

    @Override
    public boolean isSameRank()
      {
        if(size()<3)
          return false;
        
        Iterator<Card> iterator= cards.iterator();
        // The set cannot hold two equal cards, so matching ranks already imply distinct suits and
        // only rank is checked.
        Card.Rank rank= iterator.next().getRank();
        
        while(iterator.hasNext()) {
            if(rank!=iterator.next().getRank())
                return false;
        }
        
        return true;
      }
  }
