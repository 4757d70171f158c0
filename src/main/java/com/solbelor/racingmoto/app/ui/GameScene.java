/*
 * Runs one racing round by pairing a 3D world half (GameIn) with a 2D overlay half (GameUI); the
 * outer class forwards show, hide, pause, resume and reset to both. While not in its ready state,
 * GameIn steps physics, scrolls the camera, adds score, distance, time and fuel use into
 * App.global on each frame, and turns collision callbacks into coin pickups or moto damage. GameUI
 * reads those same App.global fields each frame to draw gauges, buttons and pop-ups, and turns
 * screen touches into accelerate or brake calls on the moto. A round goes from showTutorial or
 * showTask to doCount, which freezes GameIn and starts the 3-2-1 countdown; when it ends, the
 * listener wired in the constructor calls gameIn.start. Shared flags such as isGameOver, isOilout,
 * needRevive and isPaying carry state between the two halves and the revive window.
 */
package com.solbelor.racingmoto.app.ui;

import android.annotation.SuppressLint;
import android.util.Log;
import android.view.MotionEvent;

import javax.microedition.khronos.opengles.GL10;

import com.solbelor.bullet.dynamics.DynamicWorld;
import com.solbelor.bullet.dynamics.RigidBody;
import com.solbelor.glengine3d.engine.animition.Animation;
import com.solbelor.glengine3d.engine.animition.AnimationEndListener;
import com.solbelor.glengine3d.engine.camera.Camera;
import com.solbelor.glengine3d.engine.handler.IUpdateHandler;
import com.solbelor.glengine3d.engine.handler.lis.FClickListener;
import com.solbelor.glengine3d.engine.handler.lis.FTouchListener;
import com.solbelor.glengine3d.engine.handler.lis.FkeybackListener;
import com.solbelor.glengine3d.engine.scene.Scene2D;
import com.solbelor.glengine3d.engine.scene.Scene3D;
import com.solbelor.glengine3d.engine.scene.SceneManager;
import com.solbelor.glengine3d.engine.time.Clock;
import com.solbelor.glengine3d.engine.touch.AbsTouchEvent;
import com.solbelor.glengine3d.engine.world3d.node.GameNode2D;
import com.solbelor.glengine3d.engine.world3d.node.sprite.Sprite2D;
import com.solbelor.glengine3d.engine.world3d.node.text.TextSprite;
import com.solbelor.racingmoto.app.App;
import com.solbelor.racingmoto.app.Fbutton;
import com.solbelor.racingmoto.app.Global;
import com.solbelor.racingmoto.app.achievement.Task;
import com.solbelor.racingmoto.app.element.AttrManager;
import com.solbelor.racingmoto.app.element.Coin;
import com.solbelor.racingmoto.app.element.Moto;
import com.solbelor.racingmoto.app.element.RoadCar;
import com.solbelor.racingmoto.app.element.RoadCarManager;
import com.solbelor.racingmoto.app.element.roadscene.RoadManager;
import com.solbelor.racingmoto.app.ui.element.PlusCoin;
import com.solbelor.racingmoto.app.ui.element.PoliceLightBtn;
import com.solbelor.racingmoto.phys.Ground;
import com.solbelor.racingmoto.phys.Wall;

import java.util.ArrayList;

public class GameScene
{
	public final GameIn gameIn;
	public final GameUI gameUI;

	public GameScene()
	{
		gameIn = new GameIn();
		gameUI = new GameUI();

		// The countdown in GameUI runs this runnable when its digit reaches zero, and this is the
		// only place that calls gameIn.start, which clears the ready state and lets the world
		// move.
		gameUI.registeGameStartListener(new Runnable()
		{
			@Override
			public void run()
			{
				gameIn.start();
			}
		});

	}

	/**
	 * The overlay is shown before the world, and the low-fuel warning track is always paused when
	 * the scene is entered.
	 */
	public void show()
	{

		gameUI.show();
		gameIn.show();
		gameUI.warningMusicControl(false);
	}

	/**
	 * Only hides both scenes; their roots are not paused here, unlike in pause().
	 */
	public void hide()
	{
		gameUI.gameScene2D.setVisiable(false);
		gameIn.gameScene3D.setVisiable(false);
		gameUI.warningMusicControl(false);
	}

	/**
	 * Pauses the roots of both scenes and the warning track, and resume() undoes this.
	 */
	public void pause()
	{
		gameUI.gameScene2D.root.pause();
		gameIn.gameScene3D.getRoot().pause();
		gameUI.warningMusicControl(false);
	}

	public void resume()
	{
		gameUI.gameScene2D.root.resume();
		gameIn.gameScene3D.getRoot().resume();
		// The warning track is resumed only while the tank is low, from 40 seconds used on.
		gameUI.warningMusicControl(App.global.gasTime >= 40000);
		// The siren track is resumed only while the moto's police light is on.
		if (gameIn.getCar().isPloiceLightOn()) {
			App.resources.musicJingche.resume();
		}

	}

	// ////
	// /Game Controls
	// //

	public void showTask()
	{
		// When the current task already counts as finished, the task panel is skipped and the
		// countdown starts at once. Otherwise the world is frozen and the countdown starts from
		// the panel's runnable.
		if (App.taskManager.isCurrentTaskGroundFinished())
		{
			doCount();
		}
		else
		{
			gameIn.ready();
			gameUI.showTask(new Runnable()
			{
				@Override
				public void run()
				{
					doCount();
				}

			});
		}
	}

	public void showTutorial()
	{
		gameIn.ready();
		gameUI.showTutorial();
		// The listener is registered after the first tutorial step is shown. It runs only on the
		// third step, which frees the help textures and continues into showTask.
		gameUI.registeTutorialEndListener(new Runnable()
		{

			@Override
			public void run()
			{
				App.resources.releaseHelpTex();
				showTask();
			}
		});

	}

	/**
	 * ready() sets the ready flag and calls ready on the moto, so the world stays frozen for the
	 * whole 3-2-1. A moto must already be set through referCar.
	 */
	public void doCount()
	{
		gameIn.ready();
		gameUI.showCount();
	}

	public void reset()
	{
		gameIn.reset();
		gameUI.reset();
	}

	@SuppressLint("ParserError")
	public static class GameIn
	{
		public static final String TAG_GAME_SCENE_3D = "gameScene3D";
		/**
		 * While true, both update handlers skip road, car and item updates, physics steps and
		 * scoring. ready() and reset() set it; only start() clears it.
		 */
		protected boolean _inReady = false;
		public final Scene3D gameScene3D;
		public final RoadManager roadManager;
		public final RoadCarManager roadCarManager;
		final AttrManager _attrManager;
		Moto _Moto;

		/**
		 * Forward speed of the camera while it does not follow the moto, in units per second. It
		 * rises while the camera drives itself and is set back to 0 when the moto is hit.
		 */
		float _cameraV;
		/**
		 * Camera y from the last scoring frame. The difference to the current y is the distance
		 * gained on this frame.
		 */
		float _lastCameraY;

