// Stand-in for Google Play services' GoogleApiClient (sign-in services are not rebuilt here): it
// connects when Android's AccountManager holds a Google account and reports that account; with
// none, the connection fails with a resolution that picks an account.
package com.google.android.gms.common.api;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.PendingIntent;
import android.content.Context;
import android.os.Bundle;

import com.google.android.gms.common.ConnectionResult;

public final class GoogleApiClient {
	private final Builder builder;
	private String accountName;

	private GoogleApiClient(Builder builder) {
		this.builder = builder;
	}

	/** The Google account that the client connected with, or null. */
	public String getAccountName() {
		return accountName;
	}

	public boolean isConnected() {
		return accountName != null;
	}

	/**
	 * Decides at once on the calling thread and takes the first com.google account, whereas the
	 * real client connects asynchronously through Google Play services.
	 */
	public void connect() {
		Account[] accounts = AccountManager.get(builder.context).getAccountsByType("com.google");
		if (accounts.length > 0) {
			accountName = accounts[0].name;
			builder.callbacks.onConnected(null);
		} else {
			// An unset listener throws NullPointerException here, while the real Builder's
			// listeners are optional.
			builder.failedListener.onConnectionFailed(new ConnectionResult(PendingIntent.getActivity(builder.context, 0,
					AccountManager.newChooseAccountIntent(null, null, new String[] { "com.google" }, null, null, null, null),
					PendingIntent.FLAG_IMMUTABLE)));
		}
	}

	public void reconnect() {
		accountName = null;
		connect();
	}

	public interface ConnectionCallbacks {
		void onConnected(Bundle connectionHint);

		void onConnectionSuspended(int cause);
	}

	public interface OnConnectionFailedListener {
		void onConnectionFailed(ConnectionResult result);
	}

	public static final class Builder {
		private final Context context;
		private ConnectionCallbacks callbacks;
		private OnConnectionFailedListener failedListener;

		public Builder(Context context) {
			this.context = context;
		}

		public Builder addConnectionCallbacks(ConnectionCallbacks callbacks) {
			this.callbacks = callbacks;
			return this;
		}

		public Builder addOnConnectionFailedListener(OnConnectionFailedListener listener) {
			this.failedListener = listener;
			return this;
		}

		/** APIs and scopes only name what a real client would ask for. */
		public Builder addApi(String api) {
			return this;
		}

		public Builder addScope(String scope) {
			return this;
		}

		public GoogleApiClient build() {
			return new GoogleApiClient(this);
		}
	}
}
