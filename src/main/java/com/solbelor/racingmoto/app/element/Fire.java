/*
 * Animates an alpha-blended sprite by cycling through four models of one gas row, chosen by
 * setTextureIndex.
 */
package com.solbelor.racingmoto.app.element;

import com.solbelor.glengine3d.engine.handler.IUpdateHandler;
import com.solbelor.glengine3d.engine.time.Clock;
import com.solbelor.glengine3d.engine.world3d.node.sprite.Sprite3D;
import com.solbelor.racingmoto.app.App;

public class Fire extends Sprite3D
{
	private static final int tick = 40;
	private int _duration = 0;

	private int _gasIndex = 0;
	private int _index = 0;

	public Fire()
	{
		super(App.resources.gas[0][0]);

		setAlphaBlend(true);

		registeUpdate(new IUpdateHandler()
		{

			@Override
			public void onUpdate()
			{
				// Frame time builds up; each time it passes 40, the frame advances and the excess
				// carries over. For example, 45 leaves 5 and moves index 3 to 0.
				_duration += Clock.frameDuration();
				if (_duration > tick)
				{
					_duration -= tick;
					_index = (_index + 1) % 4;
					setModel(App.resources.gas[_gasIndex][_index]);
					getModel().setTexture(App.resources.gasTextures[_gasIndex]);
				}
			}
		});
	}

	/**
	 * Must be a valid row of both gas and gasTextures; it takes effect at the next frame change.
	 */
	public void setTextureIndex(int texIndex)
	{
		_gasIndex = texIndex;
	}

}
