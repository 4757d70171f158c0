/*
 * Drives the game through GameDriver to the end of a race and checks what follows: the revive
 * window and its paid continue, the pause menu, finished tasks and achievements, the new-record
 * banner, the Again button's use of daily lives and the end screen's bookkeeping. Most tests start
 * from race(). runDry() then sets the fuel timer near its limit so the revive window appears, and
 * endRun() declines it. seen() polls the screen dump in steps of simulated looper time, and
 * waitFor() turns a miss into a failure. The last three tests call the managers and endScene
 * directly instead of tapping.
 */
package com.solbelor.racingmoto;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.app.Activity;

import com.solbelor.googlepay.IabController;
import com.solbelor.googlepay.IabHelper;
import com.solbelor.googlepay.IabResult;
import com.solbelor.googlepay.Purchase;
import com.solbelor.racingmoto.app.App;
import com.solbelor.racingmoto.app.Global;
import com.solbelor.racingmoto.app.achievement.Achievement;
import com.solbelor.racingmoto.app.achievement.AchievementManager;
import com.solbelor.racingmoto.app.achievement.TaskManager;
import com.solbelor.racingmoto.facebook.FBConstants;
import com.solbelor.util.preference.DefaultPreferenceUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Revive window, pause, tasks, achievements, new record, end screen. */
@RunWith(RobolectricTestRunner.class)
public class EndJobsTest
{
	/** From the launcher to a running race: login Later, Play, shop play, Start, the tutorial. */
	static GameDriver race()
	{
		GameDriver d = GameDriver.launch();
		d.tap(241, 332);
		d.waitMs(500);
		d.tap(241, 231);
		d.waitMs(2000);
		d.tap(100, 712);
		d.waitMs(500);
		d.tap(240, 130);
		// Four taps at the centre, 300 ms apart, step past the tutorial and panels. The 4 s wait
		// after them covers the count, so the bike is moving when race() returns.
		for (int i = 0; i < 4; i++)
		{
			d.waitMs(300);
			d.tap(240, 427);
		}
		d.waitMs(4000);
		return d;
	}

	/**
	 * Checks the dump every 200 ms of simulated time. With ms = 8000 that is 40 checks, plus one
	 * after the loop so text that appears during the last wait still counts. With ms = 0 it checks
	 * exactly once.
	 */
	static boolean seen(GameDriver d, String s, long ms)
	{
		for (long t = 0; t < ms; t += 200)
		{
			if (d.screen().contains(s))
				return true;
			d.waitMs(200);
		}
		return d.screen().contains(s);
	}

	static void waitFor(GameDriver d, String s, long ms)
	{
		// The failure message is the whole dump, so a failing run shows what was on screen
		// instead.
		if (!seen(d, s, ms))
			fail(d.screen());
	}

	/** The tank is set to its last moments; the bike runs dry, stops and the revive window opens. */
	static void runDry(GameDriver d)
	{
		// RaceJobsTest's fuel test finds the tank empty at about 60000 ms, so 59900 runs out
		// within roughly 100 ms. The 8 s wait covers the bike coasting to a stop before the window
		// opens.
		App.global.gasTime = 59900;
		waitFor(d, "reviveWindow", 8000);
	}

	/** Declines the revive: the end screen. */
	static void endRun(GameDriver d)
	{
		runDry(d);
		d.tap(140, 392);
		// Checked with no wait: declining switches to the end scene within the tap's own 50 ms
		// steps.
		assertTrue(d.screen(), d.screen().contains("scene end_scene"));
	}

	@Test
	public void reviveWindowPaysOnlyWhenPaidAndBackEndsTheRun()
	{
		GameDriver d = race();
		runDry(d);
		// With the default billing helper no purchase completes, so this tap leaves the window
		// open.
		d.tap(340, 392);
		d.waitMs(500);
		assertTrue("unpaid: the window stays", d.screen().contains("reviveWindow"));

		// The replacement helper reports success at once (code 0, a Purchase of the requested
		// sku), so the next tap completes the revive synchronously.
		IabController.mHelper = new IabHelper(d.activity, "")
		{
			@Override
			public void launchPurchaseFlow(Activity a, String sku, int code, OnIabPurchaseFinishedListener l)
			{
				l.onIabPurchaseFinished(new IabResult(0, "paid"), new Purchase(sku, ""));
			}
		};
		d.tap(340, 392);
		float dist = App.global.distance;
		d.waitMs(2000);
		String s = d.screen();
		assertFalse(s, s.contains("reviveWindow"));
		// Two seconds after the paid tap the bike must be more than 50 further on and gasTime must
		// be back under 5000, showing that the revive refilled the tank.
		assertTrue(s, App.global.distance > dist + 50 && App.global.gasTime < 5000);

		runDry(d);
		// On a second run-out, back acts as a decline and goes straight to the end scene.
		d.back();
		assertTrue(d.screen(), d.screen().contains("scene end_scene") && !d.screen().contains("reviveWindow"));
	}

