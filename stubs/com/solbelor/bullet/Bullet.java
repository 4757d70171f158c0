// Stand-in for the maker's Bullet physics wrapper: creates bodies and the world.
package com.solbelor.bullet;

import com.solbelor.bullet.collision.collisionshapes.CollisionShape;
import com.solbelor.bullet.dynamics.DiscreteDynamicsWorld;
import com.solbelor.bullet.dynamics.RigidBody;
import com.solbelor.bullet.utils.MotionState;

import org.gs.bullet.util.Vector3;

public class Bullet {
	public static PhyscisObject createPhysicsObject(CollisionShape shape, float mass) {
		return createPhysicsObject(shape, mass, null);
	}

	public static PhyscisObject createPhysicsObject(CollisionShape shape, float mass, MotionState state) {
		RigidBody body = new RigidBody(shape, mass);
		body.setMotionState(state);
		return new PhyscisObject(body);
	}

	public static DiscreteDynamicsWorld createDefaultDbvtPhysicsWorld(Vector3 gravity) {
		return new DiscreteDynamicsWorld(gravity);
	}
}
