// Stand-in for a card-with-list library that no registry serves: a card's header, whose subclass
// binds the title and subtitle of android.R.layout.simple_list_item_2.
package it.gmariotti.cardslib.library.a;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

public abstract class e_2 {
	/** The card's a_2 inflates the header in its own context. */
	public e_2(Context context) {
	}

	public abstract void a(ViewGroup parent, View view);
}
