/*
 * Draws the account card's header: setupInnerViewElements puts title and subtitle into the header
 * view's text1 and text2. Both fields must be set before the card is drawn.
 */
package com.wellaren.forum;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import it.gmariotti.cardslib.library.internal.CardHeader;

/** The account card's header: the user's name and title, or 'Account'. */
final class AccountCard extends CardHeader {
	final ForumAccountCard card;
	String title;
	String subtitle;

	AccountCard(ForumAccountCard card, Context context) {
		super(context);
		this.card = card;
	}

	@Override
	public void setupInnerViewElements(ViewGroup parent, View view) {
		((TextView) view.findViewById(android.R.id.text1)).setText(title);
		((TextView) view.findViewById(android.R.id.text2)).setText(subtitle);
	}
}
