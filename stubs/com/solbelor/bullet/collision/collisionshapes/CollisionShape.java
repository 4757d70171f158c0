// Stand-in for the maker's Bullet physics wrapper: base of the collision shapes.
package com.solbelor.bullet.collision.collisionshapes;

public abstract class CollisionShape {
}
