/*
 * Hosts the auth screens in android.R.id.content and implements every callback they make on their
 * host. It builds one config Bundle that each screen gets through newInstance. The screens move
 * forward through the back stack, and success ends the activity with RESULT_OK. Activity results
 * go out on the event bus, since the fragments that wait for them are not called directly.
 */
package com.wellaren.activity.forum;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;

import com.wellaren.activity.auth.AuthOnLoadingListener;
import com.wellaren.activity.auth.AuthOnLoginSuccessListener;
import com.wellaren.authfragment.AuthLoginFragment;
import com.wellaren.authfragment.AuthLoginFragmentListener;
import com.wellaren.authfragment.AuthLoginHelpSuccessListener;
import com.wellaren.authfragment.LoginHelpFragment;
import com.wellaren.authfragment.SignupFragment;
import com.wellaren.event.ActivityResultEvent;
import com.wifikill.premium.R;

import de.greenrobot.event.EventBus;

/**
 * Signs the user in at the forum of ARG_MODULE_ID: the login screen, or the sign-up screen first
 * when ARG_SIGNUP is set. Ends with RESULT_OK once signed in.
 */
public final class ForumSignInActivity extends AppCompatActivity implements AuthLoginFragmentListener,
		AuthOnLoginSuccessListener, AuthOnLoadingListener, AuthLoginHelpSuccessListener {
	/**
	 * The fragments read the module id back with getLong under this same key.
	 */
	public static final String ARG_MODULE_ID = "ARG_MODULE_ID";
	public static final String ARG_SIGNUP = "ARG_SIGNUP";
	/**
	 * Its keys match AuthConfig's public field names, so the screens see username/password and
	 * Google login as enabled; every other entry stays null.
	 */
	private Bundle config;
	private ProgressDialog progressDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Rebuilt on every creation, recreations included, so the callbacks below always have a
		// config to pass on.
		config = new Bundle();
		config.putLong(ARG_MODULE_ID, getIntent().getLongExtra(ARG_MODULE_ID, 0));
		config.putBoolean("usernamePasswordLoginEnabled", true);
		config.putBoolean("googleLoginEnabled", true);
		// On a recreation the fragment manager restores the screens and the back stack, so nothing
		// is added again.
		if (savedInstanceState == null) {
			getSupportFragmentManager().beginTransaction()
					.add(android.R.id.content, AuthLoginFragment.newInstance(config)).commit();
			// Sign-up is pushed on top of login, so Back from sign-up lands on the login screen;
			// the nulls stand for nothing typed yet.
			if (getIntent().getBooleanExtra(ARG_SIGNUP, false))
				onSignUpClicked(null, null);
		}
	}

	/**
	 * Each forward screen goes on the back stack, which is how onLoginHelpSuccess gets back to
	 * login.
	 */
	private void show(Fragment screen) {
		getSupportFragmentManager().beginTransaction().replace(android.R.id.content, screen)
				.addToBackStack(null).commit();
	}

	@Override
	public void onSignUpClicked(String username, String password) {
		show(SignupFragment.newInstance(config, username, password));
	}

	@Override
	public void onLoginHelpClicked() {
		show(LoginHelpFragment.newInstance(config));
	}

	@Override
	public void onLoginHelpSuccess() {
		// Pops the help screen, leaving login on top.
		getSupportFragmentManager().popBackStack();
	}

	@Override
	public void onLoginSuccess() {
		setResult(RESULT_OK);
		finish();
	}

	@Override
	public void onLoadingStart() {
		// Indeterminate and cancelable; each start makes a new dialog, and the field keeps only
		// the latest.
		progressDialog = ProgressDialog.show(this, null, getString(R.string.progress_title), true);
	}

	@Override
	public void onLoadingFinish() {
		// Guards against a finish with no start before it.
		if (progressDialog != null)
			progressDialog.dismiss();
	}

	/** Results (the Google account picker's among them) go to the fragments by the event bus. */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// super first, so the support library still sends the result to the fragment that started
		// the request.
		super.onActivityResult(requestCode, resultCode, data);
		EventBus.getDefault().post(new ActivityResultEvent(requestCode, resultCode, data));
	}
}
