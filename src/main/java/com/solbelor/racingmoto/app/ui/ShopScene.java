/*
 * Builds and runs a shop screen with two parts: a 2D node tree for buttons, panels and the
 * motorcycle picker, and a 3D scene that spins the selected motorcycle model. The constructor
 * builds everything once and leaves both scenes hidden. show(from) makes them visible, reloads
 * coins, lock states and the tool count from App state, then calls selectItem with the owner's
 * current car. selectItem is the hub: it moves the selection frame, swaps the 3D model, wheel and
 * name, fills the attribute bars and task ring, and slides the play, buy, cost and tool widgets in
 * or out by lock state. Buying a car or a tool takes coins through App.owner and refreshes the
 * counters, while back, the back key and play hand control to App.director.
 */
package com.solbelor.racingmoto.app.ui;

import com.solbelor.glengine3d.engine.animition.Animation;
import com.solbelor.glengine3d.engine.animition.AnimationEndListener;
import com.solbelor.glengine3d.engine.handler.IUpdateHandler;
import com.solbelor.glengine3d.engine.handler.lis.FClickListener;
import com.solbelor.glengine3d.engine.handler.lis.FDownListener;
import com.solbelor.glengine3d.engine.handler.lis.FTouchListener;
import com.solbelor.glengine3d.engine.handler.lis.FUpListener;
import com.solbelor.glengine3d.engine.handler.lis.FkeybackListener;
import com.solbelor.glengine3d.engine.scene.Scene2D;
import com.solbelor.glengine3d.engine.scene.Scene3D;
import com.solbelor.glengine3d.engine.scene.SceneManager;
import com.solbelor.glengine3d.engine.time.Clock;
import com.solbelor.glengine3d.engine.touch.AbsTouchEvent;
import com.solbelor.glengine3d.engine.world3d.node.GameNode2D;
import com.solbelor.glengine3d.engine.world3d.node.sprite.Sprite2D;
import com.solbelor.glengine3d.engine.world3d.node.sprite.Sprite3D;
import com.solbelor.glengine3d.engine.world3d.node.text.TextSprite;
import com.solbelor.racingmoto.app.App;
import com.solbelor.racingmoto.app.Global;
import com.solbelor.racingmoto.app.ListNode;
import com.solbelor.racingmoto.dataanalysis.DataAnalysis;
import com.solbelor.racingmoto.utils.Utils;

/**
 * Keeps both scenes and every widget as fields so the click handlers built in init can reach them
 * later; widgets are built once in the constructor and reused by every show and hide.
 */
public class ShopScene
{
	public final static String TAG2D = "shop2d";
	public final static String TAG3D = "shop3d";
	/**
	 * Number of motorcycles in the picker; it sizes _itemList and bounds the right arrow, and
	 * params, createListItem, changeMotoName and setWheel each cover indices 0 to 5.
	 */
	private final static int MOTO_NUM = 6;
	public final Scene2D shopScene2D;
	public final Scene3D shopScene3D;
	public final GameNode2D shopNode;
	/**
	 * Cost panel shown for locked cars; its first child is the TextSprite that selectItem fills
	 * with the car's cost.
	 */
	private Sprite2D _unlockBy;
	private Sprite2D _attribute;
	private Sprite2D _buyBtn;
	private Sprite2D _playBtn;
	private Sprite2D _exchangeBtn;
	/**
	 * A single frame sprite that is moved, not copied, between list items: selectItem removes it
	 * from its parent and adds it to the newly selected item.
	 */
	private Sprite2D _selectBoarder;
	private ListNode _listNode;
	private CarListItem[] _itemList;
	private Sprite3D _showMoto;
	private Sprite3D _showmotowheel;
	private Sprite2D _motoName;
	/**
	 * Full-height overlay with purchase hit areas; it stays a child of shopNode and is shown and
	 * hidden only through animExchange.
	 */
	private Sprite2D _exchangePanel;
	/**
	 * Popup kept out of the tree until needed: showNoEnoughCoins adds it to shopNode and each of
	 * its two buttons removes it again.
	 */
	private Sprite2D _noEnoughCoins;
	private Sprite2D _addMore;
	private Sprite2D _toolsDes;
	private Sprite2D _toolBg;
	private TextSprite _restToolNum;
	/**
	 * Incremented once per frame by the turntable update handler.
	 */
	private int _showMotoRotate = 0;
	private TextSprite _coinsNum;
	/**
	 * Caller tag passed to show; back and the back key compare it case-insensitively with "end"
	 * and "menu" to pick the screen to return to, and any other value returns to neither.
	 */
	private String _from;
	/**
	 * Index of the car on display; play commits it to the owner and buy tries to unlock it.
	 */
	private int _selectIndex;

	/**
	 * One row per motorcycle, indexed like _itemList, with five bar levels on a scale of 5 that
	 * updateAttribute turns into fill fractions; row 0, {1,3,1,2,1}, fills the bars to 0.2, 0.6,
	 * 0.2, 0.4 and 0.2 of their width.
	 */
	private int[][] params = { { 1, 3, 1, 2, 1 }, { 2, 3, 2, 2, 2 },
			{ 3, 4, 3, 3, 2 }, { 4, 5, 4, 5, 3 }, { 3, 4, 5, 4, 5 },
			{ 3, 4, 5, 4, 5 } };

