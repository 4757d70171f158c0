// Stand-in for the maker's GL engine bitmap-font text: glyph regions matched by position to a character string; draws nothing.
package com.solbelor.glengine3d.engine.world3d.node.text;

import com.solbelor.glengine3d.engine.world3d.node.sprite.Sprite2D;
import com.solbelor.glengine3d.opengl.texture.TextureRegion;

/**
 * The size is the sum of the text's glyph widths by the tallest glyph; characters without a glyph
 * take no room. Align 1 keeps the left edge when the text changes, 2 the centre, 3 the right edge.
 */
public class TextSprite extends Sprite2D
{
	private final TextureRegion[] _glyphs;
	private final String _chars;
	private String _text = "";
	private int _align = 2;

	public TextSprite(TextureRegion[] glyphs, String chars)
	{
		_glyphs = glyphs;
		_chars = chars;
	}

	public void setText(String text)
	{
		float width = 0, height = 0;
		for (int i = 0; i < text.length(); i++)
		{
			int index = _chars.indexOf(text.charAt(i));
			if (index >= 0 && index < _glyphs.length)
			{
				width += _glyphs[index].width;
				height = Math.max(height, _glyphs[index].height);
			}
		}
		float oldWidth = width();
		_text = text;
		setSize(width, height);
		if (_align != 2)
			move((_align == 1 ? 1 : -1) * (width() - oldWidth) / 2, 0);
	}

	public void setAlign(int align)
	{
		_align = align;
	}

	@Override
	protected String dumpLabel()
	{
		return "\"" + _text + "\"";
	}
}
