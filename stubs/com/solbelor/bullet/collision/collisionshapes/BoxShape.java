// Stand-in for the maker's Bullet physics wrapper: an axis-aligned box given by its half extents.
package com.solbelor.bullet.collision.collisionshapes;

public class BoxShape extends CollisionShape {
	public final float halfX;
	public final float halfY;
	public final float halfZ;

	public BoxShape(float halfX, float halfY, float halfZ) {
		this.halfX = halfX;
		this.halfY = halfY;
		this.halfZ = halfZ;
	}
}