		public GameIn()
		{
			// The scene starts hidden. Its camera values match mode 1 in initCameraParams.
			gameScene3D = SceneManager.getInstance().createScene3D(TAG_GAME_SCENE_3D);
			gameScene3D.setVisiable(false);
			gameScene3D.setPerspective(76.372f, 0.5f, 1000f);

			gameScene3D.getCamera().setPosition(0, -25.416f, 10.428f);

			gameScene3D.getCamera().setUpAngle(-28.000f);
			roadManager = new RoadManager(gameScene3D);
			roadCarManager = new RoadCarManager();
			_attrManager = new AttrManager();
			// Add ground and wall
			Ground ground = new Ground();
			// The ground and two walls built with -20 and 20 go into the shared physics world once
			// for each GameIn.
			ground.addToPhyWorld(App.phyWorld.dynamicsWorld);

			Wall leftWall = new Wall(-20);
			leftWall.addToPhyWorld(App.phyWorld.dynamicsWorld);
			Wall rightWall = new Wall(20);
			rightWall.addToPhyWorld(App.phyWorld.dynamicsWorld);

			// Main per-frame logic. Nothing here runs while _inReady is true, so the countdown and
			// the task panel see a still world.
			gameScene3D.registeUpdate(new IUpdateHandler()
			{

				@Override
				public void onUpdate()
				{
					if (!_inReady)
					{
						roadManager.update();
						roadCarManager.update();
						_attrManager.update();

						// Camera moves on its own while it is not following the moto
						if (gameScene3D.getCamera().isOnFollow() == false && App.global.isGameOver == false)
						{
							Camera ca = gameScene3D.getCamera();
							// Speed rises by 100 per second and is capped at 60. At 60 frames per
							// second that adds about 1.67 per frame, so 60 is reached after about
							// 0.6 s.
							_cameraV += 100 * Clock.frameDurationSecond();
							if (_cameraV > 60)
							{
								_cameraV = 60;
							}

							// In mode 1 the free camera keeps its x. In other modes x is pulled
							// back toward 0: at rate 1 when it is beyond ±1, and at rate -x inside
							// that band so it settles. For example, x=3 with a 16 ms frame moves
							// by 16*(-1)/10 = -1.6.
							float vx = 0;
							if (App.global.mode == 1)
							{
								vx = 0;
							}
							else if (ca.getPosition().x < -1)
							{
								vx = 1;
							}
							else if (ca.getPosition().x > 1)
							{
								vx = -1;
							}
							else
							{
								vx = -ca.getPosition().x;
							}

							ca.move(Clock.frameDuration() * vx / 10, _cameraV * Clock.frameDurationSecond(), 0);

							// When the moto is more than 50 units behind the camera in y, recovery
							// starts. The isOnRecover check stops it from starting again on later
							// frames.
							if (_Moto.translateY() - gameScene3D.getCamera().getPosition().y < -50)
							{
								if (!_Moto.isOnRecover())
								{
									_Moto.recover();
								}
							}
						}

						if (App.global.isGameOver == false)// 防止血为零时继续加分数
						{
							// / Update The score
							float dy = gameScene3D.getCamera().getPosition().y - _lastCameraY;
							App.global.distance += dy;
							App.global.score += App.global.scoreRate * dy;
							App.global.wholeDistance += App.global.scoreRate * dy;
							App.global.time += Clock.frameDuration();
							// gasTime counts milliseconds of fuel used. It is divided by 1000
							// below, and GameUI shows and warns from the same value.
							App.global.gasTime += Clock.frameDuration();

							if (App.global.gasTime / 1000 >= 60)// 秒
							{
								// When the tank is empty, the moto slows down on each frame and
								// touch input stops, because isOilout blocks the touch handler.
								// Once the moto reports it has stopped, needRevive makes GameUI's
								// oil handler open the revive window.
								App.global.isOilout = true;
								_Moto.slowDown();
								if (_Moto.motoStop() == true) {
									App.global.needRevive = true;
								}
							}

							// wholeTime is kept in minutes: milliseconds divided by 60000.
							App.global.wholeTime += Clock.frameDuration() / 60000.0f;

							if (_Moto.isAcclerate())
							{
								App.global.accDis += dy;
								App.global.accTime += Clock.frameDuration();
							}

							// The baseline moves only while the game is not over, so frames after
							// game over add nothing.
							_lastCameraY = gameScene3D.getCamera().getPosition().y;
						}
						// Runs on every non-ready frame, even after game over.
						checkAchievement();
					}
				}

			});

			// Physics is stepped from its own node's handler and obeys the same ready flag.
			gameScene3D.createNode().registeUpdate(new IUpdateHandler()
			{

				@Override
				public void onUpdate()
				{
					if (!_inReady)
					{
						App.phyWorld.step();
					}
				}

			});

			// Each rigid body carries its game object as user pointer. Contacts where either
			// pointer is null, or either side is the ground, are ignored.
			App.phyWorld.dynamicsWorld.setCollisionCallBack(new DynamicWorld.CollisionCallBack()
			{

				@Override
				public void collisionDetected(RigidBody body1, RigidBody body2)
				{
					Object ptr1 = body1.getUserPointer();
					Object ptr2 = body2.getUserPointer();

					if (ptr1 == null || ptr2 == null)
					{
						return;
					}

					if (ptr1 instanceof Ground || ptr2 instanceof Ground)
					{
						return;
					}

					// A coin counts only when it is still visible and touches the moto: it is
					// removed and GameUI adds 20 coins. A coin touching anything else, even
					// another coin, has no effect.
					if (ptr1 instanceof Coin)
					{
						Coin c = (Coin) ptr1;
						if ((ptr2 instanceof Moto) && c.isVisible())
						{
							_attrManager.destroyCoin(c);
							App.director.gameScene.gameUI.showPlusCoins();
						}
					}
					else if (ptr2 instanceof Coin)
					{
						Coin c = (Coin) ptr2;
						if (ptr1 instanceof Moto && c.isVisible())
						{
							_attrManager.destroyCoin((Coin) ptr2);
							App.director.gameScene.gameUI.showPlusCoins();
						}

					}
					else
					{
						// Each side is handled on its own. A moto is hurt only when it is neither
						// hurt nor recovering, so a contact that lasts several frames costs one
						// life. The camera then stops following and its speed is zeroed, so the
						// free camera has to build speed again. A road car that is hit starts its
						// own physics.
						if (ptr1 instanceof Moto)
						{
							Moto c = ((Moto) ptr1);
							if (!c.isInHurt() && !c.isOnRecover())
							{
								((Moto) ptr1).hurt();
								App.director.gameScene.gameUI.updateLifeUI();

								gameScene3D.getCamera().quitFollow();
								_cameraV = 0;
							}
						}
						else if (ptr1 instanceof RoadCar)
						{
							((RoadCar) ptr1).startPhys();
						}

						if (ptr2 instanceof Moto)
						{
							Moto c = (Moto) ptr2;
							if (!c.isInHurt() && !c.isOnRecover())
							{
								((Moto) ptr2).hurt();
								App.director.gameScene.gameUI.updateLifeUI();

								gameScene3D.getCamera().quitFollow();
								_cameraV = 0;
							}
						}
						else if (ptr2 instanceof RoadCar)
						{
							((RoadCar) ptr2).startPhys();
						}

					}

				}

			});
		}

