/*
 * Launches the app under Robolectric through GameDriver and checks the work behind its screens:
 * Facebook messages and ranking, purchases, lives and gifts, the rate dialog, saved progress and
 * analytics logs. The tests after the rules marker call FBManager, PayHandler and App directly.
 * Facebook state is static, so resetFacebook restores it after every test. signIn swaps the async
 * executor so requests counts each task and runs it inline.
 */
package com.solbelor.racingmoto;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.preference.PreferenceManager;

import androidx.test.platform.app.InstrumentationRegistry;

import com.facebook.AccessToken;
import com.facebook.AccessTokenSource;
import com.facebook.LoginActivity;
import com.facebook.Session;
import com.facebook.Settings;
import com.facebook.widget.WebDialog;
import com.solbelor.pay.PayItem;
import com.solbelor.racingmoto.app.App;
import com.solbelor.racingmoto.app.Global;
import com.solbelor.racingmoto.app.owner.Owner;
import com.solbelor.racingmoto.facebook.FBConstants;
import com.solbelor.racingmoto.facebook.FBManager;
import com.solbelor.racingmoto.facebook.FBUserItem;
import com.solbelor.racingmoto.pay.PayHandler;
import com.solbelor.racingmoto.pay.PaymentReceiver;

import java.time.Duration;
import java.util.Arrays;
import java.util.concurrent.Executor;

