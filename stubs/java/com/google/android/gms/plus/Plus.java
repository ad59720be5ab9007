// Stand-in for Google Play services' Plus API (sign-in services are not rebuilt here).
package com.google.android.gms.plus;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.Result;
import com.google.android.gms.common.api.ResultCallback;

public final class Plus {
	public static final String API = "plus";
	public static final String SCOPE_PLUS_PROFILE = "profile";
	public static final String SCOPE_PLUS_LOGIN = "login";
	public static final People PeopleApi = new People();

	private Plus() {
	}

	public static final class People {
		/** The people visible to the user: none in this stand-in. */
		public PendingResult loadVisible(GoogleApiClient client, String pageToken) {
			return new PendingResult();
		}
	}

	public static final class PendingResult {
		public void setResultCallback(ResultCallback<Result> callback) {
			// Calls back at once with a bare Result, whereas the real call delivers a
			// LoadPeopleResult asynchronously.
			callback.onResult(new Result() {
			});
		}
	}
}
