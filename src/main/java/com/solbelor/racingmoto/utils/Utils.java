/*
 * Builds digit text sprites whose ten glyphs line up one-to-one with the characters of
 * "0123456789", so each digit draws its own image.
 */
package com.solbelor.racingmoto.utils;

import com.solbelor.glengine3d.engine.world3d.node.text.TextSprite;
import com.solbelor.racingmoto.app.App;

public class Utils
{
	/**
	 * A digit text: glyphs num0..num9 for the characters "0123456789".
	 */
	public static TextSprite createNumber()
	{
		return new TextSprite(App.resources.getArray("num0", "num1", "num2",
				"num3", "num4", "num5", "num6", "num7", "num8", "num9"),
				"0123456789");
	}
}
