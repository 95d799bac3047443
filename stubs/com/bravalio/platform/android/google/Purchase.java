// Stand-in for Google Play billing (not the real service): one purchase the device owns.
package com.bravalio.platform.android.google;

import org.json.JSONException;
import org.json.JSONObject;

public class Purchase {
	private String itemType;
	private String sku;
	private String developerPayload;
	private String orderId;

	public Purchase(String itemType, String sku, String developerPayload, String orderId) {
		this.itemType = itemType;
		this.sku = sku;
		this.developerPayload = developerPayload;
		this.orderId = orderId;
	}

	public String getSku() {
		return sku;
	}

	public String getDeveloperPayload() {
		return developerPayload;
	}

	public String getOrderId() {
		return orderId;
	}

	/** 0 is purchased. */
	public int getPurchaseState() {
		return 0;
	}

	public String getOriginalJson() {
		try {
			return new JSONObject().put("orderId", orderId).put("productId", sku)
					.put("developerPayload", developerPayload).put("purchaseState", 0).toString();
		} catch (JSONException e) {
			throw new IllegalStateException(e);
		}
	}

	@Override
	public String toString() {
		return "PurchaseInfo(type:" + itemType + "):" + getOriginalJson();
	}
}