		/**
		 * Checks the current task only until it is finished. The task's id picks the counter:
		 * titles 0 distance, 1 accelerated distance, 2 distance within the first 60 s, 3
		 * accelerated time, 4 coins, 5 passed cars, 6 distance while never hurt. taskTitles needs
		 * at least 7 entries and achievementTitles at least 10.
		 */
		final void checkAchievement()
		{
			// / check the flag task
			String[] taskTitles = App.global.taskTitles;
			if (!App.global.isFinishedTask)
			{
				Task t = App.taskManager.getTask();
				String desId = t.getDesId();
				if (desId.equalsIgnoreCase(taskTitles[0]))
				{
					App.global.isFinishedTask = t.check((int) App.global.distance);
				}
				else if (desId.equalsIgnoreCase(taskTitles[1]))
				{
					App.global.isFinishedTask = t.check((int) App.global.accDis);
				}
				else if (desId.equalsIgnoreCase(taskTitles[2]))
				{
					if (App.global.time < 1000 * 60)
					{
						App.global.isFinishedTask = t.check((int) App.global.distance);
					}

				}
				else if (desId.equalsIgnoreCase(taskTitles[3]))
				{
					App.global.isFinishedTask = t.check((int) App.global.accTime);
				}
				else if (desId.equalsIgnoreCase(taskTitles[4]))
				{
					App.global.isFinishedTask = t.check(App.global.coins);
				}
				else if (desId.equalsIgnoreCase(taskTitles[5]))
				{
					App.global.isFinishedTask = t.check(App.global.passCarCount);
				}
				else if (desId.equalsIgnoreCase(taskTitles[6]))
				{
					if (!App.global.everHurt)
					{
						App.global.isFinishedTask = t.check((int) App.global.distance);
					}
				}

			}
			// Called on each frame once the task is finished; showTaskFinished's own flag makes
			// the banner appear only once.
			if (App.global.isFinishedTask)
			{
				App.director.gameScene.gameUI.showTaskFinished();
			}

			// / check the achievements
			String[] titles = App.global.achievementTitles;

			// Achievement titles 0 to 5 are checked against the total distance, 6 and 7 against
			// the total time in minutes, 8 against total passed cars and 9 against total coins.
			for (int i = 0; i < 6; i++)
			{
				App.achievementManager.check(titles[i], (int) App.global.wholeDistance);
			}

			for (int i = 6; i < 8; i++)
			{
				App.achievementManager.check(titles[i], (int) App.global.wholeTime);
			}
			App.achievementManager.check(titles[8], App.global.wholePassCarCount);
			App.achievementManager.check(titles[9], App.global.wholeCoinsCollect);

			// Called every frame as well; showNewRecord decides on its own whether and when to
			// show.
			App.director.gameScene.gameUI.showNewRecord();

		}

		public void show()
		{
			gameScene3D.setVisiable(true);
			// Mode 1 gets white linear fog from 100 to 2000 and mode 2 gets black fog from 30 to
			// 150. Any other mode leaves fog unchanged.
			switch (App.global.mode)
			{
			case 1:
				gameScene3D.enableFog(GL10.GL_LINEAR, 0, // may be 0.1f
				GL10.GL_NICEST, 100, 2000, new float[]
				{ 1, 1, 1, 1 });
				break;
			case 2:
				gameScene3D.enableFog(GL10.GL_LINEAR, 0.35f, // may be 0.1f
				GL10.GL_DONT_CARE, 30, 150, new float[]
				{ 0, 0, 0, 0 });
				break;
			default:
			}

		}

		/**
		 * Replaces any earlier moto and puts the new one at (0, -15, 0). The camera is set for the
		 * mode, and the scoring baseline is taken from the new camera y, so the first frame adds
		 * no jump.
		 */
		public void referCar(Moto car)
		{
			if (_Moto != null)
			{
				_Moto.removeSelf();
			}

			_Moto = car;
			car.addToWorld(gameScene3D);
			car.moveTo(0, -15, 0);
			initCameraParams();
			_lastCameraY = gameScene3D.getCamera().getPosition().y;
		}

		/**
		 * Leaves the world in the ready state, so nothing moves until start(). Moto, camera and
		 * baseline are reset only when a moto was set.
		 */
		public void reset()
		{
			roadCarManager.reset();
			roadManager.reset();
			_attrManager.reset();
			if (_Moto != null)
			{
				_Moto.reset();
				initCameraParams();
				_lastCameraY = gameScene3D.getCamera().getPosition().y;
			}
			_inReady = true;
		}

		/**
		 * Both modes follow the moto; mode 2 starts the camera 30 units behind instead of 25.416.
		 * Other modes keep the current camera.
		 */
		private void initCameraParams()
		{
			switch (App.global.mode)
			{
			case 1:
				gameScene3D.getCamera().setPosition(0, -25.416f, 10.428f);
				gameScene3D.getCamera().setUpAngle(-28.000f);
				gameScene3D.getCamera().follow(_Moto);

				break;
			case 2:
				gameScene3D.getCamera().setPosition(0, -30, 10.428f);
				gameScene3D.getCamera().setUpAngle(-28.000f);
				gameScene3D.getCamera().follow(_Moto);

				break;
			}
		}

		/**
		 * Needs a moto set through referCar.
		 */
		public void ready()
		{
			_inReady = true;
			_Moto.ready();
		}

		public void start()
		{
			_inReady = false;
			_Moto.start();
		}

		public Moto getCar()
		{
			return _Moto;
		}
	}

	/**
	 * Holds every 2D gauge, button, banner and overlay of a round. It reads App.global and the
	 * GameIn moto on each frame, and turns touches into moto control.
	 */
	public static class GameUI
	{
		public static final String TAG_GAME_SCENE_2D = "gameScene2D";

		// Info
		final Sprite2D _pointer;

		private Sprite2D _speedProcessBg, _speedProcess, _energy;
		Sprite2D _oil, _oilWaring;
		private TextSprite _speedRate;
		TextSprite _speed;

		private Sprite2D _lifeTimePanel, _scoreDistancePanel;
		private Sprite2D[] life;
		TextSprite _score, _distance, _time;

		// GasPower
		Sprite2D _power1, _power2, _power3;// power1 power2合并到power3上

		// BrakeBuffer
		Sprite2D _brakeBtn;

		// PoliceLight
		PoliceLightBtn _policeBtn;

		// Button
		Sprite2D _reviveWindow, _okButton;
		private Sprite2D _cancelButton;

		// Warning
		private Sprite2D _warningLeft;
		private Sprite2D _warningRight;
		private Sprite2D _warningUp;
		private Sprite2D _warningBottom;

		// StartCount
		short _startCount;
		/**
		 * Runs when the countdown reaches zero; GameScene sets it to gameIn.start.
		 */
		Runnable _gameStartRunnable;
		Sprite2D _startCountSprite;
		public final Scene2D gameScene2D;
		public final GameNode2D gameUI;

		// tutorial
		private Sprite2D _tutorial1, _tutorialBrake, _tutorialLife;
		private Sprite2D _tutorialSpeed, _tutorialBoost;
		private Runnable _tutorialEndListener;
		private short _tutorialStep;

