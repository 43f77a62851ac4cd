package jp.co.jalnedor.planetarcade;

import android.util.Log;

/**
 * The SDK's log. It writes only while PlanetArcadeSDK.isDebugMode() is true.
 */
public class PlanetArcadeSDKLog {

  private static final String TAG = "PlanetArcadeSDK";

  public static void e(String msg) {
    e(TAG, msg);
  }

  public static void e(String tag, String msg) {
    if (PlanetArcadeSDK.isDebugMode()) {
      Log.e(tag, msg);
    }
  }

  public static void d(String msg) {
    if (PlanetArcadeSDK.isDebugMode()) {
      Log.d(TAG, msg);
    }
  }
}
