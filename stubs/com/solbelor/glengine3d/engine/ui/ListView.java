// Stand-in for the maker's GL engine list view: a 2D node whose items scroll by drag and fling inside its frame; draws nothing.
package com.solbelor.glengine3d.engine.ui;

import android.view.MotionEvent;

import com.solbelor.glengine3d.engine.handler.lis.FTouchListener;
import com.solbelor.glengine3d.engine.touch.AbsTouchEvent;
import com.solbelor.glengine3d.engine.world3d.node.BaseNode2D;
import com.solbelor.glengine3d.engine.world3d.node.GameNode2D;

/**
 * A press inside the frame drags the items along the list's axis (vertical by default); once the
 * finger has gone 5 from the press, the items' press is released without a click. Scrolling stops
 * with the first item at the frame's start or the last at its end. With the mask on, items that
 * lie wholly outside the frame are hidden.
 */
public class ListView extends GameNode2D
{
	private boolean _vertical = true, _mask, _dragging;
	private float _down, _last, _speed;

	public ListView()
	{
		registeScreenTouch(new FTouchListener()
		{
			@Override
			public boolean onTouchEvent(AbsTouchEvent event)
			{
				float p = _vertical ? event.getY() : event.getX();
				boolean consumed = _dragging;
				switch (event.getAction())
				{
				case MotionEvent.ACTION_DOWN:
					_dragging = consumed = contains(event.getX(), event.getY());
					_down = p;
					_speed = 0;
					break;
				case MotionEvent.ACTION_MOVE:
					if (_dragging)
					{
						_speed = scroll(p - _last);
						if (Math.abs(p - _down) > 5)
						{
							for (int i = 0; i < _children.size(); i++)
								_children.get(i).notifyUp(event);
						}
					}
					break;
				default:
					_dragging = false;
					break;
				}
				_last = p;
				return consumed;
			}
		});
	}

	public void setOrientation(boolean vertical)
	{
		_vertical = vertical;
	}

	public void setMask(boolean mask)
	{
		_mask = mask;
		scroll(0);
	}

	public void addItem(BaseNode2D item)
	{
		addChild(item);
	}

	/** After a release the items glide on, slowing by a tenth a frame. */
	@Override
	protected void onManagerUpdate()
	{
		super.onManagerUpdate();
		if (!_dragging && _speed != 0)
		{
			float wanted = _speed * 0.9f;
			_speed = Math.abs(wanted) < 0.5f || scroll(wanted) != wanted ? 0 : wanted;
		}
	}

	/** Moves the items by d along the axis, kept within the frame; returns the distance moved. */
	private float scroll(float d)
	{
		if (d != 0 && !_children.isEmpty())
		{
			float lo = Float.MAX_VALUE, hi = -Float.MAX_VALUE;
			for (int i = 0; i < _children.size(); i++)
			{
				BaseNode2D item = _children.get(i);
				lo = Math.min(lo, _vertical ? item.bottom() : item.left());
				hi = Math.max(hi, _vertical ? item.top() : item.right());
			}
			// Vertical lists keep their first (top) item at the top, horizontal ones at the left.
			float min = _vertical ? top() - hi : right() - hi;
			float max = _vertical ? bottom() - lo : left() - lo;
			if (min > max)
				d = _vertical ? min : max;
			else
				d = Math.max(min, Math.min(max, d));
			for (int i = 0; i < _children.size(); i++)
				_children.get(i).move(_vertical ? 0 : d, _vertical ? d : 0);
		}
		for (int i = 0; i < _children.size(); i++)
		{
			BaseNode2D item = _children.get(i);
			item.setVisible(!_mask || item.right() > left() && item.left() < right() && item.top() > bottom()
					&& item.bottom() < top());
		}
		return d;
	}
}
