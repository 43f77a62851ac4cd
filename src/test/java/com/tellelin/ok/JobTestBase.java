/*
 * Gives each job test a fresh game. startGame resets statics and clears the recorded Games,
 * CrossShock and callback state. It then launches driverKim through a new Host and waits for
 * PlatformManager's init callback. The helpers wait on callbacks or log lines through host.settle,
 * so results that arrive later are still seen.
 */
package com.tellelin.ok;

import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.Platform.PlatformManager;
import com.aliceshock.crossshock.CrossShock;
import com.google.android.gms.games.Games;
import com.tellelin.ok.host.Host;
import com.tellelin.ok.host.ShadowPlatformManager;

import jp.co.jalnedor.planetarcade.PlanetArcadeSDK;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.util.ReflectionHelpers;

/**
 * Each job starts as the runner starts it: a new process's state, the Host, driverKim launched and
 * PlatformManager initialized.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class JobTestBase {
	protected Host host;
	protected driverKim game;

	@Before
	public void startGame() throws Exception {
		// Robolectric keeps one class loader across tests: give each the statics of a new process.
		ReflectionHelpers.setStaticField(PlatformManager.class, "m_Instance", null);
		ReflectionHelpers.setStaticField(PlatformManager.class, "mCrossAliceShock", false);
		ReflectionHelpers.setStaticField(Class.forName("jp.co.jalnedor.planetarcade.NetworkController"), "accessToken", null);
		ShadowPlatformManager.callbacks.clear();
		// signIn(null) leaves no player, so a test that needs one signs it in itself.
		Games.Players.signIn(null);
		Games.Achievements.unlocked.clear();
		Games.Leaderboards.scores.clear();
		Games.Snapshots.saved.clear();
		Games.Snapshots.opened.clear();
		CrossShock.getInstance().setReward(0);
		// PlanetArcadeSDKLog writes only in debug mode, so this keeps the SDK's lines visible to
		// assertLogged.
		PlanetArcadeSDK.setDebugMode(true);
		host = new Host();
		game = host.launch();
		PlatformManager.Initialize();
		// Every test body runs only after callback 16777217 has arrived.
		await(16777217);
	}

	@After
	public void closeHost() {
		host.close();
	}

	/** The data of the first callback with this event id since the last clear, waiting for it. */
	protected String await(final int eventId) throws InterruptedException {
		// settle may return with the condition still false, so find runs again and fail lists
		// every callback seen.
		host.settle(() -> find(eventId) != null, 5000);
		String data = find(eventId);
		if (data == null)
			fail("no callback " + eventId + " in " + ShadowPlatformManager.callbacks);
		return data;
	}

	protected String find(int eventId) {
		for (ShadowPlatformManager.Callback callback : ShadowPlatformManager.callbacks)
			if (callback.eventId() == eventId)
				return callback.data();
		return null;
	}

	protected void settle() throws InterruptedException {
		// The condition is never true, so this only lets 300 pass, for work that should produce
		// nothing.
		host.settle(() -> false, 300);
	}

	protected boolean logged(String tag, String message) {
		// Matches the whole message exactly, not a substring.
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag))
			if (item.msg.equals(message))
				return true;
		return false;
	}

	protected void assertLogged(final String tag, final String message) throws InterruptedException {
		host.settle(() -> logged(tag, message), 5000);
		assertTrue(tag + ": " + message + " in " + ShadowLog.getLogsForTag(tag), logged(tag, message));
	}
}
