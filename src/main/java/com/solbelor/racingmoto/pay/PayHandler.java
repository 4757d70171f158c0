/*
 * Applies the effect of a finished purchase that is named by a product id string. The code maps
 * the id's last character to an item index from 0 to 6. When App.owner exists, it changes the
 * in-memory game state and writes it to preferences; otherwise it changes only the stored values
 * through the update helpers. Indices 0-2 add coins, 3-4 raise the daily life cap and refill life,
 * 5 refills life and 6 calls App.revive. Each purchase is then reported to DataAnalysis.
 */
package com.solbelor.racingmoto.pay;

import android.content.Context;
import android.util.Log;

import com.solbelor.racingmoto.app.App;
import com.solbelor.racingmoto.app.Global;
import com.solbelor.racingmoto.dataanalysis.DataAnalysis;
import com.solbelor.util.preference.DefaultPreferenceUtil;

public class PayHandler
{
	public static void paidSuccess(Context ctx, String pid)
	{
		int index = 0;
		// Only the last character of pid is inspected, and "7" maps to index 6. Any other ending,
		// including "6", leaves index at 0, so that purchase is handled as the first coin pack.
		if (pid.endsWith("0"))
		{
			index = 0;
		}
		else if (pid.endsWith("1"))
		{
			index = 1;
		}
		else if (pid.endsWith("2"))
		{
			index = 2;
		}
		else if (pid.endsWith("3"))
		{
			index = 3;
		}
		else if (pid.endsWith("4"))
		{
			index = 4;
		}
		else if (pid.endsWith("5"))
		{
			index = 5;
		}
		else if (pid.endsWith("7"))
		{
			index = 6;
		}
		Log.e("Purchase index:", index + "");

		// With a live owner, memory is updated first and then persisted, so both agree; without
		// one, only the stored keys change, for the game to load later.
		if(App.owner!=null)
		{
			switch (index)
			{
				// 购买金钱包
				case 0:
				case 1:
				case 2:
					// The amount is column 1 of this index's PAYDATA row, and the value saved is
					// the owner's new total, not the increment.
					App.owner.addCoins((int) Global.PAYDATA[index][1]);
					// save to sp
					DefaultPreferenceUtil.setLongEncode(ctx, "Racing_Coins", App.owner.getCoins());
					if (App.director != null)
					{
						App.director.shopScene.updateCoins();
					}
					break;

				// 提高每日体力上限
				case 3:
					// Clears exbuy1, then raises the cap and refills life to it; for example, cap
					// 5 plus 3 leaves both dailyLifeUp and dailyLife at 8.
					DefaultPreferenceUtil.setBoolean(App._ctx, "exbuy1", false);

					Global.dailyLifeUp += (int) Global.PAYDATA[index][1];
					Global.dailyLife = Global.dailyLifeUp;
					DefaultPreferenceUtil.setInt(App._ctx, "daily_life",
							Global.dailyLife);
					DefaultPreferenceUtil.setInt(App._ctx, "daily_life_up",
							Global.dailyLifeUp);
					break;

				// 提高每日体力上限
				case 4:
					DefaultPreferenceUtil.setBoolean(App._ctx, "exbuy2", false);
					Global.dailyLifeUp += (int) Global.PAYDATA[index][1];
					Global.dailyLife = Global.dailyLifeUp;
					DefaultPreferenceUtil.setInt(App._ctx, "daily_life",
							Global.dailyLife);
					DefaultPreferenceUtil.setInt(App._ctx, "daily_life_up",
							Global.dailyLifeUp);
					break;

				// 体力包
				case 5:
					// Refill only: life is set to the current cap, and the cap itself is
					// unchanged.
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
			switch (index)
			{
				// 购买金钱包
				case 0:
				case 1:
				case 2:
					// Coins are added straight to the encoded stored total, because no owner
					// object holds them.
					updateCoinsPreference(ctx, (int) Global.PAYDATA[index][1]);
					break;

				// 提高每日体力上限
				case 3:
					DefaultPreferenceUtil.setBoolean(ctx, "exbuy1", false);
					updateDailylifeupPreference(ctx, (int) Global.PAYDATA[index][1]);
					break;

				// 提高每日体力上限
				case 4:
					DefaultPreferenceUtil.setBoolean(ctx, "exbuy2", false);
					updateDailylifeupPreference(ctx, (int) Global.PAYDATA[index][1]);
					break;

				// 体力包
				case 5:
					// The refill helper sets stored life to Global.dailyLifeUp, whatever amount
					// the row holds.
					updateDailylifePreference(ctx, (int) Global.PAYDATA[index][1]);
					break;

				// 复活
				case 6:
					App.revive();
					break;
			}
		}

		// data analysis
		if (index < 3)
		{
			// Reporting splits by index: 0-2 count as coin purchases, 3-5 as life-limit purchases
			// (the index 5 refill included), and 6 as a revive.
			DataAnalysis.completeBuyCoin(index);
		}
		else if (index < 6)
		{
			DataAnalysis.completeBuyLifeLimit(index);
		}
		else
		{
			DataAnalysis.completeRevive();
		}
	}

	public static void updateCoinsPreference(Context ctx, int add)
	{
		// A missing key starts from 0, and the sum is written back through the encoded accessor.
		long coins = DefaultPreferenceUtil.getLongDecode(ctx, "Racing_Coins", 0);
		coins += add;
		DefaultPreferenceUtil.setLongEncode(ctx, "Racing_Coins", coins);
	}

	public static void updateDailylifePreference(Context ctx, int add)
	{
		// The value read here is replaced at once; the outcome depends only on Global.dailyLifeUp.
		// For example, with a cap of 8 it stores 8 and leaves dailyLife at 8.
		int life = DefaultPreferenceUtil.getInt(ctx, "daily_life", 0);

			life = Global.dailyLifeUp;
			DefaultPreferenceUtil.setInt(ctx, "daily_life", life);

			life = Global.dailyLife = DefaultPreferenceUtil.getInt(ctx, "daily_life", 5);
			if (life >= Global.dailyLifeUp)
			{
				life = Global.dailyLife = Global.dailyLifeUp;
			}

	}

	/**
	 * Adds to the stored cap, which defaults to 5, writes the new cap to both keys and reloads
	 * both Globals from them; for example, stored cap 5 plus 3 writes 8 twice.
	 */
	public static void updateDailylifeupPreference(Context ctx, int add)
	{
		int lifeup = DefaultPreferenceUtil.getInt(ctx, "daily_life_up", 5);

		lifeup += add;
		DefaultPreferenceUtil.setInt(ctx, "daily_life_up", lifeup);
		DefaultPreferenceUtil.setInt(ctx, "daily_life", lifeup);
		Global.dailyLife = DefaultPreferenceUtil.getInt(ctx, "daily_life", 5);
		Global.dailyLifeUp = DefaultPreferenceUtil.getInt(ctx, "daily_life_up", 5);
	}
}
