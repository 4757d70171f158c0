// Stand-in for the maker's GL engine text board: a plain holder of the board size it was made with; draws nothing.
package com.solbelor.glengine3d.engine.world3d.node.text;

public class TextBoard
{
	private final int _width, _height;

	private TextBoard(int width, int height)
	{
		_width = width;
		_height = height;
	}

	public static TextBoard createTextBoard(int width, int height)
	{
		return new TextBoard(width, height);
	}
}
