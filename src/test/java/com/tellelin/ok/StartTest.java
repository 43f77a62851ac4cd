/*
 * Checks PlatformManager's life cycle on the activity that JobTestBase prepares: after start-up
 * the singleton holds the base's game, answers event 16777217 with JSON carrying URLInfo and
 * reports initialized, and Destroy clears both the init flag and mService.
 */
package com.tellelin.ok;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.Platform.PlatformManager;

import org.json.JSONObject;
import org.junit.Test;

public class StartTest extends JobTestBase {

	@Test
	public void startJoinsDriverKimAndInitializeAnswers() throws Exception {
		assertSame(game, PlatformManager.GetInstance().game);
		assertTrue(new JSONObject(await(16777217)).has("URLInfo"));
		assertTrue(PlatformManager.IsInit());
	}

	@Test
	public void destroyTearsDownAndUnbindsBilling() throws Exception {
		settle();
		assertTrue(PlatformManager.GetInstance().mService != null);
		PlatformManager.Destroy();
		assertFalse(PlatformManager.IsInit());
		assertEquals(null, PlatformManager.GetInstance().mService);
	}
}
