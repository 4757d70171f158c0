// Stand-in for the solbelor util library's DefaultPreferenceUtil: reads and writes the app's default SharedPreferences (the *Encode/*Decode pairs keep values as given).
package com.solbelor.util.preference;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

public class DefaultPreferenceUtil {
	private static SharedPreferences prefs(Context ctx) {
		return PreferenceManager.getDefaultSharedPreferences(ctx);
	}

	public static int getInt(Context ctx, String key, int defValue) {
		return prefs(ctx).getInt(key, defValue);
	}

	public static void setInt(Context ctx, String key, int value) {
		prefs(ctx).edit().putInt(key, value).commit();
	}

	public static String getString(Context ctx, String key, String defValue) {
		return prefs(ctx).getString(key, defValue);
	}

	public static void setString(Context ctx, String key, String value) {
		prefs(ctx).edit().putString(key, value).commit();
	}

	public static void setFloat(Context ctx, String key, float value) {
		prefs(ctx).edit().putFloat(key, value).commit();
	}

	public static boolean getBoolean(Context ctx, String key, boolean defValue) {
		return prefs(ctx).getBoolean(key, defValue);
	}

	public static void setBoolean(Context ctx, String key, boolean value) {
		prefs(ctx).edit().putBoolean(key, value).commit();
	}

	public static long getLongDecode(Context ctx, String key, long defValue) {
		return prefs(ctx).getLong(key, defValue);
	}

	public static void setLongEncode(Context ctx, String key, long value) {
		prefs(ctx).edit().putLong(key, value).commit();
	}

	public static int getIntDecode(Context ctx, String key, int defValue) {
		return prefs(ctx).getInt(key, defValue);
	}

	public static void setIntEncode(Context ctx, String key, int value) {
		prefs(ctx).edit().putInt(key, value).commit();
	}
}
