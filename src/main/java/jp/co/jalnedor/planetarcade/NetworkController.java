/*
 * Builds and sends the SDK's two server calls through a Volley queue: a client validation that
 * gathers manifest meta-data, device identifiers, a cached cookie and the signing-key hash, and a
 * score submission. validateClient and submitScore each assemble header and parameter maps, log an
 * error and stop when a required value is missing, and hand the maps to requestFactory, which
 * posts them asynchronously. Responses, including HTTP error bodies, go to parseResponse, which
 * stores the game-play token from a successful validation in the static accessToken. submitScore
 * sends nothing until that token exists, so a validation must have succeeded earlier in the
 * process.
 */
package jp.co.jalnedor.planetarcade;

import android.Manifest;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;

import java.net.NetworkInterface;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.SimpleDateFormat;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;

import org.json.JSONException;
import org.json.JSONObject;

class NetworkController {

  /**
   * Token from the last successful validate response, read by getHeaderScore; static, so every
   * caller in the process shares it and each later successful validation replaces it.
   */
  private static String accessToken;

  /**
   * Per-attempt timeout in milliseconds handed to Volley's retry policy.
   */
  private static final int TIMEOUT = 50000;

  /**
   * Retries Volley may make after the first attempt, so up to five tries in all.
   */
  private static final int TIME_RETRY = 4;

  /**
   * Both maps are built even when the first is null, so a missing permission or identifier and a
   * missing cookie or hash are each logged before the call returns.
   */
  public static void validateClient(final Context context, RequestQueue queue) {
    Map<String, String> mParamsValidate = getParamsValidate(context);
    Map<String, String> mHeadersValidate = getHeaderValidate(context);
    if (mParamsValidate == null || mHeadersValidate == null) {
      PlanetArcadeSDKLog.e("Validate client error!");
      return;
    }
    // isValidate true is what makes parseResponse capture the game-play token from this response.
    NetworkController.requestFactory(
        context,
        queue,
        "/validate",
        mHeadersValidate,
        mParamsValidate,
        "Validating...",
        true);
  }

  public static void submitScore(final Context context,
      RequestQueue queue,
      String clientId, String mainScore,
      String subScore) {
    // Passing a null entry level leaves "entry_level" out of the request, because getParamScore
    // adds it only when it is non-empty.
    submitScore(context, queue, clientId, mainScore, subScore, null);
  }

  public static void submitScore(final Context context,
      RequestQueue queue,
      String clientId, String mainScore,
      String subScore,
      String entryLevel) {
    // The shared queue stays null until initialization creates it, so scores sent before that are
    // dropped with a log.
    if (queue == null) {
      PlanetArcadeSDKLog.e(PlanetArcadeResponse.APP_NOT_INITIAL.getMessage());
      return;
    }
    Map<String, String> mHeadersScore = getHeaderScore();
    Map<String, String> mParamsScore = getParamScore(clientId, mainScore, subScore, entryLevel);

    // A missing token or required score value has already been logged by the builders, so this
    // only skips sending.
    if (mHeadersScore != null && mParamsScore != null) {
      NetworkController.requestFactory(
          context,
          queue,
          "/submit_score",
          mHeadersScore,
          mParamsScore,
          "Sending core...",
          false);
    }
  }

  private static Map<String, String> getParamScore(String clientId,
                                                   String mainScore,
                                                   String subScore,
                                                   String entryLevel) {
    Map<String, String> mParamsScore = new HashMap<>();
    // Checks run in order and short-circuit, so only the first failure is logged; for example
    // clientId "c1" with mainScore "" stores client_id, logs MAIN_SCORE_EMPTY and discards the
    // whole map.
    if (isParamEmpty(mParamsScore, "client_id", clientId, PlanetArcadeResponse.CLIENT_ID_EMPTY) ||
        isParamEmpty(mParamsScore, "main_score", mainScore, PlanetArcadeResponse.MAIN_SCORE_EMPTY)) {
      mParamsScore = null;
    } else {
      // sub_score is not checked and is stored even when null or empty.
      mParamsScore.put("sub_score", subScore);
      // The timestamp records when the request is built, not when the server receives it.
      mParamsScore.put("score_at", getTimeStamp());
      if(!TextUtils.isEmpty(entryLevel)) {
        mParamsScore.put("entry_level", entryLevel);
      }
    }
    return mParamsScore;
  }

  private static Map<String, String> getHeaderScore() {
    Map<String, String> mHeadersScore;
    if (TextUtils.isEmpty(NetworkController.accessToken)) {
      PlanetArcadeSDKLog.e(PlanetArcadeResponse.ACCESS_TOKEN_EMPTY.getMessage());
      mHeadersScore = null;
    } else {
      mHeadersScore = new HashMap<>();
      mHeadersScore.put("Http-Es-Game-Play-Token", NetworkController.accessToken);
    }
    return mHeadersScore;
  }

