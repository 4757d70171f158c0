// Stand-in for the maker's GL engine 3D node: a tree of absolutely placed nodes that runs their handlers; draws nothing.
package com.solbelor.glengine3d.engine.world3d.node;

import android.hardware.SensorEvent;

import com.solbelor.glengine3d.engine.handler.ISensorHandler;
import com.solbelor.glengine3d.engine.handler.IUpdateHandler;

import java.util.ArrayList;

/**
 * Positions are absolute (scene space): moving a node moves its whole subtree by the same amount,
 * and addChild leaves the child where it is.
 */
public class BaseNode3D
{
	protected BaseNode3D _parent;
	protected final ArrayList<BaseNode3D> _children = new ArrayList<BaseNode3D>();
	protected final ArrayList<IUpdateHandler> _updateHandlers = new ArrayList<IUpdateHandler>();
	protected final ArrayList<ISensorHandler> _sensorHandlers = new ArrayList<ISensorHandler>();
	protected boolean _visible = true;
	protected boolean _paused = false;
	protected float _x, _y, _z;

	public BaseNode3D()
	{
	}

	/** The child keeps its position; a child of another parent leaves it first. */
	public void addChild(BaseNode3D child)
	{
		if (child._parent != null)
			child._parent._children.remove(child);
		_children.add(child);
		child._parent = this;
	}

	public float translateX()
	{
		return _x;
	}

	public float translateY()
	{
		return _y;
	}

	public float translateZ()
	{
		return _z;
	}

	public void moveTo(float x, float y, float z)
	{
		shift(x - _x, y - _y, z - _z);
	}

	protected void shift(float dx, float dy, float dz)
	{
		_x += dx;
		_y += dy;
		_z += dz;
		for (int i = 0; i < _children.size(); i++)
		{
			_children.get(i).shift(dx, dy, dz);
		}
	}

	public void setVisible(boolean visible)
	{
		_visible = visible;
	}

	public boolean isVisible()
	{
		return _visible;
	}

	/** Runs this node's update handlers, then its children's, while visible and not paused. */
	public void onFrame()
	{
		if (!_visible || _paused)
			return;
		for (int i = 0; i < _updateHandlers.size(); i++)
		{
			_updateHandlers.get(i).onUpdate();
		}
		// A copy, since handlers may add or remove nodes.
		BaseNode3D[] children = _children.toArray(new BaseNode3D[_children.size()]);
		for (BaseNode3D child : children)
		{
			if (child._parent == this)
				child.onFrame();
		}
	}

	/** Hands the event to the sensor handlers of this node and its children while visible. */
	public void onSensorEvent(SensorEvent event)
	{
		if (!_visible)
			return;
		for (int i = 0; i < _sensorHandlers.size(); i++)
		{
			_sensorHandlers.get(i).onSensor(event);
		}
		BaseNode3D[] children = _children.toArray(new BaseNode3D[_children.size()]);
		for (BaseNode3D child : children)
		{
			if (child._parent == this)
				child.onSensorEvent(event);
		}
	}
}
