/*
 * Tracks a hand of at most twelve distinct cards and splits it into melds and leftover loose
 * cards. Cards enter through addCard as loose cards. arrange then tries every run and same-rank
 * set the loose cards allow, recursing on cloned states, and keeps the split with the lowest
 * score. The score counts only loose cards. Helpers convert model.Card values into this package's
 * Card.
 */
package game.cards.meld;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;

public class MeldState implements Serializable
{ 
    public JSONArray handArray= new JSONArray();
    public JSONArray meldArray= new JSONArray();
    public JSONArray discardArray= new JSONArray();
    
    private Set<Card> handCards= new HashSet<>();  //Cards in the hand
    private Set<Card> looseCards= new HashSet<>(); //Loose cards in the hand, if any [not forming a part of melds]
    private Set<CardGroup> groups= new HashSet<>(); //Groups in the hand
    
    /** Returns a list of list of card sets that will have a form of a set (same rank) from the loose set **/
    private List<List<Card>> findSets()
    {
        // Fewer than three loose cards cannot form a set, so no candidates are returned.
        if(getLooseCards().size()<3)
            return new ArrayList<>();
        
        Map<Card.Rank, List<Card>> rankMap= new HashMap<>();
        
        for(Card card : getLooseCards()) {
            if(!rankMap.containsKey(card.getRank()))
                rankMap.put(card.getRank(), new ArrayList<>());
                
            rankMap.get(card.getRank()).add(card);
        }
        
        List<List<Card>> groups= new ArrayList<>();
        
        for(Card.Rank rank : rankMap.keySet()) {
            if(rankMap.get(rank).size()>=3) {
                groups.add(rankMap.get(rank));
            }
                
            // A rank with four cards yields the full four and also each of its four three-card
            // subsets. Four KINGs therefore give five candidates, which lets the search leave any
            // one King loose.
            if(rankMap.get(rank).size()==4) {
                List<Card> list= rankMap.get(rank);
                
                for(Card c : list) {
                    List<Card> sublist= new ArrayList<>(list);
                    sublist.remove(c);
                    groups.add(sublist);
                }
            }
        }
        
        return groups;
    }
    
    /** Returns a list of list of card sets that will have a form of a run (same shape/suit) from the loose set **/
    private List<List<Card>> findRuns()
    {
        if(getLooseCards().size()<3)
            return new ArrayList<>();
        
        List<List<Card>> groups= new ArrayList<>();
        Map<Card.Suit, List<Card>> suitMap= new HashMap<>();
        
        for(Card card : getLooseCards()) {
            if(!suitMap.containsKey(card.getSuit()))
                suitMap.put(card.getSuit(), new ArrayList<>());
                
            suitMap.get(card.getSuit()).add(card);
        }
        
        for(Card.Suit suit : suitMap.keySet()) {
            if(suitMap.get(suit).size()>=3) {
                List<Card> list= suitMap.get(suit);
                
                try {
                    Collections.sort(list);
                }
                catch(Exception e) {
                    e.printStackTrace();
                }
                
                // For each start i, the window begins at three cards and grows by one while it is
                // still a run, because ++j inside the test advances it. With hearts THREE to SIX,
                // i = 0 adds THREE-FIVE and THREE-SIX, then i = 1 adds FOUR-SIX.
                for(int i=0; i<(list.size()-2); i++) {
                    int j=i+2;
                    
                    while(j<list.size() && new Hand(list.subList(i, ++j)).isRun())
                        groups.add(list.subList(i, j));
                }
            }
        }
        
        return groups;
    }
    
    private boolean isHandFull()
      {
        return this.handCards.size()==12;
      }
    
    public void addCard(Card card)
      {
        if(card==null || isHandFull())
          return;
        
        // Set.add returns false for a card already held, so a repeat is not added to the loose
        // cards again.
        if(handCards.add(card)) {
            looseCards.add(card);
        }
      }
    
    public Set<CardGroup> getGroups()
      {
        return new HashSet<>(groups);
      }
    
    public Set<Card> getLooseCards()
      {
        return new HashSet<>(looseCards);
      }
    
    public int score()
    {
      int score=0;
      
      for(Card c : looseCards) {
          // Ace counts 1, TWO to TEN count their face value, and picture cards are capped at 10.
          // For example, JACK has ordinal 10, so 11 becomes 10.
          score+=Math.min(c.getRank().ordinal()+1, 10);
      }
      
      return score;
    }
    
