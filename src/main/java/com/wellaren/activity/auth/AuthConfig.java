/*
 * Fills an AuthConfig from a Bundle by reflection, so a key counts only when it matches a public
 * field's name. The three private booleans are outside that loop: only emailAsUsername is read
 * from the options, and the other two can only be set through their setters.
 */
package com.wellaren.activity.auth;

import android.content.Context;
import android.os.Bundle;

import java.lang.reflect.Field;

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
		try {
			// getFields() lists public fields only; a missing key sets null, and a value of the
			// wrong type makes Field.set throw IllegalArgumentException.
			for (Field field : AuthConfig.class.getFields())
				field.set(config, options.get(field.getName()));
		} catch (IllegalAccessException e) {
			// Every field the loop sets is public, so this branch is not expected to run.
			throw new AssertionError(e);
		}
		// getBoolean gives false when the key is absent.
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