  private static Map<String, String> getHeaderValidate(Context context) {
    String cookie = getCookie(context);
    String hashKey = getApplicationSignature(context);
    Map<String, String> mHeadersValidate = new HashMap<>();
    // The cookie is checked before the hash key; it comes from the cache whatever context is
    // passed.
    if (isParamEmpty(mHeadersValidate, "Http-Es-Cookies", cookie, PlanetArcadeResponse.COOKIE_EMPTY) ||
        isParamEmpty(mHeadersValidate, "Http-Es-Hash-Key", hashKey, PlanetArcadeResponse.KEY_HASH_INVALID)) {
      mHeadersValidate = null;
    }
    return mHeadersValidate;
  }

  private static boolean hasPermissionWithMessage(Context context, String permission,
      PlanetArcadeResponse permissionResponseError) {
    // Returns true when granted; otherwise logs the supplied error message and returns false.
    if (!checkPermission(context, permission)) {
      PlanetArcadeSDKLog.e(permissionResponseError.getMessage());
      return false;
    }
    return true;
  }

  private static Map<String, String> getParamsValidate(Context context) {

    Map<String, String> mParamsValidate;
    // The checks short-circuit, so only the first missing permission is logged; READ_PHONE_STATE
    // is what getImei needs for getDeviceId.
    if (!hasPermissionWithMessage(context, Manifest.permission.INTERNET, PlanetArcadeResponse.INTERNET_PERMISSION_NOT_GRANTED)
        || !hasPermissionWithMessage(context, Manifest.permission.ACCESS_NETWORK_STATE, PlanetArcadeResponse.ACCESS_NETWORK_STATE_NOT_GRANTED)
        || !hasPermissionWithMessage(context, Manifest.permission.ACCESS_WIFI_STATE, PlanetArcadeResponse.ACCESS_WIFI_STATE_NOT_GRANTED)
        || !hasPermissionWithMessage(context, Manifest.permission.READ_PHONE_STATE, PlanetArcadeResponse.INTERNET_READ_PHONE_STATE_NOT_GRANTED)
        ) {

      return null;
    }
    // Get app id, app key, IMEI and MAC address
    final String mAppIdValidate = getAppId(context);
    final String mAppKeyValidate = getAppKey(context);
    final String mImeiValidate = getImei(context);
    final String mMacAddressValidate = getMacAddress(context);

    mParamsValidate = new HashMap<>();

    // Each value is stored under its key as it passes; at the first empty one the partly filled
    // map is abandoned.
    if (isParamEmpty(mParamsValidate, "app_id", mAppIdValidate, PlanetArcadeResponse.APP_ID_NOT_EXIST) ||
        isParamEmpty(mParamsValidate, "app_key", mAppKeyValidate, PlanetArcadeResponse.APP_KEY_NOT_EXIST) ||
        isParamEmpty(mParamsValidate, "imei", mImeiValidate, PlanetArcadeResponse.IMEI_INVALID) ||
        isParamEmpty(mParamsValidate, "mac_address", mMacAddressValidate, PlanetArcadeResponse.MAC_ADDRESS_INVALID)) {
      return null;
    } else {
      return mParamsValidate;
    }
  }

  /**
   * Tests and fills in one step: a non-empty value is put under key and false returned, while null
   * or "" logs the error's message, leaves the map untouched and returns true.
   */
  private static boolean isParamEmpty(Map<String, String> maps, String key, String value,
                                      PlanetArcadeResponse errorCode) {
    if (TextUtils.isEmpty(value)) {
      PlanetArcadeSDKLog.e(errorCode.getMessage());
      return true;
    } else {
      maps.put(key, value);
      return false;
    }
  }

  public static void requestFactory(final Context context,
                                    RequestQueue queue,
                                    String requestUrl,
                                    final Map<String, String> headersRequest,
                                    final Map<String, String> paramsRequest,
                                    final String logMessage,
                                    final boolean isValidate) {

    // Without an active connected network the request is dropped rather than kept for later.
    if (!isNetworkConnection(context)) {
      PlanetArcadeSDKLog.e(PlanetArcadeResponse.INTERNET_PERMISSION_NOT_GRANTED.getMessage());
      return;
    }

    // The path is appended to the fixed base, e.g. "/validate"; as a POST, Volley form-encodes the
    // map from getParams into the body.
    StringRequest stringRequest = new StringRequest(Request.Method.POST, "https://api.game-service.example/api/v1/sdk" + requestUrl,

        new Response.Listener<String> () {
          @Override
          public void onResponse(String response) {
            parseResponse(response, isValidate, logMessage);
          }
        },

        new Response.ErrorListener() {
          @Override
          public void onErrorResponse(VolleyError volleyError) {
            // A non-null networkResponse means the server answered with an error status, and its
            // body is parsed like a success so the server's meta message is logged; null means no
            // answer, such as a timeout after all retries.
            if(volleyError.networkResponse != null) {
              // Decodes the body bytes with the platform default charset.
              String response =
                  new String(volleyError.networkResponse.data);
              parseResponse(response, isValidate, logMessage);
            } else {
              PlanetArcadeSDKLog.e("Server Error!");
            }
          }
        }) {
      @Override
      protected Map<String, String> getParams() throws AuthFailureError {
        return paramsRequest;
      }

      @Override
      public Map<String, String> getHeaders() throws AuthFailureError {
        return headersRequest;
      }
    };

    // The policy must be set before the request is queued.
    stringRequest.setRetryPolicy(getPolicy());
    queue.add(stringRequest);
    // Logged as soon as the request is queued, before any response arrives.
    PlanetArcadeSDKLog.d(logMessage);
  }

