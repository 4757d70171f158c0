/*
 * Base for a road scene, a ring of equal road tiles under one node that moves forward as the
 * camera advances. _roadIndex marks the rearmost tile, and the tile just before it in the ring is
 * the frontmost, so front() and behind() give the scene's extent. onUpdate moves the rear tile
 * ahead of the front one once it is 10 units behind the camera. After gone(), recycling stops and
 * the scene is left to fall behind. setParams holds the distance range the manager uses to decide
 * when the scene ends.
 */
package com.solbelor.racingmoto.app.element.roadscene;

import com.solbelor.glengine3d.engine.camera.Camera;
import com.solbelor.glengine3d.engine.world3d.node.GameNode3D;
import com.solbelor.glengine3d.engine.world3d.node.sprite.Sprite3D;
import com.solbelor.glengine3d.opengl.model.Model;
import com.solbelor.racingmoto.app.App;

public abstract class RoadScene
{
	protected GameNode3D    _managerNode    = new GameNode3D();
	protected Sprite3D      _distantView    = new Sprite3D(App.resources.beijing);// 远景
	protected Sprite3D[]    _roads;
	/**
	 * Index of the rearmost tile; it advances by one, wrapping around, each time that tile is
	 * recycled.
	 */
	protected int           _roadIndex;
	protected float         _start;
	protected float         _end;
	protected float         roadLength;
	protected Sprite3D      _gasStation;
	
	protected boolean _isOnGone;
	
	protected RoadScene(int roadNum, Model roadModel)
	{
		_roads = new Sprite3D[roadNum];
		_gasStation = new Sprite3D(App.resources.gasStation1);
		_gasStation.setAlphaBlend(true);
		for (int i = 0; i < roadNum; i++)
		{
			_roads[i] = new Sprite3D(roadModel);
			_managerNode.addChild(_roads[i]);
		}
		roadLength = _roads[0].widthY();
		_roadIndex = 0;
	}

	public void reset()
	{
		removeSelf();
		_roadIndex = 0;
		for(int i=0;i<_roads.length;i++)
		{
			// Lays tiles end to end from y 0, each one tile length apart.
			_roads[i].moveTo(0, _roads[0].widthY() * i, 0);
		}
		
		_distantView.setVisible(true);
		_distantView.moveTo(0, 700, 92);
				
		_gasStation.setVisible(true);
		_gasStation.moveTo(0, 50, 10);
		
		_isOnGone = false;
	}
	
	public void setParams(float start,float end)
	{
		this._start = start;
		this._end = end;
	}

	// 移动场景,使其后端位于y处
	public void moveSceneTo(float y)
	{
		// Moves the node by the difference rather than to an absolute position, so every child
		// keeps its offset from the rear tile.
		_managerNode.move(0, (y - behind()), 0);
	}

	public float getRoadLength()
	{
		return _roads[0].widthY();
	}
	
	public void addTo(GameNode3D parent)
	{
		parent.addChild(_managerNode);
	}

	public void removeSelf()
	{
		_managerNode.removeSelf();		
	}

	public float front()
	{
		// The tile before _roadIndex in the ring is the frontmost; e.g. with 8 tiles and
		// _roadIndex 0 it is tile 7.
		int frontIndex = (_roadIndex + _roads.length - 1) % _roads.length;
		return _roads[frontIndex].front();
	}

	public float behind()
	{
		return _roads[_roadIndex].behind();
	}

	public void gone()
	{
		_isOnGone = true;
	}
	
	public float getStart()
	{
		return _start;
	}
	
	public float getEnd()
	{
		return _end;
	}
	
	public void onUpdate()
	{
		if (_isOnGone == false)
		{
		  //	最后面的一段路移到最前面去
			Camera ca = App.director.gameScene.gameIn.gameScene3D.getCamera();
			
			if (_roads[_roadIndex].front() < ca.getPosition().y - 10)
			{
				int frontIndex = (_roadIndex + _roads.length - 1) % _roads.length;
				// The 0.1 overlap keeps a seam from showing between the recycled tile and the
				// current front tile.
				float toY = _roads[frontIndex].front() -0.1f ;
				_roads[_roadIndex].moveLBhBoTo(-_roads[_roadIndex].widthX() / 2,
						toY, 0);
				_roadIndex = (_roadIndex + 1) % _roads.length;
			}
			
			_gasStation.moveTo(0, ca.getPosition().y+50, 12);
			_distantView.moveTo(0, ca.getPosition().y+700, 92);
			
		}
	}
}
