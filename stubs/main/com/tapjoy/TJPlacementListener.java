/*
 * Stand-in for the Tapjoy SDK (not served from the registries here): hears that a placement's
 * content is ready.
 */
package com.tapjoy;

public interface TJPlacementListener {
	void onContentReady(TJPlacement placement);
}