		public GameUI()
		{
			// The whole layout uses a 480 by 854 coordinate space, with (240, 427) as its center.
			gameScene2D = SceneManager.getInstance().createScene2D(TAG_GAME_SCENE_2D);
			gameScene2D.setVisiable(false);
			gameUI = gameScene2D.createNode();

			// clock
			Sprite2D gameClock = new Sprite2D(App.resources.get("game_clock"));
			gameUI.addChild(gameClock);
			gameClock.moveBLTo(0, 0);

			_speedProcessBg = new Sprite2D(App.resources.get("speedprogress"));
			_speedProcess = new Sprite2D(App.resources.get("speedprogress"));

			gameClock.addChild(_speedProcessBg);
			gameClock.addChild(_speedProcess);

			_energy = new Sprite2D(App.resources.get("energy"));
			_oil = new Sprite2D(App.resources.get("oil"));
			_oilWaring = new Sprite2D(App.resources.get("oilwaring"));
			gameUI.addChild(_energy);
			gameUI.addChild(_oil);
			gameUI.addChild(_oilWaring);

			// fit
			_energy.moveBLTo(3, 640);
			_oilWaring.moveBLTo(3, 641);
			_oil.moveBLTo(23, 652);
			_oilWaring.setVisible(true);

			// Oil gauge handler. It also opens the revive window once when needRevive is raised:
			// the 3D root is paused, the flag is cleared so this happens once, and isPaying sends
			// the back key to the revive choice.
			_oil.registeUpdate(new IUpdateHandler()
			{
				@Override
				public void onUpdate()
				{
					if (App.global.needRevive)
					{
						App.director.gameScene.gameIn.gameScene3D.getRoot().pause();
						_reviveWindow.setVisible(true);
						App.global.needRevive = false;
						App.global.isPaying = true;

						Log.e("window", "true");
					}

					// s is whole seconds of fuel used, and the gauge shows (60 - s)/60 of its
					// height. For example, gasTime 45000 gives s=45 and a gauge a quarter full.
					// The warning shows at s 40, flashes from 40 on, and hides again only when s
					// is 0.
					int s = (int) (App.global.gasTime / 1000);
					_oil.setPart(0, 0, 1, (60 - s) / (float) 60);
					if (s == 40)// 秒
					{
						_oilWaring.setVisible(true);
						warningMusicControl(true);
						App.resources.musicWarning.play();

					}
					if (s >= 40)
					{
						waringAnimation();
					}
					if (s == 0) {
						_oilWaring.setVisible(false);
					}
				}

			});

			// The background bar is hidden, and the colored bar starts yellow with zero width
			// until the multiplier code sets it.
			_speedProcessBg.setVisible(false);
			_speedProcessBg.move(0, -19);

			_speedProcess.setRGBA(0.9294118f, 0.8549020f, 0.003921569f, 1);
			_speedProcess.move(0, -19);
			_speedProcess.setPart(0, 0, 0, 1);

			// The glyph set covers only 1 to 5 and x, which matches the x1 to x5 range kept by
			// addSpeedProcess.
			_speedRate = new TextSprite(App.resources.getArray("num1", "num2", "num3", "num4", "num5", "x"), "12345x");
			_speedRate.setText("x1");
			_speedRate.setRGBA(1, 0.8078431f, 0.03529412f, 1);
			_speedRate.setVisible(true);
			_speedRate.setAlign(2);
			// 324 + 128
			gameUI.addChild(_speedRate);
			_speedRate.moveTo(452, 835);

			_processPercent = 0;

			_speed = new TextSprite(App.resources.getArray("num0", "num1", "num2", "num3", "num4", "num5", "num6", "num7", "num8", "num9"),
					"0123456789");
			gameClock.addChild(_speed);
			_speed.setText("0");
			_speed.setAlign(2);
			_speed.registeUpdate(new IUpdateHandler()
			{

				@Override
				public void onUpdate()
				{
					// Shows the moto's speed getVy cut to a whole number.
					_speed.setText(String.valueOf((int) App.director.gameScene.gameIn.getCar().getVy()));
				}

			});

			
			//Info
			_lifeTimePanel = new Sprite2D(App.resources.get("game_life_time"));
			gameUI.addChild(_lifeTimePanel);
			_lifeTimePanel.moveTLTo(0, 854);
			
			_scoreDistancePanel = new Sprite2D(App.resources.get("game_score_distance"));
			gameUI.addChild(_scoreDistancePanel);
			_scoreDistancePanel.moveTRTo(480, 854);

			// Pointer
			_pointer = new Sprite2D(App.resources.get("game_clock_pointer"));
			gameUI.addChild(_pointer);
			_pointer.registeUpdate(new IUpdateHandler()
			{
				@Override
				public void onUpdate()
				{
					// Position and rotation are set again on each frame before rotating by 180 -
					// vy about (240, 33). For example, vy 60 gives a rotation of 120.
					_pointer.moveTo(240, 91);
					_pointer.setRotateSelf(0);
					float vy = App.director.gameScene.gameIn.getCar().getVy();
					_pointer.rotate(180 - vy, 240, 120 - 87);

				}
			});

			gameUI.registeKeybackListener(new FkeybackListener()
			{
				@Override
				public boolean onKeyBack()
				{

					// Normally opens the pause menu. While the revive window is up, the back key
					// works like the cancel button: it ends the round and shows the end scene with
					// score, time and coins.
					if (App.global.isPaying != true)
					{
						App.director.showPause();
					}
					else
					{
						hideReviveWindow();
						App.global.isPaying = false;
						App.global.isGameOver = true;
						App.director.endScene.show((int) App.global.score, App.global.time, App.global.coins);
						App.resources.musicWarning.pause();

					}

					return true;
				}

			});

			gameUI.registeUpdate(new IUpdateHandler()
			{

				@Override
				public void onUpdate()
				{
					// When the isOilFull flag is raised, the refuel animation plays once, the flag
					// is cleared and the low-fuel track is paused.
					if (App.global.isOilFull) {
						gasPowerAction();
						App.global.isOilFull = false;

						// 提示
						App.resources.soundOilFull.play();
						App.resources.musicWarning.pause();

					}

				}

			});

			gameUI.registeScreenTouch(new FTouchListener()
			{

				@Override
				public boolean onTouchEvent(AbsTouchEvent event)
				{
					// For a first-time user, each tap moves the tutorial one step, even while the
					// world is frozen. Input is then swallowed during game over, recovery, hurt,
					// the ready state, or an empty tank.
					if (App.global.isFirstUser && event.getAction() == MotionEvent.ACTION_DOWN)
					{
						showTutorial();
					}

					final Moto c = App.director.gameScene.gameIn.getCar();
					if (App.global.isGameOver || c.isOnRecover() || c.isInHurt() || App.director.gameScene.gameIn._inReady || App.global.isOilout)
					{
						return true;
					}

					float x = event.getX();
					float y = event.getY();
					switch (event.getAction())
					{
					case MotionEvent.ACTION_DOWN:

						// A press on the brake button brakes, unless the brake is broken. A press
						// anywhere else accelerates. The button is opaque while braking and half
						// transparent otherwise.
						if (_brakeBtn.contains(x, y) && !c.isBrakeBroken())
						{
							c.brake();
							_brakeBtn.setRGBA(1, 1, 1, 1);
						}
						else
						{
							c.acclerate();
						}

						break;
					// Lifting the finger ends braking or acceleration, whichever is active.
					case MotionEvent.ACTION_UP:
						if (c.isBrake())
						{
							c.cancelBrake();
							_brakeBtn.setRGBA(1, 1, 1, 0.5f);
						}
						if (c.isAcclerate())
						{
							c.renormal();
						}
						break;
					// Sliding onto the brake button switches from accelerating to braking and
					// drops the score multiplier back to x1. Sliding off switches back to
					// accelerating. A press made straight on the button does not reset the
					// multiplier.
					case MotionEvent.ACTION_MOVE:
						if (_brakeBtn.contains(x, y) && (!c.isBrake()) && !c.isBrakeBroken())
						{
							c.renormal();
							c.brake();
							releaseSpeedProcess();
							_brakeBtn.setRGBA(1, 1, 1, 1);
						}
						else if (!_brakeBtn.contains(x, y) && !c.isAcclerate())
						{
							c.cancelBrake();
							c.acclerate();
							_brakeBtn.setRGBA(1, 1, 1, 0.5f);
						}
						break;
					}
					return false;
				}
			});

			// initTextSprite and initLife attach to the two info panels, so they must run after
			// the panels above are created. The brake, police, revive and tutorial sprites are all
			// created here before show() moves them.
			initTextSprite();
			initStartCountSprite();
			initBrakeBtn();
			initToolPoliceBtn();
			initLife();
			initPlusObj();
			initWarning();
			initAchievementUI();
			initGasPower();
			initTutorial();
			initReviveWindow();

			// finished movement
			_speedRate.moveTop();

		}

