package com.wellaren.authfragment;

import android.view.View;

import com.wifikill.premium.R;

final class LoginButtonClickListener implements View.OnClickListener {
  final AuthLoginFragment fragment;

  LoginButtonClickListener(AuthLoginFragment fragment) {
    this.fragment = fragment;
  }

  /**
   * Checks the username first, then the password, and toasts only the first empty one. With both
   * filled, the fragment signs in at the forum.
   */
  @Override public void onClick(View view) {
    String username = fragment.usernameInput.getText().toString();
    String password = fragment.passwordInput.getText().toString();
    if (username.length() == 0) {
      // The message names email instead of username when email serves as the username.
      if (fragment.authConfig.isEmailAsUsername()) {
        fragment.showToast(R.string.auth_no_email_toast);
      } else {
        fragment.showToast(R.string.auth_no_username_toast);
      }
    } else if (password.length() == 0) {
      fragment.showToast(R.string.auth_no_password_toast);
    } else {
      new AuthProfileTask(fragment).execute(username, password);
    }
  }
}
