/*
 * First road scenery, a grass and tree setting on top of the base tile ring. It adds two rows of
 * ten trees, each carrying a shadow child, and a ring of grass strips to the shared node. All are
 * laid out from y 0 on reset. onUpdate moves each tree and strip forward by its whole row length
 * once it falls behind the camera, so the same sprites repeat along the road. Trees stop being
 * moved 500 units before the scene's end, so the road thins out before the hole and the next
 * scene.
 */
package com.solbelor.racingmoto.app.element.roadscene;

import com.solbelor.glengine3d.engine.camera.Camera;
import com.solbelor.glengine3d.engine.world3d.node.sprite.Sprite3D;
import com.solbelor.racingmoto.app.App;

public class RoadSceneOne extends RoadScene
{
	private final static int TREE_NUM = 20;
	private final static int ROAD_GRASS_NUM = 8;

	private Sprite3D[] _trees;
	private Sprite3D[] _roadgrass;

	public RoadSceneOne()
	{
		// Eight ground tiles of the first ground model form the recycled road ring.
		super(8, App.resources.ground1);
		_trees = new Sprite3D[TREE_NUM];
		_roadgrass = new Sprite3D[ROAD_GRASS_NUM];
	
		// 树
		for (int i = 0; i < TREE_NUM; i++)
		{
			_trees[i] = new Sprite3D(App.resources.tree1);
			_trees[i].setAlphaTest(true);
			_managerNode.addChild(_trees[i]);
			_trees[i].setVisible(true);		
			//树影
			Sprite3D shadowTree1 = new Sprite3D(App.resources.shadowTree1);
			_trees[i].addChild(shadowTree1);
			shadowTree1.setAlphaBlend(true);
			// The shadow is the tree's first child, which onUpdate reaches through
			// childByIndex(0), and it is offset 0.5 in z from the tree.
			shadowTree1.move(0, 0, 0.5f);
		}
		// 草地
		for (int i = 0; i < ROAD_GRASS_NUM; i++)
		{
			_roadgrass[i] = new Sprite3D(App.resources.roadgrass);
			_managerNode.addChild(_roadgrass[i]);
			_roadgrass[i].setVisible(true);
		}		
		reset();
	}

	@Override
	public void reset()
	{
		super.reset();
		
		initTrees();
		initRoadGrass();
	}

	protected void initTrees()
	{
		// Ten trees per side, spaced 80 apart, span 800 units, which is the step onUpdate uses to
		// move them forward.
		for (int i = 0; i < TREE_NUM / 2; i++)
		{
			_trees[i].moveTo(-25, i * 80, 0);
		}

		for (int i = TREE_NUM / 2; i < TREE_NUM; i++)
		{
			_trees[i].moveTo(25, (i - TREE_NUM / 2) * 80, 0);
		}
	}
	
	protected void initRoadGrass()
	{
		for (int i = 0; i < ROAD_GRASS_NUM; i++)
		{
			// Strips sit end to end at z -0.9, with each one's rear-bottom corner at its index
			// times the strip length.
			_roadgrass[i].moveLBhBoTo(-_roadgrass[0].widthX() / 2, _roadgrass[0].widthY() * i, -0.9f);
		}
	}
	
	// 帧更新函数
	@Override
	public void onUpdate()
	{
		super.onUpdate();
		if(_isOnGone==false)
		{
			Camera ca = App.director.gameScene.gameIn.gameScene3D.getCamera();
			float dis = App.global.distance;
			
			// 树
			if (dis < _end - 500)
			{
				int type = 0;
	
				for (int i = 0; i < TREE_NUM / 2; i++)
				{
					if (_trees[i].translateY() < ca.getPosition().y - 10)
					{
						int tx = -24;
						if (type == 0)
						{
							_trees[i].setModel(App.resources.tree1);
							((Sprite3D)_trees[i].childByIndex(0)).setModel(App.resources.shadowTree1);
						}
						else if (type == 1)
						{
							_trees[i].setModel(App.resources.tree2);
							((Sprite3D)_trees[i].childByIndex(0)).setModel(App.resources.shadowTree2);
						}
						// Moving by 800, the full row span, puts the tree just past the row's
						// current front while keeping the 80-unit spacing.
						_trees[i].moveTo(tx, _trees[i].translateY() + 800, 0.0f);
					}
				}
	
				for (int i = TREE_NUM / 2; i < TREE_NUM; i++)
				{
					if (_trees[i].translateY() < ca.getPosition().y - 10)
					{
						int tx = 23;
						if (type == 0)
						{
							_trees[i].setModel(App.resources.tree1);
							((Sprite3D)_trees[i].childByIndex(0)).setModel(App.resources.shadowTree1);
						}
						else if (type == 1)
						{
							_trees[i].setModel(App.resources.tree2);
							((Sprite3D)_trees[i].childByIndex(0)).setModel(App.resources.shadowTree2);
						}
						_trees[i].moveTo(tx, _trees[i].translateY() + 800, 0.0f);
					}
				}
			}
		
			//	草地
			for (int i = 0; i < ROAD_GRASS_NUM; i++)
			{
				if(_roadgrass[i].front()<ca.getPosition().y)
				{
					// Moving by eight strip lengths, minus a 0.02 overlap, places the strip just
					// ahead of the frontmost one.
					_roadgrass[i].moveTo(0,_roadgrass[i].translateY() + _roadgrass[0].widthY()* ROAD_GRASS_NUM - 0.02f, -0.9f );
				}
			}
		}
	}
}