	public ShopScene()
	{
		// Both scenes are registered with the SceneManager under TAG2D and TAG3D and stay hidden
		// until show is called.
		shopScene2D = SceneManager.getInstance().createScene2D(TAG2D);
		shopScene3D = SceneManager.getInstance().createScene3D(TAG3D);
		shopScene2D.setVisiable(false);
		shopScene3D.setVisiable(false);

		shopScene3D.getCamera().setPosition(0f, -9.336f, 2.708f);
		shopScene3D.getCamera().setUpAngle(-25f);
		shopScene3D.setPerspective(72.777f, 1.000f, 20f);
		shopNode = shopScene2D.createNode();
		shopNode.createSprite(App.resources.get("shop_background"));
		// init builds every 2D widget before the 3D model exists, so nothing in init may touch
		// _showMoto; initWheel below needs _showMoto, which is why it comes after the model is
		// created.
		init();

		// Starts on the first motorcycle model; selectItem swaps the model and wheel later.
		_showMoto = new Sprite3D(App.resources.moto[0]);
		initWheel();
		shopScene3D.addChild(_showMoto);
		_showMoto.setScaleSelf(0.68f);
		_showMoto.moveTo(0f, 0f, 0);
		// Turntable: the model is rotated with the same arguments on every update, with no Clock
		// frame time applied, so its spin speed follows the update rate.
		_showMoto.registeUpdate(new IUpdateHandler() {

			@Override
			public void onUpdate() {
				_showMoto.rotate(1f, 0f, 0f, 0f, 0f, 0f, 1f);
				_showMotoRotate++;
			}
		});

		// The back key does the same navigation as the back button built in init, without the
		// click sound, and returns true.
		shopNode.registeKeybackListener(new FkeybackListener() {

			@Override
			public boolean onKeyBack() {
				App.director.hideShop();
				if (_from.equalsIgnoreCase("end")) {
					App.director.gameScene.show();
					App.director.endScene.show();
				} else if (_from.equalsIgnoreCase("menu")) {
					App.director.showMenu();
				}
				return true;
			}
		});

	}

	private Sprite2D _taskText;
	private Sprite2D _taskCircleGrey;
	private Sprite2D _taskCircleOrange;
	private TextSprite _taskPercent;
	private Sprite2D _taskCirArrow;

	/**
	 * Builds the task progress ring under _taskText: a grey full circle, an orange circle clipped
	 * to the task percent, a digit readout and a spinning arrow. updateTask reads children 1 and 2
	 * by index, so the addChild order below must stay as it is.
	 */
	private void initTaskData() {
		_taskText = new Sprite2D(App.resources.get("task_cir_text"));
		_taskCircleGrey = new Sprite2D(App.resources.get("task_cir"));
		_taskCircleGrey.setRGBA(0.43529412f, 0.43529412f, 0.43529412f, 1f);
		_taskCircleOrange = new Sprite2D(App.resources.get("task_cir"));
		_taskCircleOrange.setRGBA(0.8745098f, 0.4117647f, 0f, 1f);

		// Digit font built from ten textures matched to the characters 0 to 9, so only digit
		// strings can be shown.
		_taskPercent = new TextSprite(App.resources.getArray("num0", "num1",
				"num2", "num3", "num4", "num5", "num6", "num7", "num8", "num9"),
				"0123456789");

		_taskCirArrow = new Sprite2D(App.resources.get("task_cir_arrow"));

		_taskText.addChild(_taskCircleGrey);
		_taskText.addChild(_taskCircleOrange);
		_taskText.addChild(_taskPercent);
		_taskText.addChild(_taskCirArrow);
		_taskPercent.move(-5f, -15f);
		_taskPercent.setAlign(3);
		shopNode.addChild(_taskText);
		_taskText.move(-130f, -150f);
		// The arrow turns by 10 times the frame duration in seconds, so its speed is tied to
		// elapsed time rather than frame count.
		_taskText.registeUpdate(new IUpdateHandler() {
			@Override
			public void onUpdate() {
				_taskCirArrow.rotateSelf(10f * Clock.frameDurationSecond());
			}
		});

	}

	/**
	 * Builds the popup once and leaves it detached. Its 480 by 2000 size and intercept flag cover
	 * the view, and the empty click listener makes clicks on the backdrop do nothing.
	 */
	private void initNoEnoughCoins() {
		_noEnoughCoins = new Sprite2D(App.resources.get("poor"));
		_noEnoughCoins.setSize(480f, 2000f);
		_noEnoughCoins.registeClickListener(new FClickListener() {

			@Override
			public void onClick(float x, float y) {

			}
		});

		_noEnoughCoins.setIntercept(true);

		/* add more coins */
		_addMore = new Sprite2D(App.resources.get("poor_addmore"));
		_noEnoughCoins.addChild(_addMore);
		_addMore.move(122f, -65f);
		_addMore.registeClickListener(new FClickListener() {

			@Override
			public void onClick(float x, float y) {
				// Add more closes the popup, hides the car list and opens the exchange panel, the
				// same path the exchange button takes.
				_noEnoughCoins.removeSelf();
				animBottomBar(false);
				animExchange(true);
				App.resources.soundClick.play();
			}
		});

		/* cancel */
		Sprite2D cancel = new Sprite2D(App.resources.get("poor_cancel"));
		_noEnoughCoins.addChild(cancel);
		cancel.move(-122f, -65f);
		cancel.registeClickListener(new FClickListener() {

			@Override
			public void onClick(float x, float y) {
				// Cancel only closes the popup and plays the sound.
				_noEnoughCoins.removeSelf();
				App.resources.soundClick.play();
			}
		});

		_addMore.setVisible(true);
	}

