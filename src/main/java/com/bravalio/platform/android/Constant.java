/*
 * Static fields shared by the whole SDK, with no locking or setup of their own. SDKLog takes its
 * file folder from activity or else purchaseActivity, and LoginManager reads platformURL and
 * CURRENT_USER.
 */
package com.bravalio.platform.android;

import android.app.Activity;

import com.bravalio.platform.android.model.XinydUser;
import com.bravalio.platform.android.utility.GooglePlayPurchaseHelper;

import java.util.List;
import java.util.Vector;

/**
 * The SDK's shared settings and state: the game sets the settings, a login sets CURRENT_USER.
 */
public class Constant {
	/**
	 * A Vector, so each add or remove from a different thread is synchronized on its own.
	 */
	public static List<GooglePlayPurchaseHelper> GooglePlayPurchaseHelpers = new Vector<GooglePlayPurchaseHelper>();
	public static Activity activity;
	public static Activity purchaseActivity;
	public static XinydGooglePlayPurchaseListener mXinydGooglePlayPurchaseListener;
	public static String platformURL;
	public static boolean googleplayBuyingFlag;
	public static XinydUser CURRENT_USER;
	public static String base64EncodedPublicKey;
	public static boolean isDebugMode;
	public static XinydFirstDoubleListener gppf;
	public static boolean first_double_on;
}