		// ////
		// /Oil
		// //

		final void warningMusicControl(boolean isPlay) {
			if (isPlay) {
				if (!App.resources.musicWarning.isPlaying()) {
					App.resources.musicWarning.resume();
				}
			}
			else {
				App.resources.musicWarning.pause();
			}
		}

		/**
		 * Current alpha of the flashing low-fuel sprite.
		 */
		private float _warnAlpha = 1;
		/**
		 * True while the flash is brightening.
		 */
		private boolean isUp = false;

		/**
		 * Alpha moves by 0.02 each frame between about 0.1 and 1, so one dim or bright sweep takes
		 * about 45 frames.
		 */
		final void waringAnimation() {
			if (_warnAlpha >= 1) {
				isUp = false;
			}

			if (_warnAlpha <= 0.1f) {
				isUp = true;
			}

			if (isUp) {
				_warnAlpha += 0.02f;
			}
			else {
				_warnAlpha -= 0.02f;
			}

			_oilWaring.setRGBA(1, 1, 1, _warnAlpha);
		}

		// POWER
		final void gasPowerAction() {
			_power1.setVisible(true);
			_power2.setVisible(true);

			_power1.moveBLTo(-100, 609);
			_power1.moveBLTo(580, 480);
			Animation.getInstance().executeMove(_power1, new int[]
			{ 10 }, new float[]
			{ -100, 609, 240, 609 });
			
			Animation.getInstance().executeMove(_power2, new int[]
			{ 10 }, new float[]
			{ 580, 580, 239, 580 });

			_power1.whenAnimationEnd(new AnimationEndListener()
			{
				@Override
				public void onAnimationEnd()
				{
					_power3.setVisible(true);
					_power3.moveTo(240, 600);
					_power1.setVisible(false);
					_power2.setVisible(false);
					_alpha = 1;
				}
			});

			_power3.registeUpdate(new IUpdateHandler()
			{
				@Override
				public void onUpdate()
				{
					_alpha -= 0.01f;
					_power3.setRGBA(1, 1, 1, _alpha);
					if (_alpha <= 0)
					{
						_power3.setVisible(false);
					}
				}

			});

		}


		

		/**
		 * Fade level of _power3; the end listener in gasPowerAction sets it back to 1.
		 */
		float _alpha = 1;
		
		/**
		 * All three refuel sprites start hidden; only gasPowerAction shows them.
		 */
		private void initGasPower() {
			_power1 = new Sprite2D(App.resources.get("power1"));
			_power2 = new Sprite2D(App.resources.get("power2"));
			_power3 = new Sprite2D(App.resources.get("power3"));
			gameUI.addChild(_power1);
			gameUI.addChild(_power2);
			gameUI.addChild(_power3);

			_power1.setVisible(false);
			_power2.setVisible(false);
			_power3.setVisible(false);

		}

		// ///
		// /Revive Window//
		// ///
		private float _count = 0;

		/**
		 * +1 while the OK button grows and -1 while it shrinks. The button pulses between scale 1
		 * and 1.3 in steps of 0.01, only while the window is visible.
		 */
		float _okScaleDir = 1;
		
		private void initReviveWindow() {
			_reviveWindow = new Sprite2D(App.resources.get("reviveWindow"));
			_okButton = new Fbutton(App.resources.get("ok"));
			_cancelButton = new Fbutton(App.resources.get("cancel"));
			gameUI.addChild(_reviveWindow);
			_reviveWindow.addChild(_okButton);
			_reviveWindow.addChild(_cancelButton);
			_reviveWindow.setVisible(false);

			// The window covers the full 480 by 854 layout and is set to intercept touches. It
			// starts hidden until the oil handler opens it.
			_reviveWindow.moveBLTo(0, 0);
			_reviveWindow.setTouchable(true);
			_reviveWindow.setSize(480, 854);
			_reviveWindow.setIntercept(true);
			_okButton.move(100, -35);
			_cancelButton.move(-100, -35);

			_reviveWindow.registeUpdate(new IUpdateHandler()
			{
				@Override
				public void onUpdate()
				{
					if (_reviveWindow.isVisible())
					{
						_okButton.setScaleSelf(_okButton.getScaleX() + _okScaleDir * 0.01f);
						if (_okButton.getScaleX() >= 1.3f)
						{
							_okScaleDir = -1;
						}
						else if (_okButton.getScaleX() <= 1f)
						{
							_okScaleDir = 1;
						}

					}
				}
			});
			// choose

			_okButton.registeClickListener(new FClickListener()
			{

				@Override
				public void onClick(float x, float y)
				{
					Log.e("window", "ok");

					// The window is not hidden here; hideReviveWindow does that.
					App.payRevive();

				}
			});

			_cancelButton.registeClickListener(new FClickListener()
			{

				@Override
				public void onClick(float x, float y)
				{
					// Same end path as the back key during a revive: the round ends and the end
					// scene gets score, time and coins.
					_reviveWindow.setVisible(false);

					Log.e("window", "cancel");
					App.global.isGameOver = true;

					App.director.endScene.show((int) App.global.score, App.global.time, App.global.coins);
					App.resources.musicWarning.pause();

					App.global.isPaying = false;

				}
			});

		}

		public void hideReviveWindow() {
			_reviveWindow.setVisible(false);
		}
		

