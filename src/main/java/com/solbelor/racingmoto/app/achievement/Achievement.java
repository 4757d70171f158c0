package com.solbelor.racingmoto.app.achievement;

import android.content.Context;

import com.solbelor.util.preference.DefaultPreferenceUtil;

/**
 * One achievement: it is finished once a checked value reaches its goal, and its reward can be
 * taken once after that.
 */
public class Achievement
{
	/**
	 * The title key, also the key of its title texture.
	 */
	public final String resTitleId;
	public final int goal;
	public final int rewards;
	private int _currentValue;
	private boolean _finished;
	private boolean _rewarded;

	public Achievement(String titleId, int goal, int rewards)
	{
		this.resTitleId = titleId;
		this.goal = goal;
		this.rewards = rewards;
	}

	/**
	 * Takes the latest value; returns true only when this call finishes it.
	 */
	public boolean check(int value)
	{
		if (_finished)
			return false;

		_currentValue = value;
		if (_currentValue >= goal)
		{
			_finished = true;
			return true;
		}
		return false;
	}

	public int getCurrentValue()
	{
		return _currentValue;
	}

	public boolean isFinished()
	{
		return _finished;
	}

	public boolean isRewarded()
	{
		return _rewarded;
	}

	public void setRewarded(boolean rewarded)
	{
		_rewarded = rewarded;
	}

	void load(Context ctx)
	{
		_currentValue = DefaultPreferenceUtil.getInt(ctx, "Racing_Ac_" + resTitleId + "_value", 0);
		_finished = DefaultPreferenceUtil.getBoolean(ctx, "Racing_Ac_" + resTitleId + "_finished", false);
		_rewarded = DefaultPreferenceUtil.getBoolean(ctx, "Racing_Ac_" + resTitleId + "_rewarded", false);
	}

	void save(Context ctx)
	{
		DefaultPreferenceUtil.setInt(ctx, "Racing_Ac_" + resTitleId + "_value", _currentValue);
		DefaultPreferenceUtil.setBoolean(ctx, "Racing_Ac_" + resTitleId + "_finished", _finished);
		DefaultPreferenceUtil.setBoolean(ctx, "Racing_Ac_" + resTitleId + "_rewarded", _rewarded);
	}
}
