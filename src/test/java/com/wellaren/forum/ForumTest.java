/*
 * Exercises the forum module end to end through MainActivity, against the forum server the config
 * points to. It covers the account card's rows in each sign-in state, message boxes with paging
 * and with empty or failed loads, and the message WebView and its menu. It also covers composing,
 * and the links, downloads and full-screen video that lead out of a message. Helpers find the
 * AccountFragment's card and read its texts depth-first, so tests can compare row lists directly.
 * Sign-in is often done straight through ForumManager on the test thread, skipping the sign-in
 * screen, and results of background calls are awaited with Wait.until.
 */
package com.wellaren.forum;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DownloadManager;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.PopupMenu;
import android.widget.TextView;

import com.wellaren.Wait;
import com.wellaren.activity.MainActivity;
import com.wellaren.activity.forum.ForumNewMessageActivity;
import com.wellaren.activity.forum.ForumSignInActivity;
import com.wellaren.context.ApplicationContext;
import com.wifikill.premium.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDownloadManager;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ForumTest {
	/**
	 * Each test gets a fresh application, so forum sessions and the chosen module start empty.
	 */
	private final ApplicationContext appContext = (ApplicationContext) RuntimeEnvironment.getApplication();
	private ActivityController<MainActivity> controller;
	private MainActivity activity;

	private void openForum(boolean signedIn) {
		if (signedIn) {
			// The current module must be set because some ForumManager calls use it instead of an
			// id.
			appContext.moduleManager.setModule(appContext.moduleManager.getModule(2));
			// A blocking sign-in on the test thread, done before the activity starts so the card
			// is built signed in.
			assertTrue(appContext.forumManager.signIn(2, "username", "alice", "password", "alice-pass").success);
		}
		controller = Robolectric.buildActivity(MainActivity.class).setup();
		activity = controller.get();
		// Row 1 of the module list is the forum module.
		shadowOf((ListView) activity.findViewById(android.R.id.list)).performItemClick(1);
		// The card's rows load in the background; Messages appears only when signed in, and Sign
		// up only when signed out.
		Wait.until(() -> rows().contains(activity.getString(signedIn ? R.string.messages : R.string.sign_up)));
	}

	private ViewGroup card() {
		Fragment screen = activity.getSupportFragmentManager().findFragmentById(R.id.main_content_frame);
		// Returns null while another screen is shown or its view is not yet made. texts then
		// receives null and returns an empty list, so polling waits instead of throwing.
		if (!(screen instanceof AccountFragment) || screen.getView() == null)
			return null;
		// The card is the first child of the fragment's root view.
		return (ViewGroup) ((ViewGroup) screen.getView()).getChildAt(0);
	}

	/** The texts that the card shows: the header's, then each row's. */
	private List<String> rows() {
		return texts(card(), new ArrayList<String>());
	}

	private List<String> texts(View view, List<String> texts) {
		// Walks depth-first in child order, skipping empty TextViews.
		if (view instanceof TextView && ((TextView) view).length() > 0)
			texts.add(((TextView) view).getText().toString());
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++)
			texts(((ViewGroup) view).getChildAt(i), texts);
		return texts;
	}

	private void tap(int label) {
		// Starts at 1 to skip the header; every row whose texts include the label is clicked.
		for (int i = 1; i < card().getChildCount(); i++) {
			if (texts(card().getChildAt(i), new ArrayList<String>()).contains(activity.getString(label)))
				card().getChildAt(i).performClick();
		}
		// Idling runs the work the click posted, such as starting an activity or a fragment
		// transaction.
		shadowOf(Looper.getMainLooper()).idle();
	}

	private void addBrowserFor(String url) {
		// Without a matching entry in the shadow package manager, a view intent for the URL
		// resolves to no activity.
		shadowOf(activity.getPackageManager())
				.addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(url)), new ResolveInfo());
	}

	@Test
	public void theCardFollowsTheSignInStateAndItsRowsDoTheirActions() {
		openForum(false);
		// Signed out, the card shows the header and then the two sign-in rows.
		assertEquals(List.of("Account", "Sign in", "Sign up"), rows());
		tap(R.string.sign_up);
		Intent signIn = shadowOf(activity).getNextStartedActivity();
		assertEquals(ForumSignInActivity.class.getName(), signIn.getComponent().getClassName());
		assertEquals(2L, signIn.getLongExtra("ARG_MODULE_ID", 0));
		// Sign up opens the sign-in activity for module 2 in sign-up mode.
		assertTrue(signIn.getBooleanExtra("ARG_SIGNUP", false));

		assertTrue(appContext.forumManager.signIn(2, "username", "alice", "password", "alice-pass").success);
		// The sign-in happens outside the card, so pausing and resuming makes the card read the
		// session again.
		controller.pause().resume();
		// Signed in, the header shows the user name and title, followed by rows for the two boxes,
		// the profile and sign-out.
		assertEquals(List.of("alice", "Moderator", "Messages", "Conversations", "Profile", "Sign out"), rows());
		String profile = "http://127.0.0.1:8765/forum/profile/alice";
		addBrowserFor(profile);
		// Profile opens the user's forum profile URL in a browser.
		tap(R.string.profile);
		assertEquals(profile, shadowOf(activity).getNextStartedActivity().getDataString());

		tap(R.string.sign_out);
		// Sign-out reaches the forum in the background, so the signed-out rows are waited for.
		Wait.until(() -> rows().equals(List.of("Account", "Sign in", "Sign up")));
	}

	private MessageBoxFragment openBox(int label) {
		tap(label);
		MessageBoxFragment box = (MessageBoxFragment) activity.getSupportFragmentManager()
				.findFragmentById(R.id.main_content_frame);
		// The progress bar hides once the first page has been handled.
		Wait.until(() -> box.progressBar.getVisibility() == View.GONE);
		return box;
	}

	@Test
	public void aMessageBoxLoadsPageByPageUntilAShortPage() {
		openForum(true);
		MessageBoxFragment box = openBox(R.string.messages);
		// The first page is full at 20 rows, and the footer offers more.
		assertEquals(20, box.adapter.getCount());
		assertEquals("bob", box.adapter.getItem(0).userName);
		assertEquals(1, box.listView.getFooterViewsCount());
		box.footerView.performClick();
		// Clicking the footer loads page 2. Its 5 rows bring the total to 25, and because 5 is
		// fewer than 20 the footer is removed.
		Wait.until(() -> box.page == 2);
		assertEquals(25, box.adapter.getCount());
		assertEquals(0, box.listView.getFooterViewsCount());
	}

	@Test
	public void anEmptyBoxShowsTheEmptyViewAndAFailureToastsTheServersMessage() {
		openForum(true);
		MessageBoxFragment box = openBox(R.string.conversations);
		// An empty box shows the empty view in place of the list.
		assertEquals(View.VISIBLE, box.emptyView.getVisibility());
		assertEquals(View.GONE, box.listView.getVisibility());

		// Back to the card before opening the other box.
		activity.getSupportFragmentManager().popBackStackImmediate();
		// A token the forum does not accept makes the next load fail, with the forum's message as
		// the toast.
		appContext.forumManager.getSession(2).token = "expired";
		openBox(R.string.messages);
		assertEquals("Please sign in.", ShadowToast.getTextOfLatestToast());
	}

	private ForumMessageFragment openMessage() {
		openForum(true);
		shadowOf(openBox(R.string.messages).listView).performItemClick(0);
		// Idling lets the transaction to the message screen commit.
		shadowOf(Looper.getMainLooper()).idle();
		ForumMessageFragment fragment = (ForumMessageFragment) activity.getSupportFragmentManager()
				.findFragmentById(R.id.main_content_frame);
		// message is set once the background load returns.
		Wait.until(() -> fragment.message != null);
		return fragment;
	}

	@Test
	public void aMessageShowsInAWebViewWhoseMenuRefreshesAndReplies() {
		ForumMessageFragment fragment = openMessage();
		WebView first = fragment.webView;
		String page = shadowOf(first).getLastLoadDataWithBaseURL().data;
		// The first row is message 25, so the HTML loaded into the WebView carries its subject,
		// sender and body.
		assertTrue(page, page.contains("Hello 25") && page.contains("bob") && page.contains("Message number 25"));
		// A PopupMenu's Menu is used so that the fragment's options menu can be built and
		// inspected directly.
		Menu menu = new PopupMenu(activity, first).getMenu();
		fragment.onCreateOptionsMenu(menu, activity.getMenuInflater());
		assertEquals(R.drawable.ic_mode_edit_white_24dp,
				shadowOf(menu.findItem(R.id.menu_new_message).getIcon()).getCreatedFromResId());

		fragment.onOptionsItemSelected(menu.findItem(R.id.menu_refresh));
		// Refresh swaps in a new WebView, destroys the old one and reloads the message into the
		// new view.
		assertTrue(first != fragment.webView && shadowOf(first).wasDestroyCalled());
		Wait.until(() -> shadowOf(fragment.webView).getLastLoadDataWithBaseURL() != null);

		fragment.onOptionsItemSelected(menu.findItem(R.id.menu_new_message));
		Intent compose = shadowOf(activity).getNextStartedActivity();
		assertEquals(ForumNewMessageActivity.class.getName(), compose.getComponent().getClassName());
		// Reply starts composing to the sender, with the subject filled in.
		assertEquals("bob", compose.getStringExtra("ARG_USER_NAME"));
		assertEquals("Hello 25", compose.getStringExtra("ARG_SUBJECT"));

		appContext.forumManager.signOut(2);
		// Signed out, reply starts the sign-in activity from the application context, so the
		// application's shadow records it.
		fragment.onOptionsItemSelected(menu.findItem(R.id.menu_new_message));
		assertEquals(ForumSignInActivity.class.getName(),
				shadowOf(appContext).getNextStartedActivity().getComponent().getClassName());
		controller.pause().stop().destroy();
		// Destroying the activity pauses and destroys the current WebView.
		assertTrue(shadowOf(fragment.webView).wasOnPauseCalled() && shadowOf(fragment.webView).wasDestroyCalled());
	}

	private ForumNewMessageActivity send(String to, String subject) {
		// The compose screen reads the module id, recipient and subject from these extras.
		Intent intent = new Intent(appContext, ForumNewMessageActivity.class).putExtra("ARG_MODULE_ID", 2L)
				.putExtra("ARG_USER_NAME", to).putExtra("ARG_SUBJECT", subject);
		ForumNewMessageActivity compose = Robolectric.buildActivity(ForumNewMessageActivity.class, intent).setup().get();
		assertEquals(to, ((TextView) compose.findViewById(R.id.recipient)).getText().toString());
		((TextView) compose.findViewById(R.id.body)).setText("Thanks!");
		compose.findViewById(R.id.send).performClick();
		return compose;
	}

	@Test
	public void composeDeliversTheMessageOrShowsTheRefusal() {
		appContext.moduleManager.setModule(appContext.moduleManager.getModule(2));
		appContext.forumManager.signIn(2, "username", "alice", "password", "alice-pass");
		// A time-based subject singles out this run's message in the recipient's box.
		String subject = "Re: " + System.nanoTime();
		ForumNewMessageActivity compose = send("bob", subject);
		Wait.until(compose::isFinishing);
		assertEquals(Activity.RESULT_OK, shadowOf(compose).getResultCode());
		// An unknown recipient gets the forum's refusal as a toast.
		send("nobody", subject);
		Wait.until(() -> "No user is named nobody.".equals(ShadowToast.getTextOfLatestToast()));

		// Signing in as the recipient replaces the token on the same module 2 session. getMessages
		// uses the current module set above, so a page of size 1 holds the box's first message,
		// expected to be the one just sent.
		appContext.forumManager.signIn(2, "username", "bob", "password", "bob-pass");
		assertEquals(subject, appContext.forumManager.getMessages("MESSAGE", null, 1, 1).data.get(0).subject);
	}

	@Test
	public void linksDownloadsAndFullScreenVideoLeaveTheMessage() {
		ForumMessageFragment fragment = openMessage();
		String link = "http://127.0.0.1:8765/forum/profile/bob";
		addBrowserFor(link);
		// A link in the message opens outside the app rather than inside the WebView.
		shadowOf(fragment.webView).getWebViewClient().shouldOverrideUrlLoading(fragment.webView, link);
		assertEquals(link, shadowOf(activity).getNextStartedActivity().getDataString());

		// The arguments are URL, user agent, content disposition, MIME type and length. With no
		// content disposition, the file name comes from the URL.
		new WebDownloadListener(fragment).onDownloadStart("http://127.0.0.1:8765/files/notes.pdf", "", null,
				"application/pdf", 10);
		ShadowDownloadManager downloads = shadowOf((DownloadManager) appContext.getSystemService("download"));
		// Exactly one request goes to DownloadManager, titled with the file name, and a toast
		// names the file.
		assertEquals(1, downloads.getRequestCount());
		assertEquals("notes.pdf", shadowOf(downloads.getRequest(0)).getTitle());
		assertEquals("Downloading: notes.pdf", ShadowToast.getTextOfLatestToast());

		WebChromeClient chrome = shadowOf(fragment.webView).getWebChromeClient();
		boolean[] refused = { false };
		// The first full-screen view is accepted; a second one, offered while the first shows, is
		// refused through its callback.
		chrome.onShowCustomView(new View(activity), () -> { });
		chrome.onShowCustomView(new View(activity), () -> refused[0] = true);
		assertTrue(refused[0]);
		// Full screen hides the content frame and action bar, shows the custom frame and requests
		// an orientation.
		assertEquals(View.GONE, activity.findViewById(R.id.main_content_frame).getVisibility());
		assertEquals(View.VISIBLE, activity.findViewById(R.id.main_custom_frame).getVisibility());
		assertFalse(activity.getSupportActionBar().isShowing());
		assertEquals(0, activity.getRequestedOrientation());
		chrome.onHideCustomView();
		// Idling runs the posted restore, after which the content frame and action bar come back.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(View.VISIBLE, activity.findViewById(R.id.main_content_frame).getVisibility());
		assertTrue(activity.getSupportActionBar().isShowing());
	}
}
