/*
 * Builds the settings overlay on a given parent when opened: a dim mask, a background panel, and
 * left-hand, right-hand, rate and close buttons placed relative to the panel. The hand buttons
 * write Global.isRightHand, save the preferences and repaint both buttons, while close and the
 * back key call App.hideSetting. _mask is non-null only while the panel is open, and close does
 * nothing when it is null.
 */
package com.solbelor.racingmoto.app.ui.element;

import com.solbelor.glengine3d.engine.handler.lis.FClickListener;
import com.solbelor.glengine3d.engine.handler.lis.FkeybackListener;
import com.solbelor.glengine3d.engine.world3d.node.GameNode2D;
import com.solbelor.glengine3d.engine.world3d.node.sprite.Sprite2D;
import com.solbelor.racingmoto.app.App;
import com.solbelor.racingmoto.app.Fbutton;

/**
 * The settings panel: left- or right-hand race layout (Global.isRightHand, saved at once), rate,
 * and close (App.hideSetting).
 */
public class Setting
{
	private BlackMask _mask;
	private Sprite2D _left, _right;

	public void open(GameNode2D parent)
	{
		// A second open keeps the existing panel instead of stacking another mask.
		if (_mask != null)
			return;

		_mask = new BlackMask();
		parent.addChild(_mask);
		_mask.prepare();
		_mask.registeKeybackListener(new FkeybackListener()
		{
			@Override
			public boolean onKeyBack()
			{
				App.hideSetting();
				return true;
			}
		});

		Sprite2D bg = new Sprite2D(App.resources.get("setting_bg"));
		_mask.addChild(bg);
		bg.moveTo(240, 440);

		_left = new Fbutton(App.resources.get("setting_left"));
		bg.addChild(_left);
		_left.move(-80, 60);
		_left.registeClickListener(new FClickListener()
		{
			@Override
			public void onClick(float x, float y)
			{
				setHand(false);
			}
		});

		_right = new Fbutton(App.resources.get("setting_right"));
		bg.addChild(_right);
		_right.move(80, 60);
		_right.registeClickListener(new FClickListener()
		{
			@Override
			public void onClick(float x, float y)
			{
				setHand(true);
			}
		});

		Fbutton rate = new Fbutton(App.resources.get("setting_rate"));
		bg.addChild(rate);
		rate.move(0, -40);
		rate.registeClickListener(new FClickListener()
		{
			@Override
			public void onClick(float x, float y)
			{
				App.resources.soundClick.play();
				App.showRate();
			}
		});

		Fbutton close = new Fbutton(App.resources.get("ok"));
		bg.addChild(close);
		close.move(0, -140);
		close.registeClickListener(new FClickListener()
		{
			@Override
			public void onClick(float x, float y)
			{
				App.resources.soundClick.play();
				App.hideSetting();
			}
		});

		// Paints the saved choice right away so the panel opens with the right button lit.
		showHand();
	}

	public void close()
	{
		if (_mask != null)
		{
			_mask.removeSelf();
			_mask = null;
		}
	}

	private void setHand(boolean isRightHand)
	{
		App.resources.soundClick.play();
		App.global.isRightHand = isRightHand;
		App.global.saveToPreference(App._ctx);
		showHand();
	}

	/**
	 * The chosen hand is lit, the other dimmed.
	 */
	private void showHand()
	{
		// With right hand chosen, l is 0.4, so the left button is tinted 0.4 and the right 1.4 -
		// 0.4 = 1.0; with left hand the two tints swap.
		float l = App.global.isRightHand ? 0.4f : 1f;
		_left.setRGBA(l, l, l, 1);
		_right.setRGBA(1.4f - l, 1.4f - l, 1.4f - l, 1);
	}
}
