/*
 * Builds a login screen from an AuthConfig read out of the fragment arguments: a username and
 * password form plus up to three sign-in buttons, each shown and wired only when its config flag
 * is true and its view exists in the layout. onAttach requires the host activity to implement
 * three listener interfaces and keeps it as each of them. onCreate builds a Google API client with
 * this fragment as both its connection and failure callback, and registers with the default
 * EventBus. A failure that has a resolution starts that resolution for a result under
 * REQUEST_GOOGLE_AUTH, and the result returns as an ActivityResultEvent that may reconnect the
 * client.
 */
package com.wellaren.authfragment;

import android.app.Activity;
import android.content.IntentSender;
import android.os.Bundle;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.wellaren.activity.auth.AuthConfig;
import com.wellaren.context.ApplicationContext;
import com.wellaren.event.ActivityResultEvent;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.Result;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.plus.Plus;
import com.wifikill.premium.R;

import de.greenrobot.event.EventBus;

public final class AuthLoginFragment extends AuthBaseFragment implements
		GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener, ResultCallback {

	/**
	 * Both listeners hold the host activity itself and are set in onAttach.
	 */
	AuthLoginFragmentListener loginListener;
	com.wellaren.activity.auth.AuthOnLoginSuccessListener successListener;
	/**
	 * Package-private, like authConfig, because LoginButtonClickListener reads the typed text and
	 * the email-as-username setting straight from the fragment.
	 */
	EditText usernameInput;
	EditText passwordInput;
	private View authView;
	private Button loginButton;
	private Button signupButton;
	private TextView helpButton;
	AuthConfig authConfig;
	private Button facebookButton;
	private Button twitterButton;
	private Button googleButton;

	/**
	 * Set in onCreate by casting the application context.
	 */
	ApplicationContext appContext;
	/**
	 * Built in onCreate and not connected there; onConnectionSuspended, the SendIntentException
	 * path and an OK resolution result call connect or reconnect on it.
	 */
	GoogleApiClient apiClient;
	/**
	 * Set by markAwaitingLogin; cleared when a REQUEST_GOOGLE_AUTH result comes back with any code
	 * other than RESULT_OK.
	 */
	boolean awaitingLogin;
	private static final int REQUEST_GOOGLE_AUTH = 0;

	/**
	 * True while a connection resolution activity is running, so a second failure does not launch
	 * another one.
	 */
	private boolean resolving;

	public AuthLoginFragment() {
	}

	/**
	 * The bundle is not read here; onCreateView passes it to AuthConfig.create each time the view
	 * is built.
	 */
	public static AuthLoginFragment newInstance(Bundle configOptions) {
		AuthLoginFragment fragment = new AuthLoginFragment();
		fragment.setArguments(configOptions);
		return fragment;
	}

	/**
	 * Sets the flag and returns true unconditionally.
	 */
	static boolean markAwaitingLogin(AuthLoginFragment fragment) {
		fragment.awaitingLogin = true;
		return true;
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);

		// The checks run in order and the first interface the activity lacks throws
		// IllegalArgumentException, so the fragment never attaches with a listener unset.
		if (!(activity instanceof AuthLoginFragmentListener)) {
			throw new IllegalArgumentException(
					"Activity must implemement AuthLoginFragmentListener");
		}
		this.loginListener = (AuthLoginFragmentListener) activity;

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
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// The cast requires the application object to be an ApplicationContext; any other class
		// throws ClassCastException here.
		appContext = (ApplicationContext) getActivity()
				.getApplicationContext();

		// The client asks for both the profile and the login scopes of the Plus API and reports to
		// this fragment through onConnected, onConnectionSuspended and onConnectionFailed.
		apiClient = new GoogleApiClient.Builder(getActivity())
				.addConnectionCallbacks(this)
				.addOnConnectionFailedListener(this).addApi(Plus.API)
				.addScope(Plus.SCOPE_PLUS_PROFILE)
				.addScope(Plus.SCOPE_PLUS_LOGIN).build();

		// The guard matters because greenrobot EventBus throws if the same subscriber registers
		// twice.
		if (!EventBus.getDefault().isRegistered(this))
			EventBus.getDefault().register(this);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup parent,
			Bundle savedInstanceState) {
		// The config is rebuilt from the arguments every time the view is created, and auto login
		// and auto signup are turned off on this copy only.
		this.authConfig = AuthConfig.create(getArguments(), getActivity());
		this.authConfig.setAutoLoginEnabled(false);
		this.authConfig.setAutoSignupEnabled(false);
		View view = inflater.inflate(R.layout.auth_login_fragment, parent,
				false);
		ImageView imageView = (ImageView) view.findViewById(R.id.app_logo);
		this.authView = view.findViewById(R.id.auth_login);
		this.usernameInput = (EditText) view
				.findViewById(R.id.login_username_input);
		this.passwordInput = (EditText) view
				.findViewById(R.id.login_password_input);
		this.helpButton = (Button) view.findViewById(R.id.auth_login_help);
		this.loginButton = (Button) view.findViewById(R.id.auth_login_button);
		this.signupButton = (Button) view.findViewById(R.id.auth_signup_button);
		this.facebookButton = (Button) view.findViewById(R.id.facebook_login);
		this.twitterButton = (Button) view.findViewById(R.id.twitter_login);
		this.googleButton = (Button) view.findViewById(R.id.google_login);

		// appLogo is a nullable Integer resource id; it is unboxed only after the null check.
		if ((imageView != null) && (this.authConfig.appLogo != null)) {
			imageView.setImageResource(this.authConfig.appLogo);
		}

		// The warning texts are looked up but not shown.
		boolean usernameVisible = false;
		// A null flag counts as disabled. When enabled, each of the five views is checked and any
		// one that is missing turns the form off; for example flag true with no help button leaves
		// usernameVisible false, so no click listeners are attached.
		if (this.authConfig.usernamePasswordLoginEnabled != null
				&& this.authConfig.usernamePasswordLoginEnabled.booleanValue()) {
			usernameVisible = true;
			if (this.usernameInput == null) {
				getString(R.string.auth_login_warning_layout_missing_username_field);
				usernameVisible = false;
			}

			if (this.passwordInput == null) {
				getString(R.string.auth_login_warning_layout_missing_password_field);
				usernameVisible = false;
			}

			if (this.loginButton == null) {
				getString(R.string.auth_login_warning_layout_missing_login_button);
				usernameVisible = false;
			}

			if (this.signupButton == null) {
				getString(R.string.auth_login_warning_layout_missing_signup_button);
				usernameVisible = false;
			}

			if (this.helpButton == null) {
				getString(R.string.auth_login_warning_layout_missing_login_help_button);
				usernameVisible = false;
			}

			if ((this.usernameInput == null) || (this.passwordInput == null)
					|| (this.loginButton == null)
					|| (this.signupButton == null) || (this.helpButton == null)) {
				usernameVisible = false;
			}
			if (!usernameVisible) {
				getString(R.string.auth_login_warning_disabled_username_password_login);
			}
		}
		// Only VISIBLE is ever set here; when the form is off, the layout's own visibility for it
		// stays in force.
		if (usernameVisible) {
			this.authView.setVisibility(View.VISIBLE);

			// With email as username, the username field gets an email hint and an email keyboard
			// type, matching the email toast that LoginButtonClickListener shows for an empty
			// field.
			if (this.authConfig.isEmailAsUsername()) {
				this.usernameInput.setHint(R.string.auth_email_input_hint);
				this.usernameInput.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
			}

			if (this.authConfig.loginButtonText != null) {
				this.loginButton.setText(this.authConfig.loginButtonText);
			}
			// Each click listener gets this fragment so it can read the inputs and config.
			this.loginButton.setOnClickListener(new LoginButtonClickListener(
					this));

			if (this.authConfig.signupButtonText != null) {
				this.signupButton.setText(this.authConfig.signupButtonText);
			}
			this.signupButton
					.setOnClickListener(new SignupButtonClickListener(this));

			if (this.authConfig.loginHelpText != null) {
				this.helpButton.setText(this.authConfig.loginHelpText);
			}
			this.helpButton
					.setOnClickListener(new LoginHelpButtonClickListener(this));
		}

		// Each sign-in button follows the same rule as the form: its flag must be non-null and
		// true, and its view must exist, before it is shown, relabelled and given a click
		// listener.
		boolean facebookVisible = false;
		if (this.authConfig.facebookLoginEnabled != null
				&& this.authConfig.facebookLoginEnabled.booleanValue()) {
			facebookVisible = true;
			if (this.facebookButton == null) {
				getString(R.string.auth_login_warning_disabled_facebook_login);
				facebookVisible = false;
			}
		}

		if (facebookVisible) {
			this.facebookButton.setVisibility(View.VISIBLE);

			if (this.authConfig.facebookLoginButtonText != null) {
				this.facebookButton.setText(this.authConfig.facebookLoginButtonText);
			}
			this.facebookButton
					.setOnClickListener(new FacebookLoginButtonClickListener(
							this));
		}

		boolean twitterVisible = false;
		if (this.authConfig.twitterLoginEnabled != null
				&& this.authConfig.twitterLoginEnabled.booleanValue()) {
			twitterVisible = true;
			if (this.twitterButton == null) {
				getString(R.string.auth_login_warning_disabled_twitter_login);
				twitterVisible = false;
			}
		}

		if (twitterVisible) {
			this.twitterButton.setVisibility(View.VISIBLE);

			if (this.authConfig.twitterLoginButtonText != null) {
				this.twitterButton.setText(this.authConfig.twitterLoginButtonText);
			}
			this.twitterButton
					.setOnClickListener(new TwitterLoginButtonClickListener(
							this));
		}

		// The Google button is wired like the other two.
		boolean googleVisible = false;
		if (this.authConfig.googleLoginEnabled != null
				&& this.authConfig.googleLoginEnabled.booleanValue()) {
			googleVisible = true;
			if (this.googleButton == null) {
				getString(R.string.auth_login_warning_disabled_google_login);
				googleVisible = false;
			}
		}

		if (googleVisible) {
			this.googleButton.setVisibility(View.VISIBLE);

			if (this.authConfig.googleLoginButtonText != null) {
				this.googleButton.setText(this.authConfig.googleLoginButtonText);
			}
			this.googleButton
					.setOnClickListener(new GoogleLoginButtonClickListener(this));
		}

		return view;
	}

	@Override
	public void onConnected(Bundle bundle) {
		// Loads visible people starting from the first page, since the page token is null, and
		// sends the result to onResult; then runs AuthProfileTask with no arguments, whereas the
		// login button passes the username and password.
		Plus.PeopleApi.loadVisible(apiClient, null).setResultCallback(this);
		new AuthProfileTask(this).execute();
	}

	@Override
	public void onConnectionSuspended(int i) {
		// A suspended connection is retried at once.
		apiClient.connect();

	}

	@Override
	public void onConnectionFailed(ConnectionResult connectionResult) {
		// Nothing happens when a resolution is already running or the failure has no resolution.
		if (!resolving && connectionResult.hasResolution()) {
			try {
				// The flag is set before launching, so a failure reported while the resolution
				// screen is up is ignored.
				resolving = true;
				getActivity().startIntentSenderForResult(
						connectionResult
								.getResolution().getIntentSender(),
						REQUEST_GOOGLE_AUTH, null, 0, 0, 0);
			} catch (IntentSender.SendIntentException e) {
				// If the resolution intent cannot be sent, the flag is cleared and a plain connect
				// is tried again.
				resolving = false;
				apiClient.connect();
			}
		}
	}

	@Override
	public void onDestroy() {
		// Mirrors the guarded register in onCreate so the fragment stops receiving
		// ActivityResultEvent after it is destroyed.
		if (EventBus.getDefault().isRegistered(this))
			EventBus.getDefault().unregister(this);
		super.onDestroy();
	}

	@Override
	public void onResult(Result result) {
	}

	/**
	 * Only results for REQUEST_GOOGLE_AUTH are handled. A non-OK result clears awaitingLogin.
	 * Either way resolving is cleared; after an OK result the client reconnects if not connected.
	 */
	public void onEventMainThread(ActivityResultEvent event) {
		// Events with other request codes are ignored. Tracing RESULT_CANCELED: awaitingLogin
		// becomes false, resolving becomes false, and no reconnect happens.
		if (event.requestCode == REQUEST_GOOGLE_AUTH) {
			if (event.resultCode != Activity.RESULT_OK)
				awaitingLogin = false;
			resolving = false;
			if (event.resultCode == Activity.RESULT_OK && !apiClient.isConnected())
				apiClient.reconnect();
		}
	}
}
