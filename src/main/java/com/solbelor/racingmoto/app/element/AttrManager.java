/*
 * Keeps a fixed pool of four coins in the 3D game scene and respawns them ahead of the camera. The
 * constructor adds every coin to the scene and then hides them all. Whenever the _needCreate flag
 * is set, update places hidden coins above the camera, and it hides any coin that has fallen below
 * the camera, which sets the flag again. destroyCoin and reset also set the flag, so the next
 * update refills the pool.
 */
package com.solbelor.racingmoto.app.element;

import com.solbelor.glengine3d.engine.camera.Camera;
import com.solbelor.glengine3d.engine.scene.Scene3D;
import com.solbelor.glengine3d.engine.scene.SceneManager;
import com.solbelor.glengine3d.math.MathUtil;

public class AttrManager
{
	private boolean _needCreate = true;
	private Coin[] _coins;

	public AttrManager()
	{
		Scene3D s = (Scene3D) SceneManager.getInstance().getScene("gameScene3D");
		_coins = new Coin[4];
		for (int i = 0; i < _coins.length; i++)
		{
			_coins[i] = new Coin();
			s.addChild(_coins[i]);

		}
		// Hides every coin and raises the flag, so the first update spawns a batch.
		reset();
	}

	public void reset()
	{
		for (int i = 0; i < _coins.length; i++)
			_coins[i].destroy();

		_needCreate = true;
	}

	public void destroyCoin(Coin coin)
	{
		coin.destroy();
		_needCreate = true;	
	}

	public void update()
	{
		Scene3D s = (Scene3D) SceneManager.getInstance().getScene("gameScene3D");
		Camera ca = s.getCamera();
		// count limits how many coins one batch creates and spaces them 50 apart. With count 3,
		// the coins go to camera y plus 350, 300 and 250.
		int count = MathUtil.random(1, 5);
		if (_needCreate)
		{
			for (int i = 0; i < _coins.length; i++)
			{
				if (!_coins[i].isVisible())
				{
					_coins[i].create(MathUtil.random(-20, 20),
							ca.getPosition().y + 200f + count * 50);
					_needCreate = false;
					count--;
					if (count == 0)
						break;
				}
			}
		}

		for (int i = 0; i < _coins.length; i++)
		{
			// A visible coin whose y drops below the camera's y is treated as passed, and it is
			// hidden for reuse.
			if (_coins[i].isVisible() && _coins[i].translateY() < ca.getPosition().y)
			{
				_coins[i].destroy();
				_needCreate = true;
			}
		}
	}
}
