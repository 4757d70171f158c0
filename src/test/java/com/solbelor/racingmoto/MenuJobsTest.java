/*
 * Checks the main menu's buttons by tapping game coordinates and reading the dump GameDriver
 * prints. menu() launches the game, lets the buttons slide in for 500 ms and closes the login
 * panel. assertShows names each missing text along with the full dump. One test removes the
 * network to reach the settings prompt, then restores it and pauses and resumes the activity
 * before signing in. Another test replaces App.global so that what exit saved must come back from
 * preferences.
 */
package com.solbelor.racingmoto;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.provider.Settings;

import androidx.test.platform.app.InstrumentationRegistry;

import com.facebook.Session;
import com.solbelor.racingmoto.app.App;
import com.solbelor.racingmoto.app.Global;
import com.solbelor.racingmoto.app.owner.Owner;
import com.solbelor.util.preference.DefaultPreferenceUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

/** The start and the main menu, driven by taps at the positions the screen prints. */
@RunWith(RobolectricTestRunner.class)
public class MenuJobsTest
{
	/** The menu with its buttons settled, the first-run login panel closed with Later. */
	private static GameDriver menu()
	{
		GameDriver d = GameDriver.launch();
		d.waitMs(500);
		d.tap(241, 332);
		return d;
	}

	private static void assertShows(GameDriver d, String... parts)
	{
		String s = d.screen();
		for (String p : parts)
			assertTrue(p + " in\n" + s, s.contains(p));
	}

	@Test
	public void launchShowsTheMenuSlidingInAndTheLoginPanel()
	{
		GameDriver d = GameDriver.launch();
		assertShows(d, "scene menu2d_bg", "login_bg", "login_fb_btn", "login_later_btn");
		assertFalse(d.screen().contains("loading_scene"));
		// Right after launch the achievement button is not yet at its final position. It arrives
		// 500 ms later.
		assertFalse(d.screen().contains("achievement 124,76"));
		d.waitMs(500);
		assertShows(d, "achievement 124,76", "helpself 408,0");
		assertTrue(App.resources.musicMenuBg.isPlaying());
	}

	@Test
	public void playLeavesForTheShop()
	{
		GameDriver d = menu();
		d.tap(241, 231);
		// Play starts a transition: the menu still shows at once, and the shop only appears after
		// 2 s.
		assertShows(d, "scene menu2d_bg");
		d.waitMs(2000);
		assertShows(d, "scene shop2d", "shop_play");
		assertFalse(d.screen().contains("menu2d_bg"));
	}

	@Test
	public void achievementsOpenAndBackReturns()
	{
		GameDriver d = menu();
		d.tap(239, 111);
		assertShows(d, "scene achievement_scene", "ac_distance1");
		d.back();
		assertShows(d, "scene menu2d_bg");
		assertFalse(d.screen().contains("achievement_scene"));
	}

	@Test
	public void helpOpensAndATapClosesIt()
	{
		GameDriver d = menu();
		d.tap(444, 35);
		assertShows(d, "help1", "help_brake");
		d.tap(240, 427);
		assertFalse(d.screen().contains("help1"));
		d.tap(444, 35);
		d.back();
		// Back closes help without opening the exit dialog, as assertNull on dialog() confirms.
		assertFalse(d.screen().contains("help1"));
		assertNull(GameDriver.dialog());
	}

	@Test
	public void leftHandIsKeptAndMovesTheRaceButtons()
	{
		GameDriver d = menu();
		d.tap(354, 35);
		assertShows(d, "setting_left", "setting_right");
		d.tap(160, 500);
		d.tap(240, 300);
		assertFalse(d.screen().contains("setting_bg"));
		// A fresh Global loaded from preferences has isRightHand false, proving the choice was
		// saved, not just held in memory.
		Global restarted = new Global();
		restarted.loadDataFromPreference(d.activity);
		assertFalse(restarted.isRightHand);

		d.tap(241, 231);
		d.waitMs(2000);
		d.tap(100, 712);
		d.waitMs(1000);
		d.tap(240, 130);
		// The left-hand setting moves the race's brake to 30,300 and the police button to 355,305.
		assertShows(d, "scene gameScene2D", "brake 30,300", "police_btn 355,305");
	}