		/**
		 * The brake button carries a fill bar 80 units above it whose visible width tracks
		 * getBrakePercent on each frame.
		 */
		private void initBrakeBtn() {
			_brakeBtn = new Sprite2D(App.resources.get("brake"));
			gameUI.addChild(_brakeBtn);

			_brakeBtn.move(400, 350);// default

			_brakeBtn.moveTop();

			final Sprite2D brakeBarEmpty = new Sprite2D(App.resources.get("brake_empty"));
			_brakeBtn.addChild(brakeBarEmpty);
			brakeBarEmpty.move(0, 80);

			final Sprite2D brakeFull = new Sprite2D(App.resources.get("brake_full"));
			brakeBarEmpty.addChild(brakeFull);
			brakeFull.setPart(0.5f, 0.0f, 0.5f, 1.0f);
			_brakeBtn.setRGBA(1, 1, 1, 0.5f);

			_brakeBtn.registeUpdate(new IUpdateHandler()
			{

				@Override
				public void onUpdate()
				{
					Moto car = App.director.gameScene.gameIn.getCar();
					brakeFull.setPart(0f, 0.0f, car.getBrakePercent(), 1.0f);
					// Once the brake is broken, the button fades out. The visible and no-animation
					// checks keep the fade from restarting on later frames.
					if (car.isBrakeBroken() && _brakeBtn.isVisible() && _brakeBtn.getAnimation() == null)
					{
						hideBrakeBtn();
					}

				}

			});

		}

		/**
		 * Fades the button from full alpha to 0 over 20, then hides it. Braking is cancelled at
		 * once, not after the fade; reset() makes the button visible again.
		 */
		final void hideBrakeBtn() {
			Animation.getInstance().executeColor(_brakeBtn, new int[]
			{ 20 }, new float[][]
			{
			{ 1, 1, 1, 1 }, //
			{ 1, 1, 1, 0 } });
			_brakeBtn.whenAnimationEnd(new AnimationEndListener()
			{
				@Override
				public void onAnimationEnd()
				{
					_brakeBtn.setVisible(false);
				}
			});
			App.director.gameScene.gameIn.getCar().cancelBrake();

		}

		private void initToolPoliceBtn() {
			_policeBtn = new PoliceLightBtn();
			gameUI.addChild(_policeBtn);
			_policeBtn.registeClickListener(new FClickListener()
			{

				@Override
				public void onClick(float x, float y)
				{
					// A tap does nothing while the button is cooling down or the owner has no
					// police lights left. Otherwise it cools, lights up the moto, uses one light
					// and shows the new count.
					if (!_policeBtn.isCold() && App.owner.getPoliceLightNum() > 0)
					{
						_policeBtn.cold();
						App.director.gameScene.gameIn.getCar().showPoliceLight();
						App.owner.addPoliceLightNum(-1);
						_policeBtn.setNum(App.owner.getPoliceLightNum());
					}
				}
			});

			// show() moves this button again based on handedness.
			_policeBtn.move(-80, 350);// default

		}

		public void registeGameStartListener(Runnable run) {
			_gameStartRunnable = run;
		}

		/**
		 * Sets the multiplier back to x1, draws the lives from the moto, hides the warning border,
		 * restores the brake button and re-arms the one-time banners for the next round. It needs
		 * a moto, because updateLifeUI reads it.
		 */
		public void reset() {
			releaseSpeedProcess();
			updateSpeedProcess();
			updateLifeUI();
			hideWarning();
			_brakeBtn.setRGBA(1, 1, 1, 0.5f);
			_brakeBtn.setVisible(true);
			_hasTaskFinishedBeShowed = false;
			_newRecordShowed = false;
			_policeBtn.reset();
		}

		// +20Score

		ArrayList<PlusCoin> _plusCoin;

		/**
		 * Seeds the pool with one pop-up, so a single pickup reuses it instead of creating one.
		 */
		private void initPlusObj() {
			_plusCoin = new ArrayList<PlusCoin>();
			final PlusCoin c = new PlusCoin();
			c.whenAnimationEnd(new AnimationEndListener()
			{

				@Override
				public void onAnimationEnd()
				{
					_plusCoin.add(c);
					c.removeSelf();
				}

			});
			_plusCoin.add(c);

		}

		/**
		 * Takes a pooled pop-up, or makes a new one when the pool is empty, as happens when
		 * pickups overlap. Either way the round's coins and wholeCoinsCollect each grow by 20.
		 */
		public void showPlusCoins() {
			if (_plusCoin.size() == 0)
			{
				final PlusCoin c = new PlusCoin();
				gameUI.addChild(c);
				c.showAt(240, 427, "+20");
				App.global.coins += 20;
				c.whenAnimationEnd(new AnimationEndListener() {

					@Override
					public void onAnimationEnd()
					{
						_plusCoin.add(c);
						c.removeSelf();
					}

				});
			}
			else
			{
				final PlusCoin c = _plusCoin.remove(0);
				gameUI.addChild(c);
				c.showAt(240, 427, "+20");
				App.global.coins += 20;
				c.whenAnimationEnd(new AnimationEndListener() {

					@Override
					public void onAnimationEnd()
					{
						_plusCoin.add(c);
						c.removeSelf();
					}

				});
			}

			App.global.wholeCoinsCollect += 20;

			App.resources.soundEatCoins.play();
		}

		// /// warning
		public void initWarning() {
			_warningUp = new Sprite2D(App.resources.get("bloodside"));
			_warningBottom = new Sprite2D(App.resources.get("bloodside"));
			_warningLeft = new Sprite2D(App.resources.get("bloodside"));
			_warningRight = new Sprite2D(App.resources.get("bloodside"));

			gameUI.addChild(_warningLeft);
			gameUI.addChild(_warningRight);
			gameUI.addChild(_warningUp);
			gameUI.addChild(_warningBottom);

			_warningLeft.move(20, 427);
			_warningRight.move(460, 427);
			_warningRight.flipXSelf();

			// setPart(float x, float y, float width, float height)

			_warningUp.setPart(0, 0.2f, 1, 0.8f);
			_warningUp.rotateSelf(-90);
			_warningUp.move(240, 834);

			_warningBottom.setPart(0, 0.2f, 1, 0.8f);
			_warningBottom.rotateSelf(90);
			_warningBottom.move(240, 20);

			hideWarning();

		}

		public void showWarning() {

			_warningLeft.setVisible(true);
			_warningRight.setVisible(true);
			_warningUp.setVisible(true);
			_warningBottom.setVisible(true);

		}

		public void hideWarning() {

			_warningLeft.setVisible(false);
			_warningRight.setVisible(false);
			_warningUp.setVisible(false);
			_warningBottom.setVisible(false);

		}

		/**
		 * All four sides are always toggled together, so the bottom one stands for the whole
		 * border.
		 */
		public boolean isWarningVisible() {
			return _warningBottom.isVisible();
		}

		// achievement
		// / complete score

		// Achievement ui
		Sprite2D _achiBg, _taskFinished, _recoderBreak;

		/**
		 * Set once the task banner has shown, and cleared by reset() for the next round.
		 */
		private boolean _hasTaskFinishedBeShowed = false;

		/**
		 * Set once the new-record banner has shown, and cleared by reset().
		 */
		private boolean _newRecordShowed = false;

		private void initAchievementUI() {

			_achiBg = new Sprite2D(App.resources.get("game_achivcomplete"));
			// Child 0 of the background; showAchievementComplete swaps its texture for each title.
			Sprite2D title = new Sprite2D();
			_achiBg.addChild(title);
			title.move(0, -20);

			gameUI.addChild(_achiBg);
			_achiBg.moveTo(240, 427);
			_achiBg.setVisible(false);
			// / other finished

			_taskFinished = new Sprite2D(App.resources.get("game_taskfinished"));
			gameUI.addChild(_taskFinished);
			_taskFinished.moveTo(240, 427);
			_taskFinished.setVisible(false);

			_recoderBreak = new Sprite2D(App.resources.get("game_newrecord"));
			gameUI.addChild(_recoderBreak);
			_recoderBreak.moveTo(240, 427);
			_recoderBreak.setVisible(false);

		}

