// Stand-in for a card-with-list library that no registry serves: a card's header, whose subclass
// binds the title and subtitle of android.R.layout.simple_list_item_2.
package it.gmariotti.cardslib.library.internal;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

public abstract class CardHeader {
	/** The card's CardWithList inflates the header in its own context. */
	public CardHeader(Context context) {
	}

	public abstract void setupInnerViewElements(ViewGroup parent, View view);
}