	@Test
	public void coinWheelGivesAndSaves1000Coins()
	{
		GameDriver d = menu();
		d.tap(365, 821);
		assertEquals(1000, App.owner.getCoins());
		// The 1000 coins are stored in encoded form under OWNER_COINS.
		assertEquals(1000, DefaultPreferenceUtil.getLongDecode(d.activity, Owner.OWNER_COINS, 0));
		assertShows(d, "coins 1000");
	}

	@Test
	public void facebookNeedsNetworkThenACancelledSignInFails()
	{
		Session.setActiveSession(null);
		ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo net = cm.getActiveNetworkInfo();
		shadowOf(cm).setActiveNetworkInfo(null);
		GameDriver d = GameDriver.launch();
		d.waitMs(500);
		// With no active Facebook session and no network, the Facebook button shows the No network
		// dialog. OK opens the system settings.
		d.tap(241, 382);
		assertShows(d, "dialog: No network", "[OK] [Cancel]");
		d.press("OK");
		assertEquals(Settings.ACTION_SETTINGS, shadowOf(d.activity).getNextStartedActivity().getAction());

		shadowOf(cm).setActiveNetworkInfo(net);
		InstrumentationRegistry.getInstrumentation().callActivityOnPause(d.activity);
		// Pause and resume are called as a return from settings would call them.
		InstrumentationRegistry.getInstrumentation().callActivityOnResume(d.activity);
		d.tap(241, 382);
		ShadowActivity.IntentForResult login = shadowOf(d.activity).getNextStartedActivityForResult();
		assertEquals("com.facebook.LoginActivity", login.intent.getComponent().getClassName());
		// Sign-in starts the Facebook LoginActivity for a result. Cancelling it produces the
		// failure toast.
		shadowOf(d.activity).receiveResult(login.intent, Activity.RESULT_CANCELED, null);
		d.waitMs(100);
		assertEquals("Facebook login failed.", ShadowToast.getTextOfLatestToast());
		d.tap(241, 332);
		assertFalse(d.screen().contains("login_bg"));
	}

	@Test
	public void backAsksAndExitSavesProgress()
	{
		GameDriver d = menu();
		d.back();
		assertShows(d, "dialog: Are you sure to exit game?", "[Exit] [Cancel]");
		d.press("Cancel");
		assertNull(GameDriver.dialog());
		assertFalse(d.activity.isFinishing());

		App.global.recoder = 777;
		App.owner.addCoins(40);
		App.taskManager.selectTask("car1");
		// Integer.MAX_VALUE meets any goal, so the group's percent becomes nonzero.
		App.taskManager.getTask().check(Integer.MAX_VALUE);
		App.achievementManager.getAchievement("ac_distance1").check(123);
		d.back();
		d.press("Exit");
		assertTrue(d.activity.isFinishing());

		// With a fresh Global, the 777 record can only come back through the preferences that Exit
		// wrote.
		App.global = new Global();
		GameDriver.launch();
		assertEquals(777, App.global.recoder, 0);
		assertEquals(40, App.owner.getCoins());
		assertTrue(App.taskManager.getTaskGroup("car1").getPercent() > 0);
		assertEquals(123, App.achievementManager.getAchievement("ac_distance1").getCurrentValue());
	}

	@Test
	public void moreGamesOnlyClicks()
	{
		GameDriver d = menu();
		String before = d.screen();
		d.tap(172, 35);
		// Each dump is cut from "coinwheel" to the end of its line before comparing. The rest must
		// be unchanged, and no activity may start.
		assertEquals(before.replaceAll("coinwheel .*", ""), d.screen().replaceAll("coinwheel .*", ""));
		assertNull(shadowOf(d.activity).getNextStartedActivity());
	}
}
