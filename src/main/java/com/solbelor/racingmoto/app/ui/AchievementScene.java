/*
 * Builds a hidden 2D scene with a vertical list holding one item per achievement title. show
 * records where it was opened from and refreshes every item from the achievement manager. Each
 * item's rewards button becomes clickable only for a finished, unrewarded achievement. Clicking it
 * credits the coins, marks the achievement rewarded and plays a short coin animation. The back key
 * hides the scene and returns to the end or menu scene, based on the value that show stored.
 */
package com.solbelor.racingmoto.app.ui;

import com.solbelor.glengine3d.engine.handler.IUpdateHandler;
import com.solbelor.glengine3d.engine.handler.lis.FClickListener;
import com.solbelor.glengine3d.engine.handler.lis.FkeybackListener;
import com.solbelor.glengine3d.engine.scene.Scene2D;
import com.solbelor.glengine3d.engine.scene.SceneManager;
import com.solbelor.glengine3d.engine.time.Clock;
import com.solbelor.glengine3d.engine.ui.ListView;
import com.solbelor.glengine3d.engine.world3d.node.sprite.Sprite2D;
import com.solbelor.glengine3d.engine.world3d.node.text.TextSprite;
import com.solbelor.racingmoto.app.App;
import com.solbelor.racingmoto.app.achievement.Achievement;

/**
 * The Achivement record UI
 */
public class AchievementScene
{
	private ListView _list;
	private Sprite2D[] _itemList;

	public final Scene2D achievementScene;

	/**
	 * Set by show. hide reads it without a null check, so show must come before the back key is
	 * handled.
	 */
	private String _from = null;

	public final Sprite2D _coinsAnim;

	/**
	 * Number of the next coin texture to display, starting at 1.
	 */
	private int _frameIdx;

	/**
	 * Accumulated Clock.frameDuration since the last frame change.
	 */
	private int _frameTime;

	public AchievementScene()
	{
		_frameIdx = 1;
		_frameTime = 0;
		achievementScene = SceneManager.getInstance().createScene2D("achievement_scene");

		achievementScene.setVisiable(false);

		initListView();

		achievementScene.root.registeKeybackListener(new FkeybackListener()
		{
			public boolean onKeyBack()
			{
				hide();
				return true;
			}
		});

		_coinsAnim = new Sprite2D();
		_coinsAnim.setVisible(false);
		_coinsAnim.registeUpdate(new IUpdateHandler()
		{
			public void onUpdate()
			{
				// The frame changes once the accumulated time exceeds 96. Textures coin1 to coin5
				// show in turn, and after coin5 the index reaches 6 and the sprite hides.
				if (_frameTime > 96)
				{

					_coinsAnim.setTextureRegion(App.resources.get("coin" + _frameIdx));

					_frameIdx++;

					if (_frameIdx == 6)
					{
						_coinsAnim.setVisible(false);
					}

					_frameTime = 0;
				}

				_frameTime += Clock.frameDuration();
			}
		});

		achievementScene.root.addChild(_coinsAnim);
	}

	private void showCoinsAnim(float x, float y)
	{
		// Restarting from frame 1 with a cleared timer lets the animation replay for each reward
		// clicked.
		_frameTime = 0;
		_frameIdx = 1;
		_coinsAnim.moveTo(x, y);
		_coinsAnim.setVisible(true);
	}

	/**
	 * Init the achieve list
	 */
	private void initListView()
	{
		_list = new ListView();
		_list.setOrientation(true);
		_list.setSize(480, 800);

		_itemList = new Sprite2D[App.global.achievementTitles.length];

		String[] acName = App.global.achievementTitles;

		for (int i = 0; i < _itemList.length; i++)
		{
			_itemList[i] = createListItem(acName[i]);
			_list.addItem(_itemList[i]);

			// Items are spaced 180 apart, going down from y = 300: item 0 at 300, item 1 at 120,
			// item 2 at -60.
			_itemList[i].move(0, 300 - i * 180);

		}

		achievementScene.addChild(_list);
		_list.moveTo(240, 427);
	}

