// Stand-in for the Google Play billing helper IabHelper: no billing service here, so every call answers "billing unavailable" (unpaid).
package com.solbelor.googlepay;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

/**
 * Listeners run at once, before each call returns, with no setup check; Google's IabHelper answers
 * later and throws IllegalStateException before setup.
 */
public class IabHelper {
	static final int BILLING_RESPONSE_RESULT_OK = 0;
	static final int BILLING_RESPONSE_RESULT_BILLING_UNAVAILABLE = 3;
	private static final String TAG = "IabHelper";

	public static class IabAsyncInProgressException extends Exception {
	}

	public interface OnIabSetupFinishedListener {
		void onIabSetupFinished(IabResult result);
	}

	public interface QueryInventoryFinishedListener {
		void onQueryInventoryFinished(IabResult result, Inventory inv);
	}

	public interface OnConsumeFinishedListener {
		void onConsumeFinished(Purchase purchase, IabResult result);
	}

	public interface OnIabPurchaseFinishedListener {
		void onIabPurchaseFinished(IabResult result, Purchase info);
	}

	public IabHelper(Context ctx, String base64PublicKey) {
	}

	private IabResult unavailable() {
		return new IabResult(BILLING_RESPONSE_RESULT_BILLING_UNAVAILABLE, "Billing service unavailable on device.");
	}

	public void startSetup(OnIabSetupFinishedListener listener) {
		Log.d(TAG, "startSetup: billing unavailable");
		listener.onIabSetupFinished(unavailable());
	}

	public void queryInventoryAsync(QueryInventoryFinishedListener listener) throws IabAsyncInProgressException {
		Log.d(TAG, "queryInventoryAsync: billing unavailable");
		listener.onQueryInventoryFinished(unavailable(), null);
	}

	public void consumeAsync(Purchase purchase, OnConsumeFinishedListener listener) throws IabAsyncInProgressException {
		Log.d(TAG, "consumeAsync " + purchase + ": billing unavailable");
		listener.onConsumeFinished(purchase, unavailable());
	}

	public void launchPurchaseFlow(Activity act, String sku, int requestCode, OnIabPurchaseFinishedListener listener)
			throws IabAsyncInProgressException {
		Log.d(TAG, "launchPurchaseFlow " + sku + ": billing unavailable");
		listener.onIabPurchaseFinished(unavailable(), null);
	}

	public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
		// Always false; Google's helper takes its own purchase request code.
		return false;
	}
}
