package com.solbelor.racingmoto.app.ui.element;

import com.solbelor.glengine3d.engine.world3d.node.sprite.Sprite2D;
import com.solbelor.racingmoto.app.App;

/**
 * A full-screen dim layer put under a panel.
 */
public class BlackMask extends Sprite2D
{
	public BlackMask()
	{
		super(App.resources.get("black_mask"));
	}

	/**
	 * Call after adding it to its parent: it covers the whole screen and keeps touches from what
	 * lies beneath.
	 */
	public void prepare()
	{
		setSize(480, 854);
		moveBLTo(0, 0);
		setRGBA(0, 0, 0, 0.6f);
		setTouchable(true);
		setIntercept(true);
	}
}
