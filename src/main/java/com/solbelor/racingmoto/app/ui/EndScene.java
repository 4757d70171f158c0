/*
 * The results panel shown after a race, drawn over the race in its own hidden 2D scene. The
 * constructor builds it once: a dim mask, the background and, as the background's children,
 * labels, number texts and five buttons. Every button click and the back key go through onButton.
 * show(score, time, coins) fills the texts, banks the coins, raises the best score, saves, makes
 * the scene visible and then calls App.showAd. show() alone only reveals the panel again.
 */
package com.solbelor.racingmoto.app.ui;

import com.solbelor.glengine3d.engine.handler.lis.FClickListener;
import com.solbelor.glengine3d.engine.handler.lis.FkeybackListener;
import com.solbelor.glengine3d.engine.scene.Scene2D;
import com.solbelor.glengine3d.engine.scene.SceneManager;
import com.solbelor.glengine3d.engine.world3d.node.sprite.Sprite2D;
import com.solbelor.glengine3d.engine.world3d.node.text.TextSprite;
import com.solbelor.racingmoto.app.App;
import com.solbelor.racingmoto.app.Fbutton;
import com.solbelor.racingmoto.app.ui.element.BlackMask;
import com.solbelor.racingmoto.facebook.FBConstants;
import com.solbelor.racingmoto.facebook.FBManager;
import com.solbelor.racingmoto.utils.Utils;

/**
 * The screen after a run, over the race: score, time and coins, and the ways on from there.
 */
public class EndScene
{
	/**
	 * Action codes that each button and the back key pass to onButton; of these, only SHARE leaves
	 * the panel open.
	 */
	private static final int AGAIN = 0;
	private static final int SHOP = 1;
	private static final int ACHIEVEMENT = 2;
	private static final int MENU = 3;
	private static final int SHARE = 4;

	private final Scene2D _scene;
	private final Sprite2D _bg;
	private final TextSprite _score, _time, _coins;

	public EndScene()
	{
		_scene = SceneManager.getInstance().createScene2D("end_scene");
		// Stays hidden until one of the show methods is called.
		_scene.setVisiable(false);

		BlackMask mask = new BlackMask();
		_scene.addChild(mask);
		// prepare is called after addChild, as BlackMask requires, so the mask covers the screen
		// and keeps touches from reaching the race beneath.
		mask.prepare();

		_bg = new Sprite2D(App.resources.get("end_bg"));
		_scene.addChild(_bg);
		// The children below are placed by offsets from this point, so moving _bg moves the whole
		// panel.
		_bg.moveTo(240, 470);

		Sprite2D label = new Sprite2D(App.resources.get("end_score"));
		_bg.addChild(label);
		label.move(-100, 200);
		_score = Utils.createNumber();
		_bg.addChild(_score);
		_score.move(80, 200);
		_score.setAlign(2);

		label = new Sprite2D(App.resources.get("end_time"));
		_bg.addChild(label);
		label.move(-100, 130);
		// The glyph string lists its characters in the same order as the textures, so the
		// apostrophes in the time format have a texture to draw.
		_time = new TextSprite(App.resources.getArray("num0", "num1", "num2", "num3", "num4", "num5", "num6",
				"num7", "num8", "num9", "yinhao"), "0123456789'");
		_bg.addChild(_time);
		_time.move(80, 130);
		_time.setAlign(2);

		// The 'c' glyph is the small coin icon, which is why show puts "c" in front of the count.
		_coins = new TextSprite(App.resources.getArray("small_coin", "num0", "num1", "num2", "num3", "num4",
				"num5", "num6", "num7", "num8", "num9"), "c0123456789");
		_bg.addChild(_coins);
		_coins.move(0, 60);
		_coins.setAlign(2);
		_coins.setRGBA(0.9764706f, 0.7019608f, 0.019607844f, 1.0f);

		addButton("end_again", -100, -40, AGAIN);
		addButton("end_shop", 100, -40, SHOP);
		addButton("end_achievement", -100, -120, ACHIEVEMENT);
		addButton("end_menu", 100, -120, MENU);
		addButton("end_share", 0, -200, SHARE);

		// The back key acts like the Menu button, without the click sound, and returning true
		// consumes the key.
		_bg.registeKeybackListener(new FkeybackListener()
		{
			@Override
			public boolean onKeyBack()
			{
				onButton(MENU);
				return true;
			}
		});
	}

	private void addButton(String key, float dx, float dy, final int action)
	{
		Fbutton button = new Fbutton(App.resources.get(key));
		_bg.addChild(button);
		button.move(dx, dy);
		button.registeClickListener(new FClickListener()
		{
			@Override
			public void onClick(float x, float y)
			{
				App.resources.soundClick.play();
				onButton(action);
			}
		});
	}

	private void onButton(int action)
	{
		// Share keeps the panel up and only sends the share message when FacebookScene.checkSignIn
		// passes.
		if (action == SHARE)
		{
			if (FacebookScene.checkSignIn())
				FBConstants.FBHandler.sendEmptyMessage(FBConstants.FB_SHARE);
			return;
		}

		// Every other action first hides this panel and the race, so the next screen opens on its
		// own.
		hide();
		App.director.hideGame();
		if (action == AGAIN)
		{
			// The pre-race screen's Start: a life is spent, or the screen stays with its offer.
			App.director.facebookScene.show();
			App.director.facebookScene.start();
		}
		else if (action == SHOP)
		{
			App.director.shopScene.show("end");
		}
		else if (action == ACHIEVEMENT)
		{
			App.director.achievementScene.show("end");
		}
		else
		{
			// MENU, and any code not matched above, lead to the menu.
			App.director.showMenu();
		}
	}

	/**
	 * Ends a run: shows its results, banks its coins, keeps and offers the best score, saves, and
	 * may show the interstitial.
	 */
	public void show(int score, long time, int coins)
	{
		// Whole seconds give the minutes and the seconds; the leftover milliseconds give the
		// hundredths.
		int s = (int) (time / 1000);
		// Same form as the race clock: 75430 ms gives "1'15''43".
		_time.setText(new StringBuilder().append(s / 60).append("'").append(s % 60).append("''")
				.append(time % 1000 / 10).toString());
		_score.setText(String.valueOf(score));
		_coins.setText("c" + coins);

		// The coins and the best score are changed before App.saveSamlpe is called.
		App.owner.addCoins(coins);
		if (score > App.global.recoder)
		{
			App.global.recoder = score;
		}
		// The stored best score goes to checkScore, not this run's score, cut from float to int.
		FBManager.checkScore((int) App.global.recoder);
		App.saveSamlpe();

		// The panel is made visible before App.showAd is called.
		show();
		App.showAd();
	}

	/**
	 * Shows the last run's screen again, as the shop and the achievement list do on their way back.
	 */
	public void show()
	{
		_scene.setVisiable(true);
	}

	/**
	 * Only hides the panel; the texts keep the last run's results until the next show(score, time,
	 * coins).
	 */
	public void hide()
	{
		_scene.setVisiable(false);
	}
}
