/*
 * Represents a playing card as a final pair of rank and suit. Cards order by rank and then by
 * suit, using enum declaration order, so ACE sorts lowest. Equality and hash code use both fields,
 * which lets Hand and MeldState keep cards in hash sets and sorted lists.
 */
package game.cards.meld;

import java.io.Serializable;

public final class Card implements Comparable<Card>, Serializable {

    public enum Rank {
      ACE, TWO, THREE, FOUR, FIVE, SIX, SEVEN, EIGHT, NINE, TEN, JACK, QUEEN, KING;
    }
    
    public enum Suit {
      HEARTS, SPADES, DIAMONDS, CLUBS;
    }
    
    private final Rank rank;
    private final Suit suit;
    
    /**
     * Constructor with two parameters: the {@link Card.Rank} and the
     * {@link Card.Suit}.
     */
    public Card(Rank rank, Suit suit)
    {
        this.rank = rank;
        this.suit = suit;
    }
    
    @Override
    public int compareTo(Card anotherCard)
    {
        int compare=0;
        
        try {
            // Ranks compare first and suits only break ties, so TWO of CLUBS sorts before THREE of
            // HEARTS. Any exception, such as one from a null argument, is printed and the result
            // stays 0, as if the cards were equal.
            compare = Integer.compare(rank.ordinal(), anotherCard.rank.ordinal());
            if(compare==0)
                compare = Integer.compare(suit.ordinal(), anotherCard.suit.ordinal());
        }
        catch(Exception e) {
            e.printStackTrace();
        }
        
        return compare;
    }
    
    @Override
    public boolean equals(Object obj)
    {
        if(obj instanceof Card) {
            try {
                Card other= (Card) obj;
                return this.rank==other.rank && this.suit==other.suit;
            } catch(Exception e) {
                e.printStackTrace();
            }
        }
        
        return false;
    }
    
    @Override
    public int hashCode()
    {
        // Each of the 52 cards gets a distinct value from 0 to 51. For example, KING of SPADES
        // gives 13 * 1 + 12 = 25.
        return (Rank.values().length * suit.ordinal()) + rank.ordinal();
    }

    public Rank getRank()
    {
        return this.rank;
    }
    
    public Suit getSuit()
    {
        return this.suit;
    }

    @Override
    public String toString()
    {
        return (rank + " of " + suit);
    }
  }
