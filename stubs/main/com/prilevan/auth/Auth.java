/*
 * Stand-in for the Softnyx store SDK (unreachable from here; no entry point of this build reaches it): the sign-in session. No sign-in
 * service is rebuilt: it signs nobody in and logs each call under the tag "Softnyx".
 */
package com.prilevan.auth;

import android.util.Log;

public class Auth {
	public void Login() {
		Log.i("Softnyx", "Login: no store account here");
	}

	public void Logout() {
		Log.i("Softnyx", "Logout");
	}
}
