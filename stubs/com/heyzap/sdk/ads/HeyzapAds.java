// Stand-in for the Heyzap ads SDK's HeyzapAds: no ad service here, starting only logs.
package com.heyzap.sdk.ads;

import android.app.Activity;
import android.util.Log;

public class HeyzapAds {
	public static void start(String publisherId, Activity activity) {
		Log.d("HeyzapAds", "start " + publisherId);
	}
}