	@Test
	public void backPausesResumeGoesOnMenuLeaves()
	{
		GameDriver d = race();
		d.back();
		float dist = App.global.distance;
		d.waitMs(1000);
		// Back opens the pause scene, and distance must stay exactly equal over a second of looper
		// time.
		assertTrue(d.screen(), d.screen().contains("pause_resume") && App.global.distance == dist);
		// The resume button restarts the race, so distance grows by more than 50 within a second.
		d.tap(240, 480);
		d.waitMs(1000);
		assertTrue(d.screen(), !d.screen().contains("pause_scene") && App.global.distance > dist + 50);
		assertFalse("the tank is not low: no fuel warning", App.resources.musicWarning.isPlaying());
		d.back();
		// After a second pause, the tap at (240,380) leaves for the main menu, and the game scene
		// must be gone from the dump.
		d.tap(240, 380);
		String s = d.screen();
		assertTrue(s, s.contains("scene menu2d_bg") && !s.contains("gameScene2D"));
	}

	@Test
	public void finishedTaskShowsAndIsKeptAsShopPercent()
	{
		GameDriver d = race();
		// The first car1 task can take up to 45 s of racing to complete. Ending the run afterwards
		// is what saves it under Racing_Task_car1_0.
		waitFor(d, "game_taskfinished", 45000);
		endRun(d);
		assertTrue(DefaultPreferenceUtil.getBoolean(d.activity, "Racing_Task_car1_0", false));
		d.tap(340, 430);
		String s = d.screen();
		// The end screen's (340,430) button opens the shop, where the finished task shows as 25
		// and as a 0.25 fraction in the part rectangle.
		assertTrue(s, s.contains("scene shop2d") && s.contains("\"25\"") && s.contains("0.0,0.0,1.0,0.25"));
	}

	@Test
	public void achievementBannerListAndClaim()
	{
		GameDriver d = race();
		// Only 10 short of 10000, so a moment of racing reaches ac_distance1 within 2 s and its
		// completion banner shows.
		App.global.wholeDistance = 9990;
		waitFor(d, "ac_distance1 ", 2000);
		assertTrue(d.screen().contains("game_achivcomplete"));
		endRun(d);
		long coins = App.owner.getCoins();
		d.tap(140, 350);
		String s = d.screen();
		assertTrue(s, s.contains("\"10000/10000\"") && s.contains("achiv_rewards_light 310,649"));
		// The same running total also feeds a 50000 goal, which must show a five-digit value
		// starting with 1.
		assertTrue(s, s.matches("(?s).*\"1\\d{4}/50000\".*"));
		d.tap(370, 671);
		d.waitMs(150);
		s = d.screen();
		// Claiming at (370,671) pays 500 coins and removes the reward glow.
		assertEquals(coins + 500, App.owner.getCoins());
		assertTrue(s, s.contains("coin1 ") && !s.contains("achiv_rewards_light"));
	}

	@Test
	public void newRecordBannerOnceARun()
	{
		GameDriver d = race();
		d.waitMs(1000);
		endRun(d);
		assertFalse(d.screen().contains("game_newrecord"));
		// The first run, one second long, set the record without showing the banner. best is read
		// after the end screen has stored it.
		float best = App.global.recoder;
		d.tap(140, 430);
		waitFor(d, "game_newrecord", 15000);
		assertTrue(App.global.score > best);
		d.waitMs(3000);
		// The banner shows once when the second run passes the old record, and must not come back
		// during the same run.
		assertFalse(seen(d, "game_newrecord", 3000));
	}

	@Test
	public void againSpendsALifeOrOpensTheOffer()
	{
		GameDriver d = race();
		endRun(d);
		// Ending the run did not spend a life. Again spends one: 4 becomes 3, is saved under
		// daily_life, and a new race starts.
		assertEquals(4, Global.dailyLife);
		d.tap(140, 430);
		String s = d.screen();
		assertTrue(s, s.contains("scene gameScene2D") && !s.contains("scene facebook_scene"));
		assertEquals(3, DefaultPreferenceUtil.getInt(d.activity, "daily_life", -1));

		d.waitMs(6000);
		endRun(d);
		Global.dailyLife = 0;
		d.tap(140, 430);
		s = d.screen();
		// With 0 lives, Again opens the Facebook scene's no-life offer instead of racing, and the
		// count stays 0.
		assertTrue(s, s.contains("scene facebook_scene") && s.contains("fb_nolife ") && !s.contains("scene gameScene2D"));
		assertEquals(0, Global.dailyLife);
	}