	private void init() {
		// Order matters: initAttribute, initList, initData and initTaskData create _attribute,
		// _listNode, _coinsNum and _taskText, which selectItem and show use later.
		initAttribute();

		initList(shopNode);

		initData();

		initTaskData();

		/* show moto name */
		_motoName = new Sprite2D(App.resources.get("wolfeye"));
		shopNode.addChild(_motoName);
		_motoName.move(0f, 250f);


		/* play */
		_playBtn = shopNode.createSprite(App.resources.get("shop_play"));
		_playBtn.move(-140f, 285f);
		_playBtn.registeClickListener(new FClickListener() {

			@Override
			public void onClick(float x, float y) {
				// Commits the displayed car to the owner, hides the shop, sets App.global.mode to
				// 1 and shows the director's next scene; the button is visible only for unlocked
				// cars, see selectItem.
				selectCar(_selectIndex);
				App.director.hideShop();
				App.resources.soundClick.play();
				App.global.mode = 1;
				App.director.facebookScene.show();
			}
		});

		/* buy */
		_buyBtn = shopNode.createSprite(App.resources.get("shop_buy"));
		_buyBtn.move(0f, -25f);
		_buyBtn.registeClickListener(new FClickListener() {

			@Override
			public void onClick(float x, float y) {
				// unlockCar may refuse for lack of coins and show only the popup, so the analytics
				// call checks unlockData afterwards and fires only when the car ends up unlocked.
				unlockCar(_selectIndex);
				if (App.global.unlockData[_selectIndex])
					DataAnalysis.unlockCar(_selectIndex);
				App.resources.soundClick.play();
			}
		});
		// Starts hidden; animBuyBtn slides it in only while it is invisible, so this initial state
		// decides the first animation.
		_buyBtn.setVisible(false);

		/* unlock by */
		_unlockBy = shopNode.createSprite(App.resources.get("unlockby"));
		_unlockBy.move(-140f, -100f);
		// Cost readout becomes child 0 of _unlockBy; selectItem finds it with childByIndex(0).
		TextSprite cost = new TextSprite(App.resources.getArray("num0",
				"num1", "num2", "num3", "num4", "num5", "num6", "num7", "num8",
				"num9"), "0123456789");

		_unlockBy.addChild(cost);
		cost.move(0f, -50f);
		cost.setAlign(2);
		cost.setRGBA(249f / 255f, 179f / 255f, 5f / 255f, 1f);
		cost.setScaleSelf(1.2f);

		/* back */
		final Sprite2D back = shopNode
				.createSprite(App.resources.get("shop_circle"));
		back.move(-180f, 380f);
		// Down and up listeners give press feedback by scaling the button to 1.2 and back to 1.
		back.registeDownListener(new FDownListener() {

			@Override
			public void onDown(float x, float y) {
				back.setScaleSelf(1.2f);
			}
		});
		back.registeUpListener(new FUpListener() {

			@Override
			public void onUp(float x, float y) {
				back.setScaleSelf(1f);
			}
		});
		back.registeClickListener(new FClickListener() {

			@Override
			public void onClick(float x, float y) {
				// Same navigation as the back key handler, plus the click sound.
				App.director.hideShop();
				if (_from.equalsIgnoreCase("end")) {
				App.director.gameScene.show();
				App.director.endScene.show();
				} else if (_from.equalsIgnoreCase("menu")) {
					App.director.showMenu();
				}
				App.resources.soundClick.play();
			}
		});

		/* exchange btn */
		_exchangeBtn = new Sprite2D();
		// Frame state lives in the anonymous handler: _time sums frame durations, and once it
		// passes 96 the next texture is set and _time is reset to 0. _index shows 1 to 5, flips
		// the step on reaching 6, then shows 6 down to 2 and flips again at 1, so the frames
		// bounce between exchange01 and exchange06. The button has no texture until the first such
		// tick.
		_exchangeBtn.registeUpdate(new IUpdateHandler() {
			private long _time;
			private int _index = 1;
			private int _step = 1;

			@Override
			public void onUpdate() {
				/* frames bounce back and forth between exchange01 and exchange06 */
				if (_time > 96L) {

					_exchangeBtn.setTextureRegion(App.resources.get("exchange0"
							+ _index));
					_index += _step;
					if (_index == 6 && _step == 1) {
						_step = -_step;
					} else if (_index == 1 && _step == -1) {
						_step = -_step;
					}
					_time = 0;
				}
				_time += Clock.frameDuration();
			}
		});

		// Hides the car list and slides the exchange panel in; a click on the panel itself
		// reverses this, see initExchange.
		_exchangeBtn.registeClickListener(new FClickListener() {

			@Override
			public void onClick(float x, float y) {
				animBottomBar(false);
				animExchange(true);
				App.resources.soundClick.play();
			}
		});
		shopNode.addChild(_exchangeBtn);
		_exchangeBtn.move(-60f, 380f);
		_exchangeBtn.setVisible(true);
		initExchange();
		initNoEnoughCoins();
		initFreeCoins();
		initTools();
	}

