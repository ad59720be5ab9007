/*
 * Drives the podcast search screen through MainActivity, searching by button or by keyboard. It
 * checks the listed results, the tick that a row tap toggles, that a pick survives a new search,
 * an empty result and the toast after a failed search. The result texts depend on the search
 * service that the config names.
 */
package com.wellaren.explore;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.inputmethod.EditorInfo;
import android.widget.AutoCompleteTextView;
import android.widget.ImageView;
import android.widget.ListView;

import com.wellaren.Wait;
import com.wellaren.activity.MainActivity;
import com.wifikill.premium.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ExploreFragmentTest {
	private ExploreFragment fragment;
	private ListView list;

	/**
	 * Opens the first module, which is expected to show ExploreFragment, then searches and waits
	 * for the progress dialog to come and go.
	 */
	private void search(String term, boolean byKeyboard) {
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		shadowOf((ListView) activity.findViewById(android.R.id.list)).performItemClick(0);
		// Idling lets the fragment transaction from the click commit before the lookup.
		shadowOf(Looper.getMainLooper()).idle();
		fragment = (ExploreFragment) activity.getSupportFragmentManager().findFragmentById(R.id.main_content_frame);
		list = fragment.listView;
		AutoCompleteTextView query = fragment.queryInput;
		query.requestFocus();
		// Robolectric keeps the focused view of an activity apart from the views' own focus.
		shadowOf(activity).setCurrentFocus(query);
		query.setText(term);
		if (byKeyboard)
			query.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
		else
			fragment.getView().findViewById(R.id.search).performClick();
		// The search runs in the background: the dialog is showing straight after the trigger and
		// hides when the results arrive.
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
		Wait.until(() -> !ShadowDialog.getLatestDialog().isShowing());
	}

	private int checkMark(int position) {
		// A null convertView makes the adapter build a fresh row, so the tick reflects the item's
		// current state.
		ImageView checkbox = list.getAdapter().getView(position, null, list).findViewById(R.id.checkbox);
		return shadowOf(checkbox.getDrawable()).getCreatedFromResId();
	}

	@Test
	public void searchListsWhatTheServiceFoundAndARowTapTogglesThePick() {
		search("HISTORY", false);
		assertEquals(2, list.getCount());
		assertEquals("Tales of History", ((PodcastItem) list.getItemAtPosition(0)).title);
		assertEquals("History Lessons", ((PodcastItem) list.getItemAtPosition(1)).title);

		shadowOf(list).performItemClick(1);
		assertEquals(R.drawable.ic_check_box_grey600_24dp, checkMark(1));
		// Picks are kept in modules, keyed by feed URL.
		assertTrue(fragment.modules.containsKey("http://feeds.example/history-lessons"));
		shadowOf(list).performItemClick(1);
		assertEquals(R.drawable.ic_check_box_outline_blank_grey600_24dp, checkMark(1));
		assertFalse(fragment.modules.containsKey("http://feeds.example/history-lessons"));
	}

	@Test
	public void theKeyboardActionSearchesAPickSurvivesANewSearchAndAFailureToasts() {
		search("cooking", true);
		assertTrue(fragment.searched);
		assertEquals(1, list.getCount());
		shadowOf(list).performItemClick(0);
		// A second search for the same term; the earlier pick is still marked selected.
		fragment.queryInput.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
		Wait.until(() -> !ShadowDialog.getLatestDialog().isShowing());
		assertTrue(((PodcastItem) list.getItemAtPosition(0)).selected);

		fragment.queryInput.setText("no such podcast");
		fragment.queryInput.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
		Wait.until(() -> !ShadowDialog.getLatestDialog().isShowing());
		assertEquals(0, list.getCount());

		// The config object is the app's own, so pointing SearchUrl at a local port the test
		// expects to refuse makes the next search fail.
		fragment.appContext.configManager.config.SearchUrl = "http://127.0.0.1:9/search";
		fragment.queryInput.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
		Wait.until(() -> fragment.getString(R.string.standard_error_message).equals(ShadowToast.getTextOfLatestToast()));
	}
}
