/*
 * Achievements are kept twice: a title map for check and getAchievement, and an insertion-ordered
 * list that load and save walk. check passes the latest value on and calls the listener only on
 * the call that finishes an achievement.
 */
package com.solbelor.racingmoto.app.achievement;

import java.util.ArrayList;
import java.util.HashMap;

import android.content.Context;

/**
 * Holds the achievements by title and tells the listener when one is finished.
 */
public class AchievementManager
{
	public interface AchievementListener
	{
		void finished(Achievement a);
	}

	private final HashMap<String, Achievement> _achievements = new HashMap<String, Achievement>();
	private final ArrayList<Achievement> _all = new ArrayList<Achievement>();
	private AchievementListener _listener;

	public void addAchievement(String title, int goal, int rewards)
	{
		Achievement a = new Achievement(title, goal, rewards);
		_achievements.put(title, a);
		_all.add(a);
	}

	public Achievement getAchievement(String title)
	{
		return _achievements.get(title);
	}

	/**
	 * The title must have been added first; for an unknown title the map gives null and a.check
	 * throws.
	 */
	public void check(String title, int value)
	{
		Achievement a = _achievements.get(title);
		if (a.check(value) && _listener != null)
		{
			_listener.finished(a);
		}
	}

	/**
	 * Only one listener is kept; a later call replaces the earlier one.
	 */
	public void registeAchievementFinishedListener(AchievementListener listener)
	{
		_listener = listener;
	}

	public void loadFromPreference(Context ctx)
	{
		for (int i = 0; i < _all.size(); i++)
		{
			_all.get(i).load(ctx);
		}
	}

	public void saveAllToPreference(Context ctx)
	{
		for (int i = 0; i < _all.size(); i++)
		{
			_all.get(i).save(ctx);
		}
	}
}