    @Override
    public String toString()
    {
        // The order follows hash-set iteration, and a trailing space follows the last card.
        String str="";
        
        for(Card c : handCards)
            str+=c+" ";
        
        return str;
    }
    
    
    private void addRunGroup(Set<Card> run)
      {
        CardGroup cardGroup= new Hand(run);
        
        // Cards leave the loose set only when they really form a run; otherwise the state is
        // unchanged.
        if(cardGroup.isRun()) {
            groups.add(cardGroup);
            
            for(Card card : run)
              looseCards.remove(card);
        }
      }
    
    /** Maps the 1-based rank number of the other card type to a rank; falls back to the first rank */
    public Card.Rank toRank(model.Card source) {
        try {
            // A rank number of 1 gives ACE and 13 gives KING. A value of 0 or 14 makes the index
            // invalid and lands in the catch.
            return Card.Rank.values()[source.getRankNumber() - 1];
        } catch (Exception e) {
            e.printStackTrace();
            return Card.Rank.values()[0];
        }
    }

    @Override
    public MeldState clone()
      {
        // The sets are copied, so a child can change its melds without touching its parent, though
        // the Hand objects inside groups are shared. The JSON arrays are not carried over, so the
        // new state starts with empty ones.
        MeldState newState= new MeldState();
        newState.handCards= new HashSet<>(this.handCards);
        newState.looseCards= this.getLooseCards();
        newState.groups= this.getGroups();
        return newState;
      }
    
    private void addSetGroup(Set<Card> set)
      {
        CardGroup cardGroup= new Hand(set);
        
        if(cardGroup.isSameRank()) {
            groups.add(cardGroup);
            
            for(Card card : set)
              looseCards.remove(card);
        }
      }

    /** Recursively tries every run and set of the loose cards and keeps the arrangement with the lowest score */
    public void arrange()
      {
        ArrayList<Card> sorted= new ArrayList<>(this.looseCards);

        try  {
            Collections.sort(sorted);
        }
        catch(Exception e) {
            e.printStackTrace();
        }
        
        List<List<Card>> setCards= this.findSets();
        List<List<Card>> runCards= this.findRuns();
        
        // Starting at the largest int lets the first acceptable candidate win. Later candidates
        // must score strictly lower, so on ties runs beat sets and earlier candidates beat later
        // ones.
        int minScore= Integer.MAX_VALUE;
        MeldState chosenState= this;
        
        for(List<Card> run : runCards) {
            MeldState newState= this.clone();
            
            newState.addRunGroup(new HashSet<>(run));
            // Every candidate passes its check in addRunGroup or addSetGroup, so each level
            // removes at least three loose cards and the recursion ends.
            newState.arrange();
            
            int score= newState.score();
            
            // A candidate with a full twelve-card hand and no loose cards left is never chosen,
            // whatever its score.
            if(score<minScore && (!newState.isHandFull() || newState.getLooseCards().size()!=0)) {
                minScore= score;
                chosenState= newState;
            }
        }
        
        for(List<Card> set : setCards) {
            MeldState newState= this.clone();
            
            newState.addSetGroup(new HashSet<>(set));
            newState.arrange();
            
            int score= newState.score();
            
            if(score<minScore && (!newState.isHandFull() || newState.getLooseCards().size()!=0)) {
                minScore= score;
                chosenState= newState;
            }
        }
        
        // If no candidate qualified, chosenState is still this, so the loose cards and groups stay
        // as they were.
        this.looseCards= chosenState.looseCards;
        this.groups= chosenState.groups;
      }

    public String suitCode(Card card)
      {
        // Each suit maps to a one-letter code. The empty string after the switch is returned only
        // when no case matches.
        switch (card.getSuit()) {
            case HEARTS:
                return "l";
            case SPADES:
                return "k";
            case CLUBS:
                return "f";
            case DIAMONDS:
                return "c";
        }
        return "";
      }

    public Card toCard(model.Card source)
      {
        return new Card(this.toRank(source), this.toSuit(source));
      }

    /** Maps the suit index of the other card type to a suit; unknown indexes become clubs */
    private Card.Suit toSuit(model.Card source) {
        switch (source.getSuitIndex()) {
            case 0:
                return Card.Suit.HEARTS;
            case 1:
                return Card.Suit.SPADES;
            case 2:
                return Card.Suit.DIAMONDS;
            case 3:
                return Card.Suit.CLUBS;
            default:
                return Card.Suit.CLUBS;
        }
    }
}
