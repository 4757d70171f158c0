// Stand-in for the maker's GL engine math helpers: random numbers from min (inclusive) to max (exclusive).
package com.solbelor.glengine3d.math;

import java.util.Random;

public class MathUtil
{
	private static final Random _random = new Random();

	/** min to max - 1: callers use random(0, n) as one of n choices. */
	public static int random(int min, int max)
	{
		return min + _random.nextInt(max - min);
	}

	public static float random(float min, float max)
	{
		return min + _random.nextFloat() * (max - min);
	}
}
