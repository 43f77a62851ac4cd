/*
 * Stand-in for the Cocos2d-x engine's Cocos2dxHelper (the engine is not in this build): only the
 * writable path that the Java half reads. The activity's start sets it up, as the engine does.
 */
package org.cocos2dx.lib;

import android.app.Activity;

import java.io.File;

public class Cocos2dxHelper {
	private static String sFileDirectory;

	public static void init(final Activity activity) {
		sFileDirectory = activity.getFilesDir().getAbsolutePath() + File.separator;
	}

	/** The app's files folder, ending in a separator so that a file name can be appended. */
	public static String getCocos2dxWritablePath() {
		return sFileDirectory;
	}
}
