// Stand-in for the maker's Bullet physics wrapper: the plane n.p = constant, solid behind its normal.
package com.solbelor.bullet.collision.collisionshapes;

public class StaticPlaneShape extends CollisionShape {
	public final float nx;
	public final float ny;
	public final float nz;
	public final float constant;

	public StaticPlaneShape(float nx, float ny, float nz, float constant) {
		this.nx = nx;
		this.ny = ny;
		this.nz = nz;
		this.constant = constant;
	}
}
