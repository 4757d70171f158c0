// Stand-in for the solbelor util library's AndroidUtil: ends the process shortly after the call.
package com.solbelor.util;

import android.os.Handler;
import android.os.Looper;
import android.os.Process;

public class AndroidUtil {
	public static void delayedExit() {
		new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
			@Override
			public void run() {
				Process.killProcess(Process.myPid());
			}
		}, 500);
	}
}
