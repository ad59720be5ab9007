/*
 * Handles the Facebook button by showing auth_login_not_available with "Facebook" in it; no
 * sign-in is attempted and nothing leaves the device.
 */
package com.wellaren.authfragment;

import android.view.View;

import com.wifikill.premium.R;

/** No Facebook client is part of the app: the user is told that this sign-in is not available. */
final class FacebookLoginButtonClickListener implements View.OnClickListener {
	final AuthLoginFragment fragment;

	FacebookLoginButtonClickListener(AuthLoginFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View view) {
		fragment.showToast(fragment.getString(R.string.auth_login_not_available, "Facebook"));
	}
}
