// Stand-in for the maker's GL engine screen-touch callback; true consumes the touch.
package com.solbelor.glengine3d.engine.handler.lis;

import com.solbelor.glengine3d.engine.touch.AbsTouchEvent;

public interface FTouchListener
{
	boolean onTouchEvent(AbsTouchEvent event);
}
