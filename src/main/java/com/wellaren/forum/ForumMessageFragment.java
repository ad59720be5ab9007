/*
 * Shows one forum message in a WebView and offers refresh and new-message actions. onCreate reads
 * the module, box and message ids from the arguments and looks up the session. onViewCreated finds
 * the views, tears down any earlier WebView and calls setupWebView. setupWebView builds and
 * configures a new WebView, attaches the chrome, page, download and touch handlers, and starts a
 * WebPageLoadTask to load it. Refresh repeats that teardown and rebuild. The lifecycle callbacks
 * pass pause, resume, destroy and state saving on to the current WebView.
 */
package com.wellaren.forum;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.wellaren.activity.forum.ForumNewMessageActivity;
import com.wellaren.activity.forum.ForumSignInActivity;
import com.wellaren.context.ApplicationContext;
import com.wellaren.explore.BaseFragment;
import com.wellaren.manager.LifecycleManager;
import com.wellaren.model.forum.ForumMessage;
import com.wellaren.model.forum.UserSession;
import com.wellaren.util.ColorUtils;
import com.wellaren.util.ErrorLogger;
import com.wifikill.premium.R;

import java.io.File;

public final class ForumMessageFragment extends BaseFragment {
	/**
	 * Stays null if the lookup in onCreate threw, since that exception is only logged.
	 */
	private UserSession account;
	ApplicationContext appContext;
	String baseUrl;
	String boxId;
	TextView errorView;
	private String imageKey;
	private FrameLayout webViewContainer;
	String messageId;
	ProgressBar progressBar;
	/**
	 * The load started by the latest setupWebView call; refresh cancels it before building a
	 * replacement.
	 */
	private WebPageLoadTask pageLoader;
	Long moduleId;
	WebView webView;
	/**
	 * Read by the new-message action for the recipient and subject; this class never assigns it.
	 */
	ForumMessage message;

	/**
	 * Every instance starts with the same base URL and image key; nothing here changes them
	 * afterwards.
	 */
	public ForumMessageFragment() {
		this.baseUrl = "http://base.example";
		this.imageKey = "IMG_WELLAREN";
	}
	
	/**
	 * Needs appContext, errorView and webViewContainer already set, which onCreate and
	 * onViewCreated do; calling it earlier throws.
	 */
	private void setupWebView()
	  {
	    this.webView = new WebView(getActivity());
	    
	    if (this.appContext.configManager.config.PrimaryBgColor.equals("DARK"))
	    {
	      this.webView.setBackgroundColor(getResources().getColor(R.color.main_background_dark));
	      this.errorView.setTextColor(getResources().getColor(R.color.main_text_dark));
	    }
	    else
	    {
	      this.webView.setBackgroundColor(getResources().getColor(R.color.main_background_light));
	      this.errorView.setTextColor(getResources().getColor(R.color.main_text_light));
	    }
	    // Lets the page's inputs take focus when touched.
	    this.webView.setFocusableInTouchMode(true);
	    this.webView.setFocusable(true);
	    this.webView.setVerticalScrollBarEnabled(false);
	    this.webView.setOnTouchListener(new WebViewTouchListener(this));
	    // DOM storage exists from API 7, so the setting is only applied there and above.
	    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ECLAIR_MR1) {
	      this.webView.getSettings().setDomStorageEnabled(true);
	    }
	    this.webView.setHorizontalScrollBarEnabled(false);
	    

	    // Both casts require the host activity to be an AppCompatActivity, or they throw
	    // ClassCastException.
	    this.webView.setWebChromeClient(new FullscreenWebChromeClient(this, 
	      (AppCompatActivity)getActivity()));
	    this.webView.setWebViewClient(
	      new ForumWebViewClient(this, (AppCompatActivity)getActivity()));
	    this.webView.setDownloadListener(new WebDownloadListener(this));
	    
	    this.webView.setScrollBarStyle(WebView.SCROLLBARS_INSIDE_OVERLAY);
	    