	/**
	 * Builds the tool row: a background with a plus button and a count, with a description sprite
	 * beside it. Both start visible, which matters because animTools acts only when _toolBg's
	 * visibility differs from the request.
	 */
	private void initTools() {
		_toolBg = new Sprite2D(App.resources.get("tool_bg"));
		_toolBg.setTouchable(true);
		final Sprite2D buy = new Sprite2D(App.resources.get("tool_add"));
		buy.registeDownListener(new FDownListener() {

			@Override
			public void onDown(float x, float y) {
				buy.setScaleSelf(1.1f);
			}
		});
		buy.registeUpListener(new FUpListener() {

			@Override
			public void onUp(float x, float y) {
				buy.setScaleSelf(1.0f);
			}
		});
		buy.registeClickListener(new FClickListener() {

			@Override
			public void onClick(float x, float y) {
				// A tool costs 4000 coins; with fewer the popup appears and nothing changes. For
				// example, 3999 coins shows the popup, while 4000 buys one light and leaves 0.
				if (App.owner.getCoins() < 4000)
					showNoEnoughCoins();
				else {
					// The count is raised before coins are taken, and both labels are then
					// refreshed from App.owner.
					App.owner.addPoliceLightNum(1);
					App.owner.addCoins(-4000);
					updateToolsNums();
					updateCoins();
					App.resources.soundClick.play();
				}
			}
		});
		_toolBg.addChild(buy);
		buy.move(55f, 5f);

		_restToolNum = Utils.createNumber();
		_restToolNum.setRGBA(13f / 255f, 127f / 255f, 149f / 255f, 1f);
		_toolBg.addChild(_restToolNum);
		_restToolNum.move(-10f, -15f);

		_toolsDes = new Sprite2D(App.resources.get("tool_des"));
		shopNode.addChild(_toolsDes);

		shopNode.addChild(_toolBg);
		_toolBg.move(-143f, -25f);
		_toolsDes.move(80f, -28f);
	}

	/**
	 * Maps car index 0 to 5 to its name texture; any other index keeps the current name.
	 */
	private void changeMotoName(int index) {
		switch (index) {
		case 0:
			_motoName.setTextureRegion(App.resources.get("wolfeye"));
			break;
		case 1:
			_motoName.setTextureRegion(App.resources.get("ghost"));
			break;
		case 2:
			_motoName.setTextureRegion(App.resources.get("blackcutter"));
			break;
		case 3:
			_motoName.setTextureRegion(App.resources.get("nightmare"));
			break;
		case 4:
			_motoName.setTextureRegion(App.resources.get("phantom"));
			break;
		case 5:
			_motoName.setTextureRegion(App.resources.get("titan"));
			break;
		}

	}

	/**
	 * The wheel is a child of the body model, placed at fixed offsets from the body's position;
	 * these offsets match the first model, and setWheel replaces them for each car.
	 */
	private void initWheel() {
		_showmotowheel = new Sprite3D(App.resources.moto1wheel);
		_showMoto.addChild(_showmotowheel);
		_showmotowheel.moveTo(_showMoto.translateX(), _showMoto.translateY()
				- 1.36680f, _showMoto.translateZ() + 0.60724f);

	}

	/**
	 * Gives each car its own wheel model, wheel offset from the body and body scale. It also
	 * resets the body rotation, so each newly selected car starts the turntable from the same
	 * pose. Indices outside 0 to 5 change nothing.
	 */
	private void setWheel(int index) {
		switch (index) {
		case 0:
			_showMoto.setRotateSelf(0f, 0f, 0f, 1f);
			_showmotowheel.setModel(App.resources.moto1wheel);
			_showmotowheel.moveTo(_showMoto.translateX(), _showMoto
					.translateY() - 1.36680f, _showMoto.translateZ() + 0.60724f);
			_showMoto.setScaleSelf(0.68f);
			break;
		case 1:
			_showMoto.setRotateSelf(0f, 0f, 0f, 1f);
			_showmotowheel.setModel(App.resources.moto2wheel);
			_showmotowheel.moveTo(_showMoto.translateX(), _showMoto
					.translateY() - 1.2445999f, _showMoto.translateZ() + 0.6321f);
			_showMoto.setScaleSelf(0.7f);
			break;
		case 2:
			_showMoto.setRotateSelf(0f, 0f, 0f, 1f);
			_showmotowheel.setModel(App.resources.moto3wheel);
			_showmotowheel.moveTo(_showMoto.translateX(), _showMoto
					.translateY() - 1.44627f, _showMoto.translateZ() + 0.70361f);
			_showMoto.setScaleSelf(0.71f);
			break;
		case 3:
			_showMoto.setRotateSelf(0f, 0f, 0f, 1f);
			_showmotowheel.setModel(App.resources.moto4wheel);
			_showmotowheel.moveTo(_showMoto.translateX(), _showMoto
					.translateY() - 1.51440f, _showMoto.translateZ() + 0.60240f);
			_showMoto.setScaleSelf(0.6f);
			break;
		case 4:
			_showMoto.setRotateSelf(0f, 0f, 0f, 1f);
			_showmotowheel.setModel(App.resources.moto5wheel);
			_showmotowheel.moveTo(_showMoto.translateX(), _showMoto
					.translateY() - 2.00580f, _showMoto.translateZ() + 0.56580f);
			_showMoto.setScaleSelf(0.6f);
			break;
		case 5:
			_showMoto.setRotateSelf(0f, 0f, 0f, 1f);
			_showmotowheel.setModel(App.resources.moto6wheel);
			_showmotowheel.moveTo(_showMoto.translateX(), _showMoto
					.translateY() - 1.99671f, _showMoto.translateZ() + 0.47538f);
			_showMoto.setScaleSelf(0.57f);

			break;
		}

	}

