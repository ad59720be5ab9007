/*
 * Builds the account card for the forum screen: a header naming the signed-in user and a list of
 * action rows. initCardHeader picks the title, initChildren builds the rows from the fragment's
 * UserSession, setupChildView fills each row view, and getChildLayoutId picks the row layout from
 * the theme. All of these read state through the fragment, so the card reflects the session only
 * as it stood when each method last ran. Each row stores an action string such as "SIGNIN" or
 * "PROFILE" that identifies what it stands for.
 */
package com.wellaren.forum;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.wellaren.model.forum.UserSession;
import com.wifikill.premium.R;

import it.gmariotti.cardslib.library.internal.CardHeader;
import it.gmariotti.cardslib.library.prototypes.CardWithList;
import it.gmariotti.cardslib.library.prototypes.DefaultListObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Card listing forum account actions. Which rows appear depends on the sign-in state at the moment
 * initChildren() runs.
 */
public final class ForumAccountCard extends CardWithList {
	/**
	 * Source of the session, strings and app config for every method here, so it must be set
	 * before the card library calls any init method.
	 */
	final AccountFragment fragment;
	/**
	 * Replaced by a new list on each initChildren call, so rows from an earlier sign-in state
	 * never carry over.
	 */
	private List<DefaultListObject> cards;
	public ForumAccountCard(AccountFragment accountFragment, Context context) {
		super(context);
		this.fragment = accountFragment;
	}

	/**
	 * Binds one row. row must be an AccountMenuItem, as every row built in initChildren() is, or the
	 * cast throws.
	 */
	public final View setupChildView(DefaultListObject row, View view) {
		TextView label = (TextView) view.findViewById(R.id.row_label);
		TextView value = (TextView) view.findViewById(R.id.row_value);
		ImageView icon = (ImageView) view.findViewById(R.id.icon);
		AccountMenuItem item = (AccountMenuItem) row;
		label.setText(item.label);
		value.setText(item.value);
		icon.setImageResource(item.iconResId);		
		// The same tint, with alpha 200 of 255, goes over every row's icon, so all icons look
		// alike whatever drawable they use.
		icon.setColorFilter(Color.argb(200, 60, 178, 239));
		return view;
	}

	protected final CardHeader initCardHeader() {
		AccountCard card = new AccountCard(this, mContext);
		// A signed-in user whose userName is empty still gets the generic account title, and the
		// subtitle stays unset in that case.
		if (this.fragment.userSession.isSignedIn() && !TextUtils.isEmpty(this.fragment.userSession.user.userName)) {
			card.title = this.fragment.userSession.user.userName;
			card.subtitle = this.fragment.userSession.user.userTitle;
		} else {
			card.title = this.fragment.getString(R.string.account);
		}
		return card;
	}

	protected final void initCard() {
		o();
	}

	/**
	 * Rows come in a fixed order. Signed out gives Sign in and, if allowed, Sign up. Signed in
	 * gives Messages and Conversations when each is enabled, then Profile and Sign out. So a
	 * signed-in user always sees at least two rows and a signed-out user at least one.
	 */
	protected final List<DefaultListObject> initChildren() {
		cards = new ArrayList<DefaultListObject>();
		if (!this.fragment.userSession.isSignedIn()) {
			AccountMenuItem card = new AccountMenuItem(this, this);
			card.label = this.fragment.getString(R.string.sign_in);
			card.action = "SIGNIN";
			card.iconResId = R.drawable.ic_person_grey600_18dp;
			cards.add(card);
		}
		if (!this.fragment.userSession.isSignedIn()) {
			// The flag is compared as a string. A null config, a null flag, or any value other
			// than "1" (for example "0" or "true") hides the Sign up row.
			UserSession session = this.fragment.userSession;
			// sign-up is offered only when the forum configuration allows it
			boolean enabled = session.forumConfig != null && session.forumConfig.signUpEnabled != null
					&& session.forumConfig.signUpEnabled.equals("1");
			if (enabled) {
				AccountMenuItem card2 = new AccountMenuItem(this, this);
				card2.label = this.fragment.getString(R.string.sign_up);
				card2.action = "SIGNUP";
				card2.iconResId = R.drawable.ic_person_grey600_18dp;
				cards.add(card2);
			}
		}
		if (this.fragment.userSession.isSignedIn() && this.fragment.userSession.isMessagingEnabled()) {
			AccountMenuItem card3 = new AccountMenuItem(this, this);
			card3.label = this.fragment.getString(R.string.messages);
			card3.action = "MESSAGE";
			card3.iconResId = R.drawable.ic_message_grey600_18dp;
			cards.add(card3);
		}
		if (this.fragment.userSession.isSignedIn() && this.fragment.userSession.isConversationEnabled()) {
			AccountMenuItem card4 = new AccountMenuItem(this, this);
			card4.label = this.fragment.getString(R.string.conversations);
			card4.action = "CONVERSATION";
			card4.iconResId = R.drawable.ic_message_grey600_18dp;
			cards.add(card4);
		}
		if (this.fragment.userSession.isSignedIn()) {
			AccountMenuItem card5 = new AccountMenuItem(this, this);
			card5.label = this.fragment.getString(R.string.profile);
			card5.action = "PROFILE";
			card5.iconResId = R.drawable.ic_account_circle_grey600_48dp;
			cards.add(card5);
		}
		if (this.fragment.userSession.isSignedIn()) {
			AccountMenuItem card6 = new AccountMenuItem(this, this);
			card6.label = this.fragment.getString(R.string.sign_out);
			card6.action = "SIGNOUT";
			card6.iconResId = R.drawable.ic_person_grey600_18dp;
			cards.add(card6);
		}

		return cards;
	}

	/**
	 * Only the exact string "DARK" picks the dark row layout; any other value gives the light one.
	 */
	public final int getChildLayoutId() {
		if (this.fragment.appContext.configManager.config.PrimaryBgColor.equals("DARK"))
			return R.layout.forum_account_cardwithlist_item_dark;
		return R.layout.forum_account_cardwithlist_item_light;
	}

}
