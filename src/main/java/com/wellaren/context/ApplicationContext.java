/*
 * Creates the app-wide objects once per process, before any activity runs, and keeps them in
 * public fields that the screens reach by casting getApplicationContext(). The managers form a
 * chain, each built from the one before, so their order of creation is fixed.
 */
package com.wellaren.context;

import android.app.Application;
import android.content.Context;
import android.os.Build;
import android.preference.PreferenceManager;
import android.util.Log;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.core.ImagePipelineConfig;
import com.wellaren.helper.DownloadHelper;
import com.wellaren.manager.ConfigManager;
import com.wellaren.manager.ForumManager;
import com.wellaren.manager.ModuleManager;

/** The application: holds the managers that the screens reach through getApplicationContext(). */
public class ApplicationContext extends Application {
	public ConfigManager configManager;
	public ModuleManager moduleManager;
	public ForumManager forumManager;
	public Tracker tracker;
	public Preferences preferences;
	public DownloadHelper downloadHelper;
	public String userAgent;

	@Override
	public void onCreate() {
		super.onCreate();
		// Fresco has to be set up before any SimpleDraweeView is inflated, such as the podcast
		// rows' icons.
		Fresco.initialize(this, ImagePipelineConfig.newBuilder(this).experiment()
				.setNativeCodeDisabled(true).build());
		// ModuleManager needs the ConfigManager and ForumManager needs the ModuleManager, so this
		// order cannot change.
		configManager = new ConfigManager(this);
		moduleManager = new ModuleManager(configManager);
		forumManager = new ForumManager(moduleManager);
		tracker = new Tracker();
		preferences = new Preferences(this);
		downloadHelper = new DownloadHelper(this);
		// Built from the platform's release string, so it differs from one device to the next.
		userAgent = "Wellaren/1.0 (Android " + Build.VERSION.RELEASE + ")";
	}

	/** Logs each screen that is shown. */
	public static final class Tracker {
		public void track(String screen) {
			Log.i("Tracker", screen);
		}
	}

	/** The user's settings, from the app's shared preferences. */
	public static final class Preferences {
		private final Context context;

		Preferences(Context context) {
			this.context = context;
		}

		/** Downloads go over Wi-Fi only; off unless set. */
		public boolean isWifiOnly() {
			// Read on every call, so a changed setting counts from the next check on.
			return PreferenceManager.getDefaultSharedPreferences(context).getBoolean("wifi_only", false);
		}
	}
}
