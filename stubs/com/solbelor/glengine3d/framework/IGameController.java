// Stand-in for the maker's GL engine game controller: the game's loading and teardown steps, called by GLGameActivity.
package com.solbelor.glengine3d.framework;

import javax.microedition.khronos.opengles.GL10;

public interface IGameController
{
	void shortload(GL10 gl);

	void shortLoadComplete();

	void loadResources();

	void concreatInit();

	void afterDestroyed();
}
