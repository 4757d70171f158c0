// Stand-in for the bannerad library's IntentUtil: opens the store page of a package.
package com.solbelor.bannerad.util;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;

public class IntentUtil {
	public static void toRate(Context ctx, String packageName) {
		Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName));
		if (!(ctx instanceof Activity)) {
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		try {
			ctx.startActivity(intent);
		} catch (ActivityNotFoundException e) {
			Log.e("IntentUtil", "no store app for " + packageName);
		}
	}
}
