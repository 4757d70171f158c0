// Stand-in for the maker's GL engine font: a plain holder of the paint and atlas size it was made with; draws nothing.
package com.solbelor.glengine3d.engine.world3d.node.text.font;

import android.graphics.Paint;

public class Font
{
	private final Paint _paint;
	private final int _width, _height;

	Font(Paint paint, int width, int height)
	{
		_paint = paint;
		_width = width;
		_height = height;
	}
}
