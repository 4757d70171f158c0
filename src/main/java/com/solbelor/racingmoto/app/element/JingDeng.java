/*
 * Groups two child sprites under one node: one spins 10 degrees about z every frame, the other
 * cycles through three light models on a timer.
 */
package com.solbelor.racingmoto.app.element;

import com.solbelor.glengine3d.engine.handler.IUpdateHandler;
import com.solbelor.glengine3d.engine.time.Clock;
import com.solbelor.glengine3d.engine.world3d.node.BaseNode3D;
import com.solbelor.glengine3d.engine.world3d.node.sprite.Sprite3D;
import com.solbelor.racingmoto.app.App;

public class JingDeng extends BaseNode3D
{

	public JingDeng()
	{
		Sprite3D mid = new Sprite3D(App.resources.jingdengMid);

		mid.registeUpdate(new IUpdateHandler()
		{

			@Override
			public void onUpdate()
			{
				mid.rotateSelf(10f, 0, 0, 1);
			}
		});

		Sprite3D light = new Sprite3D(App.resources.jingdengLight[0]);
		light.setAlphaBlend(true);

		light.registeUpdate(new IUpdateHandler()
		{

			// idx and count belong to this handler, so the timer state is private to this one
			// light.
			private int idx = 0;
			private int count = 0;

			@Override
			public void onUpdate()
			{
				// Once more than 80 of frame time has gathered, the model at idx is shown and
				// count restarts at zero, dropping any excess. Because idx advances after the
				// switch, models show in the order 0, 1, 2, 0.
				if (count > 80)
				{
					count = 0;
					light.setModel(App.resources.jingdengLight[idx]);
					idx = (idx + 1) % 3;
				}
				count += Clock.frameDuration();
			}
		});

		addChild(mid);
		addChild(light);
	}

}
