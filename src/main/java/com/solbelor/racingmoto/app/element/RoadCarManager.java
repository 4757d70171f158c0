/*
 * Builds and recycles the traffic cars ahead of the player from a fixed pool of seven. Each
 * update() spawns a new car pattern 600 units ahead of the camera once the last-spawned car
 * (_farCar) gets close. It also frees every car that has fallen 10 units behind the camera and
 * counts it as passed. Cars are configured in createCar, where the distance driven
 * (App.global.distance) sets how often cars turn and which models appear. notifyPolice and
 * stopNotifyPolice pass the player's police-light state to every live car.
 */
package com.solbelor.racingmoto.app.element;

import com.solbelor.glengine3d.engine.camera.Camera;
import com.solbelor.glengine3d.math.MathUtil;
import com.solbelor.glengine3d.utils.ArrayPool;
import com.solbelor.racingmoto.app.App;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class RoadCarManager
{
	/**
	 * Most recently created car; update() uses its rear edge to decide when to spawn again, and it
	 * is cleared when that car is freed or on reset.
	 */
	private RoadCar   _farCar         = null;
	private Random    _Random         = new Random();
	/**
	 * Incremented per created car and decremented per freed car, so it tracks how many cars are
	 * currently out.
	 */
	private int       _createCarCount = 0;
	
	/**
	 * Filled while scanning the busy list in update() and emptied at the end of each update, so
	 * cars are freed only after the scan.
	 */
	final ArrayList<RoadCar> _carForRemove = new ArrayList<RoadCar>();
	private ArrayPool<RoadCar> roadCarPool = new ArrayPool<RoadCar>();
	
	public RoadCarManager()
	{	
		// Seven cars are built up front, so at most seven can be on the road; createCar returns
		// null once all are busy.
		for(int i = 0;i<7;i++)
		{
			roadCarPool.add(new RoadCar(App.resources.roadCar1));
		}
		_createCarCount = 0;
	}
	
	public void reset()
	{
		_farCar = null;
		List<RoadCar> list = roadCarPool.getBusyPool();
		for(int i=0;i<list.size();i++)
		{
			// Each busy car is reset before freeAll() hands the whole pool back.
			list.get(i).reset();
		}
		roadCarPool.freeAll();
		_createCarCount = 0;	
	}
	
	public RoadCar createCar(final int positionType,float posY,final float addV,int turnCount)
	{
		if(App.global.isGameOver == true)
			return null;
		
		if(roadCarPool.isAllBusy())
		{
			return null;
		}
		
		RoadCar car = null;
		car = roadCarPool.getFreeElement();
		
		float dis = App.global.distance;

		// -1 means pick the turn count from distance: e.g. at 7000 it is 1 only when nextInt(100)
		// lands in 71..99 (29 of 100 draws), while at 25000 it is 0..3.
		if(turnCount == -1)
		{
			if(dis < 4000)
			{
				turnCount = 0;
			}
			else if(dis < 10000)
			{
				if(_Random.nextInt(100)>70)
				{
					turnCount = 1;
				}
				else
				{
					turnCount = 0;
				}		
			}
			else if(dis < 20000)
			{
				turnCount = _Random.nextInt(3);
			}
			else if(dis < 30000)
			{
				turnCount = _Random.nextInt(4);
			}
			else if(dis < 40000)
			{
				turnCount = _Random.nextInt(6);
			}
			else
			{
				turnCount = _Random.nextInt(8);
			}
		}
		
		car.setVx(0);

		car.setTurnCount(turnCount);
		
        int r = MathUtil.random(0,100);
        
        // Thresholds shrink with distance, so rarer models get a larger share; at 0 they are
        // 30/60/80/90/95, at 20000 they are 10/20/49/70/85, and from 30000 on they stay at
        // 10/20/41/60/80.
        int p1 = (int)(30-(dis>20000?20000:dis)/1000);
		int p2 = (int)(60-(dis>20000?20000:dis)/500); 
		int p3 = (int)(80-(dis>25000?25000:dis)/650);
		int p4 = (int)(90-(dis>30000?30000:dis)/1000);
		int p5 = (int)(95-(dis>30000?30000:dis)/2000);
        if(r>=0&&r<p1)
        {
        	car.setModelAndPhyBody(App.resources.roadCar1);
        	car.setVy(RoadCar.NORMAL_SPEED + addV);
        }
        else if(r>=p1&&r<p2)
        {
        	car.setModelAndPhyBody(App.resources.roadCar2);
        	car.setVy(RoadCar.NORMAL_SPEED + addV);
        }
        else if(r>=p2&&r<p3)
        {
        	car.setModelAndPhyBody(App.resources.roadCar3);
        	car.setVy(RoadCar.NORMAL_SPEED + addV); 
        }
        else if(r>=p3&&r<p4)
        {
        	car.setModelAndPhyBody(App.resources.roadCar4);
        	car.setVy(RoadCar.NORMAL_SPEED + addV);       
        }
        else if(r>=p4&&r<p5)
        {
        	car.setModelAndPhyBody(App.resources.roadCar5);
        	car.setVy(RoadCar.NORMAL_SPEED + addV);       
        }
        else if(r>=p5)
        {
        	car.setModelAndPhyBody(App.resources.roadCar6);
        	car.setVy(RoadCar.NORMAL_SPEED + addV);       
        }
        
		car.addToWorld();
		
		// Lane 1 puts the car at x -14, lane 2 at x 0 and lane 3 at x 14; any other value leaves
		// the car at its current position.
		switch(positionType)
		{	
		case 1:
			car.moveWithBodyTo(-14f, posY, 0);
			car.setPositionState(RoadCar.POSITION_LEFT);
			break;
		case 2:
			car.moveWithBodyTo(0, posY, 0);
			car.setPositionState(RoadCar.POSITION_MIDDLE);
			break;
		case 3:
			car.moveWithBodyTo(14f, posY, 0);
			car.setPositionState(RoadCar.POSITION_RIGHT);
			break;
		}
	
		_createCarCount ++;
		_farCar = car;
		
		// A car spawned while the player's police light is on picks it up straight away, matching
		// the cars already notified through notifyPolice().
		if(App.director.gameScene.gameIn.getCar().isPloiceLightOn())
		{
			car.notifyPoliceLight();
		}
		
		return car;
	}
	
	private void createCarOnRandomPosition()
	{
		int type;
		float dis = App.global.distance;

		
		// Types 0..2 are single cars and 3..5 are pairs. With the MathUtil.random bounds used
		// here, types 6..9 (three-car groups) appear only from 5000 on, with a 1-in-10 draw below
		// 10000 and 1-in-5 below 20000. From 20000 every type is in range.
		if(dis < 5000)
		{
			type = MathUtil.random(0,4);
		}
		else if(dis < 10000)
		{
			if(MathUtil.random(0, 10) == 0)
			{
				type = MathUtil.random(6,10);	
			}
			else
			{
				type = MathUtil.random(0,6);
			}
		}
		else if(dis < 20000)
		{
			if(MathUtil.random(0, 5) == 0)
			{
				type = MathUtil.random(6,10);	
			}
			else
			{
				type = MathUtil.random(0,6);
			}
		}
		else
		{
			type = MathUtil.random(0,10);
		}
		
		Camera ca = App.director.gameScene.gameIn.gameScene3D.getCamera();		
		
		// Each pattern spawns 600 units ahead of the camera, and later cars in a group are offset
		// further forward. When the pool runs out, createCar returns null and the rest of that
		// group is skipped.
		switch(type)
		{
		case 0:
			createCar(1,ca.getPosition().y + 600,MathUtil.random(0,10),-1);
			break;
		case 1:
			createCar(2,ca.getPosition().y + 600,MathUtil.random(0,10),-1);
			break;
		case 2:
			createCar(3, ca.getPosition().y + 600,MathUtil.random(0,10),-1);
			break;
		case 3:
			createCar(3,ca.getPosition().y + 600,0,-1);
			createCar(1,ca.getPosition().y + 600+MathUtil.random(25,35),0,-1);
			break;
		case 4:
			createCar(2,ca.getPosition().y + 600,0,-1);
			createCar(1,ca.getPosition().y + 600+MathUtil.random(15,25),0,-1);
			break;
		case 5:
			createCar(2,ca.getPosition().y + 600,0,-1);
			createCar(3,ca.getPosition().y + 600+MathUtil.random(15,25),0,-1);
			break;
		case 6:
			createCar(1,ca.getPosition().y + 600,0,-1);
			createCar(2,ca.getPosition().y + 600+MathUtil.random(15,25),0,-1);
			createCar(3,ca.getPosition().y + 600+MathUtil.random(35,55),0,-1);
			break;
		case 7:
			createCar(1,ca.getPosition().y + 600,0,-1);
			createCar(3, ca.getPosition().y + 600 + MathUtil.random(15,25),0,-1);
			createCar(1,ca.getPosition().y + 600+MathUtil.random(35,55),0,-1);
			break;
		case 8:
			createCar(2,ca.getPosition().y + 600,0,-1);
			createCar(3,ca.getPosition().y + 600+MathUtil.random(10,25),0,0);
			createCar(1, ca.getPosition().y + 600+MathUtil.random(15,25),0,0);
			break;	
		case 9:
			createCar(2,ca.getPosition().y + 600+MathUtil.random(15,25),0,-1);
			createCar(3,ca.getPosition().y + 600,0,0);
			createCar(1, ca.getPosition().y + 600,0,0);
			break;
		}
		
	}
	
	public void notifyPolice()
	{
		ArrayList<RoadCar> pool = roadCarPool.getBusyPool();
		for(int i=0;i<pool.size();i++)
		{
			pool.get(i).notifyPoliceLight();
		}
	}
	
	public void stopNotifyPolice()
	{
		ArrayList<RoadCar> pool = roadCarPool.getBusyPool();
		for(int i=0;i<pool.size();i++)
		{
			pool.get(i).stopNotifyPolice();
		}
	}
	
	public void update()
	{
		boolean needCreate = true;
		
		float dis = App.global.distance;
		
		if(dis>30000)
			dis = 30000;
		
		Camera ca = App.director.gameScene.gameIn.gameScene3D.getCamera();
		
		// Spawning waits until the last car's rear is within a random 400 to 400+dis/600 units of
		// the camera; with dis capped at 30000, that range grows to at most 400..450.
		if(_farCar != null && !(_farCar.behind() < ca.getPosition().y + MathUtil.random(400f,400+dis/600) ))
		{
			needCreate = false;
		}
		
				
		if(needCreate)
		{
			createCarOnRandomPosition();
		}

		List<RoadCar> busyList = roadCarPool.getBusyPool();
		
		for(int i=0;i<busyList.size();i++)
		{
			RoadCar car = busyList.get(i);
			// A car more than 10 units behind the camera counts as passed for both the per-run and
			// the overall counters.
			if(car.translateY() < App.director.gameScene.gameIn.gameScene3D.getCamera().getPosition().y - 10)
			{
				_carForRemove.add(car);
				App.global.wholePassCarCount++;
				App.global.passCarCount++;
			}
		}
		
		for(int i=0;i<_carForRemove.size();i++)
		{
			RoadCar car = _carForRemove.get(i);
			car.reset();
			roadCarPool.freeElement(car);
			
			// If the freed car is the spawn reference, it is dropped so the next update spawns
			// again without waiting.
			_createCarCount--;
			if(car == _farCar)
			{
				_farCar = null;
			}
		}
		
		_carForRemove.clear();
	}
}
