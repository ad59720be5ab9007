/*
 * Loads one forum message in the background and renders it as a small HTML page in the WebView.
 * The progress bar is shown first. On success ForumWebViewClient hides it when the page finishes;
 * on failure this task hides it and shows the error.
 */
package com.wellaren.forum;

import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;

import com.wellaren.manager.AsyncResult;
import com.wellaren.model.forum.ForumMessage;
import com.wellaren.task.BaseAsyncTask;
import com.wifikill.premium.R;

/** Loads the fragment's message and shows its subject, sender and body in the WebView. */
final class WebPageLoadTask extends BaseAsyncTask {
	final ForumMessageFragment fragment;
	private final WebView webView;

	WebPageLoadTask(ForumMessageFragment fragment, WebView webView) {
		this.fragment = fragment;
		this.webView = webView;
	}

	@Override
	protected void onPreExecute() {
		fragment.progressBar.setVisibility(View.VISIBLE);
	}

	@Override
	protected Object doInBackground() {
		// The module, box and message ids come from the fragment's fields.
		return fragment.appContext.forumManager.getMessage(fragment.moduleId, fragment.boxId, fragment.messageId);
	}

	@Override
	protected void onPostExecute(Object result) {
		AsyncResult<ForumMessage> loaded = (AsyncResult<ForumMessage>) result;
		// The views belong to a fragment that may be gone by now; a detached fragment shows
		// nothing.
		if (!fragment.isAdded())
			return;
		if (loaded.success) {
			ForumMessage message = fragment.message = loaded.data;
			// Subject and sender are HTML-escaped so they show as text; the body goes in as
			// markup, and baseUrl resolves its relative links.
			webView.loadDataWithBaseURL(fragment.baseUrl, "<h3>" + TextUtils.htmlEncode(message.subject) + "</h3><p>"
					+ TextUtils.htmlEncode(message.userName) + "</p>" + message.body, "text/html", "utf-8", null);
		} else {
			fragment.progressBar.setVisibility(View.GONE);
			// The server's message if there is one, otherwise the standard error text.
			fragment.errorView.setText(loaded.message != null ? loaded.message : fragment.getString(R.string.standard_error_message));
			fragment.errorView.setVisibility(View.VISIBLE);
		}
	}
}
