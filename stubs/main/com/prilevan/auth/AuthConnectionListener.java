/*
 * Stand-in for the Softnyx store SDK (unreachable from here; no entry point of this build reaches it): hears a sign-in.
 */
package com.prilevan.auth;

public interface AuthConnectionListener {
	void OnConnection(AuthResult result);
}
