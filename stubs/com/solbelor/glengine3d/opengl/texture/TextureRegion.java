// Stand-in for the maker's GL engine texture region: a named rectangle of a texture, in pixels from its top-left.
package com.solbelor.glengine3d.opengl.texture;

public class TextureRegion
{
	public Texture texture;
	public float x, y, width, height;
	public String key;

	public TextureRegion(Texture texture, float x, float y, float width, float height, String key)
	{
		this.texture = texture;
		this.x = x;
		this.y = y;
		this.width = width;
		this.height = height;
		this.key = key;
	}
}
