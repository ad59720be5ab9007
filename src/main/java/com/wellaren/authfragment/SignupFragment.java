package com.wellaren.authfragment;

import android.app.Activity;
import android.os.Bundle;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.wellaren.activity.auth.AuthConfig;
import com.wifikill.premium.R;

/**
 * Runs a signup form prefilled with the username and password passed to newInstance. A click reads
 * all fields, runs the checks in a fixed order and shows a toast for only the first that fails;
 * when all pass it calls signUp through callForum and, on success, tells the activity through its
 * login-success listener. Email and name are optional fields: when their views are absent they are
 * sent as null and skip validation, and with email-as-username the username text doubles as the
 * email.
 */
public final class SignupFragment extends AuthBaseFragment implements
		View.OnClickListener {

	private EditText usernameInput;
	private EditText passwordInput;
	private EditText confirmInput;
	private EditText emailInput;
	private EditText nameInput;
	private Button createButton;
	private com.wellaren.activity.auth.AuthOnLoginSuccessListener successListener;
	private AuthConfig authConfig;
	/**
	 * Set in onCreateView: 6 by default, or the config's value when present.
	 */
	private int minPasswordLength;

	/**
	 * The config bundle is copied into a new Bundle, so the two prefill keys are added to the copy
	 * and not to the caller's bundle.
	 */
	public static SignupFragment newInstance(Bundle configOptions,
			String username, String password) {
		SignupFragment fragment = new SignupFragment();
		Bundle args = new Bundle(configOptions);
		args.putString("com.parse.ui.AuthSignupFragment.USERNAME", username);
		args.putString("com.parse.ui.AuthSignupFragment.PASSWORD", password);
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);

		if (!(activity instanceof com.wellaren.activity.auth.AuthOnLoginSuccessListener)) {
			throw new IllegalArgumentException(
					"Activity must implemement AuthOnLoginSuccessListener");
		}
		this.successListener = (com.wellaren.activity.auth.AuthOnLoginSuccessListener) activity;

		if (!(activity instanceof com.wellaren.activity.auth.AuthOnLoadingListener)) {
			throw new IllegalArgumentException(
					"Activity must implemement AuthOnLoadingListener");
		}
		this.loadingListener = (com.wellaren.activity.auth.AuthOnLoadingListener) activity;
	}

	@Override
	public void onClick(View v) {
		final String username = this.usernameInput.getText().toString();
		String password = this.passwordInput.getText().toString();
		String passwordAgain = this.confirmInput.getText().toString();
		// Email comes from the username field with email-as-username, otherwise from the email
		// field, or null when that field is not in the layout.
		final String email = this.authConfig.isEmailAsUsername() ? this.usernameInput
				.getText().toString()
				: this.emailInput == null ? null : this.emailInput.getText()
						.toString();

		final String name = this.nameInput == null ? null : this.nameInput
				.getText().toString();
		// Checks run in this order: username, password present, password length, confirmation
		// present, confirmation match, email, name. For example password "abc" with the default
		// minimum of 6 stops at the length check.
		if (username.length() == 0) {
			if (this.authConfig.isEmailAsUsername())
				showToast(R.string.auth_no_email_toast);
			else
				showToast(R.string.auth_no_username_toast);
		} else if (password.length() == 0) {
			showToast(R.string.auth_no_password_toast);
		} else if (password.length() < this.minPasswordLength) {
			// The minimum length is both the plural quantity and the format argument, so the toast
			// reads in the singular or plural form for that number.
			showToast(getResources().getQuantityString(
					R.plurals.auth_password_too_short_toast,
					this.minPasswordLength,
					this.minPasswordLength));
		} else if (passwordAgain.length() == 0) {
			showToast(R.string.auth_reenter_password_toast);
		} else if (!password.equals(passwordAgain)) {
			showToast(R.string.auth_mismatch_confirm_password_toast);
			// On a mismatch the confirm field's text is selected and focused so the user can
			// retype it at once.
			this.confirmInput.selectAll();
			this.confirmInput.requestFocus();
		} else if ((email != null) && (email.length() == 0)) {
			showToast(R.string.auth_no_email_toast);
		} else if ((name != null) && (name.length() == 0))
			showToast(R.string.auth_no_name_toast);
		else
			callForum((forum, moduleId) -> forum.signUp(moduleId, "username", username, "password", password,
					"email", email, "name", name), () -> successListener.onLoginSuccess());
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup parent,
			Bundle savedInstanceState) {
		Bundle args = getArguments();
		this.authConfig = AuthConfig.create(args, getActivity());
		// The default applies whenever the config gives no minimum.
		this.minPasswordLength = 6;
		if (this.authConfig.minPasswordLength != null) {
			this.minPasswordLength = this.authConfig.minPasswordLength.intValue();
		}

		// Keys match those written by newInstance; a missing key yields null, and
		// TextView.setText(null) shows an empty field.
		String username = args.getString("com.parse.ui.AuthSignupFragment.USERNAME");
		String password = args.getString("com.parse.ui.AuthSignupFragment.PASSWORD");

		View view = inflater.inflate(R.layout.auth_signup_fragment, parent,
				false);
		ImageView imageView = (ImageView) view.findViewById(R.id.app_logo);
		this.usernameInput = (EditText) view
				.findViewById(R.id.signup_username_input);
		this.passwordInput = (EditText) view
				.findViewById(R.id.signup_password_input);
		this.confirmInput = (EditText) view
				.findViewById(R.id.signup_confirm_password_input);
		this.emailInput = (EditText) view.findViewById(R.id.signup_email_input);
		this.nameInput = (EditText) view.findViewById(R.id.signup_name_input);
		this.createButton = (Button) view.findViewById(R.id.create_account);

		// The username and password fields, like the confirm field and create button, are used
		// without null checks, so the layout must contain them.
		this.usernameInput.setText(username);
		this.passwordInput.setText(password);

		if ((imageView != null) && (this.authConfig.appLogo != null)) {
			imageView.setImageResource(this.authConfig.appLogo);
		}

		if (this.authConfig.isEmailAsUsername()) {
			this.usernameInput.setHint(R.string.auth_email_input_hint);
			this.usernameInput.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);

			if (this.emailInput != null) {
				// The email field is redundant when the username is the email.
				this.emailInput.setVisibility(View.GONE);
			}
		}

		// The button text is replaced only when the config sets one; the click goes to this
		// fragment's onClick.
		if (this.authConfig.createAccountButtonText != null) {
			this.createButton.setText(this.authConfig.createAccountButtonText);
		}
		this.createButton.setOnClickListener(this);

		return view;
	}
}
