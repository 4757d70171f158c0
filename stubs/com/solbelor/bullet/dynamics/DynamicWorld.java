// Stand-in for the maker's Bullet physics wrapper: the bodies of a world and its collision listener.
package com.solbelor.bullet.dynamics;

import java.util.ArrayList;

public class DynamicWorld {
	final ArrayList<RigidBody> bodies = new ArrayList<RigidBody>();
	CollisionCallBack callBack;

	public interface CollisionCallBack {
		void collisionDetected(RigidBody body1, RigidBody body2);
	}

	public void addRigidBody(RigidBody body) {
		if (!bodies.contains(body)) {
			bodies.add(body);
		}
	}

	public void removeRigidBody(RigidBody body) {
		bodies.remove(body);
	}

	public void setCollisionCallBack(CollisionCallBack callBack) {
		this.callBack = callBack;
	}
}
