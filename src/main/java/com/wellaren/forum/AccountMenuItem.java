/*
 * One row of the account card; AccountFragment.onClick reads action, one of SIGNIN, SIGNUP,
 * MESSAGE, CONVERSATION, PROFILE or SIGNOUT.
 */
package com.wellaren.forum;

import it.gmariotti.cardslib.library.prototypes.CardWithList;
import it.gmariotti.cardslib.library.prototypes.DefaultListObject;

/** A row of the account card; action says what a tap does. */
final class AccountMenuItem extends DefaultListObject {
	final ForumAccountCard card;
	String label;
	String value;
	String action;
	int iconResId;

	AccountMenuItem(ForumAccountCard card, CardWithList parent) {
		super(parent);
		this.card = card;
	}
}
