/*
 * Checks Google Play Games jobs run through PlatformManager: login and sign-in, logout,
 * achievements, leaderboards, saved games, account mapping and destroy. Each test sets up the
 * Games classes through Games.Players.signIn and reads back their recorded achievements, scores
 * and snapshots, which JobTestBase clears. startedFor checks each screen the code starts by its
 * action and request code. answer feeds that screen's result back through
 * driverKim.onActivityResult to PlatformManager.
 */
package com.tellelin.ok;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.Platform.PlatformManager;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.games.Games;
import com.google.android.gms.games.Player;
import com.google.android.gms.games.snapshot.Snapshots;
import com.tellelin.ok.host.ShadowPlatformManager;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;

public class GoogleJobsTest extends JobTestBase {
	/**
	 * A player that signIn makes present, so a connect succeeds without the sign-in screen.
	 */
	private static final Player PLAYER = new Player("g-42", "Kim", "https://example.com/kim.png");

	/**
	 * Signing in first lets Login(2) answer its profile callback without a screen.
	 */
	private void loginGoogle() throws Exception {
		Games.Players.signIn(PLAYER);
		PlatformManager.Login(2);
		await(65537);
	}

	/**
	 * Takes the next activity started for a result, so each call consumes one started intent in
	 * order.
	 */
	private int startedFor(String action) {
		ShadowActivity.IntentForResult started = shadowOf(game).getNextStartedActivityForResult();
		assertEquals(action, started.intent.getAction());
		return started.requestCode;
	}

	private void answer(int requestCode, int resultCode, Intent data) {
		shadowOf(game).callOnActivityResult(requestCode, resultCode, data);
	}

	@Test
	public void loginWithDevicePlayerAnswersProfileAndSetsAdvertisingId() throws Exception {
		loginGoogle();
		JSONObject profile = new JSONObject(await(65537));
		assertEquals(2, profile.getInt("Type"));
		assertEquals("g-42", profile.getString("AccountID"));
		assertEquals("Kim", profile.getString("Name"));
		assertEquals("https://example.com/kim.png", profile.getString("userPicURL"));
		// GAID is filled after login rather than at once, so the test waits up to 5000 for it
		// before expecting IGAWorks setUserId with it.
		host.settle(() -> game.GAID != null, 5000);
		assertLogged("IGAWorks", "setUserId " + game.GAID);
	}

	@Test
	public void loginWithoutPlayerShowsSignInAndSigningInConnects() throws Exception {
		PlatformManager.Login(2);
		settle();
		// With no player, Login(2) starts the sign-in screen under request code 8193.
		assertEquals(8193, startedFor(GoogleApiClient.ACTION_SIGN_IN));
		Games.Players.signIn(PLAYER);
		// Once a player is present, a RESULT_OK answer to 8193 completes the login with the
		// profile.
		answer(8193, Activity.RESULT_OK, null);
		assertEquals("g-42", new JSONObject(await(65537)).getString("AccountID"));
	}

	@Test
	public void cancelledSignInAnswersFailure() throws Exception {
		PlatformManager.Login(2);
		settle();
		answer(8193, Activity.RESULT_CANCELED, null);
		// A cancelled sign-in answers 33554434 with only the login type.
		assertEquals("{\"Type\":2}", await(33554434));
	}

	@Test
	public void logoutWhenConnectedAnswers() throws Exception {
		loginGoogle();
		PlatformManager.Logout();
		await(50331649);
	}

	@Test
	public void achievementsUnlockWhenConnectedAndShowTheirScreen() throws Exception {
		loginGoogle();
		PlatformManager.SendAchievement("ach_first");
		assertEquals("ach_first", await(262145));
		assertTrue(Games.Achievements.unlocked.contains("ach_first"));
		PlatformManager.ShowAchievement();
		assertEquals(16385, startedFor("com.google.android.gms.games.VIEW_ACHIEVEMENTS"));
	}

	@Test
	public void achievementWhileDisconnectedStartsConnectingAndIsDropped() throws Exception {
		PlatformManager.Login(2);
		settle();
		assertEquals(8193, startedFor(GoogleApiClient.ACTION_SIGN_IN));
		// While disconnected the achievement is not unlocked and gives no callback; a second
		// sign-in screen starts instead.
		PlatformManager.SendAchievement("ach_first");
		settle();
		assertNull(find(262145));
		assertTrue(Games.Achievements.unlocked.isEmpty());
		assertEquals(8193, startedFor(GoogleApiClient.ACTION_SIGN_IN));
	}