		/**
		 * Shows at most once per round, and only when an earlier record exists (not 0) and the
		 * score passes it. The banner fades in over 100 and then hides.
		 */
		public void showNewRecord() {
			if (!_newRecordShowed && App.global.recoder != 0 && App.global.score > App.global.recoder)
			{

				_recoderBreak.setVisible(true);
				Animation.getInstance().executeColor(_recoderBreak, new int[]
				{ 100 }, new float[][]
				{
				{ 1, 1, 1, 0 }, //
				{ 1, 1, 1, 1 } });

				_recoderBreak.whenAnimationEnd(new AnimationEndListener()
				{

					@Override
					public void onAnimationEnd()
					{
						_recoderBreak.setVisible(false);

					}

				});

				_newRecordShowed = true;
			}
		}

		public void showTaskFinished() {
			if (!_hasTaskFinishedBeShowed)
			{

				_taskFinished.setVisible(true);
				Animation.getInstance().executeColor(_taskFinished, new int[]
				{ 100 }, new float[][]
				{
				{ 1, 1, 1, 0 }, //
				{ 1, 1, 1, 1 } });

				_taskFinished.whenAnimationEnd(new AnimationEndListener()
				{

					@Override
					public void onAnimationEnd()
					{
						_taskFinished.setVisible(false);

					}

				});

				_hasTaskFinishedBeShowed = true;
			}

		}

		/**
		 * The texture is always swapped, but the fade starts only when none is running. A second
		 * achievement during a fade changes the title without restarting the timer.
		 */
		public void showAchievementComplete(String title) {

			_achiBg.setVisible(true);
			((Sprite2D) _achiBg.childByIndex(0)).setTextureRegion(App.resources.get(title));

			if (_achiBg.getAnimation() == null)
			{
				Animation.getInstance().executeColor(_achiBg, new int[]
				{ 100 }, new float[][]
				{
				{ 1, 1, 1, 0 }, //
				{ 1, 1, 1, 1 } });

				_achiBg.whenAnimationEnd(new AnimationEndListener()
				{

					@Override
					public void onAnimationEnd()
					{
						_achiBg.setVisible(false);
					}

				});
			}

		}

		// / SpeedPorcess

		private float _processPercent;

		/**
		 * Moves the progress toward the next multiplier. Going past 1 resets it to 0 and raises
		 * the rate. At rate 5 the rate stays 5 and the bar stays full. Going below 0 sets it to 1
		 * and lowers the rate, and at rate 1 it stays 0 with no change. For example, rate 2 at 0.9
		 * plus 0.2 gives 1.1, then rate 3 at 0.
		 */
		public void addSpeedProcess(float delta) {
			if (App.global.scoreRate <= 5)
			{
				_processPercent += delta;
			}
			boolean rateChanged = false;
			if (_processPercent > 1)
			{
				_processPercent = 0;
				App.global.scoreRate++;
				if (App.global.scoreRate > 5)
				{
					App.global.scoreRate = 5;
					_processPercent = 1;
				}
				rateChanged = true;

			}
			else if (_processPercent < 0)
			{
				_processPercent = 1;
				App.global.scoreRate--;
				rateChanged = true;
				if (App.global.scoreRate < 1)
				{
					App.global.scoreRate = 1;
					_processPercent = 0;
					rateChanged = false;
				}
			}

			if (rateChanged)
			{

				// The label pulses 1 to 1.5 to 1 over two steps of 200, unless it is already
				// animating.
				_speedRate.setText("x" + App.global.scoreRate);
				if (_speedRate.getAnimation() == null)
				{
					Animation.getInstance().executeScaleByDuration(_speedRate, new int[]
					{ 200, 200 }, new float[]
					{ 1.0f, 1.5f, 1.0f });
				}

				// The bar takes the previous level's color and the background the new level's
				// color, so as progress cuts into the bar the next color shows.
				switch (App.global.scoreRate)
				{
				case 1:
					_speedProcessBg.setVisible(true);
					_speedProcessBg.setRGBA(0.9294118f, 0.8549020f, 0.003921569f, 1);
					_speedProcess.setRGBA(1, 1, 1, 1);

					break;
				case 2:
					_speedProcess.setRGBA(0.9294118f, 0.8549020f, 0.003921569f, 1);
					_speedProcessBg.setRGBA(0.1764706f, 0.8901961f, 0.4862745f, 1);

					break;
				case 3:
					_speedProcess.setRGBA(0.1764706f, 0.8901961f, 0.4862745f, 1);
					_speedProcessBg.setRGBA(0, 0.7607843f, 0.9725490f, 1);

					break;

				case 4:
					_speedProcess.setRGBA(0, 0.7607843f, 0.9725490f, 1);
					_speedProcessBg.setRGBA(0.7294118f, 0f, 0.9725490f, 1);

					break;

				case 5:
					_speedProcess.setRGBA(0.7294118f, 0f, 0.9725490f, 1);
					_speedProcessBg.setRGBA(0.8745098f, 0.05490196f, 0.2f, 1);

					break;

				}

			}

			// Progress cuts at most 0.4 off the left of the bar: p 0 shows it whole, p 0.5 starts
			// it at 0.2 with width 0.8, p 1 starts it at 0.4.
			_speedProcess.setPart(_processPercent * 0.4f, 0, 1 - _processPercent * 0.4f, 1);// 160/400

		}

		/**
		 * Back to x1 with the level-1 colors, a white bar over a yellow background.
		 */
		public void releaseSpeedProcess() {
			App.global.scoreRate = 1;
			_processPercent = 0;
			_speedProcessBg.setVisible(true);
			_speedProcess.setVisible(true);

			_speedProcessBg.setRGBA(0.9294118f, 0.8549020f, 0.003921569f, 1);
			_speedProcess.setRGBA(1, 1, 1, 1);
			updateSpeedProcess();

		}

		public void updateSpeedProcess() {
			_speedRate.setText("x" + App.global.scoreRate);
			_speedProcess.setPart(_processPercent * 0.4f, 0, 1 - _processPercent * 0.4f, 1);// 160/400

		}

		// ///////
		// /// Start Count//
		// ///////
		private void initStartCountSprite() {
			_startCountSprite = new Sprite2D();
			_startCountSprite.setVisible(false);
			gameUI.addChild(_startCountSprite);
			_startCountSprite.moveTo(240, 427);
			_startCountSprite.registeUpdate(new IUpdateHandler()
			{

				@Override
				public void onUpdate()
				{
					if (_startCount == 0)
					{
						_startCountSprite.setVisible(false);
						_gameStartRunnable.run();
					}
					else
					{
						switch (_startCount)
						{
						case 1:
							_startCountSprite.setTextureRegion(App.resources.get("num1"));
							break;
						case 2:
							_startCountSprite.setTextureRegion(App.resources.get("num2"));
							break;
						case 3:
							_startCountSprite.setTextureRegion(App.resources.get("num3"));
							break;
						}

						float scale = _startCountSprite.getScaleX();
						if (scale == 2)
						{
							_startCountSprite.setScaleSelf(0.1f);
							_startCount--;
						}
						else
						{
							if (scale > 1.9)
							{
								scale = 2f;
							}
							else
							{
								scale += Clock.frameDurationSecond() * 2;
							}
							_startCountSprite.setScaleSelf(scale);

						}
					}
				}

			});

		}

