/*
 * Stand-in for Google Play services (not served from the registries here): the bytes of a saved game.
 */
package com.google.android.gms.games.snapshot;

import java.io.IOException;

public class SnapshotContents {
	private byte[] mData;

	SnapshotContents(byte[] data) {
		mData = data;
	}

	public boolean writeBytes(byte[] content) {
		mData = content.clone();
		return true;
	}

	public byte[] readFully() throws IOException {
		return mData.clone();
	}
}
