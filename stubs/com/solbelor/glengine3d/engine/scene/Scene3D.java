// Stand-in for the maker's GL engine 3D scene: a tagged root node, a camera and handlers; draws nothing.
package com.solbelor.glengine3d.engine.scene;

import com.solbelor.glengine3d.engine.camera.Camera;
import com.solbelor.glengine3d.engine.handler.IUpdateHandler;
import com.solbelor.glengine3d.engine.world3d.node.BaseNode3D;
import com.solbelor.glengine3d.engine.world3d.node.GameNode3D;

/**
 * The scene's update handlers sit on its root, ahead of the root's children, so pausing the root
 * pauses them too.
 */
public class Scene3D
{
	private final GameNode3D _root = new GameNode3D();
	private final Camera _camera = new Camera();
	final String _tag;
	boolean _visible = true;

	Scene3D(String tag)
	{
		_tag = tag;
	}

	public void setVisiable(boolean visible)
	{
		_visible = visible;
	}

	/** Projection and fog only shape the drawing, which the stand-in does not do. */
	public void setPerspective(float fovy, float near, float far)
	{
	}

	public void enableFog(int mode, float density, int hint, float start, float end, float[] color)
	{
	}

	public Camera getCamera()
	{
		return _camera;
	}

	public void registeUpdate(IUpdateHandler handler)
	{
		_root.registeUpdate(handler);
	}

	public GameNode3D createNode()
	{
		GameNode3D node = new GameNode3D();
		_root.addChild(node);
		return node;
	}

	public GameNode3D getRoot()
	{
		return _root;
	}

	public void addChild(BaseNode3D node)
	{
		_root.addChild(node);
	}
}