		/**
		 * Starts the countdown at 3 from its smallest scale; the update handler does the rest.
		 */
		public void showCount() {
			_startCountSprite.setVisible(true);
			_startCount = 3;
			_startCountSprite.setScaleSelf(0.1f);

			// 音乐接口
			App.resources.soundCount.play();
			

		}

		public void registeTutorialEndListener(Runnable lis)
		{
			_tutorialEndListener = lis;
		}

		/**
		 * The help sprites are created only for first-time users, and showTutorial has the same
		 * guard.
		 */
		private void initTutorial()
		{
			if (App.global.isFirstUser)
			{
				_tutorialStep = 1;
				_tutorial1 = new Sprite2D(App.resources.get("help1"));
				gameUI.addChild(_tutorial1);
				_tutorial1.moveTo(240, 427);
				_tutorial1.setVisible(false);

				_tutorialBrake = new Sprite2D(App.resources.get("help_brake"));
				gameUI.addChild(_tutorialBrake);
				_tutorialBrake.moveTo(240, 327);
				_tutorialBrake.setVisible(false);

				_tutorialLife = new Sprite2D(App.resources.get("help_life"));
				gameUI.addChild(_tutorialLife);
				_tutorialLife.moveTo(200, 750);
				_tutorialLife.setVisible(false);

				_tutorialSpeed = new Sprite2D(App.resources.get("help_speed"));
				gameUI.addChild(_tutorialSpeed);
				_tutorialSpeed.moveTo(130, 80);
				_tutorialSpeed.setVisible(false);

				_tutorialBoost = new Sprite2D(App.resources.get("help_boost"));
				gameUI.addChild(_tutorialBoost);
				_tutorialBoost.moveTo(400, 780);
				_tutorialBoost.setVisible(false);

			}
		}

		/**
		 * Three taps: the first shows the intro, the second swaps it for four hint overlays, the
		 * third hides them, runs the end listener and clears isFirstUser so later taps are
		 * ignored. The end listener must be set before the third tap.
		 */
		protected void showTutorial() {
			if (App.global.isFirstUser)
			{
				switch (_tutorialStep)
				{
				case 1:
					_tutorial1.setVisible(true);
					_tutorialStep++;
					break;
				case 2:
					_tutorial1.setVisible(false);
					_tutorialStep++;

					_tutorialBrake.setVisible(true);
					_tutorialLife.setVisible(true);
					_tutorialSpeed.setVisible(true);
					_tutorialBoost.setVisible(true);
					break;
				case 3:
					_tutorialBrake.setVisible(false);
					_tutorialLife.setVisible(false);
					_tutorialSpeed.setVisible(false);
					_tutorialBoost.setVisible(false);

					_tutorialEndListener.run();

					App.global.isFirstUser = false;

					break;

				}
			}
		}

		/**
		 * The task panel is shown through the task manager, and the countdown sprite is hidden
		 * while it is up.
		 */
		protected void showTask(Runnable lis) {
			App.taskManager.showTask(gameUI, lis);
			_startCountSprite.setVisible(false);
		}

		/**
		 * Five life slots, 22 units apart on the life panel, all hidden until updateLifeUI.
		 */
		private void initLife() {
			life = new Sprite2D[5];
			for (int i = 0; i < life.length; i++)
			{
				life[i] = new Sprite2D(App.resources.get("game_life_grey"));
				_lifeTimePanel.addChild(life[i]);
				life[i].move(i*22-50, 12);
				life[i].setVisible(false);
			}

		}

		/**
		 * Slots below the moto's maximum lives are shown, red below its current lives and grey
		 * above. For example, a maximum of 3 with 1 left gives slot 0 red, 1 and 2 grey, and 3 and
		 * 4 hidden.
		 */
		public void updateLifeUI() {
			Moto car = App.director.gameScene.gameIn.getCar();
			for (int i = 0; i < life.length; i++)
			{
				if (i < car.params.life)
				{
					life[i].setVisible(true);
					if (i < car.getLife())
					{
						life[i].setTextureRegion(App.resources.get("game_life_red"));
					}
					else
					{
						life[i].setTextureRegion(App.resources.get("game_life_grey"));
					}
				}
				else
				{
					life[i].setVisible(false);
				}
			}

		}

		/**
		 * The score and distance labels use digit-only glyph sets, fed with whole-number values.
		 */
		private void initTextSprite() {

			_score = new TextSprite(App.resources.getArray("num0", "num1", "num2", "num3", "num4", "num5", "num6", "num7", "num8", "num9"),
					"0123456789");
			_scoreDistancePanel.addChild(_score);
			_score.setText("0000");

			_score.move(-60,10);
			_score.setRGBA(0.9764706f, 0.5764706f, 0.019607844f, 1);
			_score.registeUpdate(new IUpdateHandler()
			{

				@Override
				public void onUpdate()
				{
					_score.setText(String.valueOf((int) App.global.score));

				}

			});

			_distance = new TextSprite(App.resources.getArray("num0", "num1", "num2", "num3", "num4", "num5", "num6", "num7", "num8", "num9"),
					"0123456789");
			_scoreDistancePanel.addChild(_distance);
			_distance.setText("0000");

			_distance.move(-60,-40);
			
			_distance.setRGBA(0.9764706f, 0.5764706f, 0.019607844f, 1);
			_distance.registeUpdate(new IUpdateHandler()
			{

				@Override
				public void onUpdate()
				{
					_distance.setText(String.valueOf((int) App.global.distance));
				}

			});

			_time = new TextSprite(App.resources.getArray("num0", "num1", "num2", "num3", "num4", "num5", "num6", "num7", "num8", "num9",
					"yinhao"), "0123456789'");
			_lifeTimePanel.addChild(_time);
			_time.setText("00''00'");
			_time.move(-60,-37);
			_time.registeUpdate(new IUpdateHandler()
			{

				@Override
				public void onUpdate()
				{
					// Time in milliseconds is split into minutes, seconds and hundredths. For
					// example, 75430 gives "1'15''43".
					long t = App.global.time;
					int ms = (int) (t % 1000);
					int s = (int) (t / 1000);
					int m = s / 60;
					s = s % 60;
					_time.setText(new StringBuilder().append(m).append("'").append(s).append("''").append(ms / 10).toString());

				}

			});
			
			_time.setScaleSelf(0.67f);

		}

		/**
		 * Records the start time in Global.startTime and places the brake and police buttons by
		 * handedness. Right-handed play puts the brake on the right at x 400 and the police button
		 * at x 70.
		 */
		public void show()
		{
			gameScene2D.setVisiable(true);
			Global.startTime = System.currentTimeMillis();

			if (App.global.isRightHand) {
				_brakeBtn.moveTo(400, 350);
				_policeBtn.moveTo(70, 350);
			}
			else {
				_brakeBtn.moveTo(80, 350);
				_policeBtn.moveTo(400, 350);
			}
		}
	}
}
