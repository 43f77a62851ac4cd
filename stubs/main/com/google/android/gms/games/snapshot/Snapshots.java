/*
 * Stand-in for Google Play services (not served from the registries here): saved games, kept by name. The picker
 * returns the chosen snapshot's name under EXTRA_SNAPSHOT_METADATA. An opened snapshot stays open until
 * commitAndClose or discardAndClose, and cannot be opened again before that.
 */
package com.google.android.gms.games.snapshot;

import android.content.Intent;
import android.os.Bundle;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Status;

import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Keeps saved games as byte arrays in the in-memory saved map, unlike Play services, which stores
 * them in the player's cloud account. A commit writes the snapshot's bytes back under its name and
 * always reports success. The picker intent carries only the title and ignores allowAddButton,
 * allowDelete and maxSnapshots, which the real client honours.
 */
public class Snapshots {
	public static final String EXTRA_SNAPSHOT_METADATA = "com.google.android.gms.games.SNAPSHOT_METADATA";
	public static final String EXTRA_SNAPSHOT_NEW = "com.google.android.gms.games.SNAPSHOT_NEW";
	private static final Status STATUS_SNAPSHOT_NOT_FOUND = new Status(4000);
	private static final Status STATUS_SNAPSHOT_ALREADY_OPEN = new Status(4002);

	public final Map<String, byte[]> saved = new ConcurrentHashMap<String, byte[]>();
	public final Set<String> opened = ConcurrentHashMap.newKeySet();

	public static class OpenSnapshotResult {
		private final Status mStatus;
		private final Snapshot mSnapshot;

		OpenSnapshotResult(Status status, Snapshot snapshot) {
			mStatus = status;
			mSnapshot = snapshot;
		}

		public Status getStatus() {
			return mStatus;
		}

		public Snapshot getSnapshot() {
			return mSnapshot;
		}
	}

	public static class CommitSnapshotResult {
		public Status getStatus() {
			return Status.SUCCESS;
		}
	}

	public PendingResult<OpenSnapshotResult> open(GoogleApiClient client, String name, boolean createIfNotFound) {
		byte[] data = saved.get(name);
		if (data == null && createIfNotFound)
			data = new byte[0];
		if (data == null)
			return new PendingResult<OpenSnapshotResult>(new OpenSnapshotResult(STATUS_SNAPSHOT_NOT_FOUND, null));
		if (!opened.add(name))
			return new PendingResult<OpenSnapshotResult>(new OpenSnapshotResult(STATUS_SNAPSHOT_ALREADY_OPEN, null));
		Snapshot snapshot = new Snapshot(new SnapshotMetadata(name), new SnapshotContents(data));
		return new PendingResult<OpenSnapshotResult>(new OpenSnapshotResult(Status.SUCCESS, snapshot));
	}

	public PendingResult<CommitSnapshotResult> commitAndClose(GoogleApiClient client, Snapshot snapshot,
			SnapshotMetadataChange change) {
		try {
			saved.put(snapshot.getMetadata().getUniqueName(), snapshot.getSnapshotContents().readFully());
		} catch (java.io.IOException e) {
			throw new IllegalStateException(e);
		}
		discardAndClose(client, snapshot);
		return new PendingResult<CommitSnapshotResult>(new CommitSnapshotResult());
	}

	public void discardAndClose(GoogleApiClient client, Snapshot snapshot) {
		opened.remove(snapshot.getMetadata().getUniqueName());
	}

	public Intent getSelectSnapshotIntent(GoogleApiClient client, String title, boolean allowAddButton,
			boolean allowDelete, int maxSnapshots) {
		return new Intent("com.google.android.gms.games.SHOW_SELECT_SNAPSHOT")
				.putExtra("com.google.android.gms.games.TITLE", title);
	}

	public SnapshotMetadata getSnapshotFromBundle(Bundle extras) {
		if (extras == null || extras.getString(EXTRA_SNAPSHOT_METADATA) == null)
			return null;
		return new SnapshotMetadata(extras.getString(EXTRA_SNAPSHOT_METADATA));
	}
}