	    // JavaScript is on, but plugins, pop-up windows, multiple windows, zoom, geolocation and
	    // saved form data or passwords are off.
	    WebSettings settings = this.webView.getSettings();
	    settings.setSaveFormData(false);
	    settings.setSavePassword(false);
	    settings.setUserAgentString(this.appContext.userAgent);
	    settings.setJavaScriptEnabled(true);
	    settings.setPluginState(WebSettings.PluginState.OFF);
	    settings.setJavaScriptCanOpenWindowsAutomatically(false);
	    settings.setSupportMultipleWindows(false);
	    settings.setSupportZoom(false);
	    settings.setUseWideViewPort(false);
	    settings.setLoadWithOverviewMode(false);
	    settings.setGeolocationEnabled(false);
	    
	    try
	    {
	      // getExternalCacheDir returns null when external storage is unavailable, so the internal
	      // cache dir is used then.
	      File cacheDir = getActivity().getApplicationContext().getExternalCacheDir();
	      if (cacheDir == null) {
	        cacheDir = getActivity().getApplicationContext().getCacheDir();
	      }
	      settings.setAppCachePath(new File(cacheDir, "http").getAbsolutePath());
	      // Caps the app cache at 104857600 bytes, which is 100 MiB.
	      settings.setAppCacheMaxSize(104857600L);
	      settings.setAppCacheEnabled(true);
	      settings.setAllowFileAccess(true);
	    }
	    catch (Exception e)
	    {
	      // If any step above throws, the app cache is switched off and setup goes on.
	      settings.setAppCacheEnabled(false);
	      ErrorLogger.log(e);
	    }
	    // Cached content is used according to HTTP headers.
	    settings.setCacheMode(WebSettings.LOAD_DEFAULT);
	    

