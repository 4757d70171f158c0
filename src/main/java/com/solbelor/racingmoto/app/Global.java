package com.solbelor.racingmoto.app;

import android.content.Context;

import com.solbelor.racingmoto.app.element.Moto;
import com.solbelor.util.preference.DefaultPreferenceUtil;

/**
 * The game's figures: those of the current run (cleared by reset), the player's lifetime figures
 * (kept in preferences) and the fixed tables of bikes, tasks, achievements and purchases.
 */
public class Global
{
	private static final String KEY_RECODER = "Racing_Recoder";
	private static final String KEY_UNLOCK = "Racing_Unlock_";
	private static final String KEY_FIRST_USER = "Racing_FirstUser";
	private static final String KEY_RIGHT_HAND = "Racing_RightHand";
	private static final String KEY_WHOLE_DISTANCE = "Racing_WholeDistance";
	private static final String KEY_WHOLE_TIME = "Racing_WholeTime";
	private static final String KEY_WHOLE_PASS_CAR = "Racing_WholePassCar";
	private static final String KEY_WHOLE_COINS = "Racing_WholeCoins";
	private static final String KEY_DAILY_LIFE = "daily_life";
	private static final String KEY_DAILY_LIFE_UP = "daily_life_up";

	public static boolean isAmazonVersion = false;

	/**
	 * One row per product: {price, count}. 0..2 coin packs, 3..4 raises of the life limit, 5 the
	 * life pack, 6 a revive.
	 */
	public static final float[][] PAYDATA = { { 1f, 10000f }, { 3f, 40000f },
			{ 5f, 80000f }, { 2f, 2f }, { 3f, 5f }, { 1f, 5f }, { 1f, 1f } };

	public static int dailyLife = 5;
	public static int dailyLifeUp = 5;
	public static int pre_time = 0;
	public static int pre_sendlife_time = 0;
	public static int remainingTime;
	public static long startTime;

	public final String[] carKeys = { "car1", "car2", "car3", "car4", "car5",
			"car6" };

	/**
	 * CarParams(type, handle, maxSpeed, life, brake, acc, cost, scoreRateFactor); every figure
	 * rises from bike 1 to bike 6.
	 */
	public final Moto.CarParams[] carParams = {
			new Moto.CarParams(0, 4, 140, 3, 2, 8, 0, 1f),
			new Moto.CarParams(1, 5, 150, 3, 3, 10, 5000, 1f),
			new Moto.CarParams(2, 6, 160, 3, 3, 12, 15000, 1f),
			new Moto.CarParams(3, 7, 180, 4, 4, 14, 30000, 1f),
			new Moto.CarParams(4, 8, 200, 4, 4, 16, 50000, 1f),
			new Moto.CarParams(5, 9, 220, 5, 5, 20, 80000, 1f) };

	/**
	 * Indexed by GameScene.checkAchievement: distance, distance while boosting, distance in the
	 * first minute, boost time (ms), coins, passed cars, distance without a hurt.
	 */
	public final String[] taskTitles = { "task_distance", "task_boostdistance",
			"task_minutedistance", "task_boosttime", "task_coins",
			"task_passcar", "task_nohurt" };

	/**
	 * One task group per bike (carKeys order); each task is {index in taskTitles, goal}.
	 */
	public final int[][][] tasks = {
			{ { 0, 3000 }, { 4, 100 }, { 5, 10 }, { 3, 5000 } },
			{ { 0, 5000 }, { 1, 1000 }, { 4, 200 }, { 6, 3000 } },
			{ { 2, 6000 }, { 5, 20 }, { 3, 10000 }, { 0, 8000 } },
			{ { 1, 2000 }, { 4, 300 }, { 6, 5000 }, { 5, 30 } },
			{ { 0, 12000 }, { 3, 15000 }, { 2, 8000 }, { 4, 400 } },
			{ { 6, 8000 }, { 1, 3000 }, { 5, 50 }, { 0, 20000 } } };

	/**
	 * 0..5 total distance, 6..7 total minutes, 8 passed cars, 9 collected coins, 10..14 bikes 2..6
	 * unlocked.
	 */
	public final String[] achievementTitles = { "ac_distance1", "ac_distance2",
			"ac_distance3", "ac_distance4", "ac_distance5", "ac_distance6",
			"ac_time1", "ac_time2", "ac_passcar", "ac_coins", "ac_unlock1",
			"ac_unlock2", "ac_unlock3", "ac_unlock4", "ac_unlock5" };
	public final int[] achievementGoalValue = { 10000, 50000, 100000, 500000,
			1000000, 5000000, 30, 120, 500, 10000, 1, 1, 1, 1, 1 };
	public final int[] achievementRewards = { 500, 1000, 2000, 5000, 10000,
			20000, 1000, 5000, 2000, 2000, 1000, 2000, 3000, 4000, 5000 };

