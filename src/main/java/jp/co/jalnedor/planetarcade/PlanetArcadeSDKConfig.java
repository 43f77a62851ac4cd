package jp.co.jalnedor.planetarcade;

/**
 * Fixed values of the SDK: where CookieUtils looks for the cookie that the PlanetArcade app
 * leaves on external storage, and the status code of a successful server reply.
 */
public class PlanetArcadeSDKConfig {

  /**
   * Name of the cookie file.
   */
  public static final String FILE_COOKIE_PATH = "planetarcade_cookie.txt";

  /**
   * Folders under external storage where the cookie file is looked for, in this order.
   */
  public static final String[] PATH_FOLDERS = {
      "PlanetArcade",
      "Android/data/jp.co.jalnedor.planetarcade/files"
  };

  /**
   * meta.status_code values of the server's replies.
   */
  public enum ServerResponseCode {
    SUCCESS(200);

    private final int code;

    ServerResponseCode(int code) {
      this.code = code;
    }

    public int getCode() {
      return code;
    }
  }
}