import org.json.JSONArray;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class BehindJobsTest
{
	private final SharedPreferences prefs = PreferenceManager
			.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
	private final int[] requests = { 0 };

	@After
	public void resetFacebook()
	{
		// Undoes signIn's domain change and login so tests don't share a session.
		Settings.setFacebookDomain("facebook.com");
		Session.setActiveSession(null);
		FBConstants.isHaveToken = false;
	}

	/** Requests go to an unknown host and run at once; open a session from a token as a sign-in would. */
	private void signIn(GameDriver d)
	{
		Settings.setFacebookDomain("invalid");
		ShadowPausedAsyncTask.overrideExecutor(new Executor()
		{
			public void execute(Runnable r)
			{
				requests[0]++;
				r.run();
			}
		});
		Session.openActiveSessionWithAccessToken(d.activity, AccessToken.createFromExistingAccessToken("token",
				null, null, AccessTokenSource.TEST_USER, Arrays.asList("publish_actions")), null);
		FBConstants.isHaveToken = true;
	}

	/**
	 * Posts an empty message to the app's Facebook handler, then waits 100 ms through the driver
	 * before the caller checks the result.
	 */
	private static void send(GameDriver d, int what)
	{
		FBConstants.FBHandler.sendEmptyMessage(what);
		d.waitMs(100);
	}

	/**
	 * Builds one lenient JSON score entry, where an empty url marks a silhouette picture: user(30,
	 * "2", "ann", "") gives
	 * {score:30,user:{id:'2',name:'ann',picture:{data:{is_silhouette:true,url:''}}}}.
	 */
	private static String user(int score, String id, String name, String url)
	{
		return "{score:" + score + ",user:{id:'" + id + "',name:'" + name + "',picture:{data:{is_silhouette:"
				+ url.isEmpty() + ",url:'" + url + "'}}}}";
	}

	/**
	 * Arrays.toString joins the entries as [a, b], which JSONArray parses as one array that is
	 * handed to FBManager as a scores answer.
	 */
	private static void scores(String... users) throws Exception
	{
		FBManager.resetList(new JSONArray(Arrays.toString(users)));
	}

	/**
	 * Taps past the login prompt, the menu's Play and the shop's Play, waiting out each screen
	 * change, to reach the pre-race screen.
	 */
	private static void toPreRace(GameDriver d)
	{
		d.tap(241, 332); // login panel: Later
		d.tap(241, 231); // Play
		d.waitMs(1500);
		d.tap(100, 712); // shop: Play
		d.waitMs(1200);
	}

	private static PayItem item(int index, int count)
	{
		PayItem p = new PayItem();
		p.index = index;
		p.count = count;
		return p;
	}

	@Test
	public void facebookMessagesRunThroughTheSdkAndTheRankingShows() throws Exception
	{
		GameDriver d = GameDriver.launch();
		// Each alert message is judged by what it leaves on screen: the dialog title, the progress
		// dialog shown then dismissed, and a toast with FBConstants.toastString.
		send(d, FBConstants.FB_SHOW_NETWORK_ALERT);
		assertEquals("No network", shadowOf(GameDriver.dialog()).getTitle());
		send(d, FBConstants.FB_SHOW_PROGRESS);
		Dialog progress = ShadowDialog.getLatestDialog();
		assertTrue(progress.isShowing());
		send(d, FBConstants.FB_DISMISS_PROGRESS);
		assertFalse(progress.isShowing());
		FBConstants.toastString = "hello";
		send(d, FBConstants.FB_SHOW_TOAST);
		assertEquals("hello", ShadowToast.getTextOfLatestToast());

		send(d, FBConstants.FB_LOGIN);
		ShadowActivity.IntentForResult login = shadowOf(d.activity).getNextStartedActivityForResult();
		assertEquals(LoginActivity.class.getName(), login.intent.getComponent().getClassName());
		shadowOf(d.activity).receiveResult(login.intent, Activity.RESULT_CANCELED, null);
		d.waitMs(100);
		assertEquals("Facebook login failed.", ShadowToast.getTextOfLatestToast());

		signIn(d);
		// After signIn, share, invite and gift each open a web dialog, which is dismissed so the
		// next check sees a fresh one.
		for (int what : new int[] { FBConstants.FB_SHARE, FBConstants.FB_INVITE, FBConstants.FB_SEND_GIFT })
		{
			send(d, what);
			assertTrue(ShadowDialog.getLatestDialog() instanceof WebDialog);
			ShadowDialog.getLatestDialog().dismiss();
		}
		send(d, FBConstants.FB_GET_ALL_SCORE);
		send(d, FBConstants.FB_UPLOAD_SCORE);
		// Only two tasks went through the counting executor since signIn, across the three dialogs
		// and the two score messages.
		assertEquals(2, requests[0]);

		// a scores answer whose picture can't be fetched: one try, then the loading ends
		FBConstants.selfUser.uid = "1";
		scores(user(30, "2", "ann", "https://graph.invalid/a.jpg"), user(50, "1", "me", ""));
		// Runs the main looper one task at a time until no image load is queued, with 20 tasks as
		// the bound.
		for (int i = 0; i < 20 && FBConstants.FBHandler.hasMessages(FBConstants.FB_LOAD_IMAGE); i++)
			shadowOf(Looper.getMainLooper()).runOneTask();
		assertFalse(FBConstants.FBHandler.hasMessages(FBConstants.FB_LOAD_IMAGE));
		toPreRace(d);
		String s = d.screen();
		// The pre-race ranking shows ann with 30, and self's 50 is listed above it.
		assertTrue(s, s.contains("\"ann\"") && s.contains("\"30\"") && s.indexOf("\"50\"") < s.indexOf("\"30\""));

		send(d, FBConstants.FB_LOGOUT);
		assertTrue(Session.getActiveSession().isClosed());
	}

	@Test
	public void purchasesGrantByPayItemWithOrWithoutAGame()
	{
		GameDriver d = GameDriver.launch();
		new PaymentReceiver().paidSuccess(d.activity, item(1, 40000));
		// Lives are zeroed first so the screen proves the lives item filled them to 5 of 5.
		Global.dailyLife = 0;
		new PaymentReceiver().paidSuccess(d.activity, item(5, 5));
		d.waitMs(100);
		assertTrue(d.screen(), d.screen().contains("coins 40000, daily lives 5/5"));
		assertEquals(40000L, prefs.getLong(Owner.OWNER_COINS, 0));

		// no game in this process: only the preferences change
		Owner owner = App.owner;
		App.owner = null;
		App._ctx = null;
		new PaymentReceiver().paidSuccess(d.activity, item(0, 10000));
		new PaymentReceiver().paidSuccess(d.activity, item(4, 5));
		PayHandler.paidSuccess(d.activity, "ft_racingmoto_3");
		App.owner = owner;
		App._ctx = d.activity;
		// Preferences now hold 40000 plus 10000 coins and a lives cap of 12, with both exbuy flags
		// false.
		assertEquals(50000L, prefs.getLong(Owner.OWNER_COINS, 0));
		assertEquals(12, prefs.getInt("daily_life_up", 0));
		assertFalse(prefs.getBoolean("exbuy1", true) || prefs.getBoolean("exbuy2", true));
	}

	@Test
	public void livesRegenerateArriveAsGiftsAndAreSentHourly() throws Exception
	{
		prefs.edit().putInt("daily_life", 2).commit();
		GameDriver d = GameDriver.launch();
		signIn(d);
		FBConstants.selfUser.uid = "1";
		scores(user(70, "2", "bob", ""));
		toPreRace(d);
		assertTrue(d.screen(), d.screen().contains("\"2/5\""));
		App.addLife();
		// After one life is added directly, 660 s covers one 600 s regeneration step, so the
		// screen shows 4/5.
		ShadowSystemClock.advanceBy(Duration.ofSeconds(660));
		d.waitMs(1100);
		assertTrue(d.screen(), d.screen().contains("\"4/5\""));
		ShadowSystemClock.advanceBy(Duration.ofHours(1));

		d.tap(390, 765); // bob's send-a-life
		Dialog gift = ShadowDialog.getLatestDialog();
		assertTrue(gift instanceof WebDialog);
		gift.dismiss();
		// A second tap right after opens nothing new; after another hour a new dialog appears.
		d.tap(390, 765);
		assertSame(gift, ShadowDialog.getLatestDialog());
		ShadowSystemClock.advanceBy(Duration.ofHours(1));
		d.tap(390, 765);
		assertTrue(ShadowDialog.getLatestDialog() != gift);
	}

	@Test
	public void rateDialogShowsUntilAnswered()
	{
		GameDriver d = GameDriver.launch();
		d.tap(241, 332); // Later
		d.tap(354, 35); // settings
		d.tap(240, 400); // rate
		assertTrue(d.screen(), d.screen().contains("dialog: Rate Racing Moto"));
		assertTrue(d.press("No, thanks"));
		d.tap(240, 400);
		assertNull(GameDriver.dialog());
	}

	@Test
	public void progressSurvivesARestart()
	{
		GameDriver d = GameDriver.launch();
		d.tap(241, 332); // Later
		d.tap(354, 35); // settings
		// Chooses left hand on the panel, then changes coins, police lights, an unlock, the car,
		// the record, the first-user flag, a task and an achievement directly.
		d.tap(160, 500); // left hand
		App.owner.addCoins(1234);
		App.owner.addPoliceLightNum(2);
		App.global.unlockData[3] = true;
		App.owner.selectCar(3);
		App.global.recoder = 999;
		App.global.isFirstUser = false;
		App.taskManager.selectTask("car4");
		App.taskManager.getTask().check(100000);
		App.achievementManager.check("ac_passcar", 40);
		// OK, back and Exit finish the activity; destroying it runs its shutdown before the second
		// launch reads everything back.
		d.tap(240, 300); // settings: OK
		d.back();
		assertTrue(d.press("Exit"));
		assertTrue(d.activity.isFinishing());
		InstrumentationRegistry.getInstrumentation().callActivityOnDestroy(d.activity);

		d = GameDriver.launch();
		String s = d.screen();
		assertTrue(s, s.contains("coins 1234") && !s.contains("login_bg"));
		assertEquals(7, App.owner.getPoliceLightNum());
		assertEquals(3, App.owner.getCarIndex());
		assertTrue(App.global.unlockData[3] && !App.global.unlockData[2]);
		assertEquals(999, (int) App.global.recoder);
		assertFalse(App.global.isRightHand);
		// Checking the car4 task with 100000 is kept as 25 percent of its group.
		assertEquals(25, App.taskManager.getTaskGroup("car4").getPercent());
		assertEquals(40, App.achievementManager.getAchievement("ac_passcar").getCurrentValue());
	}

	@Test
	public void analyticsEventsReachTheStandIn()
	{
		// With no saved lives, Start on the pre-race screen opens the buy offer, and the first
		// life-limit raise logs its own event.
		prefs.edit().putInt("daily_life", 0).commit();
		GameDriver d = GameDriver.launch();
		toPreRace(d);
		d.tap(240, 130); // Start with no life: the offer
		d.tap(240, 440); // first life-limit raise
		String log = "";
		// Analytics calls are logged under one tag, joined here into one string for a single
		// check.
		for (ShadowLog.LogItem i : ShadowLog.getLogsForTag("Apsalar"))
			log += i.msg + "\n";
		assertTrue(log, log.contains("startSession") && log.contains("event PreToBuy type=facebook")
				&& log.contains("event PreToBuyLifeLimit_2.0"));
	}

	// the rules

	@Test
	public void rankingIsSortedMergesSelfAndUploadsAHigherLocalBest() throws Exception
	{
		// Sets the handler, cache path and self user by hand, without launching the game, so
		// FBManager runs alone.
		FBConstants.FBHandler = new Handler(Looper.getMainLooper());
		FBConstants.cachePathString = "/nonexistent/";
		FBConstants.selfUser = new FBUserItem();
		FBConstants.selfUser.uid = "1";
		FBConstants.selfUser.score = 80;
		scores(user(50, "2", "a", ""), user(90, "3", "b", "http://x.invalid/b.jpg"), user(50, "4", "c", ""),
				user(60, "1", "me", "http://x.invalid/me.jpg"), user(10, "5", "d", ""));
		String order = "";
		for (FBUserItem u : FBManager.getList())
			order += u.name + u.score + " ";
		// Sorted by score from high to low; the tie at 50 puts c before a, the reverse of their
		// input order.
		assertEquals("b90 me60 c50 a50 d10 ", order);
		// The entry with self's uid fills in the name and a local image path made of the cache
		// path and the URL's file name.
		assertEquals("me", FBConstants.selfUser.name);
		assertEquals("/nonexistent/me.jpg", FBConstants.selfUser.localImagePath);
		// The local best 80 beats the listed 60, so 80 is queued for upload, and no image load is
		// queued.
		assertEquals(80, FBConstants.uploadScore);
		assertTrue(FBConstants.FBHandler.hasMessages(FBConstants.FB_UPLOAD_SCORE));
		assertFalse(FBConstants.FBHandler.hasMessages(FBConstants.FB_LOAD_IMAGE));

		FBConstants.FBHandler.removeMessages(FBConstants.FB_UPLOAD_SCORE);
		// A listed 120 above the local 80 replaces the self score and queues no upload, while b's
		// picture is now queued from its URL.
		scores(user(120, "1", "me", ""), user(90, "3", "b", "http://x.invalid/b.jpg"));
		assertEquals(120, FBConstants.selfUser.score);
		assertFalse(FBConstants.FBHandler.hasMessages(FBConstants.FB_UPLOAD_SCORE));
		assertTrue(FBConstants.FBHandler.hasMessages(FBConstants.FB_LOAD_IMAGE));
		assertEquals("http://x.invalid/b.jpg", FBConstants.httpURL);

		// checkScore queues an upload only with a token and a score above the current 120: 100
		// queues nothing, 130 does.
		FBConstants.isHaveToken = true;
		FBManager.checkScore(100);
		assertFalse(FBConstants.FBHandler.hasMessages(FBConstants.FB_UPLOAD_SCORE));
		FBManager.checkScore(130);
		assertEquals(130, FBConstants.uploadScore);
		assertTrue(FBConstants.FBHandler.hasMessages(FBConstants.FB_UPLOAD_SCORE));
		FBConstants.FBHandler.removeCallbacksAndMessages(null);
	}

	@Test
	public void payHandlerGrantsEachSku()
	{
		GameDriver.launch();
		String[] skus = { "ft_racingmoto_0", "ft_racingmoto_1", "ft_racingmoto_2", "ft_racingmoto_3",
				"ft_racingmoto_4" };
		// Coins after each SKU in turn are 10000, then +40000, +80000, +0 and +0; lifeUp is the
		// lives cap after each.
		long[] coins = { 10000, 50000, 130000, 130000, 130000 };
		int[] lifeUp = { 5, 5, 5, 7, 12 };
		for (int i = 0; i < skus.length; i++)
		{
			Global.dailyLife = 1;
			PayHandler.paidSuccess(App._ctx, skus[i]);
			assertEquals(skus[i], coins[i], App.owner.getCoins());
			assertEquals(coins[i], prefs.getLong(Owner.OWNER_COINS, 0));
			assertEquals(lifeUp[i], Global.dailyLifeUp);
			// The first three SKUs leave lives at 1 and the saved cap reading 5; the last two set
			// lives to the new cap and save it.
			assertEquals(i < 3 ? 1 : lifeUp[i], Global.dailyLife);
			assertEquals(i < 3 ? 5 : lifeUp[i], prefs.getInt("daily_life_up", 5));
		}
		assertFalse(prefs.getBoolean("exbuy1", true) || prefs.getBoolean("exbuy2", true));
		Global.dailyLife = 0;
		PayHandler.paidSuccess(App._ctx, "ft_racingmoto_5");
		assertEquals(12, prefs.getInt("daily_life", 0));
		// ft_racingmoto_7 is tried inside a running game: it fills the fuel and clears the
		// out-of-fuel flag and the gas timer.
		App.director.startGame();
		App.global.isOilout = true;
		App.global.gasTime = 50000;
		PayHandler.paidSuccess(App._ctx, "ft_racingmoto_7");
		assertTrue(App.global.isOilFull && !App.global.isOilout && App.global.gasTime == 0);
	}

	@Test
	public void livesComeInWholeStepsUpToTheCapAndSendingIsHourly()
	{
		App._ctx = RuntimeEnvironment.getApplication();
		ShadowSystemClock.advanceBy(Duration.ofSeconds(10000));
		int now = (int) (SystemClock.elapsedRealtime() / 1000);
		Global.dailyLifeUp = 5;
		Global.dailyLife = 1;
		// 1500 s at 600 s per life gives 2 lives (1 to 3) with 300 s left over: remainingTime is
		// the 300 s to the next life, and pre_time moves to now - 300.
		prefs.edit().putInt("pre_time", now - 1500).commit();
		App.ifGiveLife();
		assertEquals(3, Global.dailyLife);
		assertEquals(300, Global.remainingTime);
		assertEquals(now - 300, prefs.getInt("pre_time", 0));
		App.ifGiveLife();
		assertEquals(3, Global.dailyLife);
		// 6000 s would give 10 lives, but the count stops at the cap of 5.
		prefs.edit().putInt("pre_time", now - 6000).commit();
		App.ifGiveLife();
		assertEquals(5, Global.dailyLife);
		ShadowSystemClock.advanceBy(Duration.ofSeconds(1000));
		App.ifGiveLife(); // full: no time builds up
		assertEquals(now + 1000, prefs.getInt("pre_time", 0));
		Global.dailyLife = 0;
		prefs.edit().putInt("pre_time", now + 5000).commit(); // the clock restarted since
		App.ifGiveLife();
		// Lives refill to the cap and a full 600 s wait is shown.
		assertEquals(5, Global.dailyLife);
		assertEquals(600, Global.remainingTime);

		// 2599 s since the last send is refused and 2600 s is accepted; right after a success it
		// is refused again.
		prefs.edit().putInt("pre_sendlife_time", now - 2599).commit();
		assertFalse(App.ifSendLife());
		ShadowSystemClock.advanceBy(Duration.ofSeconds(1));
		assertTrue(App.ifSendLife());
		assertFalse(App.ifSendLife());
		prefs.edit().putInt("pre_sendlife_time", now + 9000).commit();
		assertTrue(App.ifSendLife());
	}
}
