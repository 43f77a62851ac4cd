/*
 * Stand-in for the Softnyx store SDK (unreachable from here; no entry point of this build reaches it): hears a failed sign-in.
 */
package com.prilevan.auth;

public interface AuthConnectionFailListener {
	void OnConnectionFail(AuthResult result);
}
