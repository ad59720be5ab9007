/*
 * Calls come in pairs: start before a forum call, finish when its result comes back.
 */
package com.wellaren.activity.auth;

/** The host of the auth screens: shows a progress indicator while they wait for the server. */
public interface AuthOnLoadingListener {
	void onLoadingStart();

	void onLoadingFinish();
}
