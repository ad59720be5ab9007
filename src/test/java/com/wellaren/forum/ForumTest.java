package com.wellaren.forum;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.wellaren.Wait;
import com.wellaren.activity.MainActivity;
import com.wellaren.activity.forum.ForumSignInActivity;
import com.wellaren.context.ApplicationContext;
import com.wifikill.premium.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ForumTest {
	private final ApplicationContext appContext = (ApplicationContext) RuntimeEnvironment.getApplication();
	private ActivityController<MainActivity> controller;
	private MainActivity activity;

	private void openForum(boolean signedIn) {
		if (signedIn) {
			appContext.moduleManager.setModule(appContext.moduleManager.getModule(2));
			assertTrue(appContext.forumManager.signIn(2, "username", "alice", "password", "alice-pass").success);
		}
		controller = Robolectric.buildActivity(MainActivity.class).setup();
		activity = controller.get();
		shadowOf((ListView) activity.findViewById(android.R.id.list)).performItemClick(1);
		Wait.until(() -> rows().contains(activity.getString(signedIn ? R.string.messages : R.string.sign_up)));
	}

	private ViewGroup card() {
		Fragment screen = activity.getSupportFragmentManager().findFragmentById(R.id.main_content_frame);
		if (!(screen instanceof AccountFragment) || screen.getView() == null)
			return null;
		return (ViewGroup) ((ViewGroup) screen.getView()).getChildAt(0);
	}

	/** The texts that the card shows: the header's, then each row's. */
	private List<String> rows() {
		return texts(card(), new ArrayList<String>());
	}

	private List<String> texts(View view, List<String> texts) {
		if (view instanceof TextView && ((TextView) view).length() > 0)
			texts.add(((TextView) view).getText().toString());
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++)
			texts(((ViewGroup) view).getChildAt(i), texts);
		return texts;
	}

	private void tap(int label) {
		for (int i = 1; i < card().getChildCount(); i++) {
			if (texts(card().getChildAt(i), new ArrayList<String>()).contains(activity.getString(label)))
				card().getChildAt(i).performClick();
		}
		shadowOf(Looper.getMainLooper()).idle();
	}

	private void addBrowserFor(String url) {
		shadowOf(activity.getPackageManager())
				.addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(url)), new ResolveInfo());
	}

	@Test
	public void theCardFollowsTheSignInStateAndItsRowsDoTheirActions() {
		openForum(false);
		assertEquals(List.of("Account", "Sign in", "Sign up"), rows());
		tap(R.string.sign_up);
		Intent signIn = shadowOf(activity).getNextStartedActivity();
		assertEquals(ForumSignInActivity.class.getName(), signIn.getComponent().getClassName());
		assertEquals(2L, signIn.getLongExtra("ARG_MODULE_ID", 0));
		assertTrue(signIn.getBooleanExtra("ARG_SIGNUP", false));

		assertTrue(appContext.forumManager.signIn(2, "username", "alice", "password", "alice-pass").success);
		controller.pause().resume();
		assertEquals(List.of("alice", "Moderator", "Messages", "Conversations", "Profile", "Sign out"), rows());
		String profile = "http://127.0.0.1:8765/forum/profile/alice";
		addBrowserFor(profile);
		tap(R.string.profile);
		assertEquals(profile, shadowOf(activity).getNextStartedActivity().getDataString());

		tap(R.string.sign_out);
		Wait.until(() -> rows().equals(List.of("Account", "Sign in", "Sign up")));
	}

	private MessageBoxFragment openBox(int label) {
		tap(label);
		MessageBoxFragment box = (MessageBoxFragment) activity.getSupportFragmentManager()
				.findFragmentById(R.id.main_content_frame);
		Wait.until(() -> box.progressBar.getVisibility() == View.GONE);
		return box;
	}

	@Test
	public void aMessageBoxLoadsPageByPageUntilAShortPage() {
		openForum(true);
		MessageBoxFragment box = openBox(R.string.messages);
		assertEquals(20, box.adapter.getCount());
		assertEquals("bob", box.adapter.getItem(0).userName);
		assertEquals(1, box.listView.getFooterViewsCount());
		box.footerView.performClick();
		Wait.until(() -> box.page == 2);
		assertEquals(25, box.adapter.getCount());
		assertEquals(0, box.listView.getFooterViewsCount());
	}

	@Test
	public void anEmptyBoxShowsTheEmptyViewAndAFailureToastsTheServersMessage() {
		openForum(true);
		MessageBoxFragment box = openBox(R.string.conversations);
		assertEquals(View.VISIBLE, box.emptyView.getVisibility());
		assertEquals(View.GONE, box.listView.getVisibility());

		activity.getSupportFragmentManager().popBackStackImmediate();
		appContext.forumManager.getSession(2).token = "expired";
		openBox(R.string.messages);
		assertEquals("Please sign in.", ShadowToast.getTextOfLatestToast());
	}
}
