// Stand-in for the maker's GL engine 3D sprite: a node with a model whose box, scaled, gives its extent; draws nothing.
package com.solbelor.glengine3d.engine.world3d.node.sprite;

import com.solbelor.glengine3d.engine.handler.ISensorHandler;
import com.solbelor.glengine3d.engine.world3d.node.BaseNode3D;
import com.solbelor.glengine3d.engine.world3d.node.GameNode3D;
import com.solbelor.glengine3d.opengl.model.Model;

/**
 * The box is the model's frame scaled about the origin (translate); rotation is kept as a
 * quaternion and does not turn the box or the children.
 */
public class Sprite3D extends GameNode3D
{
	private Model _model;
	private float _sx = 1, _sy = 1, _sz = 1;
	private float[] _rotation = { 0, 0, 0, 1 };
	private boolean _alphaBlend;
	private boolean _alphaTest;

	public Sprite3D(Model model)
	{
		_model = model;
	}

	public Model getModel()
	{
		return _model;
	}

	public void setModel(Model model)
	{
		_model = model;
	}

	public BaseNode3D getParent()
	{
		return _parent;
	}

	public BaseNode3D childByIndex(int index)
	{
		return _children.get(index);
	}

	public void registeSensor(ISensorHandler handler)
	{
		_sensorHandlers.add(handler);
	}

	public void setAlphaBlend(boolean alphaBlend)
	{
		_alphaBlend = alphaBlend;
	}

	public void setAlphaTest(boolean alphaTest)
	{
		_alphaTest = alphaTest;
	}

	public void setScaleSelf(float scale)
	{
		setScale(scale, scale, scale);
	}

	public void setScale(float sx, float sy, float sz)
	{
		_sx = sx;
		_sy = sy;
		_sz = sz;
	}

	public float centerX()
	{
		return _x + (_model.getFrame().minX + _model.getFrame().maxX) / 2 * _sx;
	}

	public float centerY()
	{
		return _y + (_model.getFrame().minY + _model.getFrame().maxY) / 2 * _sy;
	}

	public float centerZ()
	{
		return _z + (_model.getFrame().minZ + _model.getFrame().maxZ) / 2 * _sz;
	}

	public float widthX()
	{
		return _model.getFrame().widthX() * _sx;
	}

	public float widthY()
	{
		return _model.getFrame().widthY() * _sy;
	}

	public float front()
	{
		return _y + _model.getFrame().maxY * _sy;
	}

	public float behind()
	{
		return _y + _model.getFrame().minY * _sy;
	}

	/** Places the box's minimum corner (left, behind, bottom) at the given point. */
	public void moveLBhBoTo(float left, float behind, float bottom)
	{
		Model.Frame f = _model.getFrame();
		moveTo(left - f.minX * _sx, behind - f.minY * _sy, bottom - f.minZ * _sz);
	}

	/** Angles in degrees about the axis (x, y, z). */
	public void setRotateSelf(float angle, float x, float y, float z)
	{
		_rotation = quaternion(angle, x, y, z);
	}

	public void rotateSelf(float angle, float x, float y, float z)
	{
		_rotation = multiply(_rotation, quaternion(angle, x, y, z));
	}

	/** Turns the node about the axis (ax, ay, az) through the point (px, py, pz). */
	public void rotate(float angle, float px, float py, float pz, float ax, float ay, float az)
	{
		float[] q = quaternion(angle, ax, ay, az);
		float[] v = multiply(multiply(q, new float[] { _x - px, _y - py, _z - pz, 0 }),
				new float[] { -q[0], -q[1], -q[2], q[3] });
		shift(px + v[0] - _x, py + v[1] - _y, pz + v[2] - _z);
		_rotation = multiply(q, _rotation);
	}

	private static float[] quaternion(float angle, float x, float y, float z)
	{
		double half = Math.toRadians(angle) / 2;
		float len = (float) Math.sqrt(x * x + y * y + z * z);
		float s = len == 0 ? 0 : (float) Math.sin(half) / len;
		return new float[] { x * s, y * s, z * s, len == 0 ? 1 : (float) Math.cos(half) };
	}

	private static float[] multiply(float[] a, float[] b)
	{
		return new float[] { a[3] * b[0] + a[0] * b[3] + a[1] * b[2] - a[2] * b[1],
				a[3] * b[1] - a[0] * b[2] + a[1] * b[3] + a[2] * b[0],
				a[3] * b[2] + a[0] * b[1] - a[1] * b[0] + a[2] * b[3],
				a[3] * b[3] - a[0] * b[0] - a[1] * b[1] - a[2] * b[2] };
	}
}
