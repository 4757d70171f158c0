// Stand-in for the maker's GL engine 2D node: geometry, children, handlers and touch in the 480x854 y-up space; draws nothing.
package com.solbelor.glengine3d.engine.world3d.node;

import android.view.MotionEvent;

import com.solbelor.glengine3d.engine.animition.Animation;
import com.solbelor.glengine3d.engine.animition.AnimationEndListener;
import com.solbelor.glengine3d.engine.handler.IUpdateHandler;
import com.solbelor.glengine3d.engine.handler.lis.FClickListener;
import com.solbelor.glengine3d.engine.handler.lis.FDownListener;
import com.solbelor.glengine3d.engine.handler.lis.FTouchListener;
import com.solbelor.glengine3d.engine.handler.lis.FUpListener;
import com.solbelor.glengine3d.engine.handler.lis.FkeybackListener;
import com.solbelor.glengine3d.engine.touch.AbsTouchEvent;

import java.util.ArrayList;
import java.util.List;

/**
 * Positions are absolute: (x, y) is the centre, the size is the base size times the scale, and a
 * rotation turns the bounding box. Moving a node moves its whole subtree; addChild puts the child
 * at the parent's centre. Later children lie above earlier ones.
 */
public class BaseNode2D
{
	/** The node that took the last press; it gets the up and, if released on it, the click. */
	private static BaseNode2D _pressed;

	protected ArrayList<BaseNode2D> _children = new ArrayList<BaseNode2D>();
	private BaseNode2D _parent;
	private float _x, _y, _w, _h, _scale = 1, _rotation, _vx, _vy;
	private final float[] _rgba = { 1, 1, 1, 1 };
	private boolean _visible = true, _paused, _intercept;
	private Boolean _touchable;
	private final ArrayList<IUpdateHandler> _updates = new ArrayList<IUpdateHandler>();
	private final ArrayList<FkeybackListener> _keybacks = new ArrayList<FkeybackListener>();
	private final ArrayList<FClickListener> _clicks = new ArrayList<FClickListener>();
	private final ArrayList<FDownListener> _downs = new ArrayList<FDownListener>();
	private final ArrayList<FUpListener> _ups = new ArrayList<FUpListener>();
	private final ArrayList<FTouchListener> _screenTouches = new ArrayList<FTouchListener>();

	public BaseNode2D()
	{
	}

	// ---- tree

	/** A child of another parent leaves it first. */
	public void addChild(BaseNode2D child)
	{
		child.removeSelf();
		child._parent = this;
		_children.add(child);
		child.moveTo(_x, _y);
	}

	public void removeSelf()
	{
		if (_parent != null)
		{
			_parent._children.remove(this);
			_parent = null;
		}
	}

	/** Raises the node above its siblings. */
	public void moveTop()
	{
		BaseNode2D parent = _parent;
		if (parent != null)
		{
			removeSelf();
			parent._children.add(this);
			_parent = parent;
		}
	}

	public BaseNode2D childByIndex(int index)
	{
		return _children.get(index);
	}

	public int size()
	{
		return _children.size();
	}

	// ---- geometry

	public float width()
	{
		double r = Math.toRadians(_rotation);
		return (float) (Math.abs(_w * _scale * Math.cos(r)) + Math.abs(_h * _scale * Math.sin(r)));
	}

	public float height()
	{
		double r = Math.toRadians(_rotation);
		return (float) (Math.abs(_w * _scale * Math.sin(r)) + Math.abs(_h * _scale * Math.cos(r)));
	}

	public float centerX()
	{
		return _x;
	}

	public float centerY()
	{
		return _y;
	}

	public float left()
	{
		return _x - width() / 2;
	}

	public float right()
	{
		return _x + width() / 2;
	}

	public float bottom()
	{
		return _y - height() / 2;
	}

	public float top()
	{
		return _y + height() / 2;
	}

	public boolean contains(float x, float y)
	{
		return x >= left() && x < right() && y >= bottom() && y < top();
	}

