// Stand-in for Google Play billing (not the real service). It answers unpaid: the device owns
// nothing and a purchase flow ends unpaid with a failure result. Only a test's own call makes a
// purchase go through (payNextPurchase), makes one owned (own) or makes consuming fail
// (failNextConsumes). Listeners are called at once on the calling thread.
package com.bravalio.platform.android.google;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

public class IabHelper {
	public static final int BILLING_RESPONSE_RESULT_OK = 0;
	public static final int BILLING_RESPONSE_RESULT_USER_CANCELED = 1;
	public static final int BILLING_RESPONSE_RESULT_ERROR = 6;

	public interface OnIabSetupFinishedListener {
		void onIabSetupFinished(IabResult result);
	}

	public interface QueryInventoryFinishedListener {
		void onQueryInventoryFinished(IabResult result, Inventory inv);
	}

	public interface OnIabPurchaseFinishedListener {
		void onIabPurchaseFinished(IabResult result, Purchase info);
	}

	public interface OnConsumeFinishedListener {
		void onConsumeFinished(Purchase purchase, IabResult result);
	}

	private static final Inventory owned = new Inventory();
	private static int paidPurchases;
	private static int failingConsumes;
	private static int orderCount;
	private boolean debugLogging;

	/** A test's call: the next purchase flow is paid. */
	public static synchronized void payNextPurchase() {
		paidPurchases++;
	}

	/** A test's call: the device owns a purchase of this sku made for this payload. */
	public static synchronized Purchase own(String itemType, String sku, String developerPayload) {
		Purchase purchase = new Purchase(itemType, sku, developerPayload, "GPA.stand-in." + ++orderCount);
		owned.addPurchase(purchase);
		return purchase;
	}

	/** A test's call: the next count consumes fail. */
	public static synchronized void failNextConsumes(int count) {
		failingConsumes = count;
	}

	/** A test's call: back to unpaid, nothing owned. */
	public static synchronized void reset() {
		for (Purchase purchase : owned.getAllPurchases()) {
			owned.erasePurchase(purchase.getSku());
		}
		paidPurchases = 0;
		failingConsumes = 0;
	}

	public IabHelper(Context context, String base64PublicKey) {
	}

	public void enableDebugLogging(boolean enable) {
		debugLogging = enable;
	}

	public void startSetup(OnIabSetupFinishedListener listener) {
		log("startSetup");
		listener.onIabSetupFinished(new IabResult(BILLING_RESPONSE_RESULT_OK, "Setup successful."));
	}

	public void queryInventoryAsync(QueryInventoryFinishedListener listener) {
		log("queryInventoryAsync");
		listener.onQueryInventoryFinished(new IabResult(BILLING_RESPONSE_RESULT_OK, "Inventory refresh successful."),
				owned.copy());
	}

	public void launchPurchaseFlow(Activity activity, String sku, int requestCode,
			OnIabPurchaseFinishedListener listener, String extraData) {
		launch("inapp", sku, listener, extraData);
	}

	public void launchSubscriptionPurchaseFlow(Activity activity, String sku, int requestCode,
			OnIabPurchaseFinishedListener listener, String extraData) {
		launch("subs", sku, listener, extraData);
	}

	private void launch(String itemType, String sku, OnIabPurchaseFinishedListener listener, String extraData) {
		log("launch " + itemType + " purchase flow for " + sku);
		Purchase purchase = null;
		synchronized (IabHelper.class) {
			if (paidPurchases > 0) {
				paidPurchases--;
				purchase = own(itemType, sku, extraData);
			}
		}
		if (purchase == null) {
			listener.onIabPurchaseFinished(new IabResult(BILLING_RESPONSE_RESULT_USER_CANCELED, "Purchase not paid."), null);
		} else {
			listener.onIabPurchaseFinished(new IabResult(BILLING_RESPONSE_RESULT_OK, "Success"), purchase);
		}
	}

	public void consumeAsync(Purchase purchase, OnConsumeFinishedListener listener) {
		log("consume " + purchase.getSku());
		boolean fail;
		synchronized (IabHelper.class) {
			fail = failingConsumes > 0;
			if (fail) {
				failingConsumes--;
			} else {
				owned.erasePurchase(purchase.getSku());
			}
		}
		listener.onConsumeFinished(purchase, fail ? new IabResult(BILLING_RESPONSE_RESULT_ERROR, "Error consuming sku " + purchase.getSku())
				: new IabResult(BILLING_RESPONSE_RESULT_OK, "Successful consume of sku " + purchase.getSku()));
	}

	private void log(String message) {
		if (debugLogging) {
			Log.d("IabHelper", message);
		}
	}
}
