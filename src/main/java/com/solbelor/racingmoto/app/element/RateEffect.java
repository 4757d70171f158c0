/*
 * Builds a pool of 50 alpha-blended line sprites under one node and shows them as speed lines when
 * the player's car is fast. init creates the lines, scatters them hidden, then registers a
 * per-frame handler on the node. Each frame the handler reads the car's vy and the camera; above
 * 110 it shows the first _current_lines lines and moves any that fall behind the camera 100
 * further along y. The line count is static and shared by all instances.
 */
package com.solbelor.racingmoto.app.element;

import com.solbelor.glengine3d.engine.camera.Camera;
import com.solbelor.glengine3d.engine.handler.IUpdateHandler;
import com.solbelor.glengine3d.engine.world3d.node.GameNode3D;
import com.solbelor.glengine3d.engine.world3d.node.sprite.Sprite3D;
import com.solbelor.racingmoto.app.App;

import java.util.Random;

public class RateEffect
{

	private static final int TOTAL_LINES = 50;

	/**
	 * setLinesNum sets this to 20, 35 or 50, never above TOTAL_LINES, so indexing _lines stays in
	 * range.
	 */
	private static int _current_lines = 2;

	private static float[] _widthScales = { 0.6f, 0.7f, 0.5f };

	private GameNode3D _rateLines;
	private Sprite3D[] _lines;
	private float _length;
	private Random _random;

	public RateEffect()
	{
		init();
	}

	public void init()
	{
		_rateLines = new GameNode3D();
		_random = new Random();
		_lines = new Sprite3D[TOTAL_LINES];
		initLines();
		resetLines();
		update();
	}

	public void initLines()
	{
		for (int i = 0; i < TOTAL_LINES; i++)
		{
			_lines[i] = new Sprite3D(App.resources.rateLine);
			// x scale is one of the _widthScales values; y scale is 3, 4 or 5.
			_lines[i].setScale(_widthScales[_random.nextInt(3)], _random.nextInt(3) + 3, 1.0f);
			_rateLines.addChild(_lines[i]);
			_lines[i].setAlphaBlend(true);
			// The y extent of the first line, read after its scale is set; resetLines uses it to
			// space lines along y.
			_length = _lines[0].widthY();
		}
	}

	public GameNode3D getNode()
	{
		return _rateLines;
	}

	public void reset()
	{
		// Detaches the node, so addTo must be called again before the lines can be seen.
		removeself();
		resetLines();
	}

	public void removeself()
	{
		_rateLines.removeSelf();
	}

	public void addTo(GameNode3D parent)
	{
		parent.addChild(_rateLines);
	}

	public void resetLines()
	{
		for (int i = 0; i < TOTAL_LINES; i++)
		{
			_lines[i].moveTo(_random.nextFloat() * (_random.nextInt(2) == 0 ? -10 : 10),
					_random.nextInt(40) * _length * i, 40.428f);
			_lines[i].setVisible(false);
		}
	}

	public void setVisible(boolean isVisible)
	{
		_rateLines.setVisible(isVisible);
	}

	public boolean isVisible()
	{
		return _rateLines.isVisible();
	}

	public static void setLinesNum(float carVy)
	{
		// Speeds from 110 up to 130 give 20 lines, up to 160 give 35, and above that 50. For
		// example, 150 gives 35.
		if (carVy >= 110 && carVy < 130)
		{
			_current_lines = 20;
		}
		else if (carVy < 160)
		{
			_current_lines = 35;
		}
		else
		{
			_current_lines = 50;
		}
	}

	public void update()
	{
		_rateLines.registeUpdate(new IUpdateHandler()
		{
			@Override
			public void onUpdate()
			{

				Camera ca = App.director.gameScene.gameIn.gameScene3D.getCamera();
				float carVy = App.director.gameScene.gameIn.getCar().getVy();
				if (carVy > 110)
				{
					setLinesNum(carVy);
					for (int i = 0; i < _current_lines; i++)
					{
						_lines[i].setVisible(true);
						// A line whose front is more than 20 behind the camera is recycled: it
						// moves 100 further along y, just in front of the camera in z.
						if (_lines[i].front() < ca.getPosition().y - 20)
						{
							_lines[i].setModel(App.resources.rateLine);
							_lines[i].moveTo(
									_random.nextFloat() * (_random.nextInt(2) == 0 ? -10 : 10),
									_lines[i].translateY() + 100,
									ca.getPosition().z - 2f);
						}
					}

				}
			}
		});
	}
}
