/*
 * Holds one discrete dynamics world with gravity of 15 along negative Z, and step advances it by
 * delegating to that world.
 */
package com.solbelor.racingmoto.phys;

import com.solbelor.bullet.Bullet;
import com.solbelor.bullet.dynamics.DiscreteDynamicsWorld;

import org.gs.bullet.util.Vector3;

public class PhysWorld
{

	public final DiscreteDynamicsWorld dynamicsWorld;

	public PhysWorld()
	{
		dynamicsWorld = Bullet
				.createDefaultDbvtPhysicsWorld(new Vector3(0, 0, -15));
	}

	public void step()
	{
		dynamicsWorld.step();
	}

}
