/*
 * Stand-in for the game's C++ half, which calls PlatformManager through JNI: it starts driverKim
 * under Robolectric on the Host stand-in, then reads lines from standard input, each a
 * PlatformManager (or PlanetArcadeSDK) static method and its arguments, the last argument taking
 * the rest of the line. It calls each on the main thread, lets the main looper and background work
 * settle, and prints every callback (<), activity started (started), broadcast, dialog and log line.
 * Lines of the host itself:
 *   @signin id name url          the device's Google account signs in
 *   @result request code [k=v]   the started screen answers through driverKim.onActivityResult;
 *                                Google Play's buy screen (4097) answers unpaid only
 *   @wait seconds                the clock moves on (alarms fire)
 */
package com.tellelin.ok.host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.Platform.PlatformManager;
import com.google.android.gms.games.Games;
import com.google.android.gms.games.Player;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.time.Duration;
import java.util.List;

import jp.co.jalnedor.planetarcade.PlanetArcadeSDK;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

public final class PlatformRunner {
	/** PlatformManager's request code for Google Play's buy screen. */
	private static final int BUY_SCREEN = 4097;

	public static void main(String[] args) {
		org.junit.runner.Result result = new JUnitCore().run(Session.class);
		for (Failure failure : result.getFailures())
			System.err.println(failure.getTrace());
		System.exit(result.wasSuccessful() ? 0 : 1);
	}

	@RunWith(RobolectricTestRunner.class)
	public static class Session {
		private Host host;
		private int callbacksShown, logsShown, broadcastsShown;
		private Dialog dialog;
		private boolean dialogShowing;

		@Test
		public void run() throws Exception {
			host = new Host();
			host.launch();
			System.out.println("driverKim started; game = " + PlatformManager.GetInstance().game);
			show();
			BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
			for (String line; (line = in.readLine()) != null; ) {
				line = line.trim();
				if (line.isEmpty() || line.startsWith("#"))
					continue;
				System.out.println("> " + line);
				try {
					Object answer = call(line);
					if (answer != null)
						System.out.println("= " + answer);
				} catch (Exception e) {
					System.out.println("! " + (e.getCause() != null ? e.getCause() : e));
				}
				host.settle(() -> false, 600);
				show();
			}
			host.close();
		}

		private Object call(String line) throws Exception {
			String[] head = line.split("\\s+", 2);
			String rest = head.length > 1 ? head[1] : "";
			switch (head[0]) {
				case "@signin": {
					String[] a = rest.split("\\s+", 3);
					Games.Players.signIn(new Player(a[0], a.length > 1 ? a[1] : null, a.length > 2 ? a[2] : null));
					return null;
				}
				case "@result": {
					String[] a = rest.split("\\s+");
					int request = Integer.parseInt(a[0]), code = Integer.parseInt(a[1]);
					if (request == BUY_SCREEN && code == Activity.RESULT_OK) {
						System.out.println("! Google Play's buy screen answers unpaid here: only a test may answer it as paid");
						return null;
					}
					Intent data = a.length > 2 ? new Intent() : null;
					for (int i = 2; i < a.length; i++)
						data.putExtra(a[i].substring(0, a[i].indexOf('=')), a[i].substring(a[i].indexOf('=') + 1));
					shadowOf(host.activity).callOnActivityResult(request, code, data);
					return null;
				}
				case "@wait":
					shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(Long.parseLong(rest)));
					return null;
				default:
					return invoke(head[0], rest);
			}
		}

		/** Picks the method by name and argument count, and converts the words to its types. */
		private Object invoke(String name, String rest) throws Exception {
			String[] words = rest.isEmpty() ? new String[0] : rest.split("\\s+");
			Method chosen = null;
			for (Class<?> owner : new Class<?>[] {PlatformManager.class, PlanetArcadeSDK.class}) {
				for (Method m : owner.getMethods()) {
					if (m.getName().equals(name) && (chosen == null || Math.abs(valueCount(m) - words.length) < Math.abs(valueCount(chosen) - words.length)))
						chosen = m;
				}
			}
			if (chosen == null)
				throw new NoSuchMethodException(name);
			int count = valueCount(chosen);
			words = count == 0 || rest.isEmpty() ? new String[0] : rest.split("\\s+", count);
			Class<?>[] types = chosen.getParameterTypes();
			Object[] args = new Object[types.length];
			for (int i = 0, w = 0; i < types.length; i++) {
				if (types[i] == Context.class)
					args[i] = host.activity;
				else if (w < words.length)
					args[i] = convert(types[i], words[w++]);
			}
			Object target = Modifier.isStatic(chosen.getModifiers()) ? null : PlatformManager.GetInstance();
			return chosen.invoke(target, args);
		}

		private static int valueCount(Method m) {
			int count = 0;
			for (Class<?> type : m.getParameterTypes())
				count += type == Context.class ? 0 : 1;
			return count;
		}

		private static Object convert(Class<?> type, String word) {
			if (type == int.class)
				return Integer.parseInt(word);
			if (type == long.class)
				return Long.parseLong(word);
			if (type == boolean.class)
				return Boolean.parseBoolean(word);
			return word;
		}

		private void show() {
			List<ShadowPlatformManager.Callback> callbacks = ShadowPlatformManager.callbacks;
			for (; callbacksShown < callbacks.size(); callbacksShown++)
				System.out.println("< " + callbacks.get(callbacksShown));
			ShadowActivity.IntentForResult started;
			while ((started = shadowOf(host.activity).getNextStartedActivityForResult()) != null)
				System.out.println("started " + started.intent.toUri(0) + " for " + started.requestCode);
			List<Intent> broadcasts = shadowOf(host.app).getBroadcastIntents();
			for (; broadcastsShown < broadcasts.size(); broadcastsShown++)
				System.out.println("broadcast " + broadcasts.get(broadcastsShown).toUri(0));
			Dialog latest = ShadowDialog.getLatestDialog();
			if (latest != null && (latest != dialog || latest.isShowing() != dialogShowing)) {
				dialog = latest;
				dialogShowing = latest.isShowing();
				System.out.println("dialog " + latest.getClass().getSimpleName() + (dialogShowing ? " shown" : " dismissed")
						+ (latest instanceof android.app.AlertDialog ? ": " + shadowOf((android.app.AlertDialog) latest).getTitle()
						+ " / " + shadowOf((android.app.AlertDialog) latest).getMessage() : ""));
			}
			List<ShadowLog.LogItem> logs = ShadowLog.getLogs();
			for (; logsShown < logs.size(); logsShown++)
				System.out.println("log " + logs.get(logsShown).tag + ": " + logs.get(logsShown).msg);
		}
	}
}
