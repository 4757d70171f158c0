/*
 * Chains the three road scenes along the track and places a hole, a refuelling gas station and a
 * far backdrop relative to the camera. While one scene is active, a hole is shown 400 units before
 * its end, and passing the end links the next scene type to the hole's front. The next scene is
 * then updated alongside the current one until the old scene's front is behind the camera, at
 * which point the old scene is removed. Each scene covers SCENE_LONG of distance after the first
 * ends at SCENE_ONE_DIS. The gas station refuels once when the camera comes within 20 units and
 * then jumps forward by a growing gap.
 */
package com.solbelor.racingmoto.app.element.roadscene;

import android.util.Log;

import com.solbelor.glengine3d.debug.Debug;
import com.solbelor.glengine3d.engine.camera.Camera;
import com.solbelor.glengine3d.engine.scene.Scene3D;
import com.solbelor.glengine3d.engine.scene.SceneManager;
import com.solbelor.glengine3d.engine.world3d.node.sprite.Sprite3D;
import com.solbelor.racingmoto.app.App;
import com.solbelor.racingmoto.app.element.RateEffect;

public class RoadManager
{
	private RoadScene _preScene;
	private RoadScene _nextScene;
	
	private RoadSceneOne _roadScene1;
	private RoadSceneTwo _roadScene2;
	private RoadSceneThree _roadScene3;

	/**
	 * Distance where the most recently linked scene ends; each new scene takes [_nowEnd,
	 * _nowEnd+SCENE_LONG).
	 */
	private int _nowEnd;
	/**
	 * Set once the current station has refuelled, so refuelling happens once per station position.
	 */
	private boolean _hadFullOil = false;
	private int count=0;
	
	/**
	 * Scene types used in rotation; starting _typeIndex at 1 makes the order after scene one 2, 3,
	 * 1, 2, and so on.
	 */
	private final int[] typeArr = {1,2,3};
	private int _typeIndex = 1;
	public static final int SCENE_ONE_DIS = 12000;
	public static final int SCENE_LONG = 12000;
	public static final int GAS_INIT_DISTANCE = 4000;
	public static final int GAS_DISTANCE_ADD = 1000;
	public static int gasStation = 0;
	/**
	 * reset() restores this count, so each run's station gaps grow from the same start.
	 */
	private static int gasStationCount = 1;
	
	public static RateEffect rateEffect;
	protected Sprite3D _distantView;// 远景
	
	private Sprite3D _hole ;	
	private Sprite3D _gasStation;
	
	public RoadManager(Scene3D scene)
	{
		_roadScene1 = new RoadSceneOne();
		_roadScene2 = new RoadSceneTwo();
		_roadScene3 = new RoadSceneThree();
		rateEffect = new RateEffect();
		_distantView = new Sprite3D(App.resources.beijing);
		_hole = new Sprite3D(App.resources.dong);//陷阱
		_gasStation = new Sprite3D(App.resources.gasStation1);
		_gasStation.setAlphaBlend(true);
		
		scene.addChild(_gasStation);
		scene.addChild(_distantView);
		scene.addChild(_hole);
		scene.addChild(rateEffect.getNode());
		reset();
	}
	

	public void reset()
	{
		_roadScene1.reset();
		_roadScene2.reset();
		_roadScene3.reset();
		rateEffect.reset();
		_hole.setVisible(false);
		_distantView.setVisible(true);
		_distantView.moveTo(0, 700, 92);
		_gasStation.moveTo(0, GAS_INIT_DISTANCE, 0.5f);
		gasStation = GAS_INIT_DISTANCE;
		gasStationCount = 1;
		_hadFullOil = false;
		Log.e("======>", "init gastaticon:   " + gasStation);
		
		
		_roadScene1.setParams(0, SCENE_ONE_DIS);
		_roadScene1.addTo(((Scene3D) SceneManager.getInstance().getScene(
				"gameScene3D")).getRoot());
		
		_preScene = _roadScene1;
		_nextScene = null;
		_nowEnd = SCENE_ONE_DIS;
		
		_typeIndex = 1;
	}
	
	//转动加油站
	private void gasStationAction(){
		// Flips the station model on a cycle. Starting from 0, the 24th call sets gasStation1 and
		// jumps count to 50, and the same call drops it to 49. Counting down to 26 then sets
		// gasStation2 and resets count to 0, so the models alternate roughly every two dozen
		// updates.
		if(count < 25){
			count ++;
			if(count == 24){
				count = 50;
				_gasStation.setModel(App.resources.gasStation1);
			}
		}
		if(count > 25){
			count --;
			if(count == 26){
				count = 0;
				_gasStation.setModel(App.resources.gasStation2);
			}
		}
		
	}

