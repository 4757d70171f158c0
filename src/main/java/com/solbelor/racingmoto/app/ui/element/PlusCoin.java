package com.solbelor.racingmoto.app.ui.element;

import com.solbelor.glengine3d.engine.animition.Animation;
import com.solbelor.glengine3d.engine.world3d.node.sprite.Sprite2D;
import com.solbelor.glengine3d.engine.world3d.node.text.TextSprite;
import com.solbelor.racingmoto.app.App;

/**
 * A "+20" that rises and fades. The rise is this node's animation, so its end fires the listener
 * set with whenAnimationEnd; the fade runs on the text child.
 */
public class PlusCoin extends Sprite2D
{
	private final TextSprite _text;

	public PlusCoin()
	{
		_text = new TextSprite(App.resources.getArray("plus", "num0", "num1", "num2", "num3", "num4", "num5",
				"num6", "num7", "num8", "num9"), "+0123456789");
		_text.setAlign(2);
		addChild(_text);
	}

	public void showAt(float x, float y, String text)
	{
		_text.setText(text);
		moveTo(x, y);
		Animation.getInstance().executeMove(this, new int[]
		{ 30 }, new float[]
		{ x, y, x, y + 120 });
		Animation.getInstance().executeColor(_text, new int[]
		{ 30 }, new float[][]
		{
		{ 0.9764706f, 0.7019608f, 0.019607844f, 1 }, //
		{ 0.9764706f, 0.7019608f, 0.019607844f, 0 } });
	}
}
