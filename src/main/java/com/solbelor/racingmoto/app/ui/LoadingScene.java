/*
 * Puts up a full-screen loading background: the constructor creates a 2D scene, adds one sprite
 * with its bottom-left corner at the origin and shows the scene at once, and destroy removes the
 * sprite and hides the scene.
 */
package com.solbelor.racingmoto.app.ui;

import com.solbelor.glengine3d.engine.scene.Scene2D;
import com.solbelor.glengine3d.engine.scene.SceneManager;
import com.solbelor.glengine3d.engine.world3d.node.sprite.Sprite2D;
import com.solbelor.racingmoto.app.App;

/**
 * The loading background, shown full screen from shortLoad until App.endLoading destroys it.
 */
public class LoadingScene
{
	private final Scene2D _scene;
	private final Sprite2D _bg;

	public LoadingScene()
	{
		_scene = SceneManager.getInstance().createScene2D("loading_scene");
		_bg = new Sprite2D(App.resources.loadingBgRegion);
		_scene.addChild(_bg);
		_bg.moveBLTo(0, 0);
		_scene.setVisiable(true);
	}

	public void destroy()
	{
		_bg.removeSelf();
		_scene.setVisiable(false);
	}
}
