/*
 * Stand-in for Google Play services (not served from the registries here): what names a saved game.
 */
package com.google.android.gms.games.snapshot;

public class SnapshotMetadata {
	private final String mUniqueName;

	public SnapshotMetadata(String uniqueName) {
		mUniqueName = uniqueName;
	}

	public String getUniqueName() {
		return mUniqueName;
	}
}
