// Stand-in for a card-with-list library that no registry serves: one row of a card (see
// CardWithList).
package it.gmariotti.cardslib.library.prototypes;

public class DefaultListObject {
	protected final CardWithList parent;

	public DefaultListObject(CardWithList parent) {
		this.parent = parent;
	}
}
