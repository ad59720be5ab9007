/*
 * Lets the keyboard's action key run the same search as the button.
 */
package com.wellaren.explore;

import android.view.KeyEvent;
import android.widget.TextView;

/** The keyboard's action key searches, as the search button does. */
final class ExploreQueryActionListener implements TextView.OnEditorActionListener {
	final ExploreFragment fragment;

	ExploreQueryActionListener(ExploreFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public boolean onEditorAction(TextView view, int actionId, KeyEvent event) {
		ExploreFragment.hideKeyboardAndSearch(fragment);
		// The value returned tells the text view whether the action was handled.
		return ExploreFragment.markSearched(fragment);
	}
}
