// Stand-in for the maker's GL engine 2D scene: a tagged root node tree over the scenes made before it; draws nothing.
package com.solbelor.glengine3d.engine.scene;

import com.solbelor.glengine3d.engine.world3d.node.BaseNode2D;
import com.solbelor.glengine3d.engine.world3d.node.GameNode2D;

public class Scene2D
{
	public final GameNode2D root = new GameNode2D();
	final String _tag;
	boolean _visible = true;

	Scene2D(String tag)
	{
		_tag = tag;
	}

	public void setVisiable(boolean visible)
	{
		_visible = visible;
	}

	public GameNode2D createNode()
	{
		return root.createNode();
	}

	public void addChild(BaseNode2D node)
	{
		root.addChild(node);
	}
}
