// Stand-in for the maker's GL engine animation-end callback.
package com.solbelor.glengine3d.engine.animition;

public interface AnimationEndListener
{
	void onAnimationEnd();
}
