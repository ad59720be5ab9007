/*
 * Reports the simple class name of each resumed activity to the app's tracker. Calls made before
 * initialize are ignored because no context is held yet.
 */
package com.wellaren.manager;

import android.app.Activity;

import com.wellaren.context.ApplicationContext;

/** Follows the screens that come to the front and reports them to the tracker. */
public final class LifecycleManager {
	private static ApplicationContext appContext;

	public static void initialize(ApplicationContext context) {
		appContext = context;
	}

	public static void onActivityResumed(Activity activity) {
		if (appContext != null)
			appContext.tracker.track(activity.getClass().getSimpleName());
	}
}
