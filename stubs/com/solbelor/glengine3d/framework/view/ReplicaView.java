// Stand-in for the maker's GL engine game view: a plain View that hands its touches to the engine in the 480x854 y-up space; draws nothing.
package com.solbelor.glengine3d.framework.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.solbelor.glengine3d.engine.scene.SceneManager;
import com.solbelor.glengine3d.engine.touch.AbsTouchEvent;

public class ReplicaView extends View
{
	public ReplicaView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}

	/** The first finger only; a cancel counts as a release. */
	@Override
	public boolean onTouchEvent(MotionEvent event)
	{
		int action = event.getActionMasked();
		if (action == MotionEvent.ACTION_CANCEL)
			action = MotionEvent.ACTION_UP;
		if (action > MotionEvent.ACTION_MOVE)
			return true;
		float width = getWidth() > 0 ? getWidth() : 480, height = getHeight() > 0 ? getHeight() : 854;
		SceneManager.getInstance().onTouch(
				new AbsTouchEvent(action, event.getX() * 480 / width, 854 - event.getY() * 854 / height));
		return true;
	}
}