	public void setSize(float width, float height)
	{
		_w = width;
		_h = height;
	}

	public void move(float dx, float dy)
	{
		_x += dx;
		_y += dy;
		for (int i = 0; i < _children.size(); i++)
		{
			_children.get(i).move(dx, dy);
		}
	}

	public void moveTo(float x, float y)
	{
		move(x - _x, y - _y);
	}

	public void moveBLTo(float x, float y)
	{
		move(x - left(), y - bottom());
	}

	public void moveTLTo(float x, float y)
	{
		move(x - left(), y - top());
	}

	public void moveTRTo(float x, float y)
	{
		move(x - right(), y - top());
	}

	public void setScaleSelf(float scale)
	{
		_scale = scale;
	}

	public float getScaleX()
	{
		return _scale;
	}

	/** Turns the node by angle degrees (counter-clockwise) about (px, py); the subtree goes along. */
	public void rotate(float angle, float px, float py)
	{
		double r = Math.toRadians(angle);
		float dx = _x - px, dy = _y - py;
		move((float) (px + dx * Math.cos(r) - dy * Math.sin(r)) - _x,
				(float) (py + dx * Math.sin(r) + dy * Math.cos(r)) - _y);
		_rotation += angle;
	}

	public void rotateSelf(float angle)
	{
		_rotation += angle;
	}

	public void setRotateSelf(float angle)
	{
		_rotation = angle;
	}

	public void setRGBA(float r, float g, float b, float a)
	{
		_rgba[0] = r;
		_rgba[1] = g;
		_rgba[2] = b;
		_rgba[3] = a;
	}

	// ---- state

	public void setVisible(boolean visible)
	{
		_visible = visible;
	}

	public boolean isVisible()
	{
		return _visible;
	}

	/** A paused subtree runs no update handlers and does not move by its velocity. */
	public void pause()
	{
		_paused = true;
	}

	public void resume()
	{
		_paused = false;
	}

	/** Velocity in pixels per frame. */
	public void setV(float vx, float vy)
	{
		_vx = vx;
		_vy = vy;
	}

	public float getVx()
	{
		return _vx;
	}

	public Object getAnimation()
	{
		return Animation.getInstance().getAnimation(this);
	}

	public void whenAnimationEnd(AnimationEndListener listener)
	{
		Animation.getInstance().whenAnimationEnd(this, listener);
	}

	// ---- handlers and listeners

	public void registeUpdate(IUpdateHandler handler)
	{
		_updates.add(handler);
	}

	public void registeKeybackListener(FkeybackListener listener)
	{
		_keybacks.add(listener);
	}

	public void registeClickListener(FClickListener listener)
	{
		_clicks.add(listener);
	}

	public void registeDownListener(FDownListener listener)
	{
		_downs.add(listener);
	}

	public void registeUpListener(FUpListener listener)
	{
		_ups.add(listener);
	}

	/** The listener gets every touch while the node is visible; true stops it going beneath. */
	public void registeScreenTouch(FTouchListener listener)
	{
		_screenTouches.add(listener);
	}

	/** false turns the node off as a touch target, true makes it one without listeners. */
	public void setTouchable(boolean touchable)
	{
		_touchable = touchable;
	}

	/** A touch on an intercepting node reaches nothing beneath it. */
	public void setIntercept(boolean intercept)
	{
		_intercept = intercept;
	}

	/** Releases a press held by this node or one below it, without a click. */
	public void notifyUp(AbsTouchEvent event)
	{
		for (BaseNode2D n = _pressed; n != null; n = n._parent)
		{
			if (n == this)
			{
				BaseNode2D pressed = _pressed;
				_pressed = null;
				pressed.fireUp(event.getX(), event.getY());
				return;
			}
		}
	}

	// ---- engine side (called by the scenes)

