// Stand-in for the maker's Bullet physics wrapper: a rotation quaternion, (0, 0, 0, 1) is none.
package org.gs.bullet.util;

public class Quaternion {
	public float x;
	public float y;
	public float z;
	public float w = 1;
}
