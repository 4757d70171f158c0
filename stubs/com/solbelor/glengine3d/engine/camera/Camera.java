// Stand-in for the maker's GL engine camera: keeps position and up angle, and can follow a node; renders nothing.
package com.solbelor.glengine3d.engine.camera;

import com.solbelor.glengine3d.engine.world3d.node.BaseNode3D;

public class Camera
{
	public static class Position
	{
		public float x, y, z;
	}

	private final Position _position = new Position();
	private float _upAngle;
	private BaseNode3D _target;
	private float _offsetX, _offsetY, _offsetZ;

	public Camera()
	{
	}

	public Position getPosition()
	{
		return _position;
	}

	public void setPosition(float x, float y, float z)
	{
		_position.x = x;
		_position.y = y;
		_position.z = z;
	}

	public void move(float dx, float dy, float dz)
	{
		setPosition(_position.x + dx, _position.y + dy, _position.z + dz);
	}

	public void setUpAngle(float angle)
	{
		_upAngle = angle;
	}

	/** Keeps the camera at its present offset from the node's origin, each frame. */
	public void follow(BaseNode3D node)
	{
		_target = node;
		_offsetX = _position.x - node.translateX();
		_offsetY = _position.y - node.translateY();
		_offsetZ = _position.z - node.translateZ();
	}

	public void quitFollow()
	{
		_target = null;
	}

	public boolean isOnFollow()
	{
		return _target != null;
	}

	public void onFrame()
	{
		if (_target != null)
			setPosition(_target.translateX() + _offsetX, _target.translateY() + _offsetY,
					_target.translateZ() + _offsetZ);
	}
}
