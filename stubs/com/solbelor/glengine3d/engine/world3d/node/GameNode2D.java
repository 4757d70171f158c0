// Stand-in for the maker's GL engine 2D group node: a BaseNode2D that makes child nodes and sprites.
package com.solbelor.glengine3d.engine.world3d.node;

import com.solbelor.glengine3d.engine.world3d.node.sprite.Sprite2D;
import com.solbelor.glengine3d.opengl.texture.TextureRegion;

public class GameNode2D extends BaseNode2D
{
	public GameNode2D()
	{
	}

	public GameNode2D createNode()
	{
		GameNode2D node = new GameNode2D();
		addChild(node);
		return node;
	}

	public Sprite2D createSprite(TextureRegion region)
	{
		Sprite2D sprite = new Sprite2D(region);
		addChild(sprite);
		return sprite;
	}
}