	/**
	 * Same pattern as the other anim methods: it acts only when the visibility differs from the
	 * request, so repeated calls are harmless. Hiding moves the widget out and sets it invisible
	 * when the move ends, while showing sets it visible first so the move in can be seen. Each
	 * float array holds start x, start y, end x and end y.
	 */
	private void animTools(boolean isAppear) {
		if (!isAppear && _toolBg.isVisible()) {
			Animation
					.getInstance()
					.executeMoveByDuration(_toolBg, new int[] { 300 },
							new float[] { 97f, 402f, -70f, 402f });

			_toolBg.whenAnimationEnd(new AnimationEndListener() {

				@Override
				public void onAnimationEnd() {
					_toolBg.setVisible(false);
				}
			});

			Animation.getInstance().executeMoveByDuration(_toolsDes,
					new int[] { 300 }, new float[] { 320f, 399f, 550f, 399f });
			_toolsDes.whenAnimationEnd(new AnimationEndListener() {

				@Override
				public void onAnimationEnd() {
					_toolsDes.setVisible(false);
				}
			});
		} else if (isAppear && !_toolBg.isVisible()) {
			_toolBg.setVisible(true);
			Animation
					.getInstance()
					.executeMoveByDuration(_toolBg, new int[] { 300 },
							new float[] { -70f, 402f, 97f, 402f });
			_toolsDes.setVisible(true);
			Animation.getInstance().executeMoveByDuration(_toolsDes,
					new int[] { 300 }, new float[] { 550f, 399f, 320f, 399f });
		}
	}

	/**
	 * Reads the count fresh from App.owner on each call; show and the tool purchase both call it.
	 */
	public void updateToolsNums() {
		_restToolNum.setText(new StringBuilder().append(
				App.owner.getPoliceLightNum()).toString());
	}

	/**
	 * Three equal hit areas, 160 apart, pass purchase slots 0, 1 and 2 to App.pay. A fourth area
	 * opens the offer wall and is hidden when Global.isAmazonVersion is set. The panel's own click
	 * listener slides it out and brings the car list back.
	 */
	private void initExchange() {
		_exchangePanel = new Sprite2D(App.resources.get("exchange"));
		shopNode.addChild(_exchangePanel);
		_exchangePanel.setVisible(false);
		_exchangePanel.setIntercept(true);
		_exchangePanel.setSize(480f, 2000f);
		GameNode2D buy0 = new GameNode2D();
		_exchangePanel.addChild(buy0);
		buy0.setSize(140f, 190f);
		buy0.move(-160f, 50f);
		buy0.registeClickListener(new FClickListener() {

			@Override
			public void onClick(float x, float y) {
				App.pay(0);

			}
		});

		GameNode2D buy1 = new GameNode2D();
		_exchangePanel.addChild(buy1);
		buy1.setSize(140f, 190f);
		buy1.move(0f, 50f);
		buy1.registeClickListener(new FClickListener() {

			@Override
			public void onClick(float x, float y) {
				App.pay(1);
			}
		});

		GameNode2D buy2 = new GameNode2D();
		_exchangePanel.addChild(buy2);
		buy2.setSize(140f, 190f);
		buy2.move(160f, 50f);
		buy2.registeClickListener(new FClickListener() {

			@Override
			public void onClick(float x, float y) {
				App.pay(2);
			}
		});

		/* free coins */
		GameNode2D freeCoins = new GameNode2D();
		_exchangePanel.addChild(freeCoins);
		freeCoins.move(110f, -100f);
		freeCoins.setSize(130f, 70f);
		freeCoins.registeClickListener(new FClickListener() {

			@Override
			public void onClick(float x, float y) {
				App.openOfferWall();
			}
		});

		if (Global.isAmazonVersion) {
			freeCoins.setVisible(false);
		} else {
			freeCoins.setVisible(true);
		}

		_exchangePanel.registeClickListener(new FClickListener() {

			@Override
			public void onClick(float x, float y) {
				animExchange(false);
				animBottomBar(true);
			}
		});
	}

	/**
	 * The coin counter starts at "0" and is filled from App.owner by updateCoins, which show
	 * calls.
	 */
	private void initData() {
		Sprite2D coins = shopNode
				.createSprite(App.resources.get("shop_cions"));
		coins.move(120f, 380f);

		_coinsNum = new TextSprite(App.resources.getArray("num0", "num1",
				"num2", "num3", "num4", "num5", "num6", "num7", "num8", "num9"),
				"0123456789");
		coins.addChild(_coinsNum);
		_coinsNum.setText("0");
		_coinsNum.move(-5f, -5f);
		_coinsNum.setRGBA(249f / 255f, 179f / 255f, 5f / 255f, 1f);
	}

	/**
	 * Animated offer-wall button, hidden under the same Global flag as the exchange panel's
	 * free-coins area.
	 */
	private void initFreeCoins() {
		/* bg */
		final Sprite2D freeCoinsBg = new Sprite2D(
				App.resources.get("shop_freecoins_bg"));
		shopNode.addChild(freeCoinsBg);
		freeCoinsBg.move(145f, 285f);

		/* coins icon */
		final Sprite2D coinIcon = new Sprite2D(
				App.resources.get("freecoin01"));
		// Elapsed time is summed, and 80 is subtracted on each frame change, which keeps the
		// overshoot. _idx is raised before use and wraps to 0 after reaching 10, so the loop shows
		// freecoin02 to freecoin11, and freecoin01 appears only before the first change.
		coinIcon.registeUpdate(new IUpdateHandler() {
			private int _idx = 0;
			private String[] names = { "freecoin01", "freecoin02",
					"freecoin03", "freecoin04", "freecoin05", "freecoin06",
					"freecoin07", "freecoin08", "freecoin09", "freecoin10",
					"freecoin11" };
			private int _time = 0;

			@Override
			public void onUpdate() {
				if (_time > 80) {
					_idx++;
					coinIcon.setTextureRegion(App.resources.get(names[_idx]));
					if (_idx == 10)
						_idx = 0;
					_time -= 80;
				}
				_time += Clock.frameDuration();
			}
		});
		coinIcon.setScaleSelf(0.7f);
		freeCoinsBg.addChild(coinIcon);
		coinIcon.move(-50f, 0f);

		Sprite2D word = new Sprite2D(
				App.resources.get("shop_freecoins_word"));
		freeCoinsBg.addChild(word);
		word.move(20f, 0f);

		freeCoinsBg.registeClickListener(new FClickListener() {

			@Override
			public void onClick(float x, float y) {
				App.openOfferWall();
			}
		});

		if (Global.isAmazonVersion) {
			freeCoinsBg.setVisible(false);
		}

	}

