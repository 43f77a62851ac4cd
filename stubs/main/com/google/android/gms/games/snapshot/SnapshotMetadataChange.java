/*
 * Stand-in for Google Play services (not served from the registries here): a change to a saved game's
 * description; only the empty one is used.
 */
package com.google.android.gms.games.snapshot;

public final class SnapshotMetadataChange {
	public static final SnapshotMetadataChange EMPTY_CHANGE = new SnapshotMetadataChange();
}
