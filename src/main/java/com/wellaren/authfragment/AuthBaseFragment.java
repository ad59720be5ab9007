/*
 * Base of the auth screens, giving them toasts and one way to call the forum. callForum reads what
 * it needs on the main thread, starts the host's loading indicator and runs the call in the
 * background. onForumResult then ends the indicator and reports the outcome. AuthProfileTask also
 * hands its results to onForumResult, so every forum outcome is handled the same way.
 */
package com.wellaren.authfragment;

import android.support.v4.app.Fragment;
import android.widget.Toast;

import com.wellaren.activity.auth.AuthOnLoadingListener;
import com.wellaren.activity.forum.ForumSignInActivity;
import com.wellaren.context.ApplicationContext;
import com.wellaren.manager.AsyncResult;
import com.wellaren.manager.ForumManager;
import com.wellaren.task.BaseAsyncTask;
import com.wifikill.premium.R;

/** The auth screens' base: toasts, and forum calls behind the host's loading indicator. */
public abstract class AuthBaseFragment extends Fragment {
	/**
	 * Must be non-null before callForum or onForumResult runs.
	 */
	protected AuthOnLoadingListener loadingListener;

	protected void showToast(int id) {
		showToast(getString(id));
	}

	protected void showToast(CharSequence text) {
		Toast.makeText(getActivity(), text, Toast.LENGTH_LONG).show();
	}

	/** A call to the forum of the screen's module (ARG_MODULE_ID), made off the main thread. */
	interface ForumCall {
		AsyncResult<?> call(ForumManager forum, long moduleId);
	}

	/**
	 * The forum manager and module id are read here on the main thread, while the fragment is
	 * attached; the background work only uses these copies.
	 */
	void callForum(final ForumCall call, final Runnable onSuccess) {
		final ForumManager forum = ((ApplicationContext) getActivity().getApplicationContext()).forumManager;
		final long moduleId = getArguments().getLong(ForumSignInActivity.ARG_MODULE_ID);
		// Started before the task runs; onForumResult always finishes it, so each start gets its
		// finish.
		loadingListener.onLoadingStart();
		new BaseAsyncTask() {
			@Override
			protected Object doInBackground() {
				return call.call(forum, moduleId);
			}

			@Override
			protected void onPostExecute(Object result) {
				onForumResult((AsyncResult<?>) result, onSuccess);
			}
		}.execute();
	}

	/** Ends the loading; a success runs onSuccess, a refusal shows the server's message. */
	void onForumResult(AsyncResult<?> result, Runnable onSuccess) {
		// The indicator ends before any early return, so a dropped result never leaves it showing.
		loadingListener.onLoadingFinish();
		// A null result, such as AuthProfileTask's when no login is pending, ends quietly; a
		// detached fragment can neither show a toast nor read a string.
		if (result == null || !isAdded())
			return;
		if (result.success)
			onSuccess.run();
		else
			showToast(result.message != null ? result.message : getString(R.string.standard_error_message));
	}
}
