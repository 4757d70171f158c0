/*
 * Builds a roadside scene of twenty trees in two rows and eight withered-grass tiles under the
 * shared manager node, and keeps them ahead of the camera. The constructor creates the sprites,
 * then reset places them at fixed starting positions. onUpdate runs each frame and moves any
 * sprite the camera has passed forward by a fixed span. Trees stop moving forward once the global
 * distance is within 500 of _end, while grass keeps moving forward as long as _isOnGone is false.
 */
package com.solbelor.racingmoto.app.element.roadscene;

import com.solbelor.glengine3d.engine.camera.Camera;
import com.solbelor.glengine3d.engine.world3d.node.sprite.Sprite3D;
import com.solbelor.racingmoto.app.App;

public class RoadSceneThree extends RoadScene
{

	private Sprite3D[] _trees;
	private Sprite3D[] _witheredGrass;

	private static final int TREE_NUM = 20;
	private static final int WITHERED_GRASS = 8;

	public RoadSceneThree()
	{
		super(WITHERED_GRASS, App.resources.ground3);

		_trees = new Sprite3D[TREE_NUM];

		for (int i = 0; i < TREE_NUM; i++)
		{
			_trees[i] = new Sprite3D(App.resources.tree3);
			_trees[i].setAlphaBlend(true);

			_managerNode.addChild(_trees[i]);

			_trees[i].setScaleSelf(0.7f);

			_trees[i].setVisible(true);
		}

		_witheredGrass = new Sprite3D[WITHERED_GRASS];
		for (int i = 0; i < WITHERED_GRASS; i++)
		{
			_witheredGrass[i] = new Sprite3D(App.resources.witheredGrass);
			_managerNode.addChild(_witheredGrass[i]);

			_witheredGrass[i].setVisible(true);
		}

		// reset must run after both arrays are filled, because the init methods position every
		// element of them.
		reset();
	}

	public void reset()
	{
		super.reset();

		initTrees();
		initWitheredGrass();
	}

	protected void initTrees()
	{
		// The first ten trees form the left row at x = -25 and the last ten form the right row at
		// x = 25, each spaced 90 along y (0, 90, … 810).
		for (int i = 0; i < TREE_NUM / 2; i++)
		{
			_trees[i].moveTo(-25, i * 90, 0);
		}

		for (int i = TREE_NUM / 2; i < TREE_NUM; i++)
		{
			_trees[i].moveTo(25, (i - TREE_NUM / 2) * 90, 0);
		}

	}

	protected void initWitheredGrass()
	{
		for (int i = 0; i < WITHERED_GRASS; i++)
		{
			// Tiles are laid end to end using the first tile's length, at z = -0.1.
			_witheredGrass[i].moveTo(0, _witheredGrass[0].widthY() * i,
					-0.1f);
		}

	}

	public void onUpdate()
	{
		super.onUpdate();
		if (!_isOnGone)
		{
			Camera ca = App.director.gameScene.gameIn.gameScene3D.getCamera();

			if (App.global.distance < _end - 500)
			{
				for (int i = 0; i < TREE_NUM; i++)
				{
					// A tree more than 10 units behind the camera moves forward 900, which is ten
					// trees times the 90 spacing, so it lands one spacing past the front of its
					// row.
					if (_trees[i].translateY() < ca.getPosition().y - 10)
					{
						_trees[i].moveTo(_trees[i].translateX(), _trees[i].translateY() + 900,
								0);
					}
				}
			}

			for (int i = 0; i < WITHERED_GRASS; i++)
			{
				// Once a tile's front is behind the camera, it moves forward by the length of all
				// eight tiles. The extra 0.02 makes it overlap its neighbour slightly.
				if (_witheredGrass[i].front() < ca.getPosition().y)
				{
					_witheredGrass[i].moveTo(0, _witheredGrass[i].translateY()
							+ WITHERED_GRASS * _witheredGrass[0].widthY() - 0.02f, -0.1f);
				}
			}

		}
	}

}
