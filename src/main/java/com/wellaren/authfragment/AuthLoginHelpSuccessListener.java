/*
 * ForumSignInActivity answers by popping back to the login screen.
 */
package com.wellaren.authfragment;

/** The host of the login-help screen: told when the user goes back to login. */
public interface AuthLoginHelpSuccessListener {
	void onLoginHelpSuccess();
}