  private static DefaultRetryPolicy getPolicy() {
    return new DefaultRetryPolicy(TIMEOUT, TIME_RETRY, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
  }

  /**
   * get time stamp with format "yyyy-MM-dd HH:mm:ss"
   *
   * @return time stamp
   */
  private static String getTimeStamp() {
    Date now = new Date();
    final String strTimeFormat = "yyyy-MM-dd' 'HH:mm:ss";
    // The pattern's quoted space is a literal space; the output uses the device's default locale
    // and time zone, and a fresh formatter per call avoids sharing a SimpleDateFormat, which is
    // not thread-safe.
    SimpleDateFormat df = new SimpleDateFormat(strTimeFormat);
    return df.format(now);
  }

  private static void parseResponse(String responseMessage, boolean isValid, String logMessage) {
    try {
      // Expects an object holding "meta" with "message" and "status_code"; a missing key or
      // non-JSON body throws JSONException, which is logged and leaves accessToken unchanged.
      JSONObject objectRequest = new JSONObject(responseMessage);
      JSONObject metaObj = objectRequest.getJSONObject("meta");
      String message = metaObj.getString("message");
      int statusCode = metaObj.getInt("status_code");

      // Any code other than the configured success code is logged together with the server's
      // message.
      if (statusCode != PlanetArcadeSDKConfig.ServerResponseCode.SUCCESS.getCode()) {
        PlanetArcadeSDKLog.e(" Error " + statusCode + ": " + message);
      } else {
        PlanetArcadeSDKLog.e(message);
        if (isValid) {
          // The raw response is parsed again and the token read from the top level, not from
          // "meta"; a successful response without it throws and keeps the old token.
          NetworkController.accessToken = new JSONObject(responseMessage)
              .getString("game_play_token");
        }
      }
    } catch (JSONException e) {
      e.printStackTrace();
      PlanetArcadeSDKLog.e("Response from server is not json fomat");
    }
  }

  private static boolean checkPermission(Context context, String permission) {
    int res = 0;
    try {
      // Checks the permission for the current IPC caller or, outside IPC, for this app itself.
      res = context.checkCallingOrSelfPermission(permission);
    } catch (Exception e) {
      PlanetArcadeSDKLog.e(e.toString());
    }
    return (res == PackageManager.PERMISSION_GRANTED);
  }

  /**
   * get Application key
   *
   * @param context context of application
   * @return string value of key name <code>app_key</code> which is registed in
   * <b>AndroidManifest.xml</b>.
   */
  public static String getAppKey(Context context) {
    return getMetaData(context, "app_key");
  }

  /**
   * get Application id
   *
   * @param context context of application
   * @return string value of key name <code>app_id</code> which is registed in
   * <b>AndroidManifest.xml</b>
   */
  public static String getAppId(Context context) {
    return getMetaData(context, "app_id");
  }

  /**
   * Reads a string from the application's manifest meta-data; returns "" when the lookup throws
   * before assignment (package not found, or no meta-data bundle giving a NullPointerException)
   * and null when the key is absent, and isParamEmpty treats both as empty.
   */
  private static String getMetaData(Context context, String key) {
    String myApiKey = "";
    try {
      ApplicationInfo ai = context.getPackageManager().getApplicationInfo(
          context.getPackageName(), PackageManager.GET_META_DATA);
      Bundle bundle = ai.metaData;
      myApiKey = bundle.getString(key);
    } catch (PackageManager.NameNotFoundException e) {
      PlanetArcadeSDKLog.e("Failed to load meta-data, NameNotFound: " + e.getMessage());
    } catch (NullPointerException e) {
      PlanetArcadeSDKLog.e("Failed to load meta-data, NullPointer: " + e.getMessage());
    } catch (Exception e) {
      PlanetArcadeSDKLog.e(e.getMessage());
    }
    return myApiKey;
  }

  /**
   * @param context context of application
   * get cookie from cache
   * @return cached value of cookie
   */
  private static String getCookie(Context context) {
    return CookieUtils.getCookieFromCache();
  }

  /**
   * @param context context of application which requires checking connection of network
   * @return <code>true</code> if network is available else return <code>false</code>
   */
  private static boolean isNetworkConnection(Context context) {
    ConnectivityManager conMgr = (ConnectivityManager) context
        .getSystemService(Context.CONNECTIVITY_SERVICE);
    // Needs ACCESS_NETWORK_STATE, which validation checks before this is reached.
    NetworkInfo networkInfo = conMgr.getActiveNetworkInfo();
    // A network must be both connected and available to count.
    return networkInfo != null && networkInfo.isConnected()
        && networkInfo.isAvailable();
  }

  private static String getMacAddress(Context context) {
    String macAddress = null;

    // From API 23 the platform stops exposing the real Wi-Fi MAC through WifiManager, so the
    // address is read from the wlan0 interface instead.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
      macAddress = getMACAddress("wlan0");
    } else {
      WifiManager wm = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
      // Older path: needs ACCESS_WIFI_STATE and yields null when the device has no MAC or Wi-Fi is
      // off.
      macAddress = wm.getConnectionInfo().getMacAddress();
      if (macAddress == null) {
        Log.d("PlanetArcadeSDK", "Device don't have mac address or wi-fi is disabled");
      }
    }
    return macAddress;
  }