	/**
	 * Called with both scenes present, it drops the old scene and promotes the next one;
	 * nextSceneType is ignored there, so -1 is passed. Otherwise it freezes the current scene with
	 * gone() and links in a fresh scene of the given type.
	 */
	public void goToNextScene(final int nextSceneType)
	{
		Scene3D scene = App.director.gameScene.gameIn.gameScene3D;

		// 当前后场景都不为空时，移除前一个场景,并将下一个场景赋值给前一个场景
		if (_preScene != null && _nextScene != null)
		{
			_preScene.removeSelf();
			_hole.setVisible(false);
			_preScene= _nextScene;
			_nextScene = null;
		}
		// 如果下一场景为空时,给下一场景赋值,加入到游戏场景中
		else if(_nextScene == null)
		{
			_nextScene = getScene(nextSceneType);
			_nextScene.reset();
			_preScene.gone();
			_nextScene.addTo(scene.getRoot());		
			
			// _typeIndex is still 1 only when linking scene type 2, which is placed 10 units back
			// over the hole's front; other types start exactly at the hole's front.
			if(_typeIndex == 1)
			{
				_nextScene.moveSceneTo(_hole.front()-10);
			}
			else
			{
				_nextScene.moveSceneTo(_hole.front());
			}
			
			_nextScene.setParams(_nowEnd,_nowEnd+SCENE_LONG);
			_nowEnd += SCENE_LONG;
		}
	}
	
	public RoadScene getScene(int  type)
	{
		RoadScene  scene=null;
		switch (type)
		{
		case 1:
			scene = _roadScene1;	
			break;
		case 2:
			scene = _roadScene2;
			break;
		case 3:
			scene = _roadScene3;	
			break;
		}
		return scene;
	}
		
	public void createHole()
	{		
		_hole.setVisible(true);
		_hole.moveLBhBoTo(-_hole.widthX() / 2, _preScene.front(), 0);
	}
	
	public void update()
	{
				
	    Camera ca = App.director.gameScene.gameIn.gameScene3D.getCamera();
	
	     if (_nextScene==null)
		 {
	    	 _preScene.onUpdate();
	    	//距离终点400处创建陷阱
	    	if(App.global.distance>_preScene.getEnd()-400&&!_hole.isVisible())
			{			    
				createHole();
				Debug.err("create hole");
			}
			if(App.global.distance>_preScene.getEnd())
			{									
				// The type is read before the index advances, so the scene linked matches the
				// rotation order in typeArr.
				goToNextScene(typeArr[_typeIndex]);
				_typeIndex = (_typeIndex+1)%typeArr.length;
			}
		}
		 else
		 {
			_preScene.onUpdate();
			_nextScene.onUpdate();
			
			// Once the old scene's front is behind the camera, it is no longer seen and can be
			// removed.
			if (_preScene.front()<ca.getPosition().y)
			{
				goToNextScene(-1);
			}
		 }
	     
	     //接近加油站时加满油
	    if(_gasStation.translateY() - ca.getPosition().y<=20&&!_hadFullOil)
	     {
	    	// Reached when the station is within 20 units ahead, or already behind, of the camera;
	    	// this fills the tank and resets the fuel timer.
	    	App.global.isOilout = false;
	 		App.global.isOilFull = true;
	 		App.global.gasTime = 0;
	 		_hadFullOil=true;
	     }
	     //加油站已在身后,移到前方下一个位置
	     if(_gasStation.translateY()<ca.getPosition().y-20) 
	     {
	    	
	    	 Log.e("=====>", "gasStationCount:   " + gasStationCount);
	    	 Log.e("=====>", "GAS_DISTANCE_ADD:   " + GAS_DISTANCE_ADD);
	    	 Log.e("=====>", "GAS_INIT_DISTANCE:   " + GAS_INIT_DISTANCE);
	    	 Log.e("======>", "gastation:  " + gasStation);
	    	 // Gaps grow by 1000 each time: 4000, then 9000 (+5000), then 15000 (+6000), and so on
	    	 // until gasStationCount stops at 10, after which each gap is 14000.
	    	 gasStation += gasStationCount * GAS_DISTANCE_ADD+GAS_INIT_DISTANCE;
	    	 Log.e("======>", "gastation:  " + gasStation);
	    	 if(gasStationCount<10)gasStationCount++; 
	    	 _gasStation.moveTo(0,  gasStation, 0.5f);
	    	 _hadFullOil=false;
	     }
	     
	     gasStationAction();
	     
		 // The backdrop stays a fixed 700 units ahead of the camera, at height 92.
		 _distantView.moveTo(0, ca.getPosition().y+700, 92);	
	}	
}
