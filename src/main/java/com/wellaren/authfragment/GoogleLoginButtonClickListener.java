/*
 * Handles the Google button by connecting the fragment's apiClient only when markAwaitingLogin
 * returns true. The sign-in itself runs later, on AuthProfileTask's no-parameter path.
 */
package com.wellaren.authfragment;

import android.view.View;

/** Google sign-in: connecting the client reads the account, or asks the user to pick one. */
final class GoogleLoginButtonClickListener implements View.OnClickListener {
	final AuthLoginFragment fragment;

	GoogleLoginButtonClickListener(AuthLoginFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View view) {
		if (AuthLoginFragment.markAwaitingLogin(fragment))
			fragment.apiClient.connect();
	}
}
