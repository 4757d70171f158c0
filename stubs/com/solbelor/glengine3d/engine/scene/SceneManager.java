// Stand-in for the maker's GL engine scene manager: keeps the scenes (later ones above) and hands them frames, touches, the back key and the accelerometer.
package com.solbelor.glengine3d.engine.scene;

import android.hardware.SensorEvent;

import com.solbelor.glengine3d.engine.animition.Animation;
import com.solbelor.glengine3d.engine.camera.Camera;
import com.solbelor.glengine3d.engine.touch.AbsTouchEvent;
import com.solbelor.glengine3d.engine.world3d.node.BaseNode2D;

import java.util.ArrayList;

public class SceneManager
{
	private static SceneManager _instance;

	/** Scene2D and Scene3D, bottom first. */
	private final ArrayList<Object> _scenes = new ArrayList<Object>();
	private final float[] _background = { 0, 0, 0, 1 };

	public static SceneManager getInstance()
	{
		if (_instance == null)
			_instance = new SceneManager();
		return _instance;
	}

	/** A new game activity starts with no scenes, as in the new process it runs in on a device. */
	public static void reset()
	{
		_instance = null;
	}

	public void setBackgroundColor(float r, float g, float b, float a)
	{
		_background[0] = r;
		_background[1] = g;
		_background[2] = b;
		_background[3] = a;
	}

	public Scene2D createScene2D(String tag)
	{
		Scene2D scene = new Scene2D(tag);
		_scenes.add(scene);
		return scene;
	}

	public Scene3D createScene3D(String tag)
	{
		Scene3D scene = new Scene3D(tag);
		_scenes.add(scene);
		return scene;
	}

	/** The last scene made with the tag, or null. */
	public Object getScene(String tag)
	{
		for (int i = _scenes.size() - 1; i >= 0; i--)
		{
			Object scene = _scenes.get(i);
			if (tag.equals(scene instanceof Scene2D ? ((Scene2D) scene)._tag : ((Scene3D) scene)._tag))
				return scene;
		}
		return null;
	}

	/** One frame (after Clock.tick): animations step, then the visible scenes, bottom first. */
	public void onFrame()
	{
		Animation.getInstance().onFrame();
		for (Object scene : _scenes.toArray())
		{
			if (scene instanceof Scene2D)
			{
				if (((Scene2D) scene)._visible)
					((Scene2D) scene).root.onFrame();
			}
			else if (((Scene3D) scene)._visible)
			{
				((Scene3D) scene).getRoot().onFrame();
				((Scene3D) scene).getCamera().onFrame();
			}
		}
	}

	/** A touch goes to the visible 2D scenes, topmost first. */
	public void onTouch(AbsTouchEvent event)
	{
		BaseNode2D.onTouch(visibleRoots(), event);
	}

	/** The back key goes to the visible 2D scenes, topmost first, until a listener takes it. */
	public void onKeyBack()
	{
		for (BaseNode2D root : visibleRoots())
		{
			if (root.keyBack())
				return;
		}
	}

	public void onSensor(SensorEvent event)
	{
		for (Object scene : _scenes.toArray())
		{
			if (scene instanceof Scene3D && ((Scene3D) scene)._visible)
				((Scene3D) scene).getRoot().onSensorEvent(event);
		}
	}

	/** The screen as text: visible scenes topmost first, with their visible nodes. */
	public String dump()
	{
		StringBuilder out = new StringBuilder();
		out.append("background ").append(_background[0]).append(',').append(_background[1]).append(',')
				.append(_background[2]).append(',').append(_background[3]).append('\n');
		for (int i = _scenes.size() - 1; i >= 0; i--)
		{
			Object scene = _scenes.get(i);
			if (scene instanceof Scene2D && ((Scene2D) scene)._visible)
			{
				out.append("scene ").append(((Scene2D) scene)._tag).append('\n');
				((Scene2D) scene).root.dump(out, "  ");
			}
			else if (scene instanceof Scene3D && ((Scene3D) scene)._visible)
			{
				Camera.Position p = ((Scene3D) scene).getCamera().getPosition();
				out.append("scene ").append(((Scene3D) scene)._tag).append(" 3D camera ").append(p.x)
						.append(',').append(p.y).append(',').append(p.z).append('\n');
			}
		}
		return out.toString();
	}

	private ArrayList<BaseNode2D> visibleRoots()
	{
		ArrayList<BaseNode2D> roots = new ArrayList<BaseNode2D>();
		for (int i = _scenes.size() - 1; i >= 0; i--)
		{
			Object scene = _scenes.get(i);
			if (scene instanceof Scene2D && ((Scene2D) scene)._visible)
				roots.add(((Scene2D) scene).root);
		}
		return roots;
	}
}
