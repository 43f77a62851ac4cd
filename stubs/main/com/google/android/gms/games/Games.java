/*
 * Stand-in for Google Play services (not served from the registries here): Play Games. It holds the device's
 * player (none until a test's or the runner's own call signs one in), the unlocked achievements and
 * the submitted scores, and logs each call under the tag "Games".
 */
package com.google.android.gms.games;

import android.content.Intent;
import android.util.Log;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.Scope;
import com.google.android.gms.games.snapshot.Snapshots;

import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public final class Games {
	static final String TAG = "Games";

	public static final Api API = new Api();
	public static final Scope SCOPE_GAMES = new Scope();

	public static final PlayersApi Players = new PlayersApi();
	public static final AchievementsApi Achievements = new AchievementsApi();
	public static final LeaderboardsApi Leaderboards = new LeaderboardsApi();
	public static final Snapshots Snapshots = new Snapshots();

	/** Signs the game's client out of the device's account; a later connect() signs in again. */
	public static void signOut(GoogleApiClient client) {
		client.disconnect();
		Log.i(TAG, "signOut");
	}

	public static final class PlayersApi {
		private volatile Player mDevicePlayer;

		/** The device's Google account signs in, or out with null. */
		public void signIn(Player player) {
			mDevicePlayer = player;
		}

		public Player getDevicePlayer() {
			return mDevicePlayer;
		}

		public Player getCurrentPlayer(GoogleApiClient client) {
			return client.isConnected() ? mDevicePlayer : null;
		}
	}

	public static final class AchievementsApi {
		public final Set<String> unlocked = ConcurrentHashMap.newKeySet();

		public void unlock(GoogleApiClient client, String id) {
			unlocked.add(id);
			Log.i(TAG, "unlock " + id);
		}

		public Intent getAchievementsIntent(GoogleApiClient client) {
			return new Intent("com.google.android.gms.games.VIEW_ACHIEVEMENTS");
		}
	}

	public static final class LeaderboardsApi {
		public final Map<String, Long> scores = new ConcurrentHashMap<String, Long>();

		public void submitScore(GoogleApiClient client, String leaderboardId, long score) {
			scores.put(leaderboardId, score);
			Log.i(TAG, "submitScore " + leaderboardId + " " + score);
		}

		public Intent getLeaderboardIntent(GoogleApiClient client, String leaderboardId) {
			return new Intent("com.google.android.gms.games.VIEW_LEADERBOARD_SCORES")
					.putExtra("com.google.android.gms.games.LEADERBOARD_ID", leaderboardId);
		}

		public Intent getAllLeaderboardsIntent(GoogleApiClient client) {
			return new Intent("com.google.android.gms.games.VIEW_LEADERBOARDS");
		}
	}
}
