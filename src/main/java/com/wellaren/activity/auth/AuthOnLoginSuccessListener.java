/*
 * ForumSignInActivity answers this call by ending with RESULT_OK.
 */
package com.wellaren.activity.auth;

/** The host of the login and sign-up screens: told when the user is signed in. */
public interface AuthOnLoginSuccessListener {
	void onLoginSuccess();
}
