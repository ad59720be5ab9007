// Stand-in for Google Play services' ConnectionResult: a failed connection whose resolution picks
// an account.
package com.google.android.gms.common;

import android.app.PendingIntent;

/**
 * Keeps only a resolution and no error code, so hasResolution is true whenever one is set.
 */
public final class ConnectionResult {
	private final PendingIntent resolution;

	public ConnectionResult(PendingIntent resolution) {
		this.resolution = resolution;
	}

	public boolean hasResolution() {
		return resolution != null;
	}

	public PendingIntent getResolution() {
		return resolution;
	}
}
