// Stand-in for the maker's GL engine debug switches and logger.
package com.solbelor.glengine3d.debug;

import android.util.Log;

public class Debug
{
	public static boolean printFPS = false;
	public static boolean debugMode = false;

	public static void err(String msg)
	{
		Log.e("glengine3d", msg);
	}
}
