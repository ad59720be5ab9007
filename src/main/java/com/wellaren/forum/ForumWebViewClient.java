/*
 * Hides the message screen's progress bar when a page finishes loading. Every link tap is taken
 * away from the WebView, which never navigates on its own: the link goes to another app that can
 * view it, or is dropped.
 */
package com.wellaren.forum;

import android.content.Intent;
import android.net.Uri;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/** Ends the progress when the page has loaded; a tapped link opens in an app that can view it. */
final class ForumWebViewClient extends WebViewClient {
	final ForumMessageFragment fragment;
	private final AppCompatActivity activity;

	ForumWebViewClient(ForumMessageFragment fragment, AppCompatActivity activity) {
		this.fragment = fragment;
		this.activity = activity;
	}

	@Override
	public void onPageFinished(WebView view, String url) {
		fragment.progressBar.setVisibility(View.GONE);
	}

	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		// Always true, so the WebView never loads the tapped page, even when no app can open it.
		if (ForumMessageFragment.canOpenUri(activity, url))
			activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
		return true;
	}
}
