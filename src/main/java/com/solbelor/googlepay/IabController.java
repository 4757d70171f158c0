package com.solbelor.googlepay;

import android.app.Activity;
import android.content.Context;
import android.content.IntentFilter;
import android.util.Log;

import com.solbelor.googlepay.IabHelper.IabAsyncInProgressException;
import com.solbelor.googlepay.IabHelper.OnConsumeFinishedListener;
import com.solbelor.googlepay.IabHelper.OnIabPurchaseFinishedListener;
import com.solbelor.googlepay.IabHelper.QueryInventoryFinishedListener;

public class IabController {

	// Debug tag, for Tag to identify the origin of log message
	static final String TAG = "PurchaseObserver";

	public static  IabHelper mHelper;
	
	// Product SKU
     protected static final String[] SKU = new String[]{"ft_racingmoto_0","ft_racingmoto_1","ft_racingmoto_2","ft_racingmoto_3","ft_racingmoto_4","ft_racingmoto_5","ft_racingmoto_7"};

	// Current activity Context
	private static Context _ctx;

	// The purchasing request code
	static final int RC_REQUEST = 10001; // arbitrary number

	// Purchase successful listener
	private static OnIabPurchaseFinishedListener mPurchaseFinishedListener;

	// Receive a broadcast receiver to query the list of products had purchased
	static IabBroadcastReceiver mBroadcastReceiver;

	// Query the list of products completed listener
	static QueryInventoryFinishedListener mGotInventoryListener;

	// Consume product complete listener
	private static OnConsumeFinishedListener mConsumeFinishedListener;
	
	public static void initial(final Context ctx, String base64EncodedPublicKey, OnIabPurchaseFinishedListener purchaseListener) {
		_ctx = ctx;
		mPurchaseFinishedListener = purchaseListener;
		/*
		 * base64EncodedPublicKey should be YOUR APPLICATION'S PUBLIC KEY (that you got
		 * from the Google Play developer console). This is not your developer
		 * public key, it's the * public key associated with the application.
		 */
		// Create the helper, passing it our context and the public key to
		// verify signatures with
		Log.d(TAG, "Creating IAB helper.");
		mHelper = new IabHelper(ctx, base64EncodedPublicKey);

		// Start setup. This is asynchronous and the specified listener
		// will be called once setup completes.
		mHelper.startSetup(new IabHelper.OnIabSetupFinishedListener() {
			public void onIabSetupFinished(IabResult result) {
				Log.d(TAG, "Setup finished.");

				if (!result.isSuccess()) {
					// Oh noes, there was a problem.
					Log.e(TAG, "Problem setting up in-app billing: " + result);
					return;

				}

				// Have we been disposed of in the meantime? If so, quit.
				if (mHelper == null)
					return;

				// Dynamically register for broadcast messages about
				// updated purchases.

				mBroadcastReceiver = new IabBroadcastReceiver(new IabBroadcastReceiver.IabBroadcastListener() {
					public void receivedBroadcast() {
						// Received a broadcast notification that the inventory
						// of items has changed
						try {
							mHelper.queryInventoryAsync(mGotInventoryListener);
						} catch (IabAsyncInProgressException e) {
							Log.e(TAG, "Error querying inventory. Another async operation in progress.");
						}
					}

				});

				IntentFilter broadcastFilter = new IntentFilter("com.android.vending.billing.PURCHASES_UPDATED");

				ctx.registerReceiver(mBroadcastReceiver, broadcastFilter);

				// IAB is fully set up. Now, let's get an inventory of stuff we
				// own.

				Log.d(TAG, "Setup successful. Querying inventory.");

				try {
					mHelper.queryInventoryAsync(mGotInventoryListener);

				} catch (IabAsyncInProgressException e) {
					Log.e(TAG, "Error querying inventory. Another async operation in progress.");
				}

			}
		});

		// Query the list of products listener
		mGotInventoryListener = new QueryInventoryFinishedListener() {
			public void onQueryInventoryFinished(IabResult result, Inventory inventory) {

				Log.d(TAG, "Query inventory finished.");

				// Have we been disposed of in the meantime? If so, quit.

				if (mHelper == null)
					return;

				// Is it a failure?

				if (result.isFailure()) {

					Log.e(TAG, "Failed to query inventory: " + result);

					return;

				}
				
				Log.d(TAG, "Query inventory was successful.");
				
				for(String tempSKU: SKU){
					// Do we own this product?
					Purchase purchase = inventory.getPurchase(tempSKU);
					
					// Verify that the purchase is valid.

					if (purchase != null && verifyDeveloperPayload(purchase)) {

						Log.d(TAG, "We have gas. Consuming it.");

						try {

							mHelper.consumeAsync(inventory.getPurchase(tempSKU), mConsumeFinishedListener);

						} catch (IabAsyncInProgressException e) {

							Log.e(TAG, "Error consuming gas. Another async operation in progress.");

						}

						return;

					}
				}
	
			}

		};

		// Consume product complete listener

		mConsumeFinishedListener = new OnConsumeFinishedListener() {
			public void onConsumeFinished(Purchase purchase, IabResult result) {
				Log.d(TAG, "Consumption finished. Purchase: " + purchase + ", result: " + result);

				// if we were disposed of in the meantime, quit.

				if (mHelper == null)
					return;

				if (result.isSuccess()) {
					Log.d(TAG, "Consumption successful. Provisioning.");
				} else {
					Log.d(TAG, "Error while consuming: " + result);
				}
				Log.d(TAG, "End consumption flow.");

			}

		};
		
	}


	// Pay function

	public static void Pay(String skuid) {

		try {
			mHelper.launchPurchaseFlow((Activity) _ctx, skuid, RC_REQUEST, mPurchaseFinishedListener);
		} catch (IabAsyncInProgressException e) {
			e.printStackTrace();
		}

	}
	
	public static void consumeItem(Purchase p){
		try {
			
			mHelper.consumeAsync(p, mConsumeFinishedListener);
		}catch (IabAsyncInProgressException e){
			e.printStackTrace();
		}
	}

	/*
	 * Verify the developer payload of a purchase. Currently every purchase
	 * is accepted.
	 */
	private static boolean verifyDeveloperPayload(Purchase p) {

		p.getDeveloperPayload();

		return true;

	}

	

}
