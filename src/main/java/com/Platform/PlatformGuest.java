/*
 * Signs in a guest whose account ID is kept as JSON in GuestAccount.dat, in the Cocos2d-x writable
 * directory. Login reads the ID back if the file exists and reports a login success even without
 * one. setMyUserInfo saves each non-empty account ID to that file, so later logins reuse it.
 */
package com.Platform;

import android.app.Activity;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

import org.cocos2dx.lib.Cocos2dxHelper;
import org.json.JSONException;
import org.json.JSONObject;

public class PlatformGuest extends PlatformBase {

	@Override
	public void Init(Activity AppActivity)
	{
		super.Init(AppActivity);
		// Marks guest profiles in the "Type" field.
		LoginType = PlatformManager.ePLAT_LOGIN_STATE_GUEST;
	}

	@Override
	public void Login() {
		String AccountID = null;
		String Path = Cocos2dxHelper.getCocos2dxWritablePath();
		Path = Path + "GuestAccount.dat";
		File fr = new File(Path);
		if(fr.exists() == true)
		{
			try (FileInputStream fis = new FileInputStream(fr)) {
				// The file length sizes the buffer; any read, decoding or JSON error leaves
				// AccountID null.
				int readcount = (int)fr.length();
				byte[] buffer = new byte[readcount];
				fis.read(buffer);
				String json = new String(buffer, "UTF-8");
				JSONObject o = new JSONObject(json);
				AccountID = o.getString("AccountID");
			} catch (Exception e) {

			}
		}

        // A null AccountID keeps the current mAccountID, so a missing file still gives a success
        // with the earlier in-memory ID, or none.
        setMyUserInfo(AccountID, null, null, null);
        PlatformManager.GetInstance().SystemSendMessage(PlatformManager.ePLAT_EVENT_Platform_Login | PlatformManager.ePLAT_EVENT_Success, GetPlatformUserInfo());
		
	}

	@Override
	public void Logout(boolean bMappingAccount) {
		super.Logout(bMappingAccount);
		PlatformManager.GetInstance().SystemSendMessage(PlatformManager.ePLAT_EVENT_Logout | PlatformManager.ePLAT_EVENT_Success, null);
	}

	@Override
	public void setMyUserInfo(String AccountID, String ID, String Name, String URL)
	{
		
		super.setMyUserInfo(AccountID, ID, Name, URL);
		// Null and empty IDs are not written, so an existing file is never blanked; a Login with a
		// stored ID rewrites the same value.
		if(AccountID != null && AccountID.length() > 0)
		{
			String Path = Cocos2dxHelper.getCocos2dxWritablePath();
			Path = Path + "GuestAccount.dat";
			File fr = new File(Path);

			JSONObject jsonObj = new JSONObject();
			try {
				jsonObj.put("AccountID", mAccountID);
				try (FileOutputStream fos = new FileOutputStream(fr)) {
					fos.write(jsonObj.toString().getBytes());
				}
			} catch (JSONException e) {
				e.printStackTrace();
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		
	}

	@Override
	public void Pause() {
		
	}
	@Override
	public void Resume() {
		
	}
}
