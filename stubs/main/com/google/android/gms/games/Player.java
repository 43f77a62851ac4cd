/*
 * Stand-in for Google Play services (not served from the registries here): a player of the device's
 * Google account.
 */
package com.google.android.gms.games;

public class Player {
	private final String mPlayerId;
	private final String mDisplayName;
	private final String mIconImageUrl;

	public Player(String playerId, String displayName, String iconImageUrl) {
		mPlayerId = playerId;
		mDisplayName = displayName;
		mIconImageUrl = iconImageUrl;
	}

	public String getPlayerId() {
		return mPlayerId;
	}

	public String getDisplayName() {
		return mDisplayName;
	}

	public String getIconImageUrl() {
		return mIconImageUrl;
	}
}
