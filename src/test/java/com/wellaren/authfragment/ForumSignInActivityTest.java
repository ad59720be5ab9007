/*
 * Drives ForumSignInActivity for module 2 against the forum that module's URL names. It covers the
 * field checks, sign-in, sign-up, password reset, Google sign-in through the account picker, and
 * how a config Bundle reshapes the login and sign-up screens. Toasts made by the app are matched
 * with string resources, while the literal texts are the forum's own replies. A successful flow
 * must finish the activity with RESULT_OK and leave the shared session for module 2 signed in.
 */
package com.wellaren.authfragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.wellaren.Wait;
import com.wellaren.activity.forum.ForumSignInActivity;
import com.wellaren.context.ApplicationContext;
import com.wellaren.model.forum.UserSession;
import com.wifikill.premium.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ForumSignInActivityTest {
	/**
	 * Robolectric gives each test a fresh application, so sessions start signed out.
	 */
	private final ApplicationContext appContext = (ApplicationContext) RuntimeEnvironment.getApplication();
	private ForumSignInActivity activity;

	private void start() {
		// 2L keeps the extra a long, matching the id type that ForumManager keys its sessions by.
		Intent intent = new Intent(appContext, ForumSignInActivity.class).putExtra("ARG_MODULE_ID", 2L);
		activity = Robolectric.buildActivity(ForumSignInActivity.class, intent).setup().get();
	}

	private void type(int id, String text) {
		((EditText) activity.findViewById(id)).setText(text);
	}

	private void click(int id) {
		activity.findViewById(id).performClick();
		// Idling runs what the click posted to the main thread; work sent to the background is
		// waited for separately.
		shadowOf(Looper.getMainLooper()).idle();
	}

	private void expectToast(String text) {
		// Waited for because some toasts come only after a background call to the forum.
		Wait.until(() -> text.equals(ShadowToast.getTextOfLatestToast()));
	}

	private void expectSignedInAs(String userName) {
		// The activity finishes only once the forum has answered with a successful sign-in.
		Wait.until(activity::isFinishing);
		assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
		// The session is looked up by the same module id the activity was started with.
		UserSession session = appContext.forumManager.getSession(2);
		assertTrue(session.isSignedIn());
		assertEquals(userName, session.user.userName);
	}

	@Test
	public void passwordLoginChecksTheFieldsThenSignsInAtTheForum() {
		start();
		// Each click checks the next missing field first: username, then password, then the
		// forum's verdict.
		click(R.id.auth_login_button);
		expectToast(activity.getString(R.string.auth_no_username_toast));
		type(R.id.login_username_input, "alice");
		click(R.id.auth_login_button);
		expectToast(activity.getString(R.string.auth_no_password_toast));
		type(R.id.login_password_input, "wrong");
		click(R.id.auth_login_button);
		expectToast("Wrong username or password.");
		type(R.id.login_password_input, "alice-pass");
		click(R.id.auth_login_button);
		expectSignedInAs("alice");
	}

	@Test
	public void signUpChecksInOrderThenCreatesTheAccount() {
		start();
		type(R.id.login_username_input, "alice");
		type(R.id.login_password_input, "abc");
		click(R.id.auth_signup_button);
		// The username typed on the login screen carries over to the sign-up screen.
		assertEquals("alice", ((EditText) activity.findViewById(R.id.signup_username_input)).getText().toString());
		click(R.id.create_account);
		// Sign-up checks run in order: password length, confirmation present, confirmation match,
		// email, name, and then the forum.
		expectToast("The password must be at least 6 characters long");
		type(R.id.signup_password_input, "secret1");
		click(R.id.create_account);
		expectToast(activity.getString(R.string.auth_reenter_password_toast));
		type(R.id.signup_confirm_password_input, "secret2");
		click(R.id.create_account);
		expectToast(activity.getString(R.string.auth_mismatch_confirm_password_toast));
		EditText confirm = activity.findViewById(R.id.signup_confirm_password_input);
		// After a mismatch the confirmation field takes focus with all 7 characters of the second
		// entry selected, ready to retype.
		assertTrue(confirm.hasFocus() && confirm.getSelectionStart() == 0 && confirm.getSelectionEnd() == 7);
		type(R.id.signup_confirm_password_input, "secret1");
		click(R.id.create_account);
		expectToast(activity.getString(R.string.auth_no_email_toast));
		type(R.id.signup_email_input, "new@example.com");
		click(R.id.create_account);
		expectToast(activity.getString(R.string.auth_no_name_toast));
		type(R.id.signup_name_input, "New User");
		click(R.id.create_account);
		// The forum refuses a username that is already taken.
		expectToast("The username alice is taken.");
		// A time-based name stays unused across runs against the same forum, so this attempt
		// creates a new account.
		String name = "user" + System.nanoTime();
		type(R.id.signup_username_input, name);
		click(R.id.create_account);
		expectSignedInAs(name);
	}

	@Test
	public void loginHelpAsksForAResetThenLeadsBackToLogin() {
		start();
		// The help screen first refuses an empty email, then an email the forum does not know.
		click(R.id.auth_login_help);
		click(R.id.login_help_submit);
		expectToast(activity.getString(R.string.auth_no_email_toast));
		type(R.id.login_help_email_input, "nobody@example.com");
		click(R.id.login_help_submit);
		expectToast("No account uses nobody@example.com.");
		type(R.id.login_help_email_input, "bob@example.com");
		click(R.id.login_help_submit);
		TextView button = activity.findViewById(R.id.login_help_submit);
		// After a reset is sent, the submit button turns into a back-to-login button, the
		// instructions change and the email field hides. Pressing the button again returns to the
		// login screen.
		Wait.until(() -> button.getText().toString().equals(activity.getString(R.string.auth_login_back_to_login)));
		assertEquals(activity.getString(R.string.auth_login_help_email_sent),
				((TextView) activity.findViewById(R.id.login_help_instructions)).getText().toString());
		assertEquals(View.GONE, activity.findViewById(R.id.login_help_email_input).getVisibility());
		click(R.id.login_help_submit);
		assertTrue(activity.findViewById(R.id.auth_login_button).isShown());
	}

	@Test
	public void googleWithoutAnAccountLaunchesThePickerThenSignsInWithTheAccount() {
		start();
		// The login fragment sits in the content container, so its awaitingLogin flag can be read.
		AuthLoginFragment login = (AuthLoginFragment) activity.getSupportFragmentManager()
				.findFragmentById(android.R.id.content);
		click(R.id.google_login);
		// With no Google account on the device, the click launches a picker for a result and marks
		// the login as pending.
		assertTrue(login.awaitingLogin);
		Intent picker = shadowOf(activity).getNextStartedActivityForResult().intent;
		// Cancelling clears the pending flag and starts nothing more.
		shadowOf(activity).receiveResult(picker, Activity.RESULT_CANCELED, null);
		assertFalse(login.awaitingLogin);
		assertTrue(shadowOf(activity).getNextStartedActivityForResult() == null);

		// With an account of type com.google present, the click skips the picker and signs in as
		// the forum user for that account.
		shadowOf(AccountManager.get(appContext)).addAccount(new Account("bob@example.com", "com.google"));
		click(R.id.google_login);
		expectSignedInAs("bob");
	}

	@Test
	public void theConfigShapesTheLoginScreenAndOtherSocialSignInsAreNotAvailable() {
		start();
		// The Bundle keys reshape the login screen. Email as username changes the hint and input
		// type, the button label is replaced, and the social flags decide which sign-in buttons
		// appear.
		Bundle config = new Bundle();
		config.putBoolean("usernamePasswordLoginEnabled", true);
		config.putBoolean("emailAsUsername", true);
		config.putCharSequence("loginButtonText", "Enter");
		config.putBoolean("facebookLoginEnabled", true);
		config.putBoolean("twitterLoginEnabled", true);
		activity.getSupportFragmentManager().beginTransaction()
				.replace(android.R.id.content, AuthLoginFragment.newInstance(config)).commitNow();
		EditText username = activity.findViewById(R.id.login_username_input);
		assertEquals(activity.getString(R.string.auth_email_input_hint), username.getHint().toString());
		assertEquals(33, username.getInputType());
		assertEquals("Enter", ((TextView) activity.findViewById(R.id.auth_login_button)).getText().toString());
		// The Google button stays hidden because the Bundle has no key for it.
		assertEquals(View.GONE, activity.findViewById(R.id.google_login).getVisibility());
		click(R.id.auth_login_button);
		// With email as username, an empty field asks for an email rather than a username.
		expectToast(activity.getString(R.string.auth_no_email_toast));
		click(R.id.facebook_login);
		expectToast("Facebook sign-in is not available.");
		click(R.id.twitter_login);
		expectToast("Twitter sign-in is not available.");
		activity.getSupportFragmentManager().beginTransaction()
				.replace(android.R.id.content, SignupFragment.newInstance(config, "", "")).commitNow();
		assertEquals(33, ((EditText) activity.findViewById(R.id.signup_username_input)).getInputType());
	}
}
