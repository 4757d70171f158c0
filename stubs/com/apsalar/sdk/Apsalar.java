// Stand-in for the Apsalar analytics SDK: no analytics server here, sessions and events are logged.
package com.apsalar.sdk;

import android.app.Activity;
import android.content.Context;
import android.provider.Settings;
import android.util.Log;

public class Apsalar {
	private static final String TAG = "Apsalar";
	private static Context _ctx;

	public static void startSession(Activity activity, String apiKey, String secret) {
		_ctx = activity.getApplicationContext();
		Log.d(TAG, "startSession " + apiKey);
	}

	public static void endSession() {
		Log.d(TAG, "endSession");
	}

	public static void event(String name) {
		Log.d(TAG, "event " + name);
	}

	/**
	 * Only logs the pairs and drops an unpaired last argument; the real SDK reports the event to
	 * its service.
	 */
	public static void event(String name, Object... keysAndValues) {
		StringBuilder sb = new StringBuilder("event ").append(name);
		for (int i = 0; i + 1 < keysAndValues.length; i += 2) {
			sb.append(' ').append(keysAndValues[i]).append('=').append(keysAndValues[i + 1]);
		}
		Log.d(TAG, sb.toString());
	}

	public static String getDeviceId() {
		return _ctx == null ? null : Settings.Secure.getString(_ctx.getContentResolver(), Settings.Secure.ANDROID_ID);
	}
}
