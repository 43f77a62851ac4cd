/*
 * Stand-in for Google Play services (not served from the registries here): hears a PendingResult.
 */
package com.google.android.gms.common.api;

public interface ResultCallback<R> {
	void onResult(R result);
}