  /**
   * Returns the colon-separated hex hardware address of the first interface whose name matches
   * case-insensitively, or of the first interface listed when the name is null; "" when nothing
   * matches, the interface has no hardware address, or enumeration throws.
   */
  public static String getMACAddress(String interfaceName) {
    try {
      List<NetworkInterface> interfaces = Collections.list(NetworkInterface.getNetworkInterfaces());
      for (NetworkInterface intf : interfaces) {
        if (interfaceName != null) {
          if (!intf.getName().equalsIgnoreCase(interfaceName)) {
            continue;
          }

        }
        byte[] mac = intf.getHardwareAddress();
        if (mac==null){
          return "";
        }

        StringBuilder buf = new StringBuilder();
        for (int idx=0; idx<mac.length; idx++) {
          // Bytes 0x0A, 0x1B, 0xFF give "0A:1B:FF:"; %02X prints a negative byte as its unsigned
          // value.
          buf.append(String.format("%02X:", mac[idx]));
        }
        if (buf.length()>0) {
          // Drops the trailing colon, turning "0A:1B:FF:" into "0A:1B:FF"; an empty address is
          // left as "".
          buf.deleteCharAt(buf.length()-1);
        }
        return buf.toString();
      }
    } catch (Exception ex) {
    } // for now eat exceptions
    return "";
  }

  /**
   * Falls back to ANDROID_ID when getDeviceId returns null or is refused, as on newer platform
   * versions.
   */
  private static String getImei(Context context) {
    String mImei = "";
    try {
      TelephonyManager telMgr = (TelephonyManager) context
          .getSystemService(Context.TELEPHONY_SERVICE);
      try {
        mImei = telMgr.getDeviceId();
      } catch (SecurityException e) {
        mImei = null;
      }

      if (mImei == null) {
        mImei = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
      }

      // Normalises a missing identifier to "" so callers never get null.
      if(mImei == null){
        mImei = "";
      }

    } catch (Exception e) {
      e.printStackTrace();
    }
    return mImei;
  }

  /**
   * Returns the Base64 SHA-1 digest of the first signing certificate, or null when the context or
   * package manager is null, the package is not found, there are no signatures, or SHA-1 is
   * unavailable; validation then logs KEY_HASH_INVALID.
   */
  public static String getApplicationSignature(Context context) {

    String hash = null;

    if(context != null){
      PackageManager pm = context.getPackageManager();
      if(pm!= null){
        String packageName = context.getPackageName();
        PackageInfo packageInfo = null;
        try {
          packageInfo = pm.getPackageInfo(packageName, PackageManager.GET_SIGNATURES);
        } catch (PackageManager.NameNotFoundException e) {
          return hash;
        }

        Signature[] signatures=packageInfo.signatures;
        if(signatures == null || signatures.length == 0){
          return hash;
        }

        MessageDigest md = null;
        try {
          md = MessageDigest.getInstance("SHA-1");
        } catch (NoSuchAlgorithmException e) {
          e.printStackTrace();
          return hash;
        }

        // Only the first signature is hashed, so any further signers do not affect the key.
        md.update(packageInfo.signatures[0].toByteArray());
        // A 20-byte SHA-1 digest gives 28 Base64 characters. NO_WRAP keeps a line break out of
        // the Http-Es-Hash-Key value, which HTTP stacks refuse.
        hash=Base64.encodeToString(md.digest(), Base64.NO_WRAP);
        return hash;
      }

    }
    return hash;
  }
}
