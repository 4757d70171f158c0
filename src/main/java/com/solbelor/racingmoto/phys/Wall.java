/*
 * Builds a massless static plane body at a lateral X offset, with this Wall set as its user
 * pointer, for adding to a dynamics world.
 */
package com.solbelor.racingmoto.phys;

import com.solbelor.bullet.Bullet;
import com.solbelor.bullet.collision.collisionshapes.CollisionShape;
import com.solbelor.bullet.collision.collisionshapes.StaticPlaneShape;
import com.solbelor.bullet.dynamics.DynamicWorld;
import com.solbelor.bullet.dynamics.RigidBody;

/**
 * A wall of the lane, in the physics world.
 * 
 */
public class Wall
{
    private RigidBody _body;

    public Wall(final float offsetX)
    {
        // The sign of offsetX picks the normal: 5 gives (-1,0,0) and -5 gives (1,0,0), both with
        // constant -5; zero gives (1,0,0).
        final CollisionShape wallShape = new StaticPlaneShape(offsetX > 0 ? -1
                : 1, 0, 0, -Math.abs(offsetX));
        _body = Bullet.createPhysicsObject(wallShape, 0).body;
        _body.setUserPointer(this);
        _body.setFriction(2.0f);
    }

    public void addToPhyWorld(final DynamicWorld world)
    {
        world.addRigidBody(_body);
    }
}
