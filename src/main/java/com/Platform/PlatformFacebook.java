/*
 * Stands in for a Facebook backend with empty overrides, so each call does nothing; unlike the
 * base, Init does not keep the activity and Logout records nothing.
 */
package com.Platform;

import android.app.Activity;
import android.content.Intent;

public class PlatformFacebook extends PlatformBase {

	public void Init(Activity AppActivity) {

	}

	public void Login() {

	}

	public void Logout(boolean bMappingAccount) {
	}

	public void GetUserInfo() {
	}

	public void Pause() {
		
	}

	public void Resume() {
		
	}

	public void onActivityResult (int requestCode, int resultCode, Intent data)
	{
		
	}

	public void MappingAccount(String AccountID, String ID, String Name, String URL)
	{
	}
	
}
