package com.bravalio.platform.android.utility;

public class XinydGoogleUtils {

	/**
	 * Set by the game's shop while a purchase starts, so its buy buttons take no second tap.
	 */
	public static volatile boolean buyButtonsLocked;

	public static void unlockBuyButtons() {
		buyButtonsLocked = false;
	}
}
