// Stand-in for the Heyzap ads SDK's InterstitialAd: no ad service here, display only logs.
package com.heyzap.sdk.ads;

import android.app.Activity;
import android.util.Log;

public class InterstitialAd {
	public static void display(Activity activity) {
		Log.d("InterstitialAd", "display");
	}
}
