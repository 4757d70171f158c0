package com.solbelor.racingmoto.app.ui.element;

import com.solbelor.glengine3d.engine.handler.IUpdateHandler;
import com.solbelor.glengine3d.engine.time.Clock;
import com.solbelor.glengine3d.engine.world3d.node.sprite.Sprite2D;
import com.solbelor.glengine3d.engine.world3d.node.text.TextSprite;
import com.solbelor.racingmoto.app.App;
import com.solbelor.racingmoto.utils.Utils;

/**
 * The police-light button with the stock count. After a use it stays cold as long as the light
 * runs (15 s), shown by a dark cover that shrinks as the time runs out.
 */
public class PoliceLightBtn extends Sprite2D
{
	private static final int COLD_TIME = 15000;

	private final TextSprite _num;
	private final Sprite2D _cover;
	private long _coldTime;

	public PoliceLightBtn()
	{
		super(App.resources.get("police_btn"));

		_cover = new Sprite2D(App.resources.get("police_btn"));
		addChild(_cover);
		_cover.setRGBA(0, 0, 0, 0.6f);
		_cover.setVisible(false);

		_num = Utils.createNumber();
		addChild(_num);
		_num.setText("0");
		_num.setAlign(3);
		_num.setScaleSelf(0.7f);
		_num.move(30, -30);

		registeUpdate(new IUpdateHandler()
		{
			@Override
			public void onUpdate()
			{
				if (_coldTime > 0)
				{
					_coldTime -= Clock.frameDuration();
					_cover.setPart(0, 0, 1, Math.max(0, _coldTime) / (float) COLD_TIME);
					_cover.setVisible(_coldTime > 0);
				}
			}
		});
	}

	public boolean isCold()
	{
		return _coldTime > 0;
	}

	public void cold()
	{
		_coldTime = COLD_TIME;
		_cover.setPart(0, 0, 1, 1);
		_cover.setVisible(true);
	}

	public void setNum(int num)
	{
		_num.setText(String.valueOf(num));
	}

	/**
	 * Ends any cool-down and shows the current stock, for a new race.
	 */
	public void reset()
	{
		_coldTime = 0;
		_cover.setVisible(false);
		setNum(App.owner.getPoliceLightNum());
	}
}
