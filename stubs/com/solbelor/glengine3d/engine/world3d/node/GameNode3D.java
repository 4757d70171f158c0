// Stand-in for the maker's GL engine 3D group node: detaching, relative moves, update handlers, pause.
package com.solbelor.glengine3d.engine.world3d.node;

import com.solbelor.glengine3d.engine.handler.IUpdateHandler;

public class GameNode3D extends BaseNode3D
{
	public GameNode3D()
	{
	}

	public void removeSelf()
	{
		if (_parent != null)
		{
			_parent._children.remove(this);
			_parent = null;
		}
	}

	public void move(float dx, float dy, float dz)
	{
		shift(dx, dy, dz);
	}

	public void registeUpdate(IUpdateHandler handler)
	{
		_updateHandlers.add(handler);
	}

	public void pause()
	{
		_paused = true;
	}

	public void resume()
	{
		_paused = false;
	}
}