	// the run
	public int mode = 1;
	public float distance;
	public float score;
	public int scoreRate = 1;
	public long time;
	public int coins;
	public float accDis;
	public long accTime;
	public long gasTime;
	public int passCarCount;
	public boolean isGameOver;
	public boolean isFinishedTask;
	public boolean needRevive;
	public boolean isPaying;
	public boolean isOilout;
	public boolean isOilFull;
	public boolean everHurt;

	// the player
	public float wholeDistance;
	public float wholeTime;
	public int wholePassCarCount;
	public int wholeCoinsCollect;
	public float recoder;
	public boolean[] unlockData = { true, false, false, false, false, false };
	public boolean isFirstUser = true;
	public boolean isRightHand = true;

	/**
	 * Clears the run's figures. mode stays, as the shop sets it before the run starts.
	 */
	public void reset()
	{
		distance = 0;
		score = 0;
		scoreRate = 1;
		time = 0;
		coins = 0;
		accDis = 0;
		accTime = 0;
		gasTime = 0;
		passCarCount = 0;
		isGameOver = false;
		isFinishedTask = false;
		needRevive = false;
		isPaying = false;
		isOilout = false;
		isOilFull = false;
		everHurt = false;
	}

	public void loadDataFromPreference(Context ctx)
	{
		recoder = Float.parseFloat(DefaultPreferenceUtil.getString(ctx, KEY_RECODER, "0"));
		wholeDistance = Float.parseFloat(DefaultPreferenceUtil.getString(ctx, KEY_WHOLE_DISTANCE, "0"));
		wholeTime = Float.parseFloat(DefaultPreferenceUtil.getString(ctx, KEY_WHOLE_TIME, "0"));
		wholePassCarCount = DefaultPreferenceUtil.getInt(ctx, KEY_WHOLE_PASS_CAR, 0);
		wholeCoinsCollect = DefaultPreferenceUtil.getInt(ctx, KEY_WHOLE_COINS, 0);
		isFirstUser = DefaultPreferenceUtil.getBoolean(ctx, KEY_FIRST_USER, true);
		isRightHand = DefaultPreferenceUtil.getBoolean(ctx, KEY_RIGHT_HAND, true);
		for (int i = 1; i < unlockData.length; i++)
		{
			unlockData[i] = DefaultPreferenceUtil.getBoolean(ctx, KEY_UNLOCK + i, false);
		}
		dailyLife = DefaultPreferenceUtil.getInt(ctx, KEY_DAILY_LIFE, 5);
		dailyLifeUp = DefaultPreferenceUtil.getInt(ctx, KEY_DAILY_LIFE_UP, 5);
	}

	public void saveToPreference(Context ctx)
	{
		DefaultPreferenceUtil.setString(ctx, KEY_RECODER, String.valueOf(recoder));
		DefaultPreferenceUtil.setString(ctx, KEY_WHOLE_DISTANCE, String.valueOf(wholeDistance));
		DefaultPreferenceUtil.setString(ctx, KEY_WHOLE_TIME, String.valueOf(wholeTime));
		DefaultPreferenceUtil.setInt(ctx, KEY_WHOLE_PASS_CAR, wholePassCarCount);
		DefaultPreferenceUtil.setInt(ctx, KEY_WHOLE_COINS, wholeCoinsCollect);
		DefaultPreferenceUtil.setBoolean(ctx, KEY_FIRST_USER, isFirstUser);
		DefaultPreferenceUtil.setBoolean(ctx, KEY_RIGHT_HAND, isRightHand);
		for (int i = 1; i < unlockData.length; i++)
		{
			DefaultPreferenceUtil.setBoolean(ctx, KEY_UNLOCK + i, unlockData[i]);
		}
		DefaultPreferenceUtil.setInt(ctx, KEY_DAILY_LIFE, dailyLife);
		DefaultPreferenceUtil.setInt(ctx, KEY_DAILY_LIFE_UP, dailyLifeUp);
	}
}
