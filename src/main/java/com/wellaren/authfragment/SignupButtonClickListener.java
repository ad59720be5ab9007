/*
 * Passes the login form's username and password text to the host's onSignUpClicked, so sign-up
 * opens filled in with them.
 */
package com.wellaren.authfragment;

import android.view.View;

/** Opens sign-up with what the user typed on the login screen. */
final class SignupButtonClickListener implements View.OnClickListener {
	final AuthLoginFragment fragment;

	SignupButtonClickListener(AuthLoginFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View view) {
		fragment.loginListener.onSignUpClicked(fragment.usernameInput.getText().toString(),
				fragment.passwordInput.getText().toString());
	}
}
