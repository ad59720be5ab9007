/*
 * Runs a forum sign-in for the login fragment, with the host's loading indicator shown while it
 * works. The number of parameters picks the method: two mean username and password, anything else
 * means Google. The result goes to the fragment's onForumResult, which on success clears the
 * pending-login flag and tells the host.
 */
package com.wellaren.authfragment;

import android.os.AsyncTask;

import com.wellaren.activity.forum.ForumSignInActivity;
import com.wellaren.manager.AsyncResult;
import com.wellaren.manager.ForumManager;
import com.wellaren.model.forum.UserSession;

/**
 * Signs in at the forum: with a username and a password, or with no parameters as the Google
 * account that the client connected with, while the fragment awaits that login.
 */
final class AuthProfileTask extends AsyncTask<String, Void, AsyncResult<UserSession>> {
	final AuthLoginFragment fragment;
	private final ForumManager forum;
	private final long moduleId;

	/**
	 * The forum manager and module id are taken on the main thread while the fragment is attached.
	 */
	AuthProfileTask(AuthLoginFragment fragment) {
		this.fragment = fragment;
		this.forum = fragment.appContext.forumManager;
		this.moduleId = fragment.getArguments().getLong(ForumSignInActivity.ARG_MODULE_ID);
	}

	@Override
	protected void onPreExecute() {
		fragment.loadingListener.onLoadingStart();
	}

	@Override
	protected AsyncResult<UserSession> doInBackground(String... params) {
		// Example: execute("ann", "pw") signs in with username "ann" and password "pw"; execute()
		// takes the Google path below.
		if (params.length == 2)
			return forum.signIn(moduleId, "username", params[0], "password", params[1]);
		// No Google login is pending, so nothing is sent; the null result only ends the loading.
		if (!fragment.awaitingLogin)
			return null;
		return forum.signIn(moduleId, "google", fragment.apiClient.getAccountName());
	}

	@Override
	protected void onPostExecute(AsyncResult<UserSession> result) {
		// The flag is cleared before the host is told, since the host may finish the activity at
		// once.
		fragment.onForumResult(result, () -> {
			fragment.awaitingLogin = false;
			fragment.successListener.onLoginSuccess();
		});
	}
}