	@Test
	public void endScreenBanksCoinsKeepsBestAndLeads()
	{
		GameDriver d = race();
		// Zeroed so the check below proves the end screen copies the new best score into selfUser.
		FBConstants.selfUser.score = 0;
		// Races up to 120 s in 500 ms steps until the first coin is picked up, so the banked
		// amount is not zero.
		for (int t = 0; t < 120000 && App.global.coins == 0; t += 500)
			d.waitMs(500);
		long coins = App.owner.getCoins();
		endRun(d);
		coins += App.global.coins;
		int score = (int) App.global.score;
		String s = d.screen();
		assertTrue(s, s.contains("\"" + score + "\"") && s.contains("\"c" + App.global.coins + "\"")
				&& App.global.coins > 0);
		assertEquals(coins, App.owner.getCoins());
		assertEquals(score, (int) App.global.recoder);
		assertEquals(score, FBConstants.selfUser.score);
		// The record is stored as a float string: a score of 1234 is saved as "1234.0".
		assertEquals(String.valueOf((float) score), DefaultPreferenceUtil.getString(d.activity, "Racing_Recoder", ""));
		assertEquals(coins, DefaultPreferenceUtil.getLongDecode(d.activity, "Racing_Coins", 0));

		d.tap(340, 430);
		// Back closes the shop opened from the end screen and returns to it. (340,350) then goes
		// to the menu.
		d.back();
		assertTrue(d.screen(), d.screen().contains("scene end_scene"));
		d.tap(340, 350);
		s = d.screen();
		assertTrue(s, s.contains("scene menu2d_bg") && !s.contains("end_scene"));
	}

	@Test
	public void achievementFiresOnceClaimsOnceAndSurvivesRestart()
	{
		GameDriver d = GameDriver.launch();
		AchievementManager m = App.achievementManager;
		final int[] fired = { 0 };
		// Counts each finished() callback, so repeated checks can be shown not to fire again.
		m.registeAchievementFinishedListener(new AchievementManager.AchievementListener()
		{
			@Override
			public void finished(Achievement a)
			{
				fired[0]++;
			}
		});
		m.check("ac_distance1", 9999);
		m.check("ac_distance2", 10000);
		// Neither 9999 on ac_distance1 nor 10000 on ac_distance2 fires the listener.
		assertEquals(0, fired[0]);
		m.check("ac_distance1", 10000);
		m.check("ac_distance1", 20000);
		// Reaching 10000 fires once; a later, higher value does not fire again.
		assertEquals(1, fired[0]);

		d.tap(241, 332);
		d.waitMs(500);
		d.tap(239, 111);
		d.tap(370, 671);
		d.back();
		d.tap(239, 111);
		d.tap(370, 671);
		// The achievement scene is opened and claimed twice from the menu, but only the first
		// claim pays, leaving 500 coins.
		assertEquals(500, App.owner.getCoins());
		d.back();
		d.back();
		// The first back leaves the achievement scene, the second opens the exit dialog, and Exit
		// saves.
		d.press("Exit");

		// A fresh launch must reload the finished and rewarded flags, ac_distance2's progress and
		// the coin balance.
		d = GameDriver.launch();
		Achievement a = App.achievementManager.getAchievement("ac_distance1");
		assertTrue(a.isFinished() && a.isRewarded());
		assertEquals(10000, App.achievementManager.getAchievement("ac_distance2").getCurrentValue());
		assertEquals(500, App.owner.getCoins());
	}

	@Test
	public void currentTaskAdvancesAndGroupPercent()
	{
		GameDriver.launch();
		TaskManager tm = App.taskManager;
		tm.selectTask("car1");
		assertFalse(tm.getTask().check(2999));
		// car1's first goal is met at 3000 but not at 2999, which gives the group 25 percent. Four
		// tasks are needed for 100.
		assertTrue(tm.getTask().check(3000));
		assertEquals(25, tm.getTaskGroup("car1").getPercent());
		assertEquals(0, tm.getTaskGroup("car2").getPercent());
		// selectTask must be called again to move on to the next task, here task_coins.
		tm.selectTask("car1");
		assertEquals("task_coins", tm.getTask().getDesId());
		for (int i = 0; i < 3; i++)
		{
			// 100000 meets each remaining goal. After the three loop rounds, all four tasks are
			// done and the current task is task_boosttime.
			tm.getTask().check(100000);
			tm.selectTask("car1");
		}
		assertTrue(tm.isCurrentTaskGroundFinished());
		assertEquals(100, tm.getTaskGroup("car1").getPercent());
		assertEquals("task_boosttime", tm.getTask().getDesId());
	}

	@Test
	public void endSceneKeepsTheBestScore()
	{
		GameDriver d = GameDriver.launch();
		App.director.endScene.show(500, 1000, 0);
		// A lower score does not replace the record: after 500 and then 300, the stored value
		// stays "500.0".
		App.director.endScene.show(300, 1000, 0);
		assertEquals(500, (int) App.global.recoder);
		assertEquals("500.0", DefaultPreferenceUtil.getString(d.activity, "Racing_Recoder", ""));
		App.director.endScene.show(700, 1000, 0);
		assertEquals(700, (int) App.global.recoder);
		// 700 beats the record, so it becomes the new best and is copied into selfUser.score.
		assertEquals(700, FBConstants.selfUser.score);
	}
}
