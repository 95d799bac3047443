// Stand-in for Google Play billing (not the real service): the purchases the device owns.
package com.bravalio.platform.android.google;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class Inventory {
	private final Map<String, Purchase> purchases = new LinkedHashMap<String, Purchase>();

	public synchronized List<Purchase> getAllPurchases() {
		return new ArrayList<Purchase>(purchases.values());
	}

	public synchronized Purchase getPurchase(String sku) {
		return purchases.get(sku);
	}

	synchronized void addPurchase(Purchase purchase) {
		purchases.put(purchase.getSku(), purchase);
	}

	synchronized void erasePurchase(String sku) {
		purchases.remove(sku);
	}

	synchronized Inventory copy() {
		Inventory copy = new Inventory();
		copy.purchases.putAll(purchases);
		return copy;
	}
}
