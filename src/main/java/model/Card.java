package model;

/** A playing card: rank 1 (ace) to 13 (king), suit 0 to 3 in MeldState's order (hearts, spades, diamonds, clubs), and its slot in a hand. */
public class Card {
	private final int rank;
	private final int suit;
	private int slot;

	public Card(int rank, int suit) {
		this.rank = rank;
		this.suit = suit;
	}

	public int getRankNumber() {
		return rank;
	}

	public int getSuitIndex() {
		return suit;
	}

	public int getSlot() {
		return slot;
	}

	public void setSlot(int slot) {
		this.slot = slot;
	}
}