	    // Clears the container so it holds only the new WebView.
	    this.webViewContainer.removeAllViews();
	    this.webViewContainer.addView(this.webView);
	    this.pageLoader = new WebPageLoadTask(this, this.webView);
	    this.pageLoader.execute();
	  }

	/**
	 * Returns true when some installed activity resolves ACTION_VIEW for the URI, and false when
	 * none does.
	 */
	public static boolean canOpenUri(Context context, String uri) {
		Intent intent = new Intent(Intent.ACTION_VIEW,
				Uri.parse(uri));
		return context.getPackageManager().resolveActivity(intent, 0) != null;
	}

	public final void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// onActivityCreated runs after onViewCreated, so this restores history into the WebView
		// just built; a failure is only logged.
		if (savedInstanceState != null && this.webView != null)
			try {
				this.webView.restoreState(savedInstanceState);
			} catch (Exception e) {
				ErrorLogger.log(e);
			}
	}


	public final void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}

	public final void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}

	/**
	 * Any exception here, such as null arguments, is logged and leaves the ids and account null. A
	 * missing ARG_MODULE_ID reads as 0, because that is Bundle.getLong's default.
	 */
	public final void onCreate(Bundle savedInstanceState) {
		this.appContext = (ApplicationContext) getActivity()
				.getApplicationContext();
		setHasOptionsMenu(true);
		try {
			final Bundle arguments = getArguments();
			this.moduleId = arguments.getLong("ARG_MODULE_ID");
			this.boxId = arguments.getString("ARG_BOX_ID");
			this.messageId = arguments.getString("ARG_MESSAGE_ID");

			this.account = this.appContext.forumManager.getSession(this.moduleId);
		} catch (Exception e) {
			ErrorLogger.log(e);
		}

		super.onCreate(savedInstanceState);
	}

	public final void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		super.onCreateOptionsMenu(menu, inflater);
		inflater.inflate(R.menu.forum_message_option_menu, menu);
		try {
			final MenuItem refreshItem = menu.findItem(R.id.menu_refresh);
			final MenuItem newMessageItem = menu.findItem(R.id.menu_new_message);

			// The icons are chosen to contrast with the action bar colour. A bad colour string
			// makes parseColor throw, which is caught, and the icons keep their menu defaults.
			int color = Color.parseColor(this.appContext.configManager.config.ActionBarBgColor);
			if (ColorUtils.getContrastColor(color) == Color.WHITE) {
				refreshItem.setIcon(R.drawable.ic_refresh_white_24dp);
				newMessageItem.setIcon(R.drawable.ic_mode_edit_white_24dp);
			} else {
				refreshItem.setIcon(R.drawable.ic_refresh_black_24dp);
				newMessageItem.setIcon(R.drawable.ic_mode_edit_black_24dp);
			}
		} catch (Exception e) {
			ErrorLogger.log(e);
		}
	}

	public final View onCreateView(LayoutInflater inflater,
			ViewGroup container, Bundle savedInstanceState) {
		// The view is inflated without a parent; the fragment manager attaches the returned view.
		return inflater.inflate(R.layout.forum_message, null);
	}

	public final void onDestroy() {
		if (this.webView != null)
			this.webView.destroy();
		super.onDestroy();
	}

	public final boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case R.id.menu_refresh:
			// Refresh ends the current load and WebView, then builds a new one from scratch.
			this.pageLoader.cancel(true);
			this.webViewContainer.removeView(this.webView);
			this.webView.destroy();
			setupWebView();
			break;
		case R.id.menu_new_message:
			// A signed-out user is sent to sign in. A signed-in user gets the compose screen only
			// once message holds a non-empty userName; otherwise the tap does nothing.
			if (!this.account.isSignedIn()) {
				final Intent intent = new Intent(this.appContext,
						ForumSignInActivity.class);
				intent.putExtra("ARG_MODULE_ID", this.moduleId);
				// Started from the application context, which needs a new task.
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				this.appContext.startActivity(intent);
			} else if (this.message != null
					&& !TextUtils.isEmpty(this.message.userName)) {
				final Intent intent = new Intent(this.appContext,
						ForumNewMessageActivity.class);
				intent.putExtra("ARG_MODULE_ID", this.moduleId);
				intent.putExtra("ARG_USER_NAME", this.message.userName);
				intent.putExtra("ARG_SUBJECT", this.message.subject);
				// onActivityResult only passes to super, so nothing here acts on request code 5.
				startActivityForResult(intent, 5);
			}
			break;
		}
		return super.onOptionsItemSelected(item);
	}

	public final void onPause() {
		if (this.webView != null)
			this.webView.onPause();
		super.onPause();
	}

	public final void onPrepareOptionsMenu(Menu menu) {
		// Refresh is enabled again each time the menu is prepared.
		menu.findItem(R.id.menu_refresh).setEnabled(true);
		super.onPrepareOptionsMenu(menu);
	}

	public final void onResume() {
		LifecycleManager.onActivityResumed(getActivity());

		if (this.webView != null) {
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
				// Below API 11, WebView.onResume is reached by reflection, and a failure only
				// prints a stack trace.
				this.webView.onResume();
			} else {
				// WebView.onResume is not public before API 11
				try {
					Class.forName("android.webkit.WebView")
					.getMethod("onResume")
					.invoke(this.webView);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
		super.onResume();
	}

	public final void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		if (this.webView != null) {
			// Stores the WebView's history in the same bundle that onActivityCreated restores
			// from.
			this.webView.saveState(outState);
		}
	}

	public final void onViewCreated(View view, Bundle savedInstanceState) {
		try {
			this.errorView = (TextView) view.findViewById(R.id.error);
			this.errorView.setVisibility(View.GONE);

			// If the view is being built again on the same fragment, the old WebView is paused,
			// stopped and destroyed before a new one replaces it.
			if (this.webView != null) {
				if (this.webView != null) {
					if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
						this.webView.onPause();
					} else {
						try {
							Class.forName("android.webkit.WebView")
							.getMethod("onPause")
							.invoke(this.webView);
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				}
				this.webView.stopLoading();
				this.webView.destroy();
			}
			this.progressBar = (ProgressBar) view.findViewById(R.id.progress);

			this.webViewContainer = (FrameLayout) view
					.findViewById(R.id.webview_content_frame);

			// Comes last because it needs errorView and the container found above. If anything
			// throws, it is logged and the view has no WebView.
			setupWebView();
		} catch (Exception e) {
			ErrorLogger.log(e);
		}
		super.onViewCreated(view, savedInstanceState);
	}
}
