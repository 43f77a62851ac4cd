/*
 * Stand-in for Google Play services (not served from the registries here): the client that connects to the
 * device's Google account. connect() answers on the main looper: onConnected when the device has a
 * player signed in (Games.Players), else onConnectionFailed whose resolution is the sign-in screen.
 */
package com.google.android.gms.common.api;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.games.Games;

import java.util.ArrayList;
import java.util.List;

public class GoogleApiClient {
	public static final String ACTION_SIGN_IN = "com.google.android.gms.SIGN_IN";

	public interface ConnectionCallbacks {
		void onConnected(Bundle connectionHint);
		void onConnectionSuspended(int cause);
	}

	public interface OnConnectionFailedListener {
		void onConnectionFailed(ConnectionResult result);
	}

	public static final class Builder {
		private final GoogleApiClient mClient;

		public Builder(Context context) {
			mClient = new GoogleApiClient(context);
		}

		public Builder addConnectionCallbacks(ConnectionCallbacks callbacks) {
			mClient.mCallbacks.add(callbacks);
			return this;
		}

		public Builder addOnConnectionFailedListener(OnConnectionFailedListener listener) {
			mClient.mFailedListeners.add(listener);
			return this;
		}

		/**
		 * The API here and the scope in addScope are ignored, so every client acts the same
		 * whatever it asks for, unlike Play services, where these decide what the client may use.
		 */
		public Builder addApi(Api api) {
			return this;
		}

		public Builder addScope(Scope scope) {
			return this;
		}

		public GoogleApiClient build() {
			return mClient;
		}
	}

	private final Context mContext;
	private final List<ConnectionCallbacks> mCallbacks = new ArrayList<ConnectionCallbacks>();
	private final List<OnConnectionFailedListener> mFailedListeners = new ArrayList<OnConnectionFailedListener>();
	private boolean mConnected = false;
	private boolean mConnecting = false;

	private GoogleApiClient(Context context) {
		mContext = context;
	}

	public void connect() {
		if (mConnected || mConnecting)
			return;
		mConnecting = true;
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			public void run() {
				if (!mConnecting)
					return;
				mConnecting = false;
				// Play services call onConnectionSuspended when the service connection drops, but
				// this stub never calls it.
				if (Games.Players.getDevicePlayer() != null) {
					mConnected = true;
					for (ConnectionCallbacks callbacks : new ArrayList<ConnectionCallbacks>(mCallbacks))
						callbacks.onConnected(null);
				} else {
					ConnectionResult result = new ConnectionResult(
							new Intent(ACTION_SIGN_IN).setPackage(mContext.getPackageName()));
					for (OnConnectionFailedListener listener : new ArrayList<OnConnectionFailedListener>(mFailedListeners))
						listener.onConnectionFailed(result);
				}
			}
		});
	}

	public void disconnect() {
		mConnected = false;
		mConnecting = false;
	}

	public boolean isConnected() {
		return mConnected;
	}

	public boolean isConnecting() {
		return mConnecting;
	}

	public void unregisterConnectionCallbacks(ConnectionCallbacks callbacks) {
		mCallbacks.remove(callbacks);
	}

	public void unregisterConnectionFailedListener(OnConnectionFailedListener listener) {
		mFailedListeners.remove(listener);
	}
}
