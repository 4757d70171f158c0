// Stand-in for the maker's GL engine 2D animator: moves, colours and scales nodes between key values over frames or milliseconds.
package com.solbelor.glengine3d.engine.animition;

import com.solbelor.glengine3d.engine.time.Clock;
import com.solbelor.glengine3d.engine.world3d.node.BaseNode2D;

import java.util.ArrayList;
import java.util.LinkedHashMap;

/**
 * Each call runs one animation on a node (a new one replaces the running one silently): the key
 * values follow each other, segment i taking lengths[i] frames or milliseconds. Moves take centre
 * points {x0, y0, x1, y1, ...}, colours rgba arrays, scales single values.
 */
public class Animation
{
	private static final int MOVE = 0, COLOR = 1, SCALE = 2;

	private static Animation _instance;

	private final LinkedHashMap<BaseNode2D, Run> _running = new LinkedHashMap<BaseNode2D, Run>();
	private final LinkedHashMap<BaseNode2D, AnimationEndListener> _endListeners = new LinkedHashMap<BaseNode2D, AnimationEndListener>();

	private static class Run
	{
		BaseNode2D node;
		int kind;
		int[] lengths;
		boolean byTime;
		float[][] keys;
		float elapsed;
	}

	public static Animation getInstance()
	{
		if (_instance == null)
			_instance = new Animation();
		return _instance;
	}

	public void executeMove(BaseNode2D node, int[] frames, float[] points)
	{
		start(node, MOVE, frames, false, split(points, 2));
	}

	public void executeMoveByDuration(BaseNode2D node, int[] millis, float[] points)
	{
		start(node, MOVE, millis, true, split(points, 2));
	}

	public void executeColor(BaseNode2D node, int[] frames, float[][] colors)
	{
		start(node, COLOR, frames, false, colors);
	}

	public void executeScaleByDuration(BaseNode2D node, int[] millis, float[] scales)
	{
		start(node, SCALE, millis, true, split(scales, 1));
	}

	/** The node's running animation, or null. */
	public Object getAnimation(BaseNode2D node)
	{
		return _running.get(node);
	}

	/** Sets the one listener called, once, when the node's next animation ends. */
	public void whenAnimationEnd(BaseNode2D node, AnimationEndListener listener)
	{
		_endListeners.put(node, listener);
	}

	/** Steps every running animation by one frame; called by the frame loop. */
	public void onFrame()
	{
		for (Run run : new ArrayList<Run>(_running.values()))
		{
			if (_running.get(run.node) != run)
				continue;
			run.elapsed += run.byTime ? Clock.frameDuration() : 1;
			float start = 0;
			int i = 0;
			while (i < run.lengths.length && run.elapsed >= start + run.lengths[i])
			{
				start += run.lengths[i];
				i++;
			}
			if (i >= run.lengths.length)
			{
				apply(run, run.keys[run.keys.length - 1]);
				_running.remove(run.node);
				AnimationEndListener listener = _endListeners.remove(run.node);
				if (listener != null)
					listener.onAnimationEnd();
				continue;
			}
			float t = (run.elapsed - start) / run.lengths[i];
			float[] from = run.keys[i], to = run.keys[i + 1];
			float[] value = new float[from.length];
			for (int k = 0; k < value.length; k++)
			{
				value[k] = from[k] + (to[k] - from[k]) * t;
			}
			apply(run, value);
		}
	}

	private void start(BaseNode2D node, int kind, int[] lengths, boolean byTime, float[][] keys)
	{
		Run run = new Run();
		run.node = node;
		run.kind = kind;
		run.lengths = lengths;
		run.byTime = byTime;
		run.keys = keys;
		_running.put(node, run);
		apply(run, keys[0]);
	}

	private static void apply(Run run, float[] v)
	{
		if (run.kind == MOVE)
			run.node.moveTo(v[0], v[1]);
		else if (run.kind == COLOR)
			run.node.setRGBA(v[0], v[1], v[2], v[3]);
		else
			run.node.setScaleSelf(v[0]);
	}

	private static float[][] split(float[] values, int size)
	{
		float[][] keys = new float[values.length / size][size];
		for (int i = 0; i < values.length; i++)
		{
			keys[i / size][i % size] = values[i];
		}
		return keys;
	}
}
