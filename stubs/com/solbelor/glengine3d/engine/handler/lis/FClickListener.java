// Stand-in for the maker's GL engine click callback of a 2D node (x, y in the 480x854 y-up space).
package com.solbelor.glengine3d.engine.handler.lis;

public interface FClickListener
{
	void onClick(float x, float y);
}
