/*
 * Stand-in for the Softnyx store SDK (unreachable from here; no entry point of this build reaches it): hears the user's profile.
 */
package com.prilevan.auth;

public interface AuthUserInfoListener {
	void OnUserInfo(AuthResult result);
}
