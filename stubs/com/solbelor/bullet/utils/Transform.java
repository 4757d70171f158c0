// Stand-in for the maker's Bullet physics wrapper: a body's position (its box centre) and rotation.
package com.solbelor.bullet.utils;

import org.gs.bullet.util.Point3;
import org.gs.bullet.util.Quaternion;

public class Transform {
	public final Point3 originPoint = new Point3();
	public final Quaternion rotation = new Quaternion();

	/** angle in radians about the axis (x, y, z); a zero axis gives no rotation. */
	public void setRotation(float angle, float x, float y, float z) {
		float len = (float) Math.sqrt(x * x + y * y + z * z);
		float s = len == 0 ? 0 : (float) Math.sin(angle / 2) / len;
		rotation.x = x * s;
		rotation.y = y * s;
		rotation.z = z * s;
		rotation.w = len == 0 ? 1 : (float) Math.cos(angle / 2);
	}
}
