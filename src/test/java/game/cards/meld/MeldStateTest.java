package game.cards.meld;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

/** Melds and deadwood of MeldState, through the app's card class. */
public class MeldStateTest {
	private static MeldState hand(int[]... cards) {
		MeldState state = new MeldState();
		for (int[] c : cards) {
			state.addCard(state.toCard(new model.Card(c[0], c[1])));
		}
		state.arrange();
		return state;
	}

	@Test
	public void arrangeFindsRunsAndSetsAndScoresOnlyLooseCards() {
		// hearts 4-5-6, three sevens, a loose king of clubs and a loose two of spades
		MeldState state = hand(new int[] { 4, 0 }, new int[] { 5, 0 }, new int[] { 6, 0 }, new int[] { 7, 1 },
				new int[] { 7, 2 }, new int[] { 7, 3 }, new int[] { 13, 3 }, new int[] { 2, 1 });
		assertEquals(2, state.getGroups().size());
		assertEquals(12, state.score());
	}

	@Test
	public void aceLowRunCountsButQueenKingAceDoesNot() {
		assertEquals(0, hand(new int[] { 1, 1 }, new int[] { 2, 1 }, new int[] { 3, 1 }).score());
		MeldState wrap = hand(new int[] { 12, 1 }, new int[] { 13, 1 }, new int[] { 1, 1 });
		assertEquals(0, wrap.getGroups().size());
		assertEquals(21, wrap.score());
	}
}
