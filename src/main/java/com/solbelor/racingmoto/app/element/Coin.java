/*
 * Makes a spinning coin sprite paired with a rigid body, so the physics world can report touches
 * while the coin is drawn. The constructor registers the per-frame spin, sets up the body, adds it
 * to the world once and then hides the coin. After that, create and destroy only switch visibility
 * and the body's activation state; the body itself stays in the world.
 */
package com.solbelor.racingmoto.app.element;

import com.solbelor.bullet.PhyscisObject;
import com.solbelor.bullet.utils.MotionState;
import com.solbelor.bullet.utils.Transform;
import com.solbelor.glengine3d.engine.handler.IUpdateHandler;
import com.solbelor.glengine3d.engine.world3d.node.sprite.Sprite3D;
import com.solbelor.racingmoto.app.App;

public class Coin extends Sprite3D
{
	private Transform _tempTransform = new Transform();

	private PhyscisObject _physcisObj;

	public Coin()
	{
		super(App.resources.coin);
		setScaleSelf(0.4f);

		registeUpdate(new IUpdateHandler()
		{

			@Override
			public void onUpdate()
			{
				rotateSelf(5f, 0f, 0, 1f);
			}
		});
		_physcisObj = App.resources.getPhysicsObject(App.resources.coin);
		// no contact response: the coin only reports collisions
		_physcisObj.body.setCollisionFlags(_physcisObj.body.getCollisionFlags()
				| 4);
		// Stores this coin on the body, so code that handles the body can reach the Coin.
		_physcisObj.body.setUserPointer(this);
		_physcisObj.body.setMotionState(new MotionState());
		App.phyWorld.dynamicsWorld.addRigidBody(_physcisObj.body);
		// The coin starts hidden with simulation off, and its body is kept in the world for reuse.
		destroy();

	}

	public void create(float x, float y)
	{
		setVisible(true);
		// disable deactivation
		_physcisObj.body.setActivationState(4);
		moveToWithPhyObj(x, y, 0);
	}

	
	public void destroy()
	{
		setVisible(false);
		// disable simulation
		_physcisObj.body.setActivationState(5);
	}
	

	/**
	 * Resets the sprite's spin before copying its centre into the body with an identity rotation,
	 * so sprite and body start at the same spot.
	 */
	public void moveToWithPhyObj(float x, float y, float z)
	{
		moveTo(x, y, z);
		setRotateSelf(0, 0, 0, 1.0f);
		_tempTransform.originPoint.set(centerX(), centerY(), centerZ());
		_tempTransform.setRotation(0f, 0f, 0f, 1.0f);
		_physcisObj.body.setWorldTransform(_tempTransform);
	}
}
