package jp.co.jalnedor.planetarcade;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.util.Base64;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.EmptyStackException;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;

/**
 * Static entry point. sdkInitialize must run before submitScore, because it creates the shared
 * queue and requests the token.
 */
public class PlanetArcadeSDK {

  /**
   * Created once by sdkInitialize and shared by every request. While it is null, submitScore only
   * logs APP_NOT_INITIAL.
   */
  public static RequestQueue requestQueue;

  /**
   * Starts as true until setDebugMode is called.
   */
  private static boolean mDebugMode = true;

  /**
   * init request queue for getting data from server
   * @param context This is an instance of Context
   */
  public static void sdkInitialize(Context context) {
    // The queue is reused across calls, but validation is sent again each time, and each success
    // can replace the token.
    if(requestQueue == null) {
      requestQueue = Volley.newRequestQueue(context);
    }
    NetworkController.validateClient(context, PlanetArcadeSDK.requestQueue);
  }

  /**
   * <p> Get the key_hash of the application. </p>
   * <p> Signature is under the following formula Java SHA-1 hasing follwed by
   * Base64 Encoding </p>
   */
  public static String getHashKey(Context context) {
    try {
      PackageManager pm = context.getPackageManager();
      String packageName = context.getPackageName();
      int flags = PackageManager.GET_SIGNATURES;
      PackageInfo packageInfo = null;
        MessageDigest md = MessageDigest.getInstance("SHA-1");
        packageInfo = pm.getPackageInfo(packageName, flags);

        // Only the first signing certificate is hashed.
        md.update(packageInfo.signatures[0].toByteArray());
        return Base64.encodeToString(md.digest(), Base64.DEFAULT);

    } catch (PackageManager.NameNotFoundException e) {
      e.printStackTrace();
    } catch (NoSuchAlgorithmException e) {
      e.printStackTrace();
    } catch (NullPointerException e) {
      e.printStackTrace();
    } catch (EmptyStackException e) {
      e.printStackTrace();
    }
    return null;
  }

  /**
   * set debug mode
   * @param isDebugMode is <code>true</code> that mean to run in debug model
   */
  public static void setDebugMode(boolean isDebugMode) {
    PlanetArcadeSDK.mDebugMode = isDebugMode;
  }

  public static boolean isDebugMode() {
    return PlanetArcadeSDK.mDebugMode;
  }

  /**
   * send score to server which can use when network on
   * @param context This is an instance of Context
   * @param clientId is the client id which is localized im app. This value can not be null or empty
   * @param mainScore This mainScore can not be empty. Score breakdown of first component.
   * @param subScore Score breakdown of 2nd component.
   */
  public static void submitScore(final Context context,
                                 String clientId,
                                 String mainScore,
                                 String subScore) {

    NetworkController.submitScore(context, PlanetArcadeSDK.requestQueue, clientId, mainScore, subScore);

  }

  /**
   * send score to server which can use when network on
   * @param context This is an instance of Context
   * @param clientId is the client id which is localized im app. This value can not be null or empty
   * @param mainScore This mainScore can not be empty. Score breakdown of first component.
   * @param subScore Score breakdown of 2nd component.
   * @param entryLevel Entry level
   */
  public static void submitScore(final Context context,
                                 String clientId,
                                 String mainScore,
                                 String subScore,
                                 String entryLevel) {

    NetworkController.submitScore(context, PlanetArcadeSDK.requestQueue, clientId, mainScore, subScore, entryLevel);

  }
}
