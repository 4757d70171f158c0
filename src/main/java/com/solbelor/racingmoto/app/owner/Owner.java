/*
 * Holds the player's coin balance, police-light count and selected moto, and stores them with
 * DefaultPreferenceUtil under encoded keys. Six Moto objects are built once from resources and car
 * parameters. selectCar sets the current index and also applies that moto's fire texture, so
 * loading from preferences calls it again. Until a load, coins and police lights start at zero.
 */
package com.solbelor.racingmoto.app.owner;

import android.content.Context;

import com.solbelor.racingmoto.app.App;
import com.solbelor.racingmoto.app.element.Moto;
import com.solbelor.util.preference.DefaultPreferenceUtil;

public class Owner
{
	public static final String OWNER_COINS = "Racing_Coins";
	public static final String OWNER_CARINDEX = "Racing_CarIndex";
	public static final String OWNER_TOOLS_POLICE = "Racing_Tools_Police";

	private long _coins;
	private int _policeLightNum;
	private int _carIndex;

	private Moto[] _racingCar;

	private static final int INIT_POLICE_NUM = 5;

	public Owner()
	{
		// Six motos, so valid car indices are 0 to 5. selectCar does not check the range, and
		// getCar throws for any other index.
		_racingCar = new Moto[6];
		for (int i = 0; i < 6; i++)
		{
			_racingCar[i] = new Moto(App.resources.moto[i], App.global.carParams[i]);
		}

		_coins = 0;
		_policeLightNum = 0;
		selectCar(0);
	}

	public void saveToPreference(Context ac)
	{
		DefaultPreferenceUtil.setIntEncode(ac, OWNER_CARINDEX, _carIndex);

		DefaultPreferenceUtil.setLongEncode(ac, OWNER_COINS, _coins);
		DefaultPreferenceUtil.setIntEncode(ac, OWNER_TOOLS_POLICE, _policeLightNum);
	}

	public void loadFromPreference(Context ac)
	{
		_carIndex = DefaultPreferenceUtil.getIntDecode(ac, OWNER_CARINDEX, 0);
		_coins = DefaultPreferenceUtil.getLongDecode(ac, OWNER_COINS, 0);
		// The default of INIT_POLICE_NUM (5) applies only when no stored value exists. A new Owner
		// starts with 0 until loaded.
		_policeLightNum = DefaultPreferenceUtil.getIntDecode(ac, OWNER_TOOLS_POLICE,
				INIT_POLICE_NUM);

		// Reselecting the car applies the fire texture that matches the restored index.
		selectCar(_carIndex);
	}

	/**
	 * Refreshes only the coin balance and leaves the car and police lights as they are.
	 */
	public void loadCoinsFromPreference(Context ac)
	{
		_coins = DefaultPreferenceUtil.getLongDecode(ac, OWNER_COINS, 0);
	}

	public void addCoins(long num)
	{
		// No bounds are applied, so a negative num reduces the balance.
		_coins += num;
	}

	public long getCoins()
	{
		return _coins;
	}

	public int getPoliceLightNum()
	{
		return _policeLightNum;
	}

	public void addPoliceLightNum(int num)
	{
		_policeLightNum += num;
	}

	public int getCarIndex()
	{
		return _carIndex;
	}

	public void selectCar(int carIndex)
	{
		_carIndex = carIndex;
		getCar().setFireTexture(carIndex);
	}

	public Moto getCar()
	{
		return _racingCar[_carIndex];
	}

}
