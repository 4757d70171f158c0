// Stand-in for the maker's GL engine model: a frame (bounding box) from its .data asset and a texture; no mesh.
package com.solbelor.glengine3d.opengl.model;

import com.solbelor.glengine3d.opengl.texture.Texture;

public class Model
{
	/** The model's box in model units, relative to the node's origin (x across, y forward, z up). */
	public static class Frame
	{
		public final float minX, minY, minZ, maxX, maxY, maxZ;

		Frame(float[] v)
		{
			minX = v[0];
			minY = v[1];
			minZ = v[2];
			maxX = v[3];
			maxY = v[4];
			maxZ = v[5];
		}

		public float widthX()
		{
			return maxX - minX;
		}

		public float widthY()
		{
			return maxY - minY;
		}

		public float height()
		{
			return maxZ - minZ;
		}
	}

	private final ModelData _data;
	private Texture _texture;

	Model(ModelData data, Texture texture)
	{
		_data = data;
		_texture = texture;
	}

	public Frame getFrame()
	{
		return _data.frame;
	}

	public void setTexture(Texture texture)
	{
		_texture = texture;
	}
}
