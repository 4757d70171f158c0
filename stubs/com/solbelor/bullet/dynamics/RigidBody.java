// Stand-in for the maker's Bullet physics wrapper: a box or plane body, placed by the game or simulated.
package com.solbelor.bullet.dynamics;

import com.solbelor.bullet.collision.collisionshapes.CollisionShape;
import com.solbelor.bullet.utils.MotionState;
import com.solbelor.bullet.utils.Transform;

import org.gs.bullet.util.Vector3;

public class RigidBody {
	final CollisionShape shape;
	final float mass;
	final Transform transform = new Transform();
	float vx, vy, vz;
	/** Set by setLinearVelocity, cleared by setWorldTransform: the world moves the body only then. */
	boolean simulated;
	int activationState;
	float friction = 0.5f;
	MotionState motionState;
	private int _collisionFlags;
	private Object _userPointer;

	public RigidBody(CollisionShape shape, float mass) {
		this.shape = shape;
		this.mass = mass;
	}

	public void setActivationState(int state) {
		activationState = state;
	}

	public void setMotionState(MotionState state) {
		motionState = state;
	}

	public void setUserPointer(Object pointer) {
		_userPointer = pointer;
	}

	public Object getUserPointer() {
		return _userPointer;
	}

	/**
	 * Unlike Bullet, where setting the world transform keeps the velocity, this stub also zeroes
	 * the velocity, so a placed body starts at rest.
	 */
	public void setWorldTransform(Transform trans) {
		transform.originPoint.set(trans.originPoint.x, trans.originPoint.y, trans.originPoint.z);
		transform.rotation.x = trans.rotation.x;
		transform.rotation.y = trans.rotation.y;
		transform.rotation.z = trans.rotation.z;
		transform.rotation.w = trans.rotation.w;
		simulated = false;
		vx = vy = vz = 0;
	}

	public void setLinearVelocity(Vector3 v) {
		vx = v.x;
		vy = v.y;
		vz = v.z;
		simulated = true;
	}

	public void setCollisionFlags(int flags) {
		_collisionFlags = flags;
	}

	public int getCollisionFlags() {
		return _collisionFlags;
	}

	public void setFriction(float friction) {
		this.friction = friction;
	}
}
