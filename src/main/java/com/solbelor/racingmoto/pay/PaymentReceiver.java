/*
 * Handles completed-payment callbacks from FelpayReceiver by applying the bought item chosen by
 * payItem.index, with payItem.count as the amount. When App.owner exists, the in-memory coins or
 * Global life values change and are written to preferences. Otherwise only the stored
 * "Racing_Coins", "daily_life" and "daily_life_up" values change through the instance helpers. A
 * DataAnalysis event is sent for each callback.
 */
package com.solbelor.racingmoto.pay;

import android.content.Context;

import com.solbelor.pay.FelpayReceiver;
import com.solbelor.pay.PayItem;
import com.solbelor.racingmoto.app.App;
import com.solbelor.racingmoto.app.Global;
import com.solbelor.racingmoto.dataanalysis.DataAnalysis;
import com.solbelor.util.preference.DefaultPreferenceUtil;

public class PaymentReceiver extends FelpayReceiver
{
	public static boolean isGameStart = false;

	/**
	 * Indices 0-2 add coins, 3-4 raise the life cap and refill life, 5 refills life and 6 revives;
	 * any other index changes nothing but is still reported as a revive.
	 */
	@Override
	public void paidSuccess(Context ctx, PayItem payItem)
	{
		// Live state is changed before it is persisted, so the saved value matches what the game
		// shows.
		if(App.owner!=null)
		{
			switch (payItem.index)
			{
				// 购买金钱包
				case 0:
				case 1:
				case 2:
					// The owner's new total, not count, is what gets saved under Racing_Coins.
					App.owner.addCoins(payItem.count);
					// save to sp
					DefaultPreferenceUtil.setLongEncode(ctx, "Racing_Coins", App.owner.getCoins());
					if (App.director != null)
					{
						App.director.shopScene.updateCoins();
					}
					break;

				// 提高每日体力上限
				case 3:
					DefaultPreferenceUtil.setBoolean(App._ctx, "exbuy1", false);

					// For example, cap 5 with count 3 sets both dailyLifeUp and dailyLife to 8,
					// and both are saved.
					Global.dailyLifeUp += payItem.count;
					Global.dailyLife = Global.dailyLifeUp;
					DefaultPreferenceUtil.setInt(App._ctx, "daily_life",
							Global.dailyLife);
					DefaultPreferenceUtil.setInt(App._ctx, "daily_life_up",
							Global.dailyLifeUp);
					break;

				// 提高每日体力上限
				case 4:
					DefaultPreferenceUtil.setBoolean(App._ctx, "exbuy2", false);
					Global.dailyLifeUp += payItem.count;
					Global.dailyLife = Global.dailyLifeUp;
					DefaultPreferenceUtil.setInt(App._ctx, "daily_life",
							Global.dailyLife);
					DefaultPreferenceUtil.setInt(App._ctx, "daily_life_up",
							Global.dailyLifeUp);
					break;

				// 体力包
				case 5:
					// Refill only: count is not applied, and life is set to the existing cap.
					Global.dailyLife = Global.dailyLifeUp;
					DefaultPreferenceUtil.setInt(App._ctx, "daily_life",
							Global.dailyLife);
					break;

				// 复活
				case 6:
					App.revive();
					break;
			}
		}else
		{
			switch (payItem.index)
			{
				// 购买金钱包
				case 0:
				case 1:
				case 2:
					// Adds count to the encoded stored coin total, which starts at 0 when absent.
					updateCoinsPreference(ctx, payItem.count);
					break;

				// 提高每日体力上限
				case 3:
					DefaultPreferenceUtil.setBoolean(ctx, "exbuy1", false);
					updateDailylifeupPreference(ctx, payItem.count);
					break;

				// 提高每日体力上限
				case 4:
					DefaultPreferenceUtil.setBoolean(ctx, "exbuy2", false);
					updateDailylifeupPreference(ctx, payItem.count);
					break;

				// 体力包
				case 5:
					// Stored life becomes Global.dailyLifeUp whatever count is passed.
					updateDailylifePreference(ctx, payItem.count);
					break;

				// 复活
				case 6:
					App.revive();
					break;
			}
		}

		// data analysis
		if (payItem.index < 3)
		{
			// Indices 3-5 are all reported as life-limit purchases.
			DataAnalysis.completeBuyCoin(payItem.index);
		}
		else if (payItem.index < 6)
		{
			DataAnalysis.completeBuyLifeLimit(payItem.index);
		}
		else
		{
			DataAnalysis.completeRevive();
		}
	}

	public void updateCoinsPreference(Context ctx, int add)
	{
		// Reads with default 0, adds, and writes back encoded.
		long coins = DefaultPreferenceUtil.getLongDecode(ctx, "Racing_Coins", 0);
		coins += add;
		DefaultPreferenceUtil.setLongEncode(ctx, "Racing_Coins", coins);
	}

	public void updateDailylifePreference(Context ctx, int add)
	{
		// The first read is overwritten; life is set to the cap, reloaded into Global.dailyLife
		// and clamped to the cap.
		int life = DefaultPreferenceUtil.getInt(ctx, "daily_life", 0);

			life = Global.dailyLifeUp;
			DefaultPreferenceUtil.setInt(ctx, "daily_life", life);

			life = Global.dailyLife = DefaultPreferenceUtil.getInt(ctx, "daily_life", 5);
			if (life >= Global.dailyLifeUp)
			{
				life = Global.dailyLife = Global.dailyLifeUp;
			}

	}

	public void updateDailylifeupPreference(Context ctx, int add)
	{
		// For example, stored cap 5 with add 2 writes 7 to both keys, then reloads both Globals.
		int lifeup = DefaultPreferenceUtil.getInt(ctx, "daily_life_up", 5);

		lifeup += add;
		DefaultPreferenceUtil.setInt(ctx, "daily_life_up", lifeup);
		DefaultPreferenceUtil.setInt(ctx, "daily_life", lifeup);
		Global.dailyLife = DefaultPreferenceUtil.getInt(ctx, "daily_life", 5);
		Global.dailyLifeUp = DefaultPreferenceUtil.getInt(ctx, "daily_life_up", 5);
	}
}
