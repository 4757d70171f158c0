// Stand-in for the maker's GL engine up callback of a 2D node (x, y in the 480x854 y-up space).
package com.solbelor.glengine3d.engine.handler.lis;

public interface FUpListener
{
	void onUp(float x, float y);
}
