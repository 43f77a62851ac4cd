/*
 * Checks the jobs PlatformManager passes to driverKim and to the cross-promotion library, each
 * begun by a static PlatformManager call. Results are read three ways: log lines under each
 * library's tag, callbacks found by event id, and what Robolectric recorded for the app and the
 * game Activity, such as started intents, broadcasts and dialogs. The badge test advances the main
 * looper's clock to make the alarm fire.
 */
package com.tellelin.ok;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;

import com.Platform.PlatformManager;
import com.aliceshock.crossshock.CrossShock;
import com.tapjoy.Tapjoy;
import com.tellelin.ok.host.Host;

import java.time.Duration;
import java.util.List;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

public class GameJobsTest extends JobTestBase {

	/**
	 * Throws if no broadcast was sent yet, since get(size - 1) is then get(-1).
	 */
	private Intent lastBroadcast() {
		List<Intent> broadcasts = shadowOf(host.app).getBroadcastIntents();
		return broadcasts.get(broadcasts.size() - 1);
	}

	@Test
	public void adsAskTheirStandIns() throws Exception {
		PlatformManager.ShowAd();
		assertLogged("AdMob", "show YOUR_ADMOB_INTERSTITIAL_UNIT_ID");
		PlatformManager.ShowTapjoy(2);
		assertLogged("Tapjoy", "showContent YOUR_TAPJOY_PLACEMENT_2");
		PlatformManager.ShowAdpop(1);
		assertLogged("IGAWorks", "openOfferWall");
	}

	@Test
	public void tapjoyEventsPushAndLevelReachTapjoy() throws Exception {
		PlatformManager.SendTapjoyEvent("ClearStage", 3);
		assertLogged("Tapjoy", "trackEvent ClearStage 3");
		// 40233 is turned into the UseGem_Continue event with count 0; an id with no such mapping,
		// like 1 below, logs nothing under Tapjoy.
		PlatformManager.SendTrackEvent(40233);
		assertLogged("Tapjoy", "trackEvent UseGem_Continue 0");
		PlatformManager.PushState(false);
		assertLogged("Tapjoy", "setPushNotificationDisabled true");
		PlatformManager.SetUserLv(12);
		assertLogged("Tapjoy", "setUserLevel 12");
	}

	@Test
	public void unmappedTrackEventSendsNone() throws Exception {
		PlatformManager.SendTrackEvent(1);
		settle();
		assertTrue(ShadowLog.getLogsForTag("Tapjoy").isEmpty());
	}

	@Test
	public void checkRewardSpendsPositiveBalanceAndReportsIt() throws Exception {
		PlatformManager.CheckReward();
		// With no currency awarded, GetCurrency stops at the zero balance, so no reward callback
		// appears.
		settle();
		assertNull(find(201326593));
		Tapjoy.awardCurrency(30);
		PlatformManager.CheckReward();
		// The 30 awarded is spent in full and reported as the string "30".
		assertEquals("30", await(201326593));
		assertLogged("Tapjoy", "spendCurrency 30");
	}

	@Test
	public void shareProgressAndLinkStartWhatTheyName() throws Exception {
		PlatformManager.ShareFb();
		Intent chooser = shadowOf(game).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		// The chooser carries the share intent in EXTRA_INTENT.
		Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).endsWith("?id=com.tellelin.ok"));
		PlatformManager.Progress(true);
		Dialog progress = ShadowDialog.getLatestDialog();
		assertTrue(progress instanceof ProgressDialog && progress.isShowing());
		PlatformManager.Progress(false);
		// The same dialog object is now hidden, after OnProgress(false) dismissed it.
		assertFalse(progress.isShowing());
		PlatformManager.OpenLink("https://example.com/store");
		assertEquals("https://example.com/store", shadowOf(game).getNextStartedActivity().getDataString());
	}

	@Test
	public void checkOtherAppAnswersInstalledOrNot() throws Exception {
		PlatformManager.CheckOtherApp("com.tellelin.ok");
		// Installed and absent packages answer different event ids, each carrying the package name
		// asked about.
		assertEquals("com.tellelin.ok", await(301989889));
		PlatformManager.CheckOtherApp("com.example.absent");
		assertEquals("com.example.absent", await(301989890));
	}

	@Test
	public void badgeAlarmRaisesCountUpToTwoAndCheckBadgeClearsIt() throws Exception {
		PlatformManager.AalarmBadge(60, 1);
		// One second short of the 60-second delay nothing is broadcast; two more seconds pass the
		// due time.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(59));
		assertTrue(shadowOf(host.app).getBroadcastIntents().isEmpty());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		Intent badge = lastBroadcast();
		assertEquals("android.intent.action.BADGE_COUNT_UPDATE", badge.getAction());
		assertEquals("com.tellelin.ok", badge.getStringExtra("badge_count_package_name"));
		assertEquals(driverKim.class.getName(), badge.getStringExtra("badge_count_class_name"));
		assertEquals(1, badge.getIntExtra("badge_count", -1));
		// Two further alarms, each given 61 seconds, leave the latest broadcast at 2, not 3.
		for (int i = 0; i < 2; i++) {
			PlatformManager.AalarmBadge(60, 1);
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
		}
		assertEquals(2, lastBroadcast().getIntExtra("badge_count", -1));
		PlatformManager.CheckBadge();
		// CheckBadge zeroes both the stored count and the broadcast count.
		assertEquals(0, game.getSharedPreferences("onion", Context.MODE_PRIVATE).getInt("BadgeCount", -1));
		assertEquals(0, lastBroadcast().getIntExtra("badge_count", -1));
	}

	@Test
	public void crossShockStartsCrossesAndRewardsOnResume() throws Exception {
		PlatformManager.InitAliceShock("user1");
		assertLogged("CrossShock", "gameStart " + Host.ANDROID_ID + " YOUR_CROSSSHOCK_APP_KEY");
		PlatformManager.CrossAliceShock("user1");
		assertLogged("CrossShock", "crossShock");
		host.controller.pause().resume();
		// A resume with a reward of 0 sends no reward callback; after setReward(3) the next resume
		// answers "30".
		assertNull(find(327681));
		CrossShock.getInstance().setReward(3);
		host.controller.pause().resume();
		assertEquals("30", await(327681));
	}

	@Test
	public void createPopupShowsAlertWithOk() throws Exception {
		PlatformManager.GetInstance().CreatePopup("Notice", "Server is busy");
		settle();
		AlertDialog alert = (AlertDialog) ShadowDialog.getLatestDialog();
		assertTrue(alert.isShowing());
		assertEquals("Notice", shadowOf(alert).getTitle());
		assertEquals("Server is busy", shadowOf(alert).getMessage());
		// The popup's positive button is labelled Ok.
		assertEquals("Ok", alert.getButton(DialogInterface.BUTTON_POSITIVE).getText());
	}
}
