package com.bravalio.platform.android.utility;

import android.app.Activity;

import com.bravalio.platform.android.SDKLog;
import com.bravalio.platform.android.model.Goods;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

public class XinydPurchaseUtils {

	/**
	 * Product ids whose first purchase is doubled; the game fills it, a completed order drops its
	 * product.
	 */
	public static final Set<Integer> firstDoubleChargeIDs = Collections.synchronizedSet(new HashSet<Integer>());

	/**
	 * Tells the player how a purchase step went.
	 */
	public static void complain(Activity activity, String message) {
		SDKLog.writeLogTOFile("XinydPurchaseUtils complain: " + message, 0);
		XinydToastUtil.showMessage(activity, message);
	}

	public static void removeChargeID(Goods goods) {
		firstDoubleChargeIDs.remove(goods.getProduct_id());
	}
}
