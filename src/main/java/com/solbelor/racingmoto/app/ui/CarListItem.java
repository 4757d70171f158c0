/*
 * A shop car entry made of a background sprite with the car sprite and a lock overlay on top. Its
 * locked state is simply whether the overlay is visible.
 */
package com.solbelor.racingmoto.app.ui;

import com.solbelor.glengine3d.engine.world3d.node.sprite.Sprite2D;
import com.solbelor.racingmoto.app.App;

/**
 * The entity of car-list-item
 */
class CarListItem extends Sprite2D
{
	private Sprite2D _lockMask;

	public CarListItem(Sprite2D car)
	{
		super(App.resources.get("shop_selectcar_back"));

		addChild(car);

		_lockMask = new Sprite2D(App.resources.get("shop_selectcar_lock"));

		addChild(_lockMask);
	}

	public boolean isLock()
	{
		return _lockMask.isVisible();
	}

	public void setLock(boolean isLock)
	{
		_lockMask.setVisible(isLock);
	}

}
