/*
 * Pairs each pre-send check with a fixed log text kept in a final field set at construction.
 * Callers read that text through getMessage, and the PlanetArcade tests assert that exact text was
 * logged to tell which check stopped a request.
 */
package jp.co.jalnedor.planetarcade;

/**
 * Errors that the SDK finds before anything is sent, each with the message it logs.
 */
public enum PlanetArcadeResponse {
  APP_NOT_INITIAL("SDK is not initialized: call sdkInitialize first"),
  INTERNET_PERMISSION_NOT_GRANTED("Permission INTERNET is not granted or no network is connected"),
  ACCESS_NETWORK_STATE_NOT_GRANTED("Permission ACCESS_NETWORK_STATE is not granted"),
  ACCESS_WIFI_STATE_NOT_GRANTED("Permission ACCESS_WIFI_STATE is not granted"),
  INTERNET_READ_PHONE_STATE_NOT_GRANTED("Permission READ_PHONE_STATE is not granted"),
  APP_ID_NOT_EXIST("app_id does not exist in AndroidManifest.xml"),
  APP_KEY_NOT_EXIST("app_key does not exist in AndroidManifest.xml"),
  IMEI_INVALID("IMEI is invalid"),
  MAC_ADDRESS_INVALID("MAC address is invalid"),
  COOKIE_EMPTY("Cookie is empty"),
  KEY_HASH_INVALID("Key hash is invalid"),
  ACCESS_TOKEN_EMPTY("Game play token is empty: the client is not validated"),
  CLIENT_ID_EMPTY("Client id is empty"),
  MAIN_SCORE_EMPTY("Main score is empty");

  private final String message;

  PlanetArcadeResponse(String message) {
    this.message = message;
  }

  /**
   * Returns the text exactly as written in the constant's declaration; tests compare it verbatim.
   */
  public String getMessage() {
    return message;
  }
}
