// Stand-in for Amazon in-app purchasing's PurchasingManager: no Amazon billing service here, requests are logged and answered by no one (unpaid).
package com.amazon.inapp.purchasing;

import android.util.Log;

import java.util.UUID;

public class PurchasingManager {
	private static final String TAG = "PurchasingManager";

	public static String initiatePurchaseRequest(String sku) {
		String requestId = UUID.randomUUID().toString();
		Log.d(TAG, "purchase request " + requestId + " for " + sku + ": billing unavailable");
		return requestId;
	}

	public static String initiateGetUserIdRequest() {
		String requestId = UUID.randomUUID().toString();
		Log.d(TAG, "user id request " + requestId + ": billing unavailable");
		return requestId;
	}
}
