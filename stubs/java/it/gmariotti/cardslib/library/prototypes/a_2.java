// Stand-in for a card-with-list library that no registry serves, under the shrunk names that the
// sources import: a card whose header and rows are built into one view.
package it.gmariotti.cardslib.library.prototypes;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import it.gmariotti.cardslib.library.a.e_2;

import java.util.List;

public abstract class a_2 {
	protected final Context v;
	private boolean rowsClickable;

	public a_2(Context context) {
		v = context;
	}

	/** The header. */
	protected abstract e_2 a();

	/** The card's own set-up. */
	protected abstract void b();

	/** The rows. */
	protected abstract List<g> c();

	/** The layout of a row. */
	public abstract int d();

	/** Binds one row to its view. */
	public abstract View a(g row, View view);

	/** Lets the rows be clicked. */
	protected void o() {
		rowsClickable = true;
	}

	/** The card: the header, then each row; a row's view carries the row as its tag. */
	public View build(View.OnClickListener rowClickListener) {
		LinearLayout card = new LinearLayout(v);
		card.setOrientation(LinearLayout.VERTICAL);
		b();
		LayoutInflater inflater = LayoutInflater.from(v);
		View header = inflater.inflate(android.R.layout.simple_list_item_2, card, false);
		a().a(card, header);
		card.addView(header);
		for (g row : c()) {
			View view = a(row, inflater.inflate(d(), card, false));
			view.setTag(row);
			if (rowsClickable)
				view.setOnClickListener(rowClickListener);
			card.addView(view);
		}
		return card;
	}
}
