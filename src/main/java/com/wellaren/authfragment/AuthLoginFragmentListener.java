/*
 * ForumSignInActivity answers both calls by pushing the matching screen.
 */
package com.wellaren.authfragment;

/** The host of the login screen: opens the sign-up and login-help screens. */
public interface AuthLoginFragmentListener {
	void onSignUpClicked(String username, String password);

	void onLoginHelpClicked();
}