	/** One frame: this node's handlers and velocity, then its children, unless hidden or paused. */
	public void onFrame()
	{
		if (!_visible || _paused)
			return;
		onManagerUpdate();
		for (BaseNode2D child : _children.toArray(new BaseNode2D[_children.size()]))
		{
			if (child._parent == this)
				child.onFrame();
		}
	}

	protected void onManagerUpdate()
	{
		for (IUpdateHandler handler : _updates.toArray(new IUpdateHandler[_updates.size()]))
		{
			handler.onUpdate();
		}
		if (_vx != 0 || _vy != 0)
			move(_vx, _vy);
	}

	/** Hands a touch to the trees of the given roots, topmost root first. */
	public static void onTouch(List<BaseNode2D> roots, AbsTouchEvent event)
	{
		if (event.getAction() == MotionEvent.ACTION_DOWN)
			_pressed = null;
		for (BaseNode2D root : roots)
		{
			if (root.touch(event))
				break;
		}
		if (event.getAction() == MotionEvent.ACTION_UP && _pressed != null)
		{
			BaseNode2D pressed = _pressed;
			_pressed = null;
			float x = event.getX(), y = event.getY();
			pressed.fireUp(x, y);
			if (pressed.contains(x, y))
			{
				for (FClickListener l : pressed._clicks.toArray(new FClickListener[pressed._clicks.size()]))
				{
					l.onClick(x, y);
				}
			}
		}
	}

	/** Top-down through the visible subtree; true when the touch must go no further. */
	private boolean touch(AbsTouchEvent event)
	{
		if (!_visible)
			return false;
		for (int i = _children.size() - 1; i >= 0; i--)
		{
			if (i < _children.size() && _children.get(i).touch(event))
				return true;
		}
		for (FTouchListener l : _screenTouches.toArray(new FTouchListener[_screenTouches.size()]))
		{
			if (l.onTouchEvent(event))
				return true;
		}
		float x = event.getX(), y = event.getY();
		boolean in = contains(x, y);
		boolean target = _touchable != null ? _touchable : !_clicks.isEmpty() || !_downs.isEmpty() || !_ups.isEmpty();
		if (in && target && _pressed == null && event.getAction() == MotionEvent.ACTION_DOWN)
		{
			_pressed = this;
			for (FDownListener l : _downs.toArray(new FDownListener[_downs.size()]))
			{
				l.onDown(x, y);
			}
		}
		return in && _intercept;
	}

	private void fireUp(float x, float y)
	{
		for (FUpListener l : _ups.toArray(new FUpListener[_ups.size()]))
		{
			l.onUp(x, y);
		}
	}

	/** Back key, top-down through the visible subtree; true once a listener took it. */
	public boolean keyBack()
	{
		if (!_visible)
			return false;
		for (int i = _children.size() - 1; i >= 0; i--)
		{
			if (i < _children.size() && _children.get(i).keyBack())
				return true;
		}
		for (FkeybackListener l : _keybacks.toArray(new FkeybackListener[_keybacks.size()]))
		{
			if (l.onKeyBack())
				return true;
		}
		return false;
	}

	/** One line per visible node that shows on screen: label, left,bottom, width x height. */
	public void dump(StringBuilder out, String indent)
	{
		if (!_visible)
			return;
		boolean shown = width() > 0 && height() > 0 && _rgba[3] > 0 && right() > 0 && left() < 480
				&& top() > 0 && bottom() < 854;
		if (shown)
		{
			out.append(indent).append(dumpLabel()).append(' ').append(Math.round(left())).append(',')
					.append(Math.round(bottom())).append(' ').append(Math.round(width())).append('x')
					.append(Math.round(height()));
			if (_rgba[3] < 1)
				out.append(" alpha ").append(Math.round(_rgba[3] * 100) / 100f);
			out.append('\n');
		}
		for (BaseNode2D child : _children)
		{
			child.dump(out, shown ? indent + "  " : indent);
		}
	}

	protected String dumpLabel()
	{
		return getClass().getSimpleName();
	}
}
