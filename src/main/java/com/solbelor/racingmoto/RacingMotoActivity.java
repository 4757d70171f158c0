/*
 * Hosts the game on the GL engine and wires ads, billing and Facebook features around it.
 * bootStrap sets the frame rate and debug flags. It registers a controller whose engine callbacks
 * load resources and, once the game is initialised, post ad messages to _adHandler; it then starts
 * Google Play billing and the Heyzap SDK. Game code calls back through public methods such as pay,
 * showAds and showRate, which mostly post message codes so dialogs and ads run on the UI thread.
 * Facebook work goes through FBConstants: its static FBHandler, built in initFacebook, dispatches
 * login, share, gift and score messages here, and session callbacks update shared flags such as
 * isHaveToken and isClickLogin.
 */
package com.solbelor.racingmoto;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Paint;
import android.net.ConnectivityManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.amazon.inapp.purchasing.PurchasingManager;
import com.facebook.FacebookException;
import com.facebook.HttpMethod;
import com.facebook.Request;
import com.facebook.RequestAsyncTask;
import com.facebook.Response;
import com.facebook.Session;
import com.facebook.SessionState;
import com.facebook.model.GraphObject;
import com.facebook.widget.WebDialog;
import com.solbelor.bannerad.util.IntentUtil;
import com.solbelor.glengine3d.BuildOpition;
import com.solbelor.glengine3d.debug.Debug;
import com.solbelor.glengine3d.engine.world3d.node.text.TextBoard;
import com.solbelor.glengine3d.engine.world3d.node.text.font.FontManager;
import com.solbelor.glengine3d.framework.GLGameActivity;
import com.solbelor.glengine3d.framework.IGameController;
import com.solbelor.glengine3d.framework.view.ReplicaView;
import com.solbelor.googlepay.IabController;
import com.solbelor.googlepay.IabHelper;
import com.solbelor.googlepay.IabResult;
import com.solbelor.googlepay.Purchase;
import com.solbelor.pay.PayItem;
import com.solbelor.pay.PayTypeUtil;
import com.solbelor.racingmoto.app.App;
import com.solbelor.racingmoto.app.Global;
import com.solbelor.racingmoto.dataanalysis.DataAnalysis;
import com.solbelor.racingmoto.facebook.FBConstants;
import com.solbelor.racingmoto.facebook.FBManager;
import com.solbelor.racingmoto.pay.PayHandler;
import com.solbelor.racingmoto.pay.amazon.MyPurchasingObserver;
import com.solbelor.util.AndroidUtil;
import com.solbelor.util.BuildUtil;
import com.solbelor.util.FileDownloader;
import com.solbelor.util.StringUtil;
import com.solbelor.util.preference.DefaultPreferenceUtil;
import com.heyzap.sdk.ads.HeyzapAds;
import com.heyzap.sdk.ads.IncentivizedAd;
import com.heyzap.sdk.ads.InterstitialAd;

import java.io.File;
import java.io.IOException;
import java.text.MessageFormat;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;