	/**
	 * Create a single item
	 */
	private Sprite2D createListItem(final String id)
	{
		Sprite2D item = new Sprite2D(App.resources.get("achiv_back"));
		final Sprite2D achievName = new Sprite2D(App.resources.get(id));
		// The description resource key is the title with its first "ac_" replaced by "des_".
		Sprite2D achievDes = new Sprite2D(App.resources.get(id.replaceFirst("ac_", "des_")));

		// Each character in "0123456789/" maps in order to the eleven textures, so '/' draws with
		// xiegan.
		TextSprite percent = new TextSprite(App.resources.getArray("num0", "num1", "num2", "num3", "num4",
				"num5", "num6", "num7", "num8", "num9", "xiegan"), "0123456789/");

		percent.setText("00/00");
		percent.setAlign(1);
		percent.setScaleSelf(0.8f);

		// Child order matters: name 0, coins 1, cup 2, rewards 3, description 4, percent last.
		// updateListView fetches these children by index.
		item.addChild(achievName);

		item.setTouchable(true);

		// The leading 'c' in this text draws the small_coin icon, so "c" + n shows a coin followed
		// by the digits.
		TextSprite coinsNum = new TextSprite(App.resources.getArray("small_coin", "num0", "num1", "num2",
				"num3", "num4", "num5", "num6", "num7", "num8", "num9"), "c0123456789");
		coinsNum.setAlign(3);

		item.addChild(coinsNum);

		coinsNum.setRGBA(0.9764706f, 0.7019608f, 0.019607844f, 1.0f);

		Sprite2D cup = new Sprite2D(App.resources.get("achiv_comp"));
		item.addChild(cup);

		final Sprite2D rewards = new Sprite2D(App.resources.get("achiv_rewards_dark"));
		item.addChild(rewards);

		item.addChild(achievDes);

		rewards.move(130, -56);
		// The button starts untouchable. updateListView makes it clickable only when the
		// achievement is finished and not yet rewarded.
		rewards.setTouchable(false);

		cup.move(178, -2);

		coinsNum.move(205, 60);

		achievName.move(-achievName.left() + item.left() + 5, 60);

		achievDes.moveTLTo(achievName.left(), achievName.bottom() - 5);

		coinsNum.setText("c" + 0);

		item.addChild(percent);
		percent.move(-205, -55);

		rewards.registeClickListener(new FClickListener()
		{

			@Override
			public void onClick(float x, float y)
			{
				// The achievement is looked up by the captured title. The coin animation starts at
				// the button's centre.
				Achievement ac = App.achievementManager.getAchievement(id);

				App.owner.addCoins(ac.rewards);

				rewards.setVisible(false);

				ac.setRewarded(true);
				showCoinsAnim(rewards.centerX(), rewards.centerY());

				App.resources.soundGetCoins.play();

			}
		});

		return item;
	}

	/**
	 * Update
	 */
	private void updateListView()
	{
		String[] titles = App.global.achievementTitles;
		int[] goal = App.global.achievementGoalValue;

		for (int i = 0; i < _itemList.length; i++)
		{

			Achievement ac = App.achievementManager.getAchievement(titles[i]);

			// These indices depend on the child order set in createListItem, where percent is
			// added last.
			Sprite2D cup = (Sprite2D) (_itemList[i].childByIndex(2));

			Sprite2D reward = (Sprite2D) (_itemList[i].childByIndex(3));

			TextSprite coinsNum = (TextSprite) _itemList[i].childByIndex(1);
			TextSprite percent = (TextSprite) (_itemList[i]
					.childByIndex(_itemList[i].size() - 1));

			int coins = ac.rewards;

			// Has complete or not

			if (ac.isFinished())
			{
				cup.setVisible(true);
			}
			else
			{
				cup.setVisible(false);
			}

			// Finished and rewarded hides the button and coin count. Finished but unrewarded shows
			// the lit, clickable button. Unfinished shows the dark, untouchable button with
			// current progress in white.
			if (ac.isFinished())
			{
				if (ac.isRewarded())
				{
					reward.setVisible(false);
					coinsNum.setVisible(false);
				}
				else
				{
					reward.setVisible(true);
					reward.setTouchable(true);
					reward.setTextureRegion(App.resources.get("achiv_rewards_light"));

					coinsNum.setVisible(true);
					coinsNum.setText("c" + coins);
				}

				// A finished achievement shows goal/goal in green rather than its current value.
				percent.setText(goal[i] + "/" + goal[i]);

				percent.setRGBA(0.078431375f, 0.8980392f, 0.015686275f, 1.0f);

			}
			else
			{
				reward.setVisible(true);
				reward.setTouchable(false);
				reward.setTextureRegion(App.resources.get("achiv_rewards_dark"));

				coinsNum.setVisible(true);
				coinsNum.setText("c" + coins);

				percent.setRGBA(1.0f, 1.0f, 1.0f, 1.0f);

				percent.setText(ac.getCurrentValue() + "/" + goal[i]);
			}
		}
	}

	public void show(String from)
	{
		_from = from;

		achievementScene.setVisiable(true);
		_list.setMask(true);
		updateListView();
	}

	/**
	 * hide
	 */
	private void hide()
	{
		achievementScene.setVisiable(false);

		// The comparison ignores case. "end" brings back the game and end scenes, "menu" resumes
		// the menu, and any other value only hides this scene.
		if (_from.equalsIgnoreCase("end"))
		{
			App.director.gameScene.show();
			App.director.endScene.show();
		}
		else if (_from.equalsIgnoreCase("menu"))
		{
			App.director.menuScene.resume();
		}

	}

}
