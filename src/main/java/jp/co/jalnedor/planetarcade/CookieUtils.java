/*
 * Finds a cookie cached on external storage. getCookieFromCache walks
 * PlanetArcadeSDKConfig.PATH_FOLDERS in order under the storage root. It reads the cookie file in
 * each folder with getFileContent. It returns the first non-empty text that matches the cookie
 * pattern, or an empty string if none does.
 */
package jp.co.jalnedor.planetarcade;

import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;

public class CookieUtils {
    private static String TAG = "CookieUtils";
    /**
     * Other apps can write the shared folders, so only a cookie string as RFC 6265 gives it
     * (name=value pairs joined by "; ") is taken; anything else counts as no cookie there.
     */
    private static final String COOKIE_OCTETS = "[\\x21\\x23-\\x2B\\x2D-\\x3A\\x3C-\\x5B\\x5D-\\x7E]*";
    private static final String COOKIE_PAIR = "[!#$%&'*+.^_`|~0-9A-Za-z-]+=(" + COOKIE_OCTETS + "|\"" + COOKIE_OCTETS + "\")";
    /**
     * String.matches needs the whole text to fit. Pairs must be joined by exactly a semicolon and
     * one space, and a trailing separator fails.
     */
    private static final String COOKIE_STRING = COOKIE_PAIR + "(; " + COOKIE_PAIR + ")*";

    public static String getCookieFromCache(){
        String cookie = "";
        String androidDir = getExternalPath().getAbsolutePath();
        String fileName = PlanetArcadeSDKConfig.FILE_COOKIE_PATH;

        // Folder order sets priority: a valid file in an earlier folder hides the files in later
        // ones.
        for(int index = 0, folderCount = PlanetArcadeSDKConfig.PATH_FOLDERS.length; index < folderCount; index++) {
            String dirPath = androidDir + File.separator + PlanetArcadeSDKConfig.PATH_FOLDERS[index];

            File file = new File(dirPath, fileName);
            if(file.exists()){
                Log.e(TAG, "FULLogPATH: " + file.getAbsolutePath());
                String text = getFileContent(file.getAbsolutePath());
                // A file that is empty or malformed is skipped, and the search goes on to the next
                // folder.
                if(!TextUtils.isEmpty(text) && text.matches(COOKIE_STRING)){
                    return text;
                }
            }
        }

        return cookie;
    }

    private static String getFileContent(String path){
        String contentText = "";

        BufferedReader bufferedReader = null;
        try{
            bufferedReader = new BufferedReader(new FileReader(path));

            String text = null;
            while((text = bufferedReader.readLine()) != null){
                // Lines are joined with no separator, so a cookie split over two lines is read as
                // one string.
                contentText += text;
            }
        }catch(IOException io) {
            // On a read error, the text gathered so far is returned. If the file fails to open,
            // that is the empty string.
            PlanetArcadeSDKLog.e(TAG, "" + io.getMessage());
        }finally {
            if(bufferedReader != null){
                try{
                    bufferedReader.close();
                }catch(IOException ex){
                    PlanetArcadeSDKLog.e(TAG, "" + ex.getMessage());
                }
            }
        }

        return contentText;
    }

    public static File getExternalPath(){
        return Environment.getExternalStorageDirectory();
    }
}
