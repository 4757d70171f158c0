// Stand-in for the maker's GL engine frame clock: the last frame's length, measured on SystemClock.uptimeMillis.
package com.solbelor.glengine3d.engine.time;

import android.os.SystemClock;

public class Clock
{
	private static long _last;
	private static long _duration;

	public static long frameDuration()
	{
		return _duration;
	}

	public static float frameDurationSecond()
	{
		return _duration / 1000f;
	}

	/** Called by the frame loop once a frame (and once when the loop starts, to set the base). */
	public static void tick()
	{
		long now = SystemClock.uptimeMillis();
		_duration = _last == 0 ? 0 : now - _last;
		_last = now;
	}
}
