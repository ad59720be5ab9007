/*
 * Handles the search button: hides the keyboard and starts the search through the fragment's
 * helper.
 */
package com.wellaren.explore;

import android.view.View;

final class ExploreSearchClickListener implements View.OnClickListener {
	final ExploreFragment fragment;

	ExploreSearchClickListener(ExploreFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View view) {
		ExploreFragment.hideKeyboardAndSearch(fragment);
	}
}
