// Stand-in for the maker's GL engine back-key callback; true stops the key going further.
package com.solbelor.glengine3d.engine.handler.lis;

public interface FkeybackListener
{
	boolean onKeyBack();
}
