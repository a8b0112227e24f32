package game.cards.meld;

/**
 * Iterable so callers can walk the cards of a group.
 */
public interface CardGroup extends Iterable<Card>
  {
	/** Checks if the cards are all of consecutive rank and same suit. Must contain at least three cards */
	public boolean isRun();
	
	/** Checks if the cards are all same ranks and distinct suits. Must contain at least three cards */
	public boolean isSameRank();
  }
