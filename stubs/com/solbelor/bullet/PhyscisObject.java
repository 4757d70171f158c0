// Stand-in for the maker's Bullet physics wrapper: holds a created body (name as the game spells it).
package com.solbelor.bullet;

import com.solbelor.bullet.dynamics.RigidBody;

public class PhyscisObject {
	public final RigidBody body;

	public PhyscisObject(RigidBody body) {
		this.body = body;
	}
}
