/*
 * Checks the race itself: the tutorial and count, throttle and brake by touch, steering by
 * accelerometer, the HUD, traffic and the police light, coins, crashes, fuel and the score
 * multiplier. race() finds buttons by their key in the dump. Just before Start, it seeds
 * MathUtil's private Random with 7 through reflection so traffic and coins repeat. ahead() reads
 * the 3D root's children through reflection. The steering loops tilt by the bike's lateral gap to
 * a target, clamped to ±5.
 */
package com.solbelor.racingmoto;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.MotionEvent;
import android.view.Surface;

import com.solbelor.glengine3d.engine.camera.Camera;
import com.solbelor.glengine3d.math.MathUtil;
import com.solbelor.glengine3d.engine.world3d.node.BaseNode3D;
import com.solbelor.racingmoto.app.App;
import com.solbelor.racingmoto.app.element.Coin;
import com.solbelor.racingmoto.app.element.Moto;
import com.solbelor.racingmoto.app.element.RoadCar;

import java.lang.reflect.Field;
import java.util.List;
import java.util.Random;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class RaceJobsTest
{
	/** From the launcher to the race: menu Play, the shop's play, the pre-race Start. */
	private static GameDriver race() throws Exception
	{
		GameDriver d = GameDriver.launch();
		tapKey(d, "login_later_btn");
		d.waitMs(500);
		tapKey(d, "play");
		d.waitMs(1500);
		tapKey(d, "shop_play");
		d.waitMs(500);
		// the same traffic and coins each run
		Field f = MathUtil.class.getDeclaredField("_random");
		f.setAccessible(true);
		((Random) f.get(null)).setSeed(7);
		tapKey(d, "fb_start");
		return d;
	}

	/** The race after the tutorial, the task panel and the count. */
	private static GameDriver running() throws Exception
	{
		GameDriver d = race();
		for (int i = 0; i < 3; i++)
			d.tap(240, 427);
		d.waitMs(3000);
		return d;
	}

	private static void tapKey(GameDriver d, String key)
	{
		// Matches a dump line "key X,Y WxH" and taps its centre. For example, "play 180,200
		// 120x60" is tapped at (240,230).
		Matcher m = Pattern.compile("(?m)^\\s*" + key + " (-?\\d+),(-?\\d+) (\\d+)x(\\d+)").matcher(d.screen());
		assertTrue(key + " not shown\n" + d.screen(), m.find());
		d.tap(Integer.parseInt(m.group(1)) + Integer.parseInt(m.group(3)) / 2,
				Integer.parseInt(m.group(2)) + Integer.parseInt(m.group(4)) / 2);
	}

	private static Moto moto()
	{
		return App.owner.getCar();
	}

	private static Camera camera()
	{
		return App.director.gameScene.gameIn.gameScene3D.getCamera();
	}

	/** The nearest visible node of that kind ahead of the bike, or null. */
	private static BaseNode3D ahead(Class<?> kind) throws Exception
	{
		Field f = BaseNode3D.class.getDeclaredField("_children");
		f.setAccessible(true);
		BaseNode3D best = null;
		for (Object o : (List<?>) f.get(App.director.gameScene.gameIn.gameScene3D.getRoot()))
		{
			BaseNode3D n = (BaseNode3D) o;
			// Keeps the visible node of that class with the smallest translateY that is still more
			// than 5 units ahead of the bike.
			if (kind.isInstance(n) && n.isVisible() && n.translateY() > moto().translateY() + 5
					&& (best == null || n.translateY() < best.translateY()))
				best = n;
		}
		return best;
	}

	/** Tilts toward x until the bike is there, then holds the phone level. */
	private static void steerTo(GameDriver d, float x)
	{
		// Tries at most 40 tilts. Each x reading is the bike's offset from the target, clamped: a
		// bike at 2 heading for -7 gets 5, and within 0.3 it stops.
		for (int i = 0; i < 40 && Math.abs(moto().translateX() - x) > 0.3f; i++)
			d.tilt(Math.max(-5, Math.min(5, moto().translateX() - x)), 0, 9.8f);
		d.tilt(0, 0, 9.8f);
	}

	private static void waitRace(GameDriver d, long raceMs)
	{
		// Has no time limit; it polls the race clock in 100 ms steps.
		while (App.global.time < raceMs)
			d.waitMs(100);
	}

	private static String rate(GameDriver d)
	{
		Matcher m = Pattern.compile("\"(x\\d)\"").matcher(d.screen());
		// Returns the first quoted "x" plus one digit in the dump, or null when no multiplier
		// shows.
		return m.find() ? m.group(1) : null;
	}

	@Test
	public void startShowsTutorialTaskPanelThenCount() throws Exception
	{
		GameDriver d = race();
		assertTrue(d.screen(), d.screen().contains("help1 "));
		d.tap(240, 427);
		assertTrue(d.screen(), d.screen().contains("help_brake ") && !d.screen().contains("help1 "));
		d.tap(240, 427);
		assertTrue(d.screen(), d.screen().contains("task_panel ") && !d.screen().contains("help_brake "));
		d.tap(240, 427);
		assertTrue(d.screen(), d.screen().contains("num3 ") && !d.screen().contains("task_panel "));
		assertFalse(App.global.isFirstUser);
		d.waitMs(1500);
		// During the count, distance stays exactly 0. By 4 s after the last tap the count is gone
		// and the bike has passed 50.
		assertEquals(0, App.global.distance, 0);
		d.waitMs(2500);
		assertFalse(d.screen(), d.screen().matches("(?s).*\n  num\\d .*"));
		assertTrue(App.global.distance > 50);
	}

	@Test
	public void touchSpeedsUpReleaseEasesBrakeWearsAndBreaks() throws Exception
	{
		GameDriver d = running();
		d.touch(MotionEvent.ACTION_DOWN, 240, 500);
		d.waitMs(2500);
		// Holding for 2.5 s raises speed over 110 and the rate to x2.
		assertTrue(d.screen(), moto().getVy() > 110 && "x2".equals(rate(d)));
		d.touch(MotionEvent.ACTION_UP, 240, 500);
		d.waitMs(2000);
		// Release eases the speed back to 90 and drops the rate to x1.
		assertTrue(d.screen(), d.screen().contains("speed 90") && "x1".equals(rate(d)));
		d.touch(MotionEvent.ACTION_DOWN, 240, 500);
		d.touch(MotionEvent.ACTION_MOVE, 400, 350);
		// Sliding onto the brake slows the bike to 79 at once and shows the brake at 350,300.
		assertTrue(d.screen(), d.screen().contains("speed 79") && d.screen().contains("brake 350,300 100x100\n"));
		d.touch(MotionEvent.ACTION_MOVE, 240, 500);
		assertTrue(moto().isAcclerate() && !moto().isBrake());
		d.touch(MotionEvent.ACTION_MOVE, 400, 350);
		d.waitMs(6000);
		// Holding the brake for 6 s breaks it. The button disappears and the speed returns to 90,
		// and a fresh press there then accelerates.
		assertTrue(moto().isBrakeBroken());
		assertFalse(d.screen(), d.screen().contains("brake 350"));
		assertTrue(d.screen(), d.screen().contains("speed 90"));
		d.touch(MotionEvent.ACTION_UP, 400, 350);
		d.touch(MotionEvent.ACTION_DOWN, 400, 350);
		assertTrue(moto().isAcclerate());
	}

	@Test
	public void tiltSteersPerRotationAndWarnsAtTheEdge() throws Exception
	{
		GameDriver d = running();
		d.tilt(5, 0, 9.8f);
		d.waitMs(700);
		// A tilt of 5 on x drives the bike past -13.5, where the bloodside edge warning shows. The
		// bike still has 3 lives at the end of the test.
		assertTrue(moto().translateX() < -13.5f && d.screen().contains("bloodside "));
		steerTo(d, -5);
		assertFalse(d.screen(), d.screen().contains("bloodside "));
		shadowOf(d.activity.getWindowManager().getDefaultDisplay()).setRotation(Surface.ROTATION_90);
		d.tilt(5, 0, 9.8f);
		d.waitMs(300);
		// Once the display is rotated 90°, an x tilt no longer moves the bike, but a y tilt steers
		// it to 5.
		assertEquals(-5, moto().translateX(), 0.5f);
		d.tilt(0, 5, 9.8f);
		d.waitMs(500);
		assertEquals(5, moto().translateX(), 1);
		assertEquals(3, moto().getLife());
	}

	@Test
	public void hudShowsScoreDistanceTimeAndSpeed() throws Exception
	{
		GameDriver d = running();
		d.waitMs(2000);
		String s = d.screen();
		int dist = (int) App.global.distance;
		assertTrue(s, dist > 150 && s.contains("\"" + dist + "\" 2") && s.contains("\"" + (int) App.global.score + "\" 2"));
		assertTrue(s, s.contains("\"0'2''") && s.contains("\"90\" 216,69"));
		// At rate x1, score equals distance exactly. After 3 s of throttle the multiplier lifts
		// score more than 100 above it.
		assertEquals((int) App.global.score, dist);
		d.touch(MotionEvent.ACTION_DOWN, 240, 500);
		d.waitMs(3000);
		assertTrue(d.screen(), App.global.score > App.global.distance + 100
				&& d.screen().contains("\"" + (int) moto().getVy() + "\" 204,69"));
	}

	@Test
	public void trafficIsPassedAndThePoliceLightClearsTheMiddleLane() throws Exception
	{
		GameDriver d = running();
		steerTo(d, -7);
		d.touch(MotionEvent.ACTION_DOWN, 240, 500);
		BaseNode3D car = null;
		// Waits up to 30 s for the nearest car ahead to sit exactly at x 0.
		for (int i = 0; i < 300 && (car == null || car.translateX() != 0); i++)
		{
			d.waitMs(100);
			car = ahead(RoadCar.class);
		}
		assertNotNull(car);
		tapKey(d, "police_btn");
		assertTrue(moto().isPloiceLightOn());
		assertEquals(4, App.owner.getPoliceLightNum());
		tapKey(d, "police_btn");
		// The first tap uses one police light and leaves 4. A second tap while the light is on
		// uses none.
		assertEquals(4, App.owner.getPoliceLightNum());
		d.waitMs(3000);
		// Within 3 s the light has pushed the car at least 10 units from the middle lane. 12.5 s
		// later the light is off.
		assertTrue(car.translateX() + "", Math.abs(car.translateX()) >= 10);
		d.waitMs(12500);
		assertFalse(moto().isPloiceLightOn());
		assertTrue(App.global.passCarCount > 0);
		assertTrue(d.screen(), d.screen().contains("\"4\" 92,309") && !d.screen().contains("police_btn part"));
	}

	@Test
	public void touchingACoinGivesTwenty() throws Exception
	{
		GameDriver d = running();
		for (int i = 0; i < 150 && App.global.coins == 0; i++)
		{
			// Each step tilts toward the nearest coin ahead, for at most 150 tilts. The first coin
			// adds 20 to both the run's and the lifetime totals.
			BaseNode3D c = ahead(Coin.class);
			d.tilt(c == null ? 0 : Math.max(-5, Math.min(5, moto().translateX() - c.translateX())), 0, 9.8f);
		}
		assertEquals(20, App.global.coins);
		assertEquals(20, App.global.wholeCoinsCollect);
		assertTrue(d.screen(), d.screen().contains("\"+20\""));
	}

	@Test
	public void hittingACarCostsALifeAndTheBikeRecovers() throws Exception
	{
		GameDriver d = running();
		d.touch(MotionEvent.ACTION_DOWN, 240, 500);
		for (int i = 0; i < 400 && moto().getLife() == 3; i++)
		{
			BaseNode3D c = ahead(RoadCar.class);
			// Steers into the nearest car ahead with the throttle held, until one life is lost.
			d.tilt(c == null ? 0 : Math.max(-5, Math.min(5, moto().translateX() - c.translateX())), 0, 9.8f);
		}
		d.tilt(0, 0, 9.8f);
		assertEquals(2, moto().getLife());
		assertTrue(d.screen(), d.screen().contains("game_life_grey 94,802") && d.screen().contains("game_life_red 72,802"));
		// Just after the crash the camera stops following and the bike leaves control. Both come
		// back within 10 s, with the bike no longer hurt and lives still 2.
		assertFalse(camera().isOnFollow() || moto().underController);
		for (int i = 0; i < 100 && !camera().isOnFollow(); i++)
			d.waitMs(100);
		assertTrue(camera().isOnFollow() && moto().underController && !moto().isInHurt());
		assertEquals(2, moto().getLife());
	}

	@Test
	public void fuelWarnsFrom40sAndTheGasStationRefills() throws Exception
	{
		GameDriver d = running();
		steerTo(d, -7);
		waitRace(d, 39500);
		// At 39.5 s the fuel part is cut to 0.35 with no warning. By 40.1 s the warning shows.
		assertTrue(d.screen(), d.screen().contains("oil part 0.0,0.0,1.0,0.35 ") && !d.screen().contains("oilwaring"));
		waitRace(d, 40100);
		assertTrue(d.screen(), d.screen().contains("oilwaring"));
		while (App.global.distance < 4100)
			d.waitMs(100);
		// Passing distance 4100 refills the tank: gasTime drops under 2000 and the warning goes.
		assertTrue(App.global.gasTime < 2000);
		assertFalse(d.screen(), d.screen().contains("oilwaring"));
		assertEquals(3, moto().getLife());
	}

	@Test
	public void multiplierFillsStepByStepAndDropsOnReleaseAndCrash() throws Exception
	{
		GameDriver d = running();
		steerTo(d, -7);
		d.touch(MotionEvent.ACTION_DOWN, 240, 500);
		String[] steps = { "x1", "x2", "x2", "x3", "x3", "x4", "x4", "x5" };
		// Waits are relative, so rates are checked at 1.7, 2.2, 5.7, 6.2, 11.7, 12.2, 19.7 and
		// 20.2 s. x2 lasts about 4 s, x3 about 6 s and x4 about 8 s.
		long[] at = { 1700, 500, 3500, 500, 5500, 500, 7500, 500 };
		for (int i = 0; i < steps.length; i++)
		{
			d.waitMs(at[i]);
			assertEquals("step " + i, steps[i], rate(d));
		}
		float s0 = App.global.score, d0 = App.global.distance;
		d.waitMs(2000);
		// At x5, score grows five times as fast as distance, within 1.
		assertEquals(5 * (App.global.distance - d0), App.global.score - s0, 1);
		// the x5 bar fills in 10 s and then stays full
		d.waitMs(8500);
		assertEquals("x5", rate(d));
		d.touch(MotionEvent.ACTION_UP, 240, 500);
		d.waitMs(850);
		assertEquals("x5", rate(d));
		d.waitMs(300);
		// After release, x5 still holds at 850 ms and has dropped to x4 by 1150 ms.
		assertEquals("x4", rate(d));
		d.touch(MotionEvent.ACTION_DOWN, 240, 500);
		d.tilt(5, 0, 9.8f);
		d.waitMs(1500);
		assertEquals(2, moto().getLife());
		// Crashing into the edge costs a life and resets the rate to x1.
		assertEquals("x1", rate(d));
	}

	@Test
	public void fuelRunsOutAt60sTheBikeStopsAndTheReviveWindowOpens() throws Exception
	{
		GameDriver d = running();
		// a tank with one second left
		App.global.gasTime = 59000;
		d.waitMs(850);
		assertFalse(App.global.isOilout);
		d.waitMs(300);
		// One second of fuel left: not out at 850 ms, out by 1150 ms.
		assertTrue(App.global.isOilout);
		assertTrue(d.screen(), d.screen().contains("oil part 0.0,0.0,1.0,0.0 ") && moto().getVy() < 90);
		d.touch(MotionEvent.ACTION_DOWN, 240, 500);
		// With the tank empty, a touch no longer accelerates.
		assertFalse(moto().isAcclerate());
		d.waitMs(3000);
		assertTrue(d.screen(), d.screen().contains("reviveWindow ") && moto().getVy() <= 0);
		float dist = App.global.distance;
		d.waitMs(500);
		// Once the bike has stopped and the revive window shows, distance stays exactly the same.
		assertEquals(dist, App.global.distance, 0);
	}

	@Test
	public void eachCrashCostsOneLifeAndTheThirdOpensTheReviveWindow() throws Exception
	{
		GameDriver d = running();
		for (int life = 2; life >= 0; life--)
		{
			// Each round tilts hard to the edge and waits up to 3 s for exactly one life to go.
			d.tilt(5, 0, 9.8f);
			for (int i = 0; i < 30 && moto().getLife() > life; i++)
				d.waitMs(100);
			assertEquals(life, moto().getLife());
			if (life == 0)
				break;
			for (int i = 0; i < 100 && !camera().isOnFollow(); i++)
				d.waitMs(100);
			// The phone is levelled after the camera follows again, so the bike does not hit the
			// edge once more before the checks.
			d.tilt(0, 0, 9.8f);
			d.waitMs(1000);
			assertTrue(camera().isOnFollow());
			assertEquals(life, moto().getLife());
			assertFalse(d.screen(), d.screen().contains("reviveWindow "));
		}
		d.waitMs(100);
		// The third crash leaves 0 lives and opens the revive window, with a grey life icon at
		// 50,802.
		assertTrue(d.screen(), d.screen().contains("reviveWindow ") && d.screen().contains("game_life_grey 50,802"));
	}
}
