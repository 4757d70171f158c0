package com.solbelor.racingmoto.phys;

import com.solbelor.bullet.Bullet;
import com.solbelor.bullet.collision.collisionshapes.StaticPlaneShape;
import com.solbelor.bullet.dynamics.DynamicWorld;
import com.solbelor.bullet.dynamics.RigidBody;

/**
 * The ground in the physics world, including a static plane body with no mass.
 * 
 */
public class Ground
{
    private RigidBody _body;

    public Ground()
    {
        // Plane with normal (0, 0, 1) and constant 0, i.e. z = 0 facing up; mass 0 makes it
        // static.
        _body = Bullet.createPhysicsObject(new StaticPlaneShape(0, 0, 1, 0), 0).body;
        _body.setFriction(4.0f);

        _body.setUserPointer(this);
    }

    public void addToPhyWorld(final DynamicWorld world)
    {
        world.addRigidBody(_body);
    }
}
