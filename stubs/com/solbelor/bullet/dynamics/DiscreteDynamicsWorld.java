// Stand-in for the maker's Bullet physics wrapper: steps boxes under gravity onto static planes and reports overlaps.
package com.solbelor.bullet.dynamics;

import com.solbelor.bullet.collision.collisionshapes.BoxShape;
import com.solbelor.bullet.collision.collisionshapes.StaticPlaneShape;

import org.gs.bullet.util.Point3;
import org.gs.bullet.util.Vector3;

public class DiscreteDynamicsWorld extends DynamicWorld {
	private static final float STEP = 1f / 60f;
	private final Vector3 _gravity;

	public DiscreteDynamicsWorld(Vector3 gravity) {
		_gravity = gravity;
	}

	/** One frame: moves the simulated boxes, then reports every overlapping pair. */
	public void step() {
		RigidBody[] all = bodies.toArray(new RigidBody[bodies.size()]);
		for (RigidBody b : all) {
			if (b.simulated && b.mass > 0 && b.activationState != 5 && b.shape instanceof BoxShape) {
				move(b, all);
				if (b.motionState != null) {
					b.motionState.setWorldTransform(b.transform);
				}
			}
		}
		for (int i = 0; i < all.length; i++) {
			for (int j = i + 1; j < all.length; j++) {
				RigidBody a = all[i], b = all[j];
				if (callBack != null && a.activationState != 5 && b.activationState != 5 && overlap(a, b)) {
					callBack.collisionDetected(a, b);
				}
			}
		}
	}

	private void move(RigidBody b, RigidBody[] all) {
		b.vx += _gravity.x * STEP;
		b.vy += _gravity.y * STEP;
		b.vz += _gravity.z * STEP;
		Point3 p = b.transform.originPoint;
		p.set(p.x + b.vx * STEP, p.y + b.vy * STEP, p.z + b.vz * STEP);
		for (RigidBody s : all) {
			if (!(s.shape instanceof StaticPlaneShape) || s.activationState == 5) {
				continue;
			}
			StaticPlaneShape pl = (StaticPlaneShape) s.shape;
			float depth = depth(pl, (BoxShape) b.shape, p);
			if (depth <= 0) {
				continue;
			}
			// Rest on the plane: push out, drop the speed into it, and let friction take from
			// the sliding speed as much as the dropped speed times both frictions.
			p.set(p.x + pl.nx * depth, p.y + pl.ny * depth, p.z + pl.nz * depth);
			float vn = pl.nx * b.vx + pl.ny * b.vy + pl.nz * b.vz;
			if (vn < 0) {
				b.vx -= pl.nx * vn;
				b.vy -= pl.ny * vn;
				b.vz -= pl.nz * vn;
				float vt = (float) Math.sqrt(b.vx * b.vx + b.vy * b.vy + b.vz * b.vz);
				float drop = -vn * b.friction * s.friction;
				float k = vt > drop ? (vt - drop) / vt : 0;
				b.vx *= k;
				b.vy *= k;
				b.vz *= k;
			}
		}
	}

	/** How far the box at p reaches behind the plane; 0 or more is touching. */
	private static float depth(StaticPlaneShape pl, BoxShape box, Point3 p) {
		float reach = Math.abs(pl.nx) * box.halfX + Math.abs(pl.ny) * box.halfY + Math.abs(pl.nz) * box.halfZ;
		return reach - (pl.nx * p.x + pl.ny * p.y + pl.nz * p.z - pl.constant);
	}

	/** Boxes as axis-aligned boxes at their origins; a box against a plane; planes never. */
	private static boolean overlap(RigidBody a, RigidBody b) {
		if (a.shape instanceof BoxShape && b.shape instanceof BoxShape) {
			BoxShape s = (BoxShape) a.shape, t = (BoxShape) b.shape;
			Point3 p = a.transform.originPoint, q = b.transform.originPoint;
			return Math.abs(p.x - q.x) <= s.halfX + t.halfX && Math.abs(p.y - q.y) <= s.halfY + t.halfY
					&& Math.abs(p.z - q.z) <= s.halfZ + t.halfZ;
		}
		if (a.shape instanceof BoxShape && b.shape instanceof StaticPlaneShape) {
			return depth((StaticPlaneShape) b.shape, (BoxShape) a.shape, a.transform.originPoint) >= 0;
		}
		if (b.shape instanceof BoxShape && a.shape instanceof StaticPlaneShape) {
			return depth((StaticPlaneShape) a.shape, (BoxShape) b.shape, b.transform.originPoint) >= 0;
		}
		return false;
	}
}
