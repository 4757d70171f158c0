/*
 * Opens a help overlay on a given parent: a dim mask with five hint sprites added as its children
 * at fixed screen positions. A tap on the mask or the back key closes it, playing the click sound
 * and removing the mask, which takes the hints with it.
 */
package com.solbelor.racingmoto.app.ui.element;

import com.solbelor.glengine3d.engine.handler.lis.FClickListener;
import com.solbelor.glengine3d.engine.handler.lis.FkeybackListener;
import com.solbelor.glengine3d.engine.world3d.node.GameNode2D;
import com.solbelor.glengine3d.engine.world3d.node.sprite.Sprite2D;
import com.solbelor.racingmoto.app.App;

/**
 * The help panel: the first tutorial screen and the control hints over a dim mask. A tap or the
 * back key closes it.
 */
public class Help
{
	private BlackMask _mask;

	public void open(GameNode2D parent)
	{
		// While the panel is showing, a second open does nothing, so masks never stack.
		if (_mask != null)
			return;

		_mask = new BlackMask();
		parent.addChild(_mask);
		_mask.prepare();

		addHint("help1", 240, 427);
		addHint("help_brake", 240, 327);
		addHint("help_life", 200, 750);
		addHint("help_speed", 130, 80);
		addHint("help_boost", 400, 780);

		_mask.registeClickListener(new FClickListener()
		{
			@Override
			public void onClick(float x, float y)
			{
				close();
			}
		});
		_mask.registeKeybackListener(new FkeybackListener()
		{
			@Override
			public boolean onKeyBack()
			{
				close();
				return true;
			}
		});
	}

	private void addHint(String key, float x, float y)
	{
		Sprite2D hint = new Sprite2D(App.resources.get(key));
		_mask.addChild(hint);
		hint.moveTo(x, y);
	}

	private void close()
	{
		App.resources.soundClick.play();
		_mask.removeSelf();
		// Clearing the field lets the next open rebuild the panel.
		_mask = null;
	}
}
