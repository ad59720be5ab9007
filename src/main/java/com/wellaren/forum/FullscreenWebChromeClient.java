/*
 * Lets the message WebView show full-screen content, such as HTML5 video, by moving the supplied
 * view into the activity's main_custom_frame. Showing hides main_content_frame and the action bar,
 * locks landscape and sets the fullscreen window flag; onHideCustomView undoes each step. A
 * non-null customView marks full screen as active. The host activity's layout must contain both
 * frame ids.
 */
package com.wellaren.forum;

import android.content.pm.ActivityInfo;
import android.support.v7.app.AppCompatActivity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.WebChromeClient;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import com.wellaren.context.ApplicationContext;
import com.wifikill.premium.R;

final class FullscreenWebChromeClient extends WebChromeClient {
	private AppCompatActivity activity;
	private ApplicationContext appContext;
	private ProgressBar loadingView;
	/**
	 * Non-null exactly while a custom view is on screen.
	 */
	private View customView;
	final ForumMessageFragment fragment;
	private FrameLayout contentFrame;
	private FrameLayout customFrame;
	/**
	 * Must be told when the view is hidden so the WebView can resume its normal display.
	 */
	private WebChromeClient.CustomViewCallback viewCallback;
	/** The video fills and centres in the frame. */
	private final FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
			ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, Gravity.CENTER);

	public FullscreenWebChromeClient(ForumMessageFragment forumMessageFragment, AppCompatActivity activity) {
		fragment = forumMessageFragment;
		this.activity = activity;
		appContext = ((ApplicationContext) this.activity
				.getApplicationContext());
	}

	public final View getVideoLoadingProgressView() {
		// One progress bar is created on first request and reused after that.
		if (this.loadingView == null) {
			this.loadingView = new ProgressBar(appContext);
		}
		return this.loadingView;
	}

	public final void onHideCustomView() {
		// Does nothing when no custom view is shown, so repeated hide calls are harmless.
		if (this.customView != null) {
			this.customView.setVisibility(View.GONE);
			this.customFrame.removeView(customView);
			this.customView = null;
			this.customFrame.setVisibility(View.GONE);
			this.viewCallback.onCustomViewHidden();
			this.contentFrame.setVisibility(View.VISIBLE);

			activity.getSupportActionBar().show();
			// Hands orientation back to the system.
			this.activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
			activity.getWindow().clearFlags(
					WindowManager.LayoutParams.FLAG_FULLSCREEN);
		}
	}

	public final void onShowCustomView(View view, WebChromeClient.CustomViewCallback callback) {
		if (this.customView != null) {
			// Only one custom view at a time: a second request is declined at once through its own
			// callback.
			callback.onCustomViewHidden();
		} else {
			// The frames are looked up on each show, so the activity's layout must contain them at
			// that moment.
			this.contentFrame = ((FrameLayout) this.activity
					.findViewById(R.id.main_content_frame));
			this.customFrame = ((FrameLayout) this.activity
					.findViewById(R.id.main_custom_frame));
			this.customFrame.addView(view, this.layoutParams);
			this.customView = view;
			this.viewCallback = callback;
			this.contentFrame.setVisibility(View.GONE);

			activity.getSupportActionBar().hide();
			this.activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
			this.activity.getWindow().addFlags(
					WindowManager.LayoutParams.FLAG_FULLSCREEN);
			this.customFrame.setVisibility(View.VISIBLE);
			this.customFrame.bringToFront();
		}
	}
}
