/*
 * Shows one account card for the current forum module and rebuilds it whenever the state may have
 * changed. That happens on every resume and after background work such as loading the config or
 * signing out. A tap on a card row is sent here through each row view's AccountMenuItem tag, and
 * the tag's action picks what happens. The module id and user session are read once, when the
 * fragment is created.
 */
package com.wellaren.forum;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;

import com.wellaren.activity.MainActivity;
import com.wellaren.activity.forum.ForumSignInActivity;
import com.wellaren.context.ApplicationContext;
import com.wellaren.model.forum.UserSession;
import com.wellaren.task.BaseAsyncTask;

/**
 * The forum module's screen: the account card of the current module, built again whenever the
 * sign-in state or the forum's config may have changed.
 */
public final class AccountFragment extends Fragment implements View.OnClickListener {
	ApplicationContext appContext;
	UserSession userSession;
	private long moduleId;
	private ScrollView cardFrame;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		appContext = (ApplicationContext) getActivity().getApplicationContext();
		// Fixed for this fragment's lifetime; choosing another module later does not change it.
		moduleId = appContext.moduleManager.getModule().id;
		userSession = appContext.forumManager.getSession(moduleId);
		// The card is shown again once the config has loaded.
		inBackgroundThenShowCard(() -> appContext.forumManager.loadConfig(moduleId));
	}

	/**
	 * work runs on the background thread; the card is rebuilt on the main thread after it.
	 */
	private void inBackgroundThenShowCard(final Runnable work) {
		new BaseAsyncTask() {
			@Override
			protected Object doInBackground() {
				work.run();
				return null;
			}

			@Override
			protected void onPostExecute(Object result) {
				showCard();
			}
		}.execute();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The card is swapped in and out of this frame, never the frame itself.
		cardFrame = new ScrollView(getActivity());
		return cardFrame;
	}

	/** Also runs when the sign-in screen closes. */
	@Override
	public void onResume() {
		super.onResume();
		// Resuming covers the return from ForumSignInActivity, which started without a request for
		// a result.
		showCard();
	}

	void showCard() {
		// The background task can finish before onCreateView or after the view is destroyed; then
		// there is nothing to draw into.
		if (getView() == null)
			return;
		cardFrame.removeAllViews();
		// The old card is removed first, so the frame holds exactly one card.
		cardFrame.addView(new ForumAccountCard(this, getActivity()).build(this));
	}

	@Override
	public void onClick(View view) {
		// Every clickable row view must carry an AccountMenuItem as its tag.
		String action = ((AccountMenuItem) view.getTag()).action;
		if (action.equals("SIGNIN") || action.equals("SIGNUP")) {
			// SIGNUP opens the sign-in activity on its sign-up screen; SIGNIN opens it on login.
			startActivity(new Intent(getActivity(), ForumSignInActivity.class)
					.putExtra(ForumSignInActivity.ARG_MODULE_ID, moduleId)
					.putExtra(ForumSignInActivity.ARG_SIGNUP, action.equals("SIGNUP")));
		} else if (action.equals("MESSAGE") || action.equals("CONVERSATION")) {
			MainActivity.show(this, MessageBoxFragment.newInstance(action));
		} else if (action.equals("PROFILE")) {
			// A module url X and the user name "a b" give X/profile/a%20b.
			String profile = appContext.moduleManager.getModule(moduleId).url + "/profile/"
					+ Uri.encode(userSession.user.userName);
			// The page opens only when some app can view it; otherwise the tap does nothing.
			if (ForumMessageFragment.canOpenUri(getActivity(), profile))
				startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(profile)));
		} else if (action.equals("SIGNOUT")) {
			// Signs out in the background, then redraws the card.
			inBackgroundThenShowCard(() -> appContext.forumManager.signOut(moduleId));
		}
	}
}
