/*
 * Loads the next page of messages for a box in the background and adds it to the
 * MessageBoxFragment's list. onPreExecute hides the empty view and shows loading. doInBackground
 * asks forumManager for the page. onPostExecute fills or extends the adapter, then updates the
 * list, footer and empty view. It shares the fragment's page, pageSize, adapter and listView, and
 * page advances only after a successful load.
 */
package com.wellaren.forum;

import android.view.View;
import android.widget.Toast;

import com.wellaren.manager.AsyncResult;
import com.wellaren.model.forum.ForumMessage;
import com.wellaren.task.BaseAsyncTask;
import com.wellaren.util.ErrorLogger;
import com.wifikill.premium.R;

import java.util.List;

final class MessageBoxLoadTask extends BaseAsyncTask {
	final MessageBoxFragment fragment;

	MessageBoxLoadTask(MessageBoxFragment mailFragment) {
		this.fragment = mailFragment;
	}

	private AsyncResult<List<ForumMessage>> loadMessages() {
		AsyncResult result = null;
		try {
			// page counts the pages already loaded, so the request is for page + 1; with page 0,
			// page 1 is fetched. Any exception is logged and the result is null.
			result = this.fragment.appContext.forumManager.getMessages(fragment.boxId, fragment.messageId, (1 + fragment.page), fragment.pageSize);
		} catch (Exception e) {
			ErrorLogger.log(e);
		}
		return result;
	}

	@Override
	protected final void onPreExecute() {
		fragment.emptyView.setVisibility(View.GONE);
		fragment.showLoading();
	}

	@Override
	protected final void onPostExecute(Object result) {
		AsyncResult asyncResult = (AsyncResult) result;
		// If the fragment has been detached, the result is dropped.
		if (fragment.isAdded()) {
			if (asyncResult == null || !asyncResult.success || ((List) asyncResult.data).size() < 0) {
				fragment.listView.setVisibility(View.GONE);
				fragment.emptyView.setVisibility(View.VISIBLE);

				// The server's message is shown when it is non-empty; otherwise the standard error
				// text is shown.
				String message = (asyncResult != null && asyncResult.message != null && asyncResult.message.length() > 0) ? asyncResult.message : fragment.getString(R.string.standard_error_message);
				Toast.makeText(fragment.getActivity(), message, Toast.LENGTH_LONG).show();
			} else {
				fragment.page += 1;

				// The first successful load creates the adapter with the theme's layout; later
				// loads append to it.
				if (fragment.adapter == null) {
					if (fragment.appContext.configManager.config.PrimaryBgColor.equals("DARK"))
						fragment.adapter = new MessageBoxAdapter(fragment, fragment.appContext, (List) asyncResult.data, R.layout.forum_message_box_card_dark);
					else
						fragment.adapter = new MessageBoxAdapter(fragment, fragment.appContext, (List) asyncResult.data, R.layout.forum_message_box_card_light);
					fragment.listView.setAdapter(fragment.adapter);
				} else {
					fragment.adapter.addAll((List) asyncResult.data);
					if (fragment.listView.getAdapter() == null)
						fragment.listView.setAdapter(fragment.adapter);
				}

				// a page shorter than the page size is the last one
				if (((List) asyncResult.data).size() < fragment.pageSize)
					fragment.onLastPage();
				// The footer is removed when the fragment's showFooter flag is false.
				if (!fragment.showFooter)
					fragment.listView.removeFooterView(fragment.footerView);

				if (fragment.adapter == null || fragment.adapter.getCount() == 0) {
					fragment.listView.setVisibility(View.GONE);
					fragment.emptyView.setVisibility(View.VISIBLE);
				} else {
					fragment.listView.setVisibility(View.VISIBLE);
					fragment.emptyView.setVisibility(View.GONE);
				}

				// page was just advanced, so a value of 1 means the first page has just loaded,
				// and the list moves to its first item.
				if (fragment.page == 1)
					fragment.listView.setSelectionAfterHeaderView();
				fragment.refreshViews();
				fragment.hideLoading();
			}
			fragment.hideLoading();
		}
	}

	@Override
	protected final Object doInBackground() {
		return loadMessages();
	}

	@Override
	protected final void onCancelled() {
	}
}
