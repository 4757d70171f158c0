/*
 * Robolectric tests that drive the game's shop by taps and drags at screen points through
 * GameDriver, then check the text description that screen() returns along with the static state in
 * App and the stored preferences. Each test starts from shop(), and tapWait gives every tap 600 ms
 * to take effect before the next check. The tests cover buying bikes with too few and with enough
 * coins and keeping them after a restart, buying police lights and coin packs through a swapped-in
 * billing helper, and dragging the bike list before opening the pre-race screen and going back.
 */
package com.solbelor.racingmoto;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.MotionEvent;

import com.solbelor.googlepay.IabController;
import com.solbelor.googlepay.IabHelper;
import com.solbelor.googlepay.IabResult;
import com.solbelor.googlepay.Purchase;
import com.solbelor.racingmoto.app.App;
import com.solbelor.racingmoto.app.Global;
import com.solbelor.util.preference.DefaultPreferenceUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ShopJobsTest
{
	/** Launches, closes the login panel and opens the shop from the menu's Play. */
	static GameDriver shop()
	{
		GameDriver d = GameDriver.launch();
		d.waitMs(1500);
		d.tap(240, 330);
		d.tap(240, 230);
		d.waitMs(1500);
		return d;
	}

	static void tapWait(GameDriver d, float x, float y)
	{
		d.tap(x, y);
		d.waitMs(600);
	}

	private static boolean unlocked(int i)
	{
		// Bike i counts as unlocked when the achievement titled achievementTitles[9 + i] is
		// finished; for example, i = 2 reads index 11.
		return App.achievementManager.getAchievement(App.global.achievementTitles[9 + i]).isFinished();
	}

	@Test
	public void chooseAndUnlockBikesKeepsThemAcrossARestart()
	{
		GameDriver d = shop();
		tapWait(d, 460, 127);
		String s = d.screen();
		// The first tap to the right shows the ghost bike at 5000 coins, not yet bought, so buy is
		// offered and play is not.
		assertTrue(s, s.contains("ghost ") && s.contains("shop_buy ") && s.contains("\"5000\"")
				&& !s.contains("shop_play "));

		tapWait(d, 240, 400);
		s = d.screen();
		assertTrue(s, s.contains("poor ") && App.owner.getCoins() == 0 && !App.global.unlockData[1]);
		tapWait(d, 118, 262);
		assertFalse(d.screen().contains("poor "));

		// The 20000 coins pay 5000 for the ghost, and the 15000 left are used up by the next
		// bike's purchase, which is why the balance checked below is 0.
		App.owner.addCoins(20000);
		tapWait(d, 240, 400);
		tapWait(d, 460, 127);
		tapWait(d, 240, 400);
		s = d.screen();
		assertTrue(s, s.contains("blackcutter ") && s.contains("shop_play ") && !s.contains("shop_buy "));
		assertEquals(0, App.owner.getCoins());
		assertTrue(unlocked(1) && unlocked(2) && !unlocked(3));

		tapWait(d, 460, 127);
		tapWait(d, 240, 400);
		assertTrue(d.screen().contains("poor ") && App.owner.getCoins() == 0 && !App.global.unlockData[3]);
		tapWait(d, 118, 262);

		d.back();
		assertTrue(d.screen().contains("scene menu2d_bg"));
		d.back();
		assertTrue(d.press("Exit"));

		// A fresh Global drops the in-memory unlock flags, so the checks after this can only pass
		// if the purchases were stored and read back.
		App.global = new Global();
		d = shop();
		tapWait(d, 460, 127);
		s = d.screen();
		assertTrue(s, s.contains("ghost ") && s.contains("shop_play ") && !s.contains("shop_buy "));
		assertTrue(App.global.unlockData[2] && !App.global.unlockData[3] && unlocked(1) && unlocked(2));
	}

	/** Billing that pays: reports every purchase flow as bought. */
	static class PayingHelper extends IabHelper
	{
		PayingHelper()
		{
			// No Activity or key is given, since only launchPurchaseFlow is used and it is
			// overridden.
			super(null, null);
		}

		@Override
		public void launchPurchaseFlow(Activity act, String sku, int requestCode, OnIabPurchaseFinishedListener l)
		{
			// The listener is called inside this call with response 0 and a Purchase for the
			// requested sku, so the coins arrive without any billing dialog.
			l.onIabPurchaseFinished(new IabResult(0, "OK"), new Purchase(sku, ""));
		}
	}

	@Test
	public void policeLightAndCoinPacks()
	{
		GameDriver d = shop();
		tapWait(d, 152, 407);
		assertTrue(d.screen().contains("poor ") && App.owner.getPoliceLightNum() == 5);
		tapWait(d, 362, 262);
		assertTrue(d.screen().contains("exchange "));

		tapWait(d, 80, 274);
		assertEquals(0, App.owner.getCoins());
		tapWait(d, 350, 124);
		// Without paying billing, the pack tap left the coins at 0, while the tap at (350, 124)
		// gives 1000.
		assertEquals(1000, App.owner.getCoins());

		IabController.mHelper = new PayingHelper();
		tapWait(d, 80, 274);
		// The 1000 coins already held plus the 10000 from the paid pack give 11000, both in memory
		// and in the encoded preference.
		assertEquals(11000, App.owner.getCoins());
		assertEquals(11000, DefaultPreferenceUtil.getLongDecode(d.activity, "Racing_Coins", 0));
		assertTrue(d.screen().contains("\"11000\""));

		tapWait(d, 240, 600);
		tapWait(d, 152, 407);
		String s = d.screen();
		// One more police light (5 to 6) takes the balance from 11000 to 7000, so it costs 4000,
		// and no exchange screen appears this time.
		assertTrue(s, !s.contains("exchange ") && s.contains("\"6\"") && s.contains("\"7000\""));
		assertEquals(6, App.owner.getPoliceLightNum());
	}

	@Test
	public void draggedListShowsItsItemsAndPlayOpensThePreRaceScreen()
	{
		GameDriver d = shop();
		// Dragging 100 px to the left scrolls the bike list, so the tap at (110, 127) lands on the
		// nightmare bike.
		d.touch(MotionEvent.ACTION_DOWN, 240, 127);
		d.touch(MotionEvent.ACTION_MOVE, 190, 127);
		d.touch(MotionEvent.ACTION_MOVE, 140, 127);
		d.touch(MotionEvent.ACTION_UP, 140, 127);
		d.waitMs(1000);
		tapWait(d, 110, 127);
		String s = d.screen();
		assertTrue(s, s.contains("nightmare ") && s.contains("\"30000\""));

		tapWait(d, 20, 127);
		tapWait(d, 20, 127);
		tapWait(d, 20, 127);
		tapWait(d, 100, 712);
		s = d.screen();
		assertTrue(s, s.contains("scene facebook_scene") && !s.contains("scene shop2d"));
		// Opening the pre-race screen from the shop sets mode to 1.
		assertEquals(1, App.global.mode);
		tapWait(d, 60, 807);
		assertTrue(d.screen().contains("scene shop2d"));
		tapWait(d, 60, 807);
		s = d.screen();
		assertTrue(s, s.contains("scene menu2d_bg") && !s.contains("scene shop2d"));
	}
}
