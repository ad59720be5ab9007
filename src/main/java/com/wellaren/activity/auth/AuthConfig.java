package com.wellaren.activity.auth;

import android.content.Context;
import android.os.Bundle;

/**
 * What the auth screens show, read from their arguments under the names of the fields; a missing
 * entry stays null.
 */
public final class AuthConfig {
	public Integer appLogo;
	public Integer minPasswordLength;
	public Boolean usernamePasswordLoginEnabled;
	public Boolean facebookLoginEnabled;
	public Boolean twitterLoginEnabled;
	public Boolean googleLoginEnabled;
	public CharSequence loginButtonText;
	public CharSequence signupButtonText;
	public CharSequence loginHelpText;
	public CharSequence createAccountButtonText;
	public CharSequence facebookLoginButtonText;
	public CharSequence twitterLoginButtonText;
	public CharSequence googleLoginButtonText;
	private boolean emailAsUsername;
	private boolean autoLoginEnabled;
	private boolean autoSignupEnabled;

	public static AuthConfig create(Bundle options, Context context) {
		AuthConfig config = new AuthConfig();
		config.appLogo = (Integer) options.get("appLogo");
		config.minPasswordLength = (Integer) options.get("minPasswordLength");
		config.usernamePasswordLoginEnabled = (Boolean) options.get("usernamePasswordLoginEnabled");
		config.facebookLoginEnabled = (Boolean) options.get("facebookLoginEnabled");
		config.twitterLoginEnabled = (Boolean) options.get("twitterLoginEnabled");
		config.googleLoginEnabled = (Boolean) options.get("googleLoginEnabled");
		config.loginButtonText = options.getCharSequence("loginButtonText");
		config.signupButtonText = options.getCharSequence("signupButtonText");
		config.loginHelpText = options.getCharSequence("loginHelpText");
		config.createAccountButtonText = options.getCharSequence("createAccountButtonText");
		config.facebookLoginButtonText = options.getCharSequence("facebookLoginButtonText");
		config.twitterLoginButtonText = options.getCharSequence("twitterLoginButtonText");
		config.googleLoginButtonText = options.getCharSequence("googleLoginButtonText");
		config.emailAsUsername = options.getBoolean("emailAsUsername");
		return config;
	}

	public boolean isEmailAsUsername() {
		return emailAsUsername;
	}

	public void setAutoLoginEnabled(boolean enabled) {
		autoLoginEnabled = enabled;
	}

	public void setAutoSignupEnabled(boolean enabled) {
		autoSignupEnabled = enabled;
	}
}
