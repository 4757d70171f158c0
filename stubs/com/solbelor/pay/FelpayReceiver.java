// Stand-in for the felpay library's FelpayReceiver: no felpay service here, so a broadcast is only logged and nothing is paid.
package com.solbelor.pay;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

public abstract class FelpayReceiver extends BroadcastReceiver {
	@Override
	public void onReceive(Context context, Intent intent) {
		Log.d("FelpayReceiver", "received " + intent.getAction() + ": felpay unavailable, nothing paid");
	}

	public abstract void paidSuccess(Context ctx, PayItem payItem);
}
