/*
 * Handles the login-help button by calling the host's onLoginHelpClicked, which pushes the help
 * screen.
 */
package com.wellaren.authfragment;

import android.view.View;

final class LoginHelpButtonClickListener implements View.OnClickListener {
	final AuthLoginFragment fragment;

	LoginHelpButtonClickListener(AuthLoginFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View view) {
		fragment.loginListener.onLoginHelpClicked();
	}
}