import javax.microedition.khronos.opengles.GL10;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RacingMotoActivity extends GLGameActivity
{
	/**
	 * Holds the item most recently built by pay or payRevive just before its purchase is launched;
	 * static, so it is shared across instances of this activity.
	 */
	public static PayItem       currentPayItem;

	private final int           AD_HEIGHT_DIP = 50;

	private final String        SP_ID         = "YOUR_SP_ID";
	private final String        SP_KEY        = "YOUR_SP_KEY";
	private static final String CHART_BOOST_APP_ID   = "YOUR_CHARTBOOST_APP_ID";
	private static final String CHART_BOOST_SIGNATURE = "YOUR_CHARTBOOST_APP_SIGNATURE";
	private final String        ADMOB_ID      = "YOUR_ADMOB_ID";
	private static final String YOUMI_ID      = "YOUR_YOUMI_APP_ID";
	private static final String YOUMI_PASSWORD      = "YOUR_YOUMI_APP_SECRET";

	private static final String GOOGLE_KEY = "YOUR_GOOGLE_PLAY_PUBLIC_KEY";

	/**
	 * Boolean preference key: showRateDialog shows its dialog only while this is false, and either
	 * dialog button sets it to true.
	 */
	public static final String  IS_RATED         = "racingmoto_is_rated";

	private ProgressBar         _bar;

	/**
	 * Set once by checkFreedom during onCreate; while true, pay and payRevive return without
	 * building or launching a purchase.
	 */
	private boolean                     _isFreedomUser;

	/**
	 * Assigned in initGameView rather than onCreate, so it stays null until the game view has been
	 * set up.
	 */
	private static RacingMotoActivity   INSTANCE = null;


	@Override
	protected void bootStrap()
	{
		// Frame limiting is on at 60 fps, and FPS printing and debug mode are off.
		BuildOpition.fpsLimited = true;
		Debug.printFPS = false;
		Debug.debugMode = false;

		BuildOpition.fps = 60;

		// The engine invokes these callbacks, not this class. shortload and loadResources run with
		// the GL context. concreatInit finishes game setup and triggers the first ads, and
		// afterDestroyed hands shutdown to AndroidUtil.delayedExit.
		setController(new IGameController()
		{
			@Override
			public void shortLoadComplete()
			{

			}

			@Override
			public void shortload(GL10 gl)
			{
				App.shortLoadResources(RacingMotoActivity.this, gl);
				boolean isFirstUser = App.global.isFirstUser;
			}


			@Override
			public void loadResources()
			{
				/* init fb text board */
				FBConstants.allText = TextBoard.createTextBoard(200, 500);
				// The font is created from this paint, so its text size and ARGB colour must be
				// set before createFont is called; the alpha of 200 makes the text partly
				// transparent.
				FBConstants.pubPaint = new Paint();
				FBConstants.pubPaint.setTextSize(25);
				FBConstants.pubPaint.setARGB(200, 99, 243, 48);
				FBConstants.pubFont = FontManager.getInstance().createFont(FBConstants.pubPaint,1024,1024);
				App.initResources(RacingMotoActivity.this);
			}


			@Override
			public void concreatInit()
			{
				// _adHandler was created on the main thread when this activity was constructed, so
				// posting to it moves the view and ad work there from whatever thread the engine
				// uses. Message 5 hides the loading bar and, outside paid mode, shows an
				// interstitial; showFullScreenAd then posts message 8 only when not in paid mode.
				App.init();
				App.endLoading();

				_adHandler.sendEmptyMessage(5);
				showFullScreenAd();
			}


			@Override
			public void afterDestroyed()
			{
				AndroidUtil.delayedExit();
			}
		});

		// On success the purchase is consumed through IabController before PayHandler.paidSuccess
		// credits it by SKU, so the same SKU can be bought again; failures are only logged.
		IabController.initial(RacingMotoActivity.this, GOOGLE_KEY, new IabHelper.OnIabPurchaseFinishedListener()
		{
			@Override
			public void onIabPurchaseFinished(IabResult result, Purchase purchase)
			{
				Log.e("Purchase", "Purchase finished: " + result + ", purchase: " + purchase);
				if (result.isFailure())
				{
					Log.e("Purchase", "Error purchasing: " + result);

				}
				else
				{
					Log.e("Purchase", "Purchase successful." + purchase.getSku());
					IabController.consumeItem(purchase);
					PayHandler.paidSuccess(RacingMotoActivity.this, purchase.getSku());
				}
			}
		});

		HeyzapAds.start("YOUR_HEYZAP_PUBLISHER_ID", this);
		Log.e("heyzap", "start");

		showUserEnableDialog();
	}

	@Override
	protected void initGameView()
	{
		/** must before replica view */
		setContentView(R.layout.game_view);

		// _view is the engine's render surface, and widget43 is the loading bar that message 5
		// later hides.
		this._view = (ReplicaView) this.findViewById(R.id.replica_view);
		INSTANCE = this;
		_bar = (ProgressBar) this.findViewById(R.id.widget43);
		DataAnalysis.startSession(INSTANCE);
		// Fetching here means openOfferWall can find an incentivized ad already available.
		IncentivizedAd.fetch();
	}


	private void initFelAd()
	{
		
	}

	
	public void showFullScreenAd()
	{
		// Paid builds skip the post entirely; otherwise message 8 makes _adHandler display an
		// interstitial.
		if (!BuildUtil.isPaidMode())
		{
			this._adHandler.sendEmptyMessage(8);
		}
	}
	
	public void showGameshowDialog()
	{
		if (!BuildUtil.isPaidMode() && _adHandler != null)
			_adHandler.sendEmptyMessage(7);
	}

	public void showUserEnableDialog()
	{
		if (!BuildUtil.isPaidMode())
			_adHandler.sendEmptyMessage(6);
	}

	public void hideAds()
	{
		// Gated by BuildUtil.canAdsVisiable rather than by paid mode, unlike the show methods
		// above.
		if(BuildUtil.canAdsVisiable())
			this._adHandler.sendEmptyMessage(1);
	}

	public void showAds(int percent)
	{
		if(BuildUtil.canAdsVisiable())
		{
			// percent travels in arg1; case 2 of _adHandler displays an interstitial without
			// reading it.
			Message msg = new Message();
			msg.what = 2;
			msg.arg1 = percent;
			this._adHandler.sendMessage(msg);
		}
	}

	/**
	 * Dispatches ad and rate requests by code: 2, 4 and 8 display an interstitial, 3 shows the
	 * rate dialog, and 5 hides the loading bar and shows an interstitial unless in paid mode. Code
	 * 1 and any unlisted code do nothing. Each case runs on the main thread whatever thread posted
	 * it.
	 */
	private final Handler _adHandler = new Handler()
																	 {
																		 @Override
																		 public void handleMessage(Message msg)
																		 {
																			 super.handleMessage(msg);
																			 switch (msg.what)
																			 {
																				 case 1:
																					 break;

																				 case 2:
																					 InterstitialAd.display(RacingMotoActivity.this);
																					 break;

																				 case 3:
																					 showRateDialog();
																					 break;

																				 case 4:
																					 InterstitialAd.display(RacingMotoActivity.this);
																					 break;

																				 case 5:
																					 _bar.setVisibility(View.INVISIBLE);
																					 if (!BuildUtil.isPaidMode())
																						 InterstitialAd.display(RacingMotoActivity.this);
																					 break;

																				 case 8:
																					 InterstitialAd.display(RacingMotoActivity.this);
																					 break;

																				 default:
																					 break;
																			 }
																		 }
																	 };

	public void showBannerAd()
	{
		
	}

	@Override
	public void onStart()
	{
		super.onStart();
	}

	@Override
	public void onPause()
	{
		Log.e("state","pause");
		super.onPause();
	}
	

	@Override
	public void onStop()
	{
		super.onStop();
	}

	@Override
	public void onDestroy()
	{
		// Ends the DataAnalysis session that initGameView started, after the superclass teardown.
		super.onDestroy();
		DataAnalysis.endSession();
	}


	public void pay(final int idx)
	{
		// Builds a PayItem from row idx of Global.PAYDATA, using column 0 as the price and column
		// 1 as the count. It then launches the Google Play purchase for ft_racingmoto_ followed by
		// idx. For example, idx 4 gives pid ft_racingmoto_4 and is reported as a life-limit
		// purchase. idx 0 to 2 are reported as coin purchases, and 6 or more are not reported at
		// all.
		if (_isFreedomUser == false)
		{
			final PayItem item = new PayItem();
			item.packageName = getPackageName();
			item.title = StringUtil.format(getString(R.string.PayItemTitle), Global.PAYDATA[idx][1]);
			item.desc = StringUtil.format(getString(R.string.PayItemDes), Global.PAYDATA[idx][1], Global.PAYDATA[idx][0]);
			// The int cast drops any fractional part of the count column.
			item.count = (int) Global.PAYDATA[idx][1];
			item.price = Global.PAYDATA[idx][0];
			item.index = idx;
			item.pid = "ft_racingmoto_" + idx;

			// Set before the purchase is sent, so it already names this item when the billing
			// callback arrives.
			currentPayItem = item;

			sendPurchaseIntent(this, item);

			if (idx < 3)
			{
				DataAnalysis.preToBuyCoins(idx);
			}
			else if (idx < 6)
			{
				DataAnalysis.preToBuyLifeLimit(idx);
			}

		}
	}

	public void payRevive()
	{
		// Row 6 of Global.PAYDATA feeds only the title and description text. Count 0, price 1,
		// index 6 and pid ft_racingmoto_7 are fixed here, so changing row 6 does not change what
		// is charged or which product is bought.
		if (_isFreedomUser == false)
		{
			final PayItem item = new PayItem();
			item.packageName = getPackageName();
			item.title = StringUtil.format(getString(R.string.PayItemTitle), Global.PAYDATA[6][1]);
			item.desc = StringUtil.format(getString(R.string.PayItemDes), Global.PAYDATA[6][1], Global.PAYDATA[6][0]) ;
			item.count = 0;
			item.price = 1;
			item.index = 6;
			item.pid = "ft_racingmoto_" +  7;
			
			currentPayItem = item;

			sendPurchaseIntent(this, item);

			DataAnalysis.preToRevive();

		}

	}


	/**
	 * Null until initHandler runs; sendMessage checks for that and drops the message in that case.
	 */
	private Handler _checkOutHandler;

	private void initHandler()
	{
		// Maps the two checkout codes to info dialogs; any other code is ignored.
		_checkOutHandler = new Handler()
		{
			@Override
			public void handleMessage(Message msg)
			{
				switch (msg.what)
				{
					case MESSAGE_CHECKOUT_NOT_SUPPORTED:
						showInfoDialog(RacingMotoActivity.this, R.string.felpay_billing_not_supported_message);
						break;
					case MESSAGE_CHECKOUT_FAILED:
						showInfoDialog(RacingMotoActivity.this, R.string.felpay_billing_fail);
						break;
				}
			}
		};
	}

	private void showInfoDialog(final Context context, final int msgId)
	{
		// Resolves the string resource and delegates to the String overload.
		showInfoDialog(context, this.getString(msgId));
	}

	private void showInfoDialog(final Context context, final String msg)
	{
		// A single OK button that only dismisses the dialog; nothing else reacts to it.
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setIcon(com.solbelor.racingmoto.R.drawable.icon);
		builder.setTitle("info");
		builder.setMessage(msg);
		builder.setPositiveButton("OK", new android.content.DialogInterface.OnClickListener()
		{

			@Override
			public void onClick(android.content.DialogInterface dialog, int whichButton)
			{
				dialog.dismiss();
			}
		});
		builder.show();
	}

	/**
	 * These codes have meaning only for _checkOutHandler; they share the values 1 and 2 with
	 * _adHandler codes, but the two handlers are separate.
	 */
	private static final int MESSAGE_CHECKOUT_NOT_SUPPORTED = 1;
	private static final int MESSAGE_CHECKOUT_FAILED        = 2;

	private void sendMessage(int message)
	{
		if (_checkOutHandler != null)
		{
			_checkOutHandler.sendEmptyMessage(message);
		}
	}

	// ==============================================================
	// For pay use--felpay use begin
	// ===============================================================

	private void saveCurrentPreference(final Context ctx, final PayItem item)
	{
		// Writes one default-preference key per PayItem field: the strings as strings, count and
		// index as ints, and price as a float.
		DefaultPreferenceUtil.setString(ctx, "packageName", item.packageName);
		DefaultPreferenceUtil.setString(ctx, "title", item.title);
		DefaultPreferenceUtil.setString(ctx, "desc", item.desc);
		DefaultPreferenceUtil.setString(ctx, "pid", item.pid);
		DefaultPreferenceUtil.setInt(ctx, "count", item.count);
		DefaultPreferenceUtil.setFloat(ctx, "price", item.price);
		DefaultPreferenceUtil.setInt(ctx, "index", item.index);
	}

	private void sendPurchaseIntent(final Context ctx, final PayItem item)
	{
		// Only item.pid reaches IabController.Pay. Any exception from the launch is caught and
		// printed, which leaves currentPayItem set with no purchase in flight.
		if (ctx != null)
		{
			try
			{
				IabController.Pay(item.pid);
			}
			catch (Exception ex)
			{
				ex.printStackTrace();
			}
		}
	}

	private int[] createPayType()
	{
		// Checkout is registered with PayTypeUtil before the active pay types are read, so the
		// returned array includes it.
		PayTypeUtil.addCheckout();

		return PayTypeUtil.getActivePayType();
	}

	// ===============================================================
	// googleplay use begin
	// ===============================================================

	private static IabController iabController                 = null;

	// ===============================================================
	// googleplay use end
	// ===============================================================

	// ===============================================================
	// amazonpay use begin
	// ===============================================================
	private void payForAmazon()
	{
		// Reads the product id from MyPurchasingObserver.currentPayItem, not from this class's
		// currentPayItem, so that field must be set first or the pid access throws.
		PurchasingManager.initiatePurchaseRequest(MyPurchasingObserver.currentPayItem.pid);

	}

	// ===============================================================
	// amazonpay use end
	// ===============================================================

	public void updateCoinsPreference(final int count)
	{
		// With a live owner, coins are added in memory and the new total is written, encoded,
		// under Racing_Coins; the shop display then refreshes if a director exists. Without an
		// owner, the stored total is decoded (default 0), increased and written back, so credit
		// granted before the game loads is kept. For example, a stored 500 and a count of 200
		// leave 700.
		if (App.owner != null)
		{
			App.owner.addCoins(count);
			DefaultPreferenceUtil.setLongEncode(getApplicationContext(), "Racing_Coins", App.owner.getCoins());
			if (App.director != null)
			{
				App.director.shopScene.updateCoins();
			}
		}
		else
		{
			long coins = DefaultPreferenceUtil.getLongDecode(getApplicationContext(), "Racing_Coins", 0L);
			coins += count;
			DefaultPreferenceUtil.setLongEncode(getApplicationContext(), "Racing_Coins", coins);
		}
	}

	private void showRateDialog()
	{
		// Reached through message 3, so the dialog is built on the UI thread.
		if (!DefaultPreferenceUtil.getBoolean(getApplicationContext(), IS_RATED, false))
		{

			// Both buttons set IS_RATED, so after either choice the dialog never shows again.
			// Dismissing it with back sets nothing, so it can reappear.
			AlertDialog.Builder b = new AlertDialog.Builder(this)
					.setTitle(getString(R.string.RATE_TITLE))
					.setMessage(R.string.RATE_CONTENT)
					.setPositiveButton(R.string.RATE_OK, new AlertDialog.OnClickListener()
					{

						@Override
						public void onClick(DialogInterface dialog, int which)
						{
							IntentUtil.toRate(RacingMotoActivity.this, getPackageName());
							DefaultPreferenceUtil.setBoolean(getApplicationContext(), IS_RATED, true);
						}
					}).setNegativeButton(R.string.RATE_NO, new AlertDialog.OnClickListener()
					{
						@Override
						public void onClick(DialogInterface dialog, int which)
						{
							DefaultPreferenceUtil.setBoolean(getApplicationContext(), IS_RATED, true);
						}
					});
			b.show();
		}

	}

	public void showRate()
	{
		// Goes through _adHandler so that game code on any thread can request the dialog.
		_adHandler.sendEmptyMessage(3);
	}

	public void openOfferWall()
	{
		// Acts only when an incentivized ad is ready: it shows the ad, starts fetching the next
		// one and credits 1000 coins at display time. The coins are saved under Racing_Coins as in
		// updateCoinsPreference, but are neither added nor saved when App.owner is null.
		if(IncentivizedAd.isAvailable())
		{
			IncentivizedAd.display(this);
			IncentivizedAd.fetch();
			
			if (App.owner != null)
			{
				App.owner.addCoins(1000L);
				DefaultPreferenceUtil.setLongEncode(this, "Racing_Coins", App.owner.getCoins());
				if (App.director != null)
				{
					App.director.shopScene.updateCoins();
				}
			}
		}
	}


	public String getYoumiAppId()
	{
		return YOUMI_ID;
	}

	public String getYoumiPassward()
	{
		return YOUMI_PASSWORD;
	}


	/*
	  facebook part
	*/
	private static final List<String> PERMISSIONS = Arrays.asList("publish_actions");
	/**
	 * Set by uploadScore when the publish permission is missing. onSessionStateChange clears it
	 * and retries the upload once the session reports OPENED_TOKEN_UPDATED.
	 */
	private boolean                   pendingPublishReauthorization = false;

	/**
	 * isClickLogin counts the callbacks expected after a login-button press; onClickLogin sets it
	 * to 2. Each opened or failed callback decrements it, and the login-failed toast appears only
	 * when it reaches 0 without a token. For example, a first failed callback drops it from 2 to 1
	 * with no toast, and a second failure reaches 0 and shows the toast.
	 */
	private void onSessionStateChange(SessionState state, Exception exception)
	{
		Session session = Session.getActiveSession();

		// getGift sends synchronous requests through executeBatchAndWait, so this call blocks
		// until the gift is read and, on success, deleted.
		if (state.isOpened() && FBConstants.giftRequestId != null && !FBConstants.giftRequestId.equals(""))
		{
			getGift();
		}
		
		if (state.isOpened())
		{
			if (FBConstants.isClickLogin > 0)
			{
				FBConstants.isClickLogin--;
				if (session.getAccessToken() != null && !session.getAccessToken().equals(""))
				{
					// has token
					FBConstants.isHaveToken = true;
					// After a login press that produced a token, publish permission is requested
					// at once and the user's id, name and picture are fetched.
					session.requestNewPublishPermissions(new Session.NewPermissionsRequest(this, PERMISSIONS));
					getFacebookUserId();
				}
				else
				{
					// no token
					FBConstants.isHaveToken = false;
					if (FBConstants.isClickLogin == 0)
					{
						FBConstants.toastString = getString(R.string.facebook_login_failed);
						/* show toast */
						FBConstants.FBHandler.sendEmptyMessage(FBConstants.FB_SHOW_TOAST);
					}
				}
			}
			else
			{
				// An opening not triggered by the login button, such as a reopened cached token,
				// only refreshes friends' scores.
				if (session.getAccessToken() != null && !session.getAccessToken().equals(""))
				{
					FBConstants.isHaveToken = true;
					getAllScore();
				}
				else
				{
					FBConstants.isHaveToken = false;
				}
			}

			// Completes an upload that uploadScore deferred until the permission request updated
			// the token.
			if (pendingPublishReauthorization && state.equals(SessionState.OPENED_TOKEN_UPDATED))
			{
				pendingPublishReauthorization = false;
				uploadScore();
			}
		}
		else
		{
			// Any state that is not opened, including a closing or failed one, clears the token
			// flag.
			FBConstants.isHaveToken = false;
			// not access token
			if (FBConstants.isClickLogin > 0)
			{
				FBConstants.isClickLogin--;
				if (FBConstants.isClickLogin == 0)
				{
					FBConstants.toastString = getString(R.string.facebook_login_failed);
					/* show toast */
					FBConstants.FBHandler.sendEmptyMessage(FBConstants.FB_SHOW_TOAST);
				}
			}
		}
	}

	private class SessionStatusCallback implements Session.StatusCallback
	{
		@Override
		public void call(Session session, SessionState state, Exception exception)
		{
			// The session argument is dropped; onSessionStateChange reads the active session
			// itself.
			onSessionStateChange(state, exception);
		}
	}

	private Session.StatusCallback statusCallback = new SessionStatusCallback();

	@Override
	protected void onSaveInstanceState(Bundle outState)
	{
		super.onSaveInstanceState(outState);
		// Stores the session in the bundle so that initFacebook can restore it when the activity
		// is recreated.
		Session.saveSession(Session.getActiveSession(), outState);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		// The billing helper sees each result first. Only results it does not handle go to the
		// superclass and the Facebook session, so a purchase result never reaches the session.
		if (!IabController.mHelper.handleActivityResult(requestCode, resultCode, data))
		{
			super.onActivityResult(requestCode, resultCode, data);
			Session.getActiveSession().onActivityResult(this, requestCode, resultCode, data);
		}
		else
		{
			Log.d("IabController", "onActivityResult handled by IABUtil.");
		}

	}

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// checkFreedom runs before the Facebook setup, so the purchase methods see its flag.
		// initFacebook leaves an active session that onActivityResult and the Facebook handler
		// methods assume exists.
		checkFreedom();
		initFacebook(savedInstanceState);
	}

	@Override
	public void onResume()
	{
		Log.e("state","resume");
		super.onResume();
		// get network information
		FBConstants.isNetWorkReady = checkNetwork();
	}

	private void uploadScore()
	{
		// Posts FBConstants.uploadScore to me/scores. If publish_actions is missing, it requests
		// the permission, sets pendingPublishReauthorization and returns; onSessionStateChange
		// calls this method again after the token update.
		Session session = Session.getActiveSession();
		if (session != null)
		{
			// check publish_actions permission
			List<String> permissions = session.getPermissions();
			if (!isSubsetOf(PERMISSIONS, permissions))
			{
				pendingPublishReauthorization = true;
				session.requestNewPublishPermissions(new Session.NewPermissionsRequest(this, PERMISSIONS));
				return;
			}

			Bundle postParams = new Bundle();
			postParams.putString("score", "" + FBConstants.uploadScore);
			Request.Callback callback = new Request.Callback()
			{
				@Override
				public void onCompleted(Response response)
				{
					// Success is the boolean the SDK stores under FACEBOOK_NON_JSON_RESULT; only a
					// true value triggers a friends score refresh through FB_GET_ALL_SCORE.
					GraphObject graphObject = response.getGraphObject();
					boolean didSucceed = false;
					if (graphObject != null)
					{
						didSucceed = (Boolean) graphObject.getProperty("FACEBOOK_NON_JSON_RESULT");
					}

					if (didSucceed)
					{
						// get all friends score
						FBConstants.FBHandler.sendEmptyMessage(FBConstants.FB_GET_ALL_SCORE);
					}
				}
			};

			Request req = new Request(session, "me/scores", postParams, HttpMethod.POST, callback);
			new RequestAsyncTask(req).execute();
		}
	}

	/**
	 * True when every element of subset is contained in superset; an empty subset gives true.
	 */
	private boolean isSubsetOf(Collection<String> subset, Collection<String> superset)
	{
		for (String string : subset)
		{
			if (!superset.contains(string))
			{
				return false;
			}
		}
		return true;
	}

	private void getAllScore()
	{
		// Requests the scores edge of the app whose id is the applicationId string, asking for
		// each entry's score and the user's id, name and picture. The data array goes to
		// FBManager.resetList; a missing data key throws JSONException, which is printed, and the
		// list is left unchanged.
		Session session = Session.getActiveSession();
		if (session != null)
		{
			Request.Callback callback = new Request.Callback()
			{
				@Override
				public void onCompleted(Response response)
				{
					GraphObject graphObject = response.getGraphObject();
					if (graphObject != null)
					{
						try
						{
							if (graphObject.getInnerJSONObject() != null)
							{
								JSONArray jsa = graphObject.getInnerJSONObject().getJSONArray("data");
								if (jsa != null)
								{
									FBManager.resetList(jsa);
								}
							}
						}
						catch (JSONException e)
						{
							e.printStackTrace();
						}
					}
				}
			};
			Bundle params = new Bundle();

			params.putString("fields", "score,user.fields(id,name,picture)");

			Request req = new Request(session, getString(R.string.applicationId) + "/scores", params, HttpMethod.GET,
					callback);
			
			new RequestAsyncTask(req).execute();
		}
	}

	private void getFacebookUserId()
	{
		// Shows the progress dialog, fetches the user's id, name and picture, and dismisses the
		// dialog first thing in the callback whatever the outcome.
		Session session = Session.getActiveSession();
		if (session != null)
		{
			/* show progress dialog */
			FBConstants.FBHandler.sendEmptyMessage(FBConstants.FB_SHOW_PROGRESS);
			
			Request.Callback cb = new Request.Callback()
			{
				@Override
				public void onCompleted(Response response)
				{
					/* dismiss progress dialog */
					FBConstants.FBHandler.sendEmptyMessage(FBConstants.FB_DISMISS_PROGRESS);
					GraphObject graphOb = null;
					if (response.getGraphObject() != null)
					{
						graphOb = response.getGraphObject();
					}
					if (graphOb != null)
					{
						// With a usable id, fills FBConstants.selfUser and saves uid and name to
						// preferences. For a non-silhouette picture it also keeps the URL and a
						// local path from FBManager.httpTOLoacl, saves that path and downloads the
						// file, then asks for all scores.
						String userId = graphOb.getProperty("id").toString();
						if (userId != null && !userId.equals(""))
						{
							FBConstants.selfUser.uid = userId;
							FBConstants.selfUser.name = graphOb.getProperty("name").toString();
							JSONObject pic = (JSONObject) graphOb.getProperty("picture");
							if (pic != null)
							{

								try
								{
									JSONObject picData = pic.getJSONObject("data");
									if (picData != null)
									{
										boolean isSilhouette = picData.getBoolean("is_silhouette");
										if (isSilhouette != true)
										{
											FBConstants.selfUser.imagePath = picData.getString("url");
											FBConstants.selfUser.localImagePath = FBManager.httpTOLoacl(FBConstants.selfUser.imagePath);
											DefaultPreferenceUtil.setString(getApplicationContext(),
													FBConstants.FBDATA_IMAGE, FBConstants.selfUser.localImagePath);
											
											try
											{
												FileDownloader.downloadFile(FBConstants.selfUser.imagePath, 
														FBConstants.selfUser.localImagePath, false);												
											}
											catch (IOException e)
											{
												e.printStackTrace();
												
											}
										}
									}
								}
								catch (JSONException e)
								{
									e.printStackTrace();
								}
							}

							DefaultPreferenceUtil.setString(getApplicationContext(), FBConstants.FBDATA_UID,
									FBConstants.selfUser.uid);
							DefaultPreferenceUtil.setString(getApplicationContext(), FBConstants.FBDATA_NAME,
									FBConstants.selfUser.name);

							 FBConstants.FBHandler.sendEmptyMessage(FBConstants.FB_GET_ALL_SCORE);
							 return;
						}
					}

					// Reached when no usable id came back. isClickLogin at 0 means no further
					// session callback is expected to report the failure, so this path shows the
					// toast itself.
					if (FBConstants.isClickLogin == 0)
					{
						FBConstants.isHaveToken = false;
						Log.e("======facebook","login3");
						FBConstants.toastString = getString(R.string.facebook_login_failed);
						/* show toast */
						FBConstants.FBHandler.sendEmptyMessage(FBConstants.FB_SHOW_TOAST);
					}
				}
			};
			Bundle params = new Bundle();
			params.putString("fields", "id,name,picture");
			Request req = new Request(session, "me", params, HttpMethod.GET, cb);
			new RequestAsyncTask(req).execute();
		}
	}

	private void getGift()
	{
		// Fetches the app request named by giftRequestId and waits for it. Its data property is a
		// JSON string, and a gift value of 1, as written by sendGift, adds a life and shows a
		// toast naming the sender. Any request that parses counts as success and is then deleted,
		// so it cannot be redeemed twice.
		Request request = new Request(Session.getActiveSession(), FBConstants.giftRequestId, null, HttpMethod.GET,
				new Request.Callback()
				{
					@Override
					public void onCompleted(Response response)
					{
						GraphObject graphObject = response.getGraphObject();
						boolean isSuccess = false;
						if (graphObject != null && graphObject.getProperty("data") != null)
						{
							try
							{
								int gift = new JSONObject((String) graphObject.getProperty("data")).getInt("gift");
								String sender = ((JSONObject) graphObject.getProperty("from")).getString("name");
								String message = MessageFormat.format(getString(R.string.get_gift), sender);
								if (gift == 1)
								{
									App.addLife();
									FBConstants.toastString = message;
									FBConstants.FBHandler.sendEmptyMessage(FBConstants.FB_SHOW_TOAST);
								}
								isSuccess = true;
							}
							catch (JSONException e)
							{
								// do nothing
							}
						}
						if (isSuccess == true)
						{
							deleteGiftID();
						}
					}
				});
		Request.executeBatchAndWait(request);
	}

	private void deleteGiftID()
	{
		// Deletes the request synchronously and resets giftRequestId to an empty string in the
		// callback, whatever the response. This stops onSessionStateChange from fetching the same
		// request again.
		Request request = new Request(Session.getActiveSession(), FBConstants.giftRequestId, null, HttpMethod.DELETE,
				new Request.Callback()
				{
					@Override
					public void onCompleted(Response response)
					{
						FBConstants.giftRequestId = "";
					}
				});
		Request.executeBatchAndWait(request);
	}

	private void initFacebook(Bundle savedInstanceState)
	{
		// The cache directory is prepared before anything that may download profile images.
		makeDir();

		Session session = Session.getActiveSession();
		// A session is built only when none is active: it is restored from the saved bundle if
		// there is one, otherwise created new, and then made active. A token cached from an
		// earlier login (CREATED_TOKEN_LOADED) is reopened for read, which leads to
		// onSessionStateChange and a score refresh.
		if (session == null)
		{
			if (savedInstanceState != null)
			{
				session = Session.restoreSession(this, null, statusCallback, savedInstanceState);
			}
			if (session == null)
			{
				session = new Session(this);
			}
			Session.setActiveSession(session);
			if (session.getState().equals(SessionState.CREATED_TOKEN_LOADED))
			{
				session.openForRead(new Session.OpenRequest(this).setCallback(statusCallback));
			}
		}

		// init fb handler
		initFBHandler();
		FBManager.initSelfUserData(getApplicationContext());
	}

	@SuppressLint("NewApi")
	private void makeDir()
	{
		// init cache folder path
		if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED))
		{
			FBConstants.cachePathString = getApplication().getExternalFilesDir(null).getAbsolutePath() + "/facebook/";
		}
		else
		{
			FBConstants.cachePathString = this.getApplication().getFilesDir().getAbsolutePath() + "/facebook/";
		}
		File file = new File(FBConstants.cachePathString);
		if (!file.exists())
		{
			file.mkdirs();
		}
	}

	private void initFBHandler()
	{
		// Replaces the static FBConstants.FBHandler with one bound to this activity. It is created
		// during onCreate on the UI thread, so each Facebook action posted to it runs there.
		// FB_SEND_GIFT reads its recipient from FBConstants.giftRequestId.
		FBConstants.FBHandler = new Handler()
		{
			@Override
			public void handleMessage(Message msg)
			{
				switch (msg.what)
				{
					case FBConstants.FB_LOGIN:
						onClickLogin();
						break;
					case FBConstants.FB_LOGOUT:
						onClickLogout();
						break;
					case FBConstants.FB_SHARE:
						publishFeedDialog();
						break;
					case FBConstants.FB_INVITE:
						sendRequestDialog();
						break;
					case FBConstants.FB_SEND_GIFT:
						sendGift(FBConstants.giftRequestId);
						break;
					case FBConstants.FB_SHOW_NETWORK_ALERT:
						showNetWorkFail();
						break;
					case FBConstants.FB_GET_ALL_SCORE:
						// get all friend score by one request
						getAllScore();
						break;
					case FBConstants.FB_UPLOAD_SCORE:
						uploadScore();
						break;
					case FBConstants.FB_LOAD_IMAGE:
						loadImageStep();
						break;
					case FBConstants.FB_SHOW_PROGRESS:
						showProgress();
						break;
					case FBConstants.FB_DISMISS_PROGRESS:
						dismissProgress();
						break;
					case FBConstants.FB_SHOW_TOAST:
						Toast.makeText(getApplicationContext(), FBConstants.toastString, Toast.LENGTH_LONG).show();
						break;
					default:
						break;
				}
			}
		};
	}

	private void onClickLogin()
	{
		// A session that is neither open nor closed, such as a new or token-loaded one, is opened
		// for read in place. An open or closed one is replaced through openActiveSession with the
		// login UI allowed. Both paths set isClickLogin to 2, the count that onSessionStateChange
		// decrements.
		Session session = Session.getActiveSession();
		if (!session.isOpened() && !session.isClosed())
		{
			Log.e("=====>facebook login====","1");
			session.openForRead(new Session.OpenRequest(this).setCallback(statusCallback));
			FBConstants.isClickLogin = 2;
		}
		else
		{
			Log.e("=====>facebook login====","2");
			Session.openActiveSession(this, true, statusCallback);
			FBConstants.isClickLogin = 2;
		}
	}

	private void onClickLogout()
	{
		Session session = Session.getActiveSession();
		// Closing also clears the cached token, so a later initFacebook will not find
		// CREATED_TOKEN_LOADED and reopen it.
		if (!session.isClosed())
		{
			session.closeAndClearTokenInformation();
		}
	}

	private void publishFeedDialog()
	{
		Session session = Session.getActiveSession();

		if (session != null)
		{
			// share_description is filled through MessageFormat with the user name, app name and
			// score, in that order.
			Bundle postParams = new Bundle();
			postParams.putString(
					"description",
					MessageFormat.format(getString(R.string.share_description), FBConstants.selfUser.name,
							getString(R.string.app_name), FBConstants.selfUser.score + ""));
			postParams.putString("link", getString(R.string.share_link));
			postParams.putString("picture", getString(R.string.share_picture));

			WebDialog feedDialog = (new WebDialog.FeedDialogBuilder(this, session, postParams)).setOnCompleteListener(
					new WebDialog.OnCompleteListener()
					{
						@Override
						public void onComplete(Bundle values, FacebookException error)
						{
							// A toast shows only when the dialog returns a post_id; a cancel or an
							// error shows nothing.
							if (values != null)
							{
								String postId = values.getString("post_id");
								if (postId != null)
								{
									Toast.makeText(getApplicationContext(), getString(R.string.share_success),
											Toast.LENGTH_SHORT).show();
								}
							}
						}
					}).build();

			feedDialog.show();
		}
	}

	private void sendRequestDialog()
	{
		Bundle params = new Bundle();
		params.putString("title", getString(R.string.invite_title));
		params.putString("message", MessageFormat.format(getString(R.string.invite_message), getString(R.string.app_name)));

		WebDialog requestDialog = (new WebDialog.RequestsDialogBuilder(this, Session.getActiveSession(), params))
				.setOnCompleteListener(new WebDialog.OnCompleteListener()
				{
					@Override
					public void onComplete(Bundle values, FacebookException error)
					{
						// Success is recognised by a non-null request id in the returned values;
						// otherwise nothing is shown.
						if (values != null)
						{
							String requestId = values.getString("request");
							if (requestId != null)
							{
								Toast.makeText(getApplicationContext(), getString(R.string.request_success),
										Toast.LENGTH_SHORT).show();
							}
						}
					}
				}).build();
		requestDialog.show();
	}

	private void sendGift(String uid)
	{
		// The data field {"gift":1} is the value that getGift checks on the receiving side;
		// frictionless is set to 1.
		Bundle params = new Bundle();
		params.putString("title", getString(R.string.gift_title));
		params.putString("message", getString(R.string.gift_message));
		params.putString("to", uid);
		params.putString("data", "{\"gift\":1}");
		params.putString("frictionless", "1");
		
		WebDialog requestsDialog = (new WebDialog.RequestsDialogBuilder(this, Session.getActiveSession(), params))
				.setOnCompleteListener(new WebDialog.OnCompleteListener()
				{
					@Override
					public void onComplete(Bundle values, FacebookException error)
					{
						if (values != null)
						{
							String requestId = values.getString("request");
							if (requestId != null)
							{
								Toast.makeText(getApplicationContext(), getString(R.string.gift_success),
										Toast.LENGTH_SHORT).show();
							}
						}
					}
				}).build();
		requestsDialog.show();
	}

	private void showNetWorkFail()
	{
		AlertDialog.Builder b = new AlertDialog.Builder(this)
										.setTitle(R.string.null_network_title)
										.setMessage(R.string.null_network_message);
		b.setPositiveButton(R.string.ok,new AlertDialog.OnClickListener()
		{
			@Override
			public void onClick(DialogInterface dialog, int which)
			{
				// Above API level 10 (GINGERBREAD_MR1), OK opens the general settings screen;
				// older releases open the wireless settings screen.
				if(Build.VERSION.SDK_INT > Build.VERSION_CODES.GINGERBREAD_MR1)
				{
					startActivity(new Intent(android.provider.Settings.ACTION_SETTINGS));
				}
				else
				{
					startActivity(new Intent(android.provider.Settings.ACTION_WIRELESS_SETTINGS));
				}
			}
		}).setNegativeButton(R.string.cancel, new AlertDialog.OnClickListener()
		{
			@Override
			public void onClick(DialogInterface dialog, int which)
			{
				dialog.cancel();
			}
		}).create();
		b.show();		
	}

	private boolean checkNetwork()
	{
		// False when there is no connectivity service or no active network; otherwise it returns
		// the active network's connected state.
		ConnectivityManager cm = (ConnectivityManager) getApplicationContext().getSystemService(CONNECTIVITY_SERVICE);
		if(cm != null && cm.getActiveNetworkInfo() != null)
		{
			return cm.getActiveNetworkInfo().isConnected();
		}
		else
		{
			return false;
		}
	}

	private void loadImageStep()
	{
		try
		{
			// The download runs through FileDownloader to the local path from
			// FBManager.httpTOLoacl. checkIfNeedLoadImage is called even if the download threw.
			FileDownloader.downloadFile(FBConstants.httpURL,
					FBManager.httpTOLoacl(FBConstants.httpURL), false);
		}
		catch (IOException e)
		{
			e.printStackTrace();
		}
		FBManager.checkIfNeedLoadImage();
	}


	/**
	 * Created lazily and reused. It is non-cancelable, so the user cannot dismiss it while the
	 * profile request from getFacebookUserId runs.
	 */
	private ProgressDialog _pd;

	private void showProgress()
	{
		if(_pd == null)
		{
			_pd = new ProgressDialog(this);
			_pd.setCancelable(false);
		}
		_pd.show();
	}

	private void dismissProgress()
	{
		if(_pd != null)
			_pd.dismiss();
	}
	
	private void checkFreedom()
	{
		// getPackageInfo throws NameNotFoundException when the named package is absent, which
		// leaves the flag false; any other exception is also swallowed with the flag false.
		_isFreedomUser = false;
		try
		{
			PackageInfo info = getApplicationContext().getPackageManager().getPackageInfo("cc.cz.madkite.freedom", 0);
			if (info != null)
			{
				_isFreedomUser = true;
			}
		}
		// User is not a freedom user.
		catch (PackageManager.NameNotFoundException e)
		{
		}
		catch (Exception e)
		{

		}
	}


	private native void jniPassHander(Activity activity);

}
