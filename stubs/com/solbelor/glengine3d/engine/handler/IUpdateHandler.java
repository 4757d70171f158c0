// Stand-in for the maker's GL engine per-frame callback.
package com.solbelor.glengine3d.engine.handler;

public interface IUpdateHandler
{
	void onUpdate();
}
