/*
 * Makes a touched view take focus if it lacks it, then returns false so the touch still reaches
 * the view's own handling.
 */
package com.wellaren.forum;

import android.view.MotionEvent;
import android.view.View;

/** A touch gives the WebView focus, so that its form fields take typing. */
final class WebViewTouchListener implements View.OnTouchListener {
	final ForumMessageFragment fragment;

	WebViewTouchListener(ForumMessageFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public boolean onTouch(View view, MotionEvent event) {
		if (!view.hasFocus())
			view.requestFocus();
		return false;
	}
}
