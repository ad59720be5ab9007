// Stand-in for a card-with-list library that no registry serves: a card whose header and rows are
// built into one view.
package it.gmariotti.cardslib.library.prototypes;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import it.gmariotti.cardslib.library.internal.CardHeader;

import java.util.List;

public abstract class CardWithList {
	protected final Context mContext;
	private boolean rowsClickable;

	public CardWithList(Context context) {
		mContext = context;
	}

	/** The header. */
	protected abstract CardHeader initCardHeader();

	/** The card's own set-up. */
	protected abstract void initCard();

	/** The rows. */
	protected abstract List<DefaultListObject> initChildren();

	/** The layout of a row. */
	public abstract int getChildLayoutId();

	/** Binds one row to its view. */
	public abstract View setupChildView(DefaultListObject row, View view);

	/** Lets the rows be clicked. */
	protected void o() {
		rowsClickable = true;
	}

	/** The card: the header, then each row; a row's view carries the row as its tag. */
	public View build(View.OnClickListener rowClickListener) {
		LinearLayout card = new LinearLayout(mContext);
		card.setOrientation(LinearLayout.VERTICAL);
		initCard();
		LayoutInflater inflater = LayoutInflater.from(mContext);
		View header = inflater.inflate(android.R.layout.simple_list_item_2, card, false);
		initCardHeader().setupInnerViewElements(card, header);
		card.addView(header);
		for (DefaultListObject row : initChildren()) {
			View view = setupChildView(row, inflater.inflate(getChildLayoutId(), card, false));
			view.setTag(row);
			if (rowsClickable)
				view.setOnClickListener(rowClickListener);
			card.addView(view);
		}
		return card;
	}
}
