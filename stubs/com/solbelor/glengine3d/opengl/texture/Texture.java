// Stand-in for the maker's GL engine texture: the size and source of a decoded image; nothing is uploaded.
package com.solbelor.glengine3d.opengl.texture;

import android.graphics.Bitmap;

public class Texture
{
	public static class TextureOption
	{
		public Bitmap.Config preferedFormt = Bitmap.Config.ARGB_8888;
	}

	public int width, height;
	/** The drawable it was decoded from, or 0 for a given bitmap. */
	public int resId;

	Texture(int width, int height, int resId)
	{
		this.width = width;
		this.height = height;
		this.resId = resId;
	}
}
