// Stand-in for the maker's GL engine touch event, in the 480x854 y-up game space.
package com.solbelor.glengine3d.engine.touch;

public class AbsTouchEvent
{
	private final int _action;
	private final float _x, _y;

	/** action is a MotionEvent action: ACTION_DOWN, ACTION_UP or ACTION_MOVE. */
	public AbsTouchEvent(int action, float x, float y)
	{
		_action = action;
		_x = x;
		_y = y;
	}

	public int getAction()
	{
		return _action;
	}

	public float getX()
	{
		return _x;
	}

	public float getY()
	{
		return _y;
	}

	public float getCurrentX()
	{
		return _x;
	}

	public float getCurrentY()
	{
		return _y;
	}
}
