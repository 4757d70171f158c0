/*
 * Builds a roadside scene of road shelves, trees with attached shadows and sea tiles, and moves
 * each piece forward once the camera passes it. Shelves are recycled one per frame through
 * _shelfIndex, which works as a ring pointer to the rearmost shelf. Trees move forward by a
 * randomized amount, and sea tiles move forward by a fixed span. Shelves and trees stop moving
 * forward when the global distance is within 500 of _end, but the sea keeps moving forward while
 * _isOnGone is false.
 */
package com.solbelor.racingmoto.app.element.roadscene;

import com.solbelor.glengine3d.engine.camera.Camera;
import com.solbelor.glengine3d.engine.world3d.node.sprite.Sprite3D;
import com.solbelor.glengine3d.math.MathUtil;
import com.solbelor.racingmoto.app.App;

public class RoadSceneTwo extends RoadScene
{

	private Sprite3D[] _shelfs;
	/**
	 * Ring index of the shelf nearest the rear, and so the next one to move forward.
	 */
	private int _shelfIndex;

	private Sprite3D[] _trees;
	private Sprite3D[] _seas;

	private static final int SHELF_NUM = 20;
	private static final int TREE_NUM = 20;
	private static final int SEA_NUM = 8;

	public RoadSceneTwo()
	{
		super(8, App.resources.ground2);

		/**
		 * create road shelf
		 */
		_shelfs = new Sprite3D[SHELF_NUM];

		for (int i = 0; i < SHELF_NUM; i++)
		{
			_shelfs[i] = new Sprite3D(App.resources.shelfBottom);

			_managerNode.addChild(_shelfs[i]);
			_shelfs[i].setScale(1.22f, 1, 1);
		}

		_trees = new Sprite3D[TREE_NUM];
		for (int i = 0; i < TREE_NUM; i++)
		{
			_trees[i] = new Sprite3D(App.resources.tree4);
			_trees[i].setAlphaTest(true);
			Sprite3D shadow = new Sprite3D(App.resources.shadowTree4);
			shadow.setAlphaBlend(true);
			_trees[i].addChild(shadow);
			// The shadow is a child of the tree, so it moves with the tree, offset 0.1 along z.
			shadow.move(0, 0, 0.1f);

			_managerNode.addChild(_trees[i]);
		}

		_seas = new Sprite3D[SEA_NUM];
		for (int i = 0; i < SEA_NUM; i++)
		{
			_seas[i] = new Sprite3D(App.resources.sea);
			_managerNode.addChild(_seas[i]);
			_seas[i].setVisible(true);
		}

		reset();
	}

	public void reset()
	{
		super.reset();

		initShelfs();
		initTrees();
		initSeas();
	}

	private void initShelfs()
	{
		// After placement shelf 0 sits at y = 0, the rearmost position, so the ring pointer starts
		// there.
		_shelfIndex = 0;
		for (int i = 0; i < SHELF_NUM; i++)
		{
			_shelfs[i].moveTo(0, _shelfs[0].widthY() * i, 0);
		}
	}

	private void initTrees()
	{
		for (int i = 0; i < TREE_NUM / 2; i++)
		{
			// Left row at x = -27 and right row at x = 30, ten trees each, spaced 50 along y.
			_trees[i].moveTo(-27, i * 50, 0);
		}

		for (int i = TREE_NUM / 2; i < TREE_NUM; i++)
		{
			_trees[i].moveTo(30, (i - TREE_NUM / 2) * 50, 0);
		}

	}

	private void initSeas()
	{
		for (int i = 0; i < SEA_NUM; i++)
		{
			// Sea tiles sit at z = -0.9, below the road pieces, and are shifted back 0.01.
			_seas[i].moveTo(0, _seas[0].widthY() * i - 0.01f, -0.9f);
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
				// Only the rearmost shelf is tested. It moves to one shelf length past the
				// frontmost, which is the previous index in the ring: for index 0, (0 + 20 - 1) %
				// 20 = 19. The pointer then advances.
				if (_shelfs[_shelfIndex].front() < ca.getPosition().y)
				{
					float toY = _shelfs[(_shelfIndex + SHELF_NUM - 1) % SHELF_NUM].translateY()
							+ _shelfs[0].widthY();
					_shelfs[_shelfIndex].moveTo(0, toY, 0);
					_shelfIndex = (_shelfIndex + 1) % SHELF_NUM;
				}

				for (int i = 0; i < TREE_NUM / 2; i++)
				{
					// A tree whose back edge is more than 20 behind the camera jumps 800 plus
					// MathUtil.random(0, 100) forward, so spacing in the row no longer stays at
					// the starting 50.
					if (_trees[i].behind() < ca.getPosition().y - 20)
					{

						_trees[i].moveTo(-27, _trees[i].translateY() + 800
								+ MathUtil.random(0, 100), 0);
					}
				}

				for (int i = TREE_NUM / 2; i < TREE_NUM; i++)
				{
					if (_trees[i].behind() < ca.getPosition().y - 20)
					{
						_trees[i].moveTo(30, _trees[i].translateY() + 800
								+ MathUtil.random(0, 100), 0);
					}
				}

			}

			for (int i = 0; i < SEA_NUM; i++)
			{
				// Same wrap as the shelves but for all eight tiles, using their combined length
				// minus 0.02 of overlap.
				if (_seas[i].front() < ca.getPosition().y)
				{
					_seas[i].moveTo(0, _seas[i].translateY()
							+ SEA_NUM * _seas[0].widthY() - 0.02f, -0.9f);
				}
			}

		}
	}

}
