// Stand-in for the maker's GL engine region factory.
package com.solbelor.glengine3d.opengl.texture;

public class TextureRegionManager
{
	private static final TextureRegionManager _instance = new TextureRegionManager();

	public static TextureRegionManager getInstance()
	{
		return _instance;
	}

	public TextureRegion createTextureRegion(Texture texture, float x, float y, float width, float height)
	{
		return new TextureRegion(texture, x, y, width, height, null);
	}
}