	/**
	 * The five bar sprites become children 0 to 4 of _attribute in this order; updateAttribute
	 * addresses them by those indices, so the addChild order maps each bar to a params column.
	 */
	private void initAttribute() {
		_attribute = shopNode
				.createSprite(App.resources.get("shop_attribute"));

		_attribute.move(40f, -165f);

		Sprite2D value1 = new Sprite2D(App.resources.get("shop_attribute1"));
		Sprite2D value2 = new Sprite2D(App.resources.get("shop_attribute1"));
		Sprite2D value3 = new Sprite2D(App.resources.get("shop_attribute1"));
		Sprite2D value4 = new Sprite2D(App.resources.get("shop_attribute1"));
		Sprite2D value5 = new Sprite2D(App.resources.get("shop_attribute2"));

		_attribute.addChild(value1);
		_attribute.addChild(value2);
		_attribute.addChild(value3);
		_attribute.addChild(value4);
		_attribute.addChild(value5);

		value1.move(133f, 45f);
		value2.move(133f, 22f);
		value3.move(133f, 3f);
		value4.move(133f, -21f);
		value5.move(121f, -52f);

	}

	/**
	 * index must be 0 to 5, or the params lookup throws. Each bar shows its value divided by 5
	 * through setPart's third argument; row 3, {4,5,4,5,3}, gives 0.8, 1.0, 0.8, 1.0 and 0.6.
	 */
	private void updateAttribute(int index) {
		int[] param = params[index];
		((Sprite2D) _attribute.childByIndex(0)).setPart(0f, 0f, param[0] / 5f,
				1f);
		((Sprite2D) _attribute.childByIndex(1)).setPart(0f, 0f, param[1] / 5f,
				1f);
		((Sprite2D) _attribute.childByIndex(2)).setPart(0f, 0f, param[2] / 5f,
				1f);
		((Sprite2D) _attribute.childByIndex(3)).setPart(0f, 0f, param[3] / 5f,
				1f);
		((Sprite2D) _attribute.childByIndex(4)).setPart(0f, 0f, param[4] / 5f,
				1f);
	}

	/**
	 * Builds a horizontal list of six items, 130 apart from x -130, all locked except the first;
	 * show later resets the locks from App.global.unlockData. The parameter receives the same
	 * shopNode object as the field.
	 */
	private void initList(GameNode2D shopNode) {
		_selectIndex = 0;
		_itemList = new CarListItem[MOTO_NUM];
		_listNode = new ListNode();

		_listNode.setOrientation(false);
		_listNode.setSize(380f, 100f);
		/* create items */
		for (int i = 0; i < MOTO_NUM; i++) {
			_itemList[i] = createListItem(i);
			_listNode.addChild(_itemList[i]);
			_itemList[i].setLock(true);
		}
		_itemList[0].move(-130f, 0);
		_itemList[1].move(0, 0);
		_itemList[2].move(130f, 0);
		_itemList[3].move(260f, 0);
		_itemList[4].move(390f, 0);
		_itemList[5].move(520f, 0);
		_itemList[0].setLock(false);
		
		shopNode.addChild(_listNode);
		_listNode.move(0f, -300f);

		/* arrow */
		Sprite2D selectLeft = shopNode.createSprite(App.resources
				.get("shop_selectcar"));
		selectLeft.move(-220f, -300f);
		selectLeft.registeClickListener(new FClickListener() {

			@Override
			public void onClick(float x, float y) {
				// Each arrow steps the selection by one and stops at 0 or MOTO_NUM - 1, playing
				// the sound only when the selection moves.
				if (_selectIndex > 0) {
					selectItem(_selectIndex - 1);
					App.resources.soundClick.play();
				}
			}
		});
		Sprite2D selectRight = shopNode.createSprite(App.resources
				.get("shop_selectcar"));
		selectRight.registeClickListener(new FClickListener() {

			@Override
			public void onClick(float x, float y) {
				if (_selectIndex < MOTO_NUM - 1) {
					selectItem(_selectIndex + 1);
					App.resources.soundClick.play();
				}
			}
		});
		selectRight.move(220f, -300f);
		selectRight.flipXSelf();

		_selectBoarder = new Sprite2D(
				App.resources.get("shop_selectcar_frame"));
		// The selection frame starts on item 0, matching _selectIndex.
		_itemList[_selectIndex].addChild(_selectBoarder);
	}

