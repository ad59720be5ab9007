package com.wellaren.forum;

import it.gmariotti.cardslib.library.prototypes.a_2;
import it.gmariotti.cardslib.library.prototypes.g;

/** A row of the account card; action says what a tap does. */
final class AccountMenuItem extends g {
	final ForumAccountCard card;
	String label;
	String value;
	String action;
	int iconResId;

	AccountMenuItem(ForumAccountCard card, a_2 parent) {
		super(parent);
		this.card = card;
	}
}
