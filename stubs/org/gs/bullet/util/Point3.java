// Stand-in for the maker's Bullet physics wrapper: a point in space.
package org.gs.bullet.util;

public class Point3 {
	public float x;
	public float y;
	public float z;

	public void set(float x, float y, float z) {
		this.x = x;
		this.y = y;
		this.z = z;
	}
}