	/**
	 * index is final so each click listener selects its own item; any index from 5 up uses the
	 * default image.
	 */
	private CarListItem createListItem(final int index) {
		Sprite2D car;
		switch (index) {
		case 0:
			car = new Sprite2D(App.resources.get("shop_selec_car1"));
			break;
		case 1:
			car = new Sprite2D(App.resources.get("shop_selec_car2"));
			break;
		case 2:
			car = new Sprite2D(App.resources.get("shop_selec_car3"));
			break;
		case 3:
			car = new Sprite2D(App.resources.get("shop_selec_car4"));
			break;
		case 4:
			car = new Sprite2D(App.resources.get("shop_selec_car5"));
			break;
		default:
			car = new Sprite2D(App.resources.get("shop_selec_car6"));
			break;
		}
		CarListItem item = new CarListItem(car);

		// The screen touch handler returns false for every event and does nothing else.
		item.registeScreenTouch(new FTouchListener() {

			@Override
			public boolean onTouchEvent(AbsTouchEvent event) {
				return false;
			}
		});
		item.registeClickListener(new FClickListener() {

			@Override
			public void onClick(float x, float y) {
				selectItem(index);
				App.resources.soundClick.play();
			}
		});

		return item;
	}

	/**
	 * The early return while the popup still has an animation stops a second tap from adding it
	 * again mid-scale. The scale runs from 0.1 to 1.1 over the first duration, then settles at 1.0
	 * over the second.
	 */
	private void showNoEnoughCoins() {
		if (_noEnoughCoins.getAnimation() != null)
			return;

		shopNode.addChild(_noEnoughCoins);
		_noEnoughCoins.move(0f, -100);
		Animation.getInstance().executeScaleByDuration(_noEnoughCoins,
				new int[] { 320, 32 }, new float[] { 0.1f, 1.1f, 1.0f });
	}

	/**
	 * Coins are checked against the car's cost first; with too few, only the popup shows and no
	 * state changes. On success it marks unlockData, checks one achievement for indices 1 to 5
	 * (the title index is index plus 9, so car 1 uses title 10; car 0 has none), unlocks the list
	 * item and reselects it so the play widgets slide in, then deducts the cost and refreshes the
	 * counter.
	 */
	public void unlockCar(int index) {
		if (App.owner.getCoins() < App.global.carParams[index].cost) {
			showNoEnoughCoins();
			return;
		}

		App.global.unlockData[index] = true;
		if (index == 1) {
			App.achievementManager.getAchievement(
					App.global.achievementTitles[10]).check(1);
		} else if (index == 2) {
			App.achievementManager.getAchievement(
					App.global.achievementTitles[11]).check(1);
		} else if (index == 3) {
			App.achievementManager.getAchievement(
					App.global.achievementTitles[12]).check(1);
		} else if (index == 4) {
			App.achievementManager.getAchievement(
					App.global.achievementTitles[13]).check(1);
		} else if (index == 5) {
			App.achievementManager.getAchievement(
					App.global.achievementTitles[14]).check(1);
		}
		_itemList[index].setLock(false);
		selectItem(index);
		App.owner.addCoins(-App.global.carParams[index].cost);
		_coinsNum.setText(new StringBuilder().append(App.owner.getCoins())
				.toString());

	}

	/**
	 * Only records the choice on App.owner; the play button calls it before leaving the shop.
	 */
	public void selectCar(int index) {
		App.owner.selectCar(index);
	}

	/**
	 * Slides the play button horizontally at a fixed y, following the same visibility rules as
	 * animTools.
	 */
	private void animPlayBtn(boolean isAppear) {

		if (!isAppear && _playBtn.isVisible()) {
			Animation
					.getInstance()
					.executeMoveByDuration(_playBtn, new int[] { 300 },
							new float[] { 100f, 727f, -50f, 727f });

			_playBtn.whenAnimationEnd(new AnimationEndListener() {

				@Override
				public void onAnimationEnd() {
					_playBtn.setVisible(false);

				}
			});
		} else if (isAppear && !_playBtn.isVisible()) {
			_playBtn.setVisible(true);
			Animation.getInstance().executeMoveByDuration(_playBtn,
					new int[] { 300 }, new float[] { -50f, 727f, 100f, 727f });
		}
	}

	/**
	 * Slides the buy button in from the right and back out.
	 */
	private void animBuyBtn(boolean isAppear) {

		if (!isAppear && _buyBtn.isVisible()) {
			Animation
					.getInstance()
					.executeMoveByDuration(_buyBtn, new int[] { 300 },
							new float[] { 240f, 402f, 500f, 402f });

			_buyBtn.whenAnimationEnd(new AnimationEndListener() {

				@Override
				public void onAnimationEnd() {
					_buyBtn.setVisible(false);

				}
			});
		} else if (isAppear && !_buyBtn.isVisible()) {
			_buyBtn.setVisible(true);
			Animation.getInstance().executeMoveByDuration(_buyBtn,
					new int[] { 300 }, new float[] { 500f, 402f, 240f, 402f });
		}
	}

	/**
	 * Slides the cost panel horizontally, mirroring animPlayBtn's path at a different y.
	 */
	private void animUnlockBy(boolean isAppear) {

		if (!isAppear && _unlockBy.isVisible()) {
			Animation
					.getInstance()
					.executeMoveByDuration(_unlockBy, new int[] { 300 },
							new float[] { 100f, 327f, -50f, 327f });

			_unlockBy.whenAnimationEnd(new AnimationEndListener() {

				@Override
				public void onAnimationEnd() {
					_unlockBy.setVisible(false);

				}
			});
		} else if (isAppear && !_unlockBy.isVisible()) {
			_unlockBy.setVisible(true);
			Animation.getInstance().executeMoveByDuration(_unlockBy,
					new int[] { 300 }, new float[] { -50f, 327f, 100f, 327f });
		}
	}

