// Stand-in for the Google Play billing helper's Purchase (a bought item: its SKU and developer payload).
package com.solbelor.googlepay;

public class Purchase {
	private final String mSku;
	private final String mDeveloperPayload;

	public Purchase(String sku, String developerPayload) {
		mSku = sku;
		mDeveloperPayload = developerPayload;
	}

	public String getSku() {
		return mSku;
	}

	public String getDeveloperPayload() {
		return mDeveloperPayload;
	}

	@Override
	public String toString() {
		return "Purchase(sku: " + mSku + ", payload: " + mDeveloperPayload + ")";
	}
}
