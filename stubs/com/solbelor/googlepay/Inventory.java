// Stand-in for the Google Play billing helper's Inventory (the purchases owned, by SKU).
package com.solbelor.googlepay;

import java.util.HashMap;
import java.util.Map;

public class Inventory {
	private final Map<String, Purchase> mPurchases = new HashMap<String, Purchase>();

	public Inventory(Purchase... purchases) {
		for (Purchase p : purchases) {
			mPurchases.put(p.getSku(), p);
		}
	}

	public Purchase getPurchase(String sku) {
		return mPurchases.get(sku);
	}
}