	/**
	 * Moves _listNode vertically between y -100 and 124, keeping its current x.
	 */
	private void animBottomBar(boolean isAppear) {
		if (!isAppear && _listNode.isVisible()) {
			Animation.getInstance().executeMoveByDuration(
					_listNode,
					new int[] { 300 },
					new float[] { _listNode.centerX(), 124f,
							_listNode.centerX(), -100f });

			_listNode.whenAnimationEnd(new AnimationEndListener() {

				@Override
				public void onAnimationEnd() {
					_listNode.setVisible(false);

				}
			});
		} else if (isAppear && !_listNode.isVisible()) {
			_listNode.setVisible(true);
			Animation.getInstance().executeMoveByDuration(
					_listNode,
					new int[] { 300 },
					new float[] { _listNode.centerX(), -100f,
							_listNode.centerX(), 124f });
		}
	}

	/**
	 * Moves the exchange panel vertically between y -100 and 224 at x 240.
	 */
	private void animExchange(boolean isAppear) {
		if (!isAppear && _exchangePanel.isVisible()) {
			Animation.getInstance().executeMoveByDuration(_exchangePanel,
					new int[] { 300 },
					new float[] { 240f, 224f, 240f, -100f });
			_exchangePanel.whenAnimationEnd(new AnimationEndListener() {
				@Override
				public void onAnimationEnd() {
					_exchangePanel.setVisible(false);
				}
			});
		} else if (isAppear && !_exchangePanel.isVisible()) {
			_exchangePanel.setVisible(true);
			Animation.getInstance().executeMoveByDuration(_exchangePanel,
					new int[] { 300 },
					new float[] { 240f, -100f, 240f, 224f });
		}
	}

	/**
	 * Looks up the task group by the car's key. It clips the orange ring (child 1) vertically to
	 * the percent and writes the number to the readout (child 2); a percent of 40 fills the ring
	 * to 0.4 of its height and shows "40".
	 */
	private void updateTask(int index) {
		String key = App.global.carKeys[index];
		final Sprite2D cirOrange = (Sprite2D) _taskText.childByIndex(1);
		final TextSprite textSprite = (TextSprite) _taskText.childByIndex(2);
		
		int percent = App.taskManager.getTaskGroup(key).getPercent();
		
		cirOrange.setPart(0f, 0f, 1, percent / 100f);
		textSprite.setText(new StringBuilder().append(percent).toString());
	}

	private void selectItem(final int index) {
		// Lock state is read before anything changes; it decides which widgets slide in.
		boolean isItemLock = _itemList[index].isLock();
		if (index == 5 || index < 5) {
			_selectIndex = index;
		}

		_selectBoarder.removeSelf();
		_itemList[index].addChild(_selectBoarder);
		// The model, wheel and name change whether or not the car is locked, so a locked car can
		// still be previewed.
		_showMoto.setModel(App.resources.moto[index]);
		setWheel(index);

		changeMotoName(index);

		// Locked: tools and play slide out, buy and the cost panel slide in with the car's cost,
		// and the task ring is hidden. Unlocked: the reverse, and the ring is refreshed.
		if (isItemLock) {
			animTools(false);
			animPlayBtn(false);
			animBuyBtn(true);
			animUnlockBy(true);
			((TextSprite) _unlockBy.childByIndex(0)).setText(new StringBuilder()
					.append(App.global.carParams[index].cost).toString());
			_taskText.setVisible(false);
		} else {
			animPlayBtn(true);
			animTools(true);
			animBuyBtn(false);
			animUnlockBy(false);
			_taskText.setVisible(true);
			updateTask(index);
		}

		updateAttribute(index);

		float dx = 0f;
		// Items 0 and 5 leave the list where it is. For the others, dx is the item's distance from
		// x 240, and every item moves left by dx; an item at centerX 370 gives dx 130, so all
		// items shift 130 to the left.
		if (index == 0 || index == 5) {
			
		} else {
			/* scroll the list so the selected item is centered */
			dx = _itemList[index].centerX() - 240f;
			for (int i = 0; i < _itemList.length; i++) {
				Animation
						.getInstance()
						.executeMove(
								_itemList[i],
								new int[] { 10 },
								new float[] {
										_itemList[i].centerX(),
										_itemList[i].centerY(),
										_itemList[i].centerX() - dx,
										_itemList[i].centerY() });
			}
		}
	}

	/**
	 * Places shopNode and the list, refreshes coins and records the caller. It then copies
	 * unlockData into the items' lock flags before selectItem, so the first selection sees current
	 * locks; that loop runs over unlockData's length, which must not exceed MOTO_NUM.
	 */
	public void show(String from) {
		shopNode.moveTo(240f, 427f);
		shopScene2D.setVisiable(true);
		shopScene3D.setVisiable(true);

		_listNode.moveTo(240f, 127f);
		_listNode.setMask(true);
		updateCoins();
		_from = from;

		for (int i = 0; i < App.global.unlockData.length; i++) {
			_itemList[i].setLock(!App.global.unlockData[i]);
		}
		selectItem(App.owner.getCarIndex());
		App.showBannerAd();

		// Music, the banner ad and the tool count are restarted or refreshed on every show; hide
		// pauses and hides them again.
		App.resources.musicMenuBg.play();
		
		updateToolsNums();
	}

	public void updateCoins() {
		_coinsNum.setText(String.valueOf(App.owner.getCoins()));
	}

	/**
	 * Reverses show's scenes, ads and music; the music is paused rather than stopped, and the next
	 * show plays it again.
	 */
	public void hide() {
		shopScene2D.setVisiable(false);
		shopScene3D.setVisiable(false);
		App.hideAds();
		App.resources.musicMenuBg.pause();
	}
}
