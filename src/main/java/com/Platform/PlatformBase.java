/*
 * Holds the signed-in user's profile for a login backend and gives each platform operation a
 * default, mostly empty body that backend classes override. Init stores the activity.
 * setMyUserInfo fills the profile fields and also copies the ID into PlatformManager's player ID.
 * GetPlatformUserInfo turns the fields into JSON, and GetMyUserInfo sends that JSON to
 * PlatformManager as a user-info success event. Logout only records whether the logout concerns a
 * mapped account.
 */
package com.Platform;

import android.app.Activity;
import android.content.Intent;

import org.json.JSONException;
import org.json.JSONObject;

public class PlatformBase {

	protected Activity mActivity = null;
	protected String mAccountID = null;
	protected String mID = null;
	protected String mName = null;
	protected String mUserURL = null;
	/**
	 * Set by subclasses while mapping an account, and it decides which event a later login result
	 * is reported with.
	 */
	protected boolean m_bMappingAccount = false;
	protected boolean m_bLogoutMappingAccount = false;
	/**
	 * Sent as the "Type" field; the base class never sets it, so it stays 0 unless a subclass's
	 * Init does.
	 */
	protected int		LoginType;
	
	public void Init(Activity AppActivity)
	{
		mActivity = AppActivity;
	}
	public void Login()
	{

	}

	public void Logout(boolean bMappingAccount)
	{
		m_bLogoutMappingAccount = bMappingAccount;
	}

	public void GetUserInfo()
	{
		
	}

	public void Pause()
	{
		
	}
	public void Resume()
	{
		
	}
	
	public void onDestroy()
	{
		
	}
	
	public void onActivityResult (int requestCode, int resultCode, Intent data)
	{

	}
	

	public void GetMyUserInfo()
	{
		PlatformManager.GetInstance().SystemSendMessage(PlatformManager.ePLAT_EVENT_UserInfoGet | PlatformManager.ePLAT_EVENT_Success, GetPlatformUserInfo());
	}

	protected String GetPlatformUserInfo()
	{
		JSONObject JsonMyProfile = new JSONObject();
		try {
			JsonMyProfile.put("Type", LoginType);
			// Null and empty strings are both left out, so with mAccountID "a1" and mName "" the
			// JSON holds only "Type" and "AccountID".
			if(mAccountID != null && mAccountID.length() > 0)
				JsonMyProfile.put("AccountID", mAccountID);
			if(mID != null && mID.length() > 0)
				JsonMyProfile.put("ID", mID);
			if(mName != null && mName.length() > 0)
				JsonMyProfile.put("Name", mName);
			if(mUserURL != null && mUserURL.length() > 0)
				JsonMyProfile.put("userPicURL", mUserURL);
			
			
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return JsonMyProfile.toString();

	}


	public void MappingAccount(String AccountID, String ID, String Name, String URL)
	{

	}

	public void setMyUserInfo(String AccountID, String ID, String Name, String URL)
	{
		// A null argument leaves the stored value unchanged, so callers can update one field at a
		// time.
		if (AccountID != null)
			mAccountID = AccountID;
		if (ID != null)
		{
			mID = ID;
			PlatformManager.GetInstance().mPlayerID = mID;
		}
		if (Name != null)
			mName = Name;
		if (URL != null)
			mUserURL = URL;

	}
	
	
	public void SendAchievement(String ID)
	{
		
	}
	
	public void ShowAchievement()
	{
		
	}

	public void ShowSavedGameUI()
	{

	}

	public void savedGamesUpdate(byte[] data)
	{

	}

	public void SendScore(String strLeaderboard, long score)
	{
		
	}

	public void ShowLeaderboard(String strLeaderboard)
	{
		
	}

}
