/*
 * Stand-in for Google Play services (not served from the registries here): an opened saved game.
 */
package com.google.android.gms.games.snapshot;

public class Snapshot {
	private final SnapshotMetadata mMetadata;
	private final SnapshotContents mContents;

	Snapshot(SnapshotMetadata metadata, SnapshotContents contents) {
		mMetadata = metadata;
		mContents = contents;
	}

	public SnapshotMetadata getMetadata() {
		return mMetadata;
	}

	public SnapshotContents getSnapshotContents() {
		return mContents;
	}
}
