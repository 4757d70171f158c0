/*
 * Receives Amazon in-app purchase callbacks and credits coins on a successful purchase. Each
 * purchase response is handled on an AsyncTask, which adds currentPayItem.count either to the live
 * owner or to the encoded stored "Racing_Coins" value. When the SDK reports it is available, a
 * user-id request is started.
 */
package com.solbelor.racingmoto.pay.amazon;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import com.amazon.inapp.purchasing.BasePurchasingObserver;
import com.amazon.inapp.purchasing.ItemDataResponse;
import com.amazon.inapp.purchasing.PurchaseResponse;
import com.amazon.inapp.purchasing.PurchasingManager;
import com.solbelor.pay.PayItem;
import com.solbelor.racingmoto.app.App;
import com.solbelor.util.preference.DefaultPreferenceUtil;

public class MyPurchasingObserver extends BasePurchasingObserver
{
    private static final String TAG = "Amazon-IAP";
    private Context _ctx;
    /**
     * Must hold the item being bought before a SUCCESSFUL response is handled, because its count
     * is the only amount credited.
     */
    public static PayItem currentPayItem;
    public MyPurchasingObserver(Context context)
    {
        super(context);
        _ctx = context;
    }
    @Override
    public void onItemDataResponse(ItemDataResponse itemDataResponse) {

    }

    @Override
    public void onPurchaseResponse(PurchaseResponse purchaseResponse)
    {
        Log.e(TAG, "onPurchaseResponse recieved");
        Log.e(TAG, "PurchaseRequestStatus:" + purchaseResponse.getPurchaseRequestStatus());
        // The status is logged here, and the crediting work runs in doInBackground.
        new PurchaseAsyncTask().execute(purchaseResponse);


    }

    private class PurchaseAsyncTask extends AsyncTask<PurchaseResponse,Void,Boolean>
    {
        @Override
        protected Boolean doInBackground(PurchaseResponse... params)
        {
            PurchaseResponse purchaseResponse = params[0];
            // Only SUCCESSFUL credits coins; FAILED, INVALID_SKU and any other status return
            // false.
            switch (purchaseResponse.getPurchaseRequestStatus()) {
                case SUCCESSFUL:
                    // Entitle the user
                    Log.e(TAG,"Buy Success:"+currentPayItem.count);
                   // With a live owner, coins are added and the new total saved; otherwise only
                   // the stored total grows.
                   if(App.owner!=null)
                   {
                       App.owner.addCoins(currentPayItem.count);
                       DefaultPreferenceUtil.setLongEncode(_ctx, "Racing_Coins", App.owner.getCoins());
                       if (App.director != null)
                       {
                           App.director.shopScene.updateCoins();
                       }
                   }else
                   {
                       updateCoinsPreference(_ctx, currentPayItem.count);
                   }
                    return true;
                case FAILED:
                    return false;
                case INVALID_SKU:
                    Log.v(TAG, "Invalid Sku for request " + purchaseResponse.getRequestId());
                    return false;
            }
            // Reached for statuses the switch does not list.
            return false;
        }

        @Override
        protected void onPostExecute(Boolean aBoolean)
        {
            // The Boolean result is only passed on to the superclass.
            super.onPostExecute(aBoolean);
        }

    }

    /**
     * Reads with default 0, adds, and writes back encoded.
     */
    public void updateCoinsPreference(Context ctx, int add)
    {
        long coins = DefaultPreferenceUtil.getLongDecode(ctx, "Racing_Coins", 0);
        coins += add;
        DefaultPreferenceUtil.setLongEncode(ctx, "Racing_Coins", coins);
    }
    @Override
    public void onSdkAvailable(boolean isSandboxMode) {
        Log.e(TAG, "onSdkAvailable recieved: Response -" + isSandboxMode);
        // The sandbox flag is only logged, and the user-id request is always started.
        PurchasingManager.initiateGetUserIdRequest();
    }

}
