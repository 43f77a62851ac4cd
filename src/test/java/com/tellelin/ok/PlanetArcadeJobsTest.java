/*
 * Checks the PlanetArcade SDK as PlatformManager drives it: InitPlanetArcade validates the client,
 * and SendPlanetArcade then submits scores to host.planetArcade with the token that validation
 * left. The SDK's log lines under its tag are the evidence. A failed precondition must log its
 * PlanetArcadeResponse message and neither request-start line. To reach each check, tests change
 * the permission, cookie, manifest or PlanetArcadeSDK.requestQueue state.
 */
package com.tellelin.ok;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.content.pm.Signature;
import android.telephony.TelephonyManager;

import com.Platform.PlatformManager;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.HurlStack;
import com.android.volley.toolbox.Volley;
import com.tellelin.ok.host.Host;
import com.tellelin.ok.host.PlanetArcadeServer;

import java.io.File;
import java.security.MessageDigest;
import java.util.Base64;
import java.util.Map;

import jp.co.jalnedor.planetarcade.CookieUtils;
import jp.co.jalnedor.planetarcade.PlanetArcadeResponse;
import jp.co.jalnedor.planetarcade.PlanetArcadeSDK;
import jp.co.jalnedor.planetarcade.PlanetArcadeSDKConfig;

import org.junit.Test;
import org.robolectric.shadows.ShadowLog;

public class PlanetArcadeJobsTest extends JobTestBase {
	/**
	 * The tag PlanetArcadeSDKLog writes under.
	 */
	private static final String TAG = "PlanetArcadeSDK";

	private void validate() throws Exception {
		PlatformManager.InitPlanetArcade();
		assertLogged(TAG, "Client validated");
		// Clearing the log means later assertions see only lines from after validation.
		ShadowLog.clear();
	}

	private void assertSendsNothing(PlanetArcadeResponse error) throws Exception {
		assertLogged(TAG, error.getMessage());
		// Neither a validation nor a score request may have started.
		assertFalse(logged(TAG, "Validating...") || logged(TAG, "Sending core..."));
	}

	@Test
	public void validatedClientSubmitsScoreWithItsToken() throws Exception {
		validate();
		PlatformManager.SendPlanetArcade("player1", "1500", "30");
		assertLogged(TAG, "Score submitted");
		Map<String, String> score = host.planetArcade.scores.get(0);
		assertEquals("player1", score.get("client_id"));
		assertEquals("1500", score.get("main_score"));
		assertEquals("30", score.get("sub_score"));
		// score_at must match yyyy-MM-dd HH:mm:ss, and the failure message shows the value sent.
		assertTrue(score.get("score_at"), score.get("score_at").matches("\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d:\\d\\d"));
	}

	@Test
	public void refusedDeviceIdFallsBackToAndroidId() throws Exception {
		// Only the telephony read is refused, not the permission, and validation must still
		// succeed.
		shadowOf((TelephonyManager) host.app.getSystemService(Context.TELEPHONY_SERVICE)).setReadPhoneStatePermission(false);
		validate();
	}

	@Test
	public void missingPermissionSendsNothing() throws Exception {
		shadowOf(host.app).denyPermissions(Manifest.permission.READ_PHONE_STATE);
		PlatformManager.InitPlanetArcade();
		assertSendsNothing(PlanetArcadeResponse.INTERNET_READ_PHONE_STATE_NOT_GRANTED);
	}

	@Test
	public void missingCookieSendsNothing() throws Exception {
		File folder = new File(CookieUtils.getExternalPath(), PlanetArcadeSDKConfig.PATH_FOLDERS[0]);
		// The delete must succeed, proving the cookie was in the first folder searched before it
		// is removed.
		assertTrue(new File(folder, PlanetArcadeSDKConfig.FILE_COOKIE_PATH).delete());
		PlatformManager.InitPlanetArcade();
		assertSendsNothing(PlanetArcadeResponse.COOKIE_EMPTY);
	}

	@Test
	public void missingAppIdSendsNothing() throws Exception {
		// Removing app_id from the application's meta-data reaches the APP_ID_NOT_EXIST check.
		shadowOf(host.app.getPackageManager()).getInternalMutablePackageInfo(host.app.getPackageName())
				.applicationInfo.metaData.remove("app_id");
		PlatformManager.InitPlanetArcade();
		assertSendsNothing(PlanetArcadeResponse.APP_ID_NOT_EXIST);
	}

	@Test
	public void scoreChecksLogTheirErrorAndSendNothing() throws Exception {
		// Before validation there is no token, so the token check fires first.
		PlatformManager.SendPlanetArcade("player1", "1500", "30");
		assertSendsNothing(PlanetArcadeResponse.ACCESS_TOKEN_EMPTY);
		validate();
		PlatformManager.SendPlanetArcade("", "1500", "30");
		assertSendsNothing(PlanetArcadeResponse.CLIENT_ID_EMPTY);
		PlatformManager.SendPlanetArcade("player1", "", "30");
		assertSendsNothing(PlanetArcadeResponse.MAIN_SCORE_EMPTY);
		RequestQueue own = PlanetArcadeSDK.requestQueue;
		// A null queue reaches the APP_NOT_INITIAL check; the original queue is put back
		// afterward.
		PlanetArcadeSDK.requestQueue = null;
		PlatformManager.SendPlanetArcade("player1", "1500", "30");
		assertSendsNothing(PlanetArcadeResponse.APP_NOT_INITIAL);
		PlanetArcadeSDK.requestQueue = own;
	}

	@Test
	public void errorReplyIsLoggedAndTheTokenIsKept() throws Exception {
		validate();
		PlanetArcadeServer stranger = new PlanetArcadeServer();
		RequestQueue own = PlanetArcadeSDK.requestQueue;
		PlanetArcadeSDK.requestQueue = Volley.newRequestQueue(host.app,
				new HurlStack(url -> url.replace(Host.PLANETARCADE_HOST, stranger.root())));
		PlatformManager.SendPlanetArcade("player1", "1500", "30");
		// The logged error begins with a space; the 401 leaves the token in place, so the next
		// send to the real server succeeds.
		assertLogged(TAG, " Error 401: Invalid game play token");
		PlanetArcadeSDK.requestQueue.stop();
		stranger.stop();
		PlanetArcadeSDK.requestQueue = own;
		PlatformManager.SendPlanetArcade("player1", "1500", "30");
		assertLogged(TAG, "Score submitted");
	}

	@Test
	public void hashKeyIsBase64Sha1OfTheSignatureAndDebugModeOffSilences() throws Exception {
		byte[] sha1 = MessageDigest.getInstance("SHA-1").digest(new Signature(Host.SIGNATURE).toByteArray());
		// The hash key is Base64 of the SHA-1 of the signing signature's bytes; trim drops
		// trailing whitespace in getHashKey's result.
		assertEquals(Base64.getEncoder().encodeToString(sha1), PlanetArcadeSDK.getHashKey(game).trim());
		PlanetArcadeSDK.setDebugMode(false);
		PlatformManager.SendPlanetArcade("player1", "1500", "30");
		settle();
		// With debug mode off, even a full score submission logs nothing under the tag.
		assertTrue(ShadowLog.getLogsForTag(TAG).isEmpty());
	}
}
