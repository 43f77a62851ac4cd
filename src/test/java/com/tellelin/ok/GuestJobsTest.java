/*
 * Checks guest logins (type 0): the profile JSON each login answers and how SetUserInfo stores the
 * account and its HSPIdx. It also checks that the account file written under Cocos2dxHelper's
 * writable path lets the same account log in after a new launch.
 */
package com.tellelin.ok;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import com.Platform.PlatformManager;
import com.tellelin.ok.host.ShadowPlatformManager;

import java.io.File;
import java.nio.file.Files;

import org.cocos2dx.lib.Cocos2dxHelper;
import org.json.JSONObject;
import org.junit.Test;

public class GuestJobsTest extends JobTestBase {
	private static final String USER = "{\"AccountID\":\"a1\",\"HSPIdx\":\"7\"}";

	private void loginAsGuestWithUser() throws Exception {
		PlatformManager.Login(0);
		await(65537);
		PlatformManager.SetUserInfo(USER);
		await(33554433);
	}

	@Test
	public void guestLoginWithoutAccountFileAnswersTypeOnly() throws Exception {
		PlatformManager.Login(0);
		// With no stored account the profile holds only the type.
		assertEquals("{\"Type\":0}", await(65537));
	}

	@Test
	public void setUserInfoStoresIdsWritesGuestFileAndSendsUserId() throws Exception {
		loginAsGuestWithUser();
		// HSPIdx becomes mPlayerID, which SendUserID then passes to Tapjoy.
		assertEquals("7", PlatformManager.GetInstance().mPlayerID);
		File guestFile = new File(Cocos2dxHelper.getCocos2dxWritablePath() + "GuestAccount.dat");
		assertEquals("a1", new JSONObject(new String(Files.readAllBytes(guestFile.toPath()), "UTF-8")).getString("AccountID"));
		assertLogged("Tapjoy", "setUserID 7");
	}

	@Test
	public void setUserInfoWithoutHSPIdxSetsNoUser() throws Exception {
		PlatformManager.Login(0);
		await(65537);
		PlatformManager.SetUserInfo("{\"AccountID\":\"a1\"}");
		settle();
		// Without HSPIdx no user-info callback is sent and mPlayerID stays null.
		assertNull(find(33554433));
		assertNull(PlatformManager.GetInstance().mPlayerID);
	}

	@Test
	public void guestAccountLastsAcrossStarts() throws Exception {
		loginAsGuestWithUser();
		// A second launch and Initialize read GuestAccount.dat back, so Login(0) answers AccountID
		// a1.
		host.launch();
		ShadowPlatformManager.callbacks.clear();
		PlatformManager.Initialize();
		PlatformManager.Login(0);
		assertEquals("a1", new JSONObject(await(65537)).getString("AccountID"));
	}

	@Test
	public void getUserInfoAnswersCurrentProfile() throws Exception {
		loginAsGuestWithUser();
		PlatformManager.GetUserInfo();
		// Compared as an exact string, so the field order Type, AccountID, ID matters.
		assertEquals("{\"Type\":0,\"AccountID\":\"a1\",\"ID\":\"7\"}", await(67108865));
	}

	@Test
	public void guestLogoutAnswers() throws Exception {
		PlatformManager.Login(0);
		PlatformManager.Logout();
		assertEquals("", await(50331649));
	}

	@Test
	public void mappingToTheCurrentGuestDoesNothing() throws Exception {
		loginAsGuestWithUser();
		PlatformManager.MappingAccount(0);
		settle();
		// Mapping to the guest type already in use sends no callback and starts no screen.
		assertNull(find(131073));
		assertNull(shadowOf(game).getNextStartedActivity());
	}
}
