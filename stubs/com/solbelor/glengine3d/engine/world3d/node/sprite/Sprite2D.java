// Stand-in for the maker's GL engine 2D sprite: a node sized by its texture region; draws nothing.
package com.solbelor.glengine3d.engine.world3d.node.sprite;

import com.solbelor.glengine3d.engine.world3d.node.GameNode2D;
import com.solbelor.glengine3d.opengl.texture.TextureRegion;

/**
 * The size is the region's until setSize sets one. setPart keeps the frame and shows only the
 * given fraction of it (x, y, width, height, from the bottom-left).
 */
public class Sprite2D extends GameNode2D
{
	private TextureRegion _region;
	private boolean _sized, _flipX;
	private final float[] _part = { 0, 0, 1, 1 };

	public Sprite2D()
	{
	}

	public Sprite2D(TextureRegion region)
	{
		setTextureRegion(region);
	}

	public void setTextureRegion(TextureRegion region)
	{
		_region = region;
		if (!_sized && region != null)
			super.setSize(region.width, region.height);
	}

	@Override
	public void setSize(float width, float height)
	{
		_sized = true;
		super.setSize(width, height);
	}

	public void setPart(float x, float y, float width, float height)
	{
		_part[0] = x;
		_part[1] = y;
		_part[2] = width;
		_part[3] = height;
	}

	public void flipXSelf()
	{
		_flipX = !_flipX;
	}

	@Override
	protected String dumpLabel()
	{
		String label = _region != null && _region.key != null ? _region.key : super.dumpLabel();
		if (_flipX)
			label += " flipped";
		if (_part[0] != 0 || _part[1] != 0 || _part[2] != 1 || _part[3] != 1)
			label += " part " + _part[0] + "," + _part[1] + "," + _part[2] + "," + _part[3];
		return label;
	}
}