	@Test
	public void leaderboardScreensStart() throws Exception {
		loginGoogle();
		// A board name opens that board's scores; null opens the list of all boards, both under
		// 24577.
		PlatformManager.ShowLeaderboard("board_1");
		assertEquals(24577, startedFor("com.google.android.gms.games.VIEW_LEADERBOARD_SCORES"));
		PlatformManager.ShowLeaderboard(null);
		assertEquals(24577, startedFor("com.google.android.gms.games.VIEW_LEADERBOARDS"));
	}

	@Test
	public void scoreIsSubmittedWhenConnectedOrKeptUntilConnected() throws Exception {
		PlatformManager.Login(2);
		settle();
		PlatformManager.SendScore("board_1", 1200);
		// The score is held while disconnected and submitted once the sign-in completes; when
		// connected, the next score of 1300 goes straight through.
		assertTrue(Games.Leaderboards.scores.isEmpty());
		Games.Players.signIn(PLAYER);
		answer(8193, Activity.RESULT_OK, null);
		await(65537);
		assertEquals(Long.valueOf(1200), Games.Leaderboards.scores.get("board_1"));
		PlatformManager.SendScore("board_1", 1300);
		assertEquals(Long.valueOf(1300), Games.Leaderboards.scores.get("board_1"));
	}

	@Test
	public void savedGameIsWrittenAndLoadedThroughThePicker() throws Exception {
		loginGoogle();
		PlatformManager.Save("stage=7");
		host.settle(() -> Games.Snapshots.saved.containsKey("save"), 5000);
		assertEquals("stage=7", new String(Games.Snapshots.saved.get("save")));
		PlatformManager.ShowSavedGameUI();
		assertEquals(12289, startedFor("com.google.android.gms.games.SHOW_SELECT_SNAPSHOT"));
		answer(12289, Activity.RESULT_OK, new Intent().putExtra(Snapshots.EXTRA_SNAPSHOT_METADATA, "save"));
		// The picked snapshot's contents come back as the callback data; answering the picker a
		// second time loads it again.
		assertEquals("stage=7", await(184549377));
		ShadowPlatformManager.callbacks.clear();
		answer(12289, Activity.RESULT_OK, new Intent().putExtra(Snapshots.EXTRA_SNAPSHOT_METADATA, "save"));
		assertEquals("stage=7", await(184549377));
	}

	@Test
	public void pickerNewSaveMissingSnapshotOrCancelAnswerFailure() throws Exception {
		loginGoogle();
		// A new-save request, an unknown snapshot name and a cancel each answer 184549378;
		// callbacks are cleared before each so await sees only that answer.
		Intent[] answers = {new Intent().putExtra(Snapshots.EXTRA_SNAPSHOT_NEW, true),
				new Intent().putExtra(Snapshots.EXTRA_SNAPSHOT_METADATA, "missing"), null};
		for (Intent data : answers) {
			ShadowPlatformManager.callbacks.clear();
			answer(12289, data == null ? Activity.RESULT_CANCELED : Activity.RESULT_OK, data);
			await(184549378);
		}
	}

	@Test
	public void mappingFromGuestHandsAccountToGoogle() throws Exception {
		PlatformManager.Login(0);
		PlatformManager.SetUserInfo("{\"AccountID\":\"a1\",\"HSPIdx\":\"7\"}");
		Games.Players.signIn(PLAYER);
		PlatformManager.MappingAccount(2);
		// Mapping from a guest answers 131073 with the Google AccountID and the ID from the
		// guest's HSPIdx, 7.
		JSONObject profile = new JSONObject(await(131073));
		assertEquals("g-42", profile.getString("AccountID"));
		assertEquals("7", profile.getString("ID"));
		// After mapping, logout and a fresh Login(2) still work.
		PlatformManager.Logout();
		await(50331649);
		ShadowPlatformManager.callbacks.clear();
		PlatformManager.Login(2);
		await(65537);
	}

	@Test
	public void cancelledMappingSignInAnswersMappingFailure() throws Exception {
		PlatformManager.Login(0);
		PlatformManager.MappingAccount(2);
		settle();
		answer(8193, Activity.RESULT_CANCELED, null);
		// A cancelled sign-in during mapping answers 150994946, not the login failure id.
		await(150994946);
	}

	@Test
	public void destroyWhileConnectedSignsOut() throws Exception {
		loginGoogle();
		PlatformManager.Destroy();
		// Destroy while connected signs out, answers the logout callback and leaves
		// PlatformManager no longer initialized.
		await(50331649);
		assertLogged("Games", "signOut");
		assertFalse(PlatformManager.IsInit());
	}
}
