// Stand-in for the Heyzap ads SDK's IncentivizedAd (rewarded ad): fetch makes one ad available, display logs and uses it up.
package com.heyzap.sdk.ads;

import android.app.Activity;
import android.util.Log;

public class IncentivizedAd {
	private static boolean _available = false;

	public static void fetch() {
		_available = true;
		Log.d("IncentivizedAd", "fetch");
	}

	public static boolean isAvailable() {
		return _available;
	}

	public static void display(Activity activity) {
		if (_available) {
			_available = false;
			Log.d("IncentivizedAd", "display");
		}
	}
}
