package com.bravalio.platform.android;

/**
 * Handed in by the game: told how a Google Play purchase ended, 1 for success and -1 for failure.
 */
public interface XinydGooglePlayPurchaseListener {
	void onGooglePlayPurchaseComplete(int code, String message);
}
