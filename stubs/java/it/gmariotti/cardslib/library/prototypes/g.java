// Stand-in for a card-with-list library that no registry serves: one row of a card (see a_2).
package it.gmariotti.cardslib.library.prototypes;

public class g {
	protected final a_2 parent;

	public g(a_2 parent) {
		this.parent = parent;
	}
}
