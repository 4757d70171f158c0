/*
 * Builds a hidden pause overlay once: a touch-blocking dim mask, a panel at (240, 460) and two
 * buttons placed relative to the panel. Resume and the back key both go through the director's
 * hidePause. Menu hides this overlay itself, then asks the director to end the race and show the
 * menu, in that order. show and hide only toggle visibility, so the same node tree is reused for
 * each pause.
 */
package com.solbelor.racingmoto.app.ui;

import com.solbelor.glengine3d.engine.handler.lis.FClickListener;
import com.solbelor.glengine3d.engine.handler.lis.FkeybackListener;
import com.solbelor.glengine3d.engine.scene.Scene2D;
import com.solbelor.glengine3d.engine.scene.SceneManager;
import com.solbelor.glengine3d.engine.world3d.node.sprite.Sprite2D;
import com.solbelor.racingmoto.app.App;
import com.solbelor.racingmoto.app.Fbutton;
import com.solbelor.racingmoto.app.ui.element.BlackMask;

/**
 * Shown over the paused race. Resume (button or back) goes through Director.hidePause; menu leaves
 * the race.
 */
public class PauseScene
{
	private final Scene2D _scene;

	public PauseScene()
	{
		_scene = SceneManager.getInstance().createScene2D("pause_scene");
		_scene.setVisiable(false);

		BlackMask mask = new BlackMask();
		_scene.addChild(mask);
		mask.prepare();

		Sprite2D bg = new Sprite2D(App.resources.get("pause_bg"));
		_scene.addChild(bg);
		bg.moveTo(240, 460);

		Fbutton resume = new Fbutton(App.resources.get("pause_resume"));
		bg.addChild(resume);
		resume.move(0, 20);
		resume.registeClickListener(new FClickListener()
		{
			@Override
			public void onClick(float x, float y)
			{
				App.resources.soundClick.play();
				App.director.hidePause();
			}
		});

		Fbutton menu = new Fbutton(App.resources.get("pause_menu"));
		bg.addChild(menu);
		menu.move(0, -80);
		menu.registeClickListener(new FClickListener()
		{
			@Override
			public void onClick(float x, float y)
			{
				App.resources.soundClick.play();
				hide();
				App.director.hideGame();
				App.director.showMenu();
			}
		});

		// The back key is handled on the panel and, unlike the resume button, plays no click
		// sound.
		bg.registeKeybackListener(new FkeybackListener()
		{
			@Override
			public boolean onKeyBack()
			{
				App.director.hidePause();
				return true;
			}
		});
	}

	public void show()
	{
		_scene.setVisiable(true);
	}

	public void hide()
	{
		_scene.setVisiable(false);
	}
}
