/*
 * Stand-in for the game's native (C++) half: PlatformManager's two native methods, which the game's
 * native library implements, are shadowed here for every Robolectric run (robolectric.properties).
 * Each callback is kept in order, for the runner to print and the tests to read.
 */
package com.tellelin.ok.host;

import com.Platform.PlatformManager;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(PlatformManager.class)
public class ShadowPlatformManager {

	/** One nativeSystemCallback: the event id and its data. */
	public record Callback(int eventId, String data) {
		@Override
		public String toString() {
			return eventId + " " + data;
		}
	}

	public static final List<Callback> callbacks = new CopyOnWriteArrayList<Callback>();

	@Implementation
	protected static void nativeSystemCallback(int eventId, String data) {
		callbacks.add(new Callback(eventId, data));
	}

	/** Server data goes to the game's C++ half, which keeps it; nothing here reads it. */
	@Implementation
	protected static void nativeSetServerData(String data) {
	}
}
