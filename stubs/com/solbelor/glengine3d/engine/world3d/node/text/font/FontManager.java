// Stand-in for the maker's GL engine font manager: makes plain Font holders.
package com.solbelor.glengine3d.engine.world3d.node.text.font;

import android.graphics.Paint;

public class FontManager
{
	private static FontManager _instance;

	public static FontManager getInstance()
	{
		if (_instance == null)
			_instance = new FontManager();
		return _instance;
	}

	public Font createFont(Paint paint, int width, int height)
	{
		return new Font(paint, width, height);
	}
}
