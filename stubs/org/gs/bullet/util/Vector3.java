// Stand-in for the maker's Bullet physics wrapper: a gravity or velocity vector.
package org.gs.bullet.util;

public class Vector3 {
	public final float x;
	public final float y;
	public final float z;

	public Vector3(float x, float y, float z) {
		this.x = x;
		this.y = y;
		this.z = z;
	}
}
