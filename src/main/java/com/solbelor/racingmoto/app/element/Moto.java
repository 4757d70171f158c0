/*
 * Models a player-ridden motorbike sprite that switches between two kinds of motion and carries
 * its rider, wheel, exhaust fires and police light as child sprites. While underController is
 * true, the update handler moves the sprite itself from _vx and _vy. The accelerometer handler
 * sets _vx, and acceleration and braking set _vy. The update handler then copies that pose into
 * the Bullet rigid body each frame. Once startPhys clears underController (hurt calls it), the
 * body's MotionState drives the sprite through the graphics sync handler instead. Child offsets,
 * fire counts and scale are all chosen by params.type, which the switches expect to be 0–5.
 */
package com.solbelor.racingmoto.app.element;

import android.hardware.SensorEvent;
import android.util.Log;
import android.view.Surface;

import com.solbelor.bullet.PhyscisObject;
import com.solbelor.bullet.utils.MotionState;
import com.solbelor.bullet.utils.Transform;
import com.solbelor.glengine3d.device.Device;
import com.solbelor.glengine3d.engine.camera.Camera;
import com.solbelor.glengine3d.engine.handler.ISensorHandler;
import com.solbelor.glengine3d.engine.handler.IUpdateHandler;
import com.solbelor.glengine3d.engine.scene.Scene3D;
import com.solbelor.glengine3d.engine.scene.SceneManager;
import com.solbelor.glengine3d.engine.time.Clock;
import com.solbelor.glengine3d.engine.world3d.node.sprite.Sprite3D;
import com.solbelor.glengine3d.opengl.model.Model;
import com.solbelor.racingmoto.app.App;
import com.solbelor.racingmoto.app.element.roadscene.RoadManager;
import com.solbelor.racingmoto.app.ui.GameScene;

import org.gs.bullet.util.Point3;
import org.gs.bullet.util.Quaternion;
import org.gs.bullet.util.Vector3;

/**
 * {@link #initModel(Model)} 用于修改moto的模型 修改模型不能破坏原有物理模型设定
 */
public class Moto extends Sprite3D {
	private Sprite3D _girl;
	private Sprite3D _showmotowheel;
	private JingDeng _jingDeng;
	/**
	 * Sums Clock.frameDuration() while the police light is visible, and the update loop hides the
	 * light once the sum passes 15000; showPoliceLight and reset zero it.
	 */
	private int _jingdengCount;

	/**
	 * Per-model tuning: type selects every child offset, and the numeric stats scale speed,
	 * braking and steering.
	 */
	public final CarParams params;
	/**
	 * Baseline forward speed: brake is released back to it, and without acceleration _vy decays
	 * toward it.
	 */
	public static final int NORMAL_SPEED = 90;
	private boolean _isAcc = false;
	public boolean underController = true;
	private float _acc;
	/**
	 * Forward speed per second along +Y, applied by the update loop.
	 */
	private float _vy;
	/**
	 * Lateral steering speed from device tilt; the sprite moves by -_vx, so positive values go
	 * toward -X.
	 */
	private float _vx;
	private int _life;
	private Fire[] _fires;
	/**
	 * turnDeg of the previous frame, so each frame rotates the moto only by the change in
	 * steering.
	 */
	private float _lastAngle;
	private boolean _isBrakeBroken;
	private float _brakePercent;
	/**
	 * While true, both the update and sensor handlers do nothing.
	 */
	private boolean _inReady;

	public PhyscisObject physObj;
	/**
	 * One MotionState kept for the object's lifetime; initModel attaches it to every new body, so
	 * the sync handler survives model swaps.
	 */
	private final MotionState motion = new MotionState();

	/**
	 * Order matters: params must be set before the init methods switch on type, initModel must
	 * create physObj before it is used below, and reset runs last because it repositions the
	 * children the init methods create.
	 */
	public Moto(Model model, CarParams params) {
		super(model);
		this.params = params;
		initModel(model);
		initGirl();
		initFire();
		initWheel();

		underController = true;
		physObj.body.setActivationState(4);
		initJingDeng();
		// Starting transform for the motion state; reset later overwrites the body's transform
		// with the sprite's own position.
		motion.worldTransform.originPoint.set(0, 100, 10);
		motion.worldTransform.setRotation(0, 0, 0, 1);
		motion.setSyncGraphicsHandler(_syncGraphicsHandler);
		registeUpdate(_updateHandler);
		registeSensor(_sensorHandler);
		reset();
	}

	/**
	 * Picks the rider model for params.type and offsets it on the moto; any other type leaves
	 * _girl null, and resetGirl then dereferences it.
	 */
	private void initGirl() {

		switch (params.type) {
		case 0:
			_girl = new Sprite3D(App.resources.girls[0]);
			addChild(_girl);
			_girl.move(0, 0.01767f, 2.12133f);
			break;
		case 1:
			_girl = new Sprite3D(App.resources.girls[1]);
			addChild(_girl);
			_girl.move(-0.0432f, 0.1179f, 1.97550f);
			break;
		case 2:
			_girl = new Sprite3D(App.resources.girls[2]);
			addChild(_girl);
			_girl.move(-0.019f, -0.007f, 2.039f);
			break;
		case 3:
			_girl = new Sprite3D(App.resources.girls[3]);
			addChild(_girl);
			_girl.move(-0.01615f, -0.2992f, 2.2525f);
			break;
		case 4:
			_girl = new Sprite3D(App.resources.girls[4]);
			addChild(_girl);
			_girl.move(-0.0368f, -1.036f, 2.08f);
			break;
		case 5:
			_girl = new Sprite3D(App.resources.girls[5]);
			addChild(_girl);
			_girl.move(0.0056f, -1.176f, 1.8480f);
			break;
		}
	}

	/**
	 * Places the visible wheel and also sets the scale of the whole moto per type; like initGirl,
	 * it needs type 0–5.
	 */
	private void initWheel() {
		switch (params.type) {
		case 0:
			_showmotowheel = new Sprite3D(App.resources.moto1wheel);
			addChild(_showmotowheel);
			_showmotowheel.move(0, -1.8693f, 0.83049f);
			setScaleSelf(0.93f);
			break;
		case 1:
			_showmotowheel = new Sprite3D(App.resources.moto2wheel);
			addChild(_showmotowheel);
			_showmotowheel.move(0, -1.6002f, 0.8127f);
			setScaleSelf(0.9f);
			break;
		case 2:
			_showmotowheel = new Sprite3D(App.resources.moto3wheel);
			addChild(_showmotowheel);
			_showmotowheel.move(0, -2.037f, 0.991f);
			setScaleSelf(1.0f);
			break;
		case 3:
			_showmotowheel = new Sprite3D(App.resources.moto4wheel);
			addChild(_showmotowheel);
			_showmotowheel.move(0, -2.0192f, 0.8032f);
			setScaleSelf(0.8f);
			break;
		case 4:
			_showmotowheel = new Sprite3D(App.resources.moto5wheel);
			addChild(_showmotowheel);
			_showmotowheel.move(0, -2.6744f, 0.7544f);
			setScaleSelf(0.8f);
			break;
		case 5:
			_showmotowheel = new Sprite3D(App.resources.moto6wheel);
			addChild(_showmotowheel);
			_showmotowheel.move(0, -1.99671f, 0.47538f);
			setScaleSelf(0.93f);
			break;
		}
	}

	private void initFire() {
		// Six slots cover the most any type lights (the default case uses all six); other types
		// leave the extra fires unused and hidden.
		_fires = new Fire[6];// max fire number

		for (int i = 0; i < 6; i++) {

			_fires[i] = new Fire();
			addChild(_fires[i]);

		}
	}

	private void initJingDeng() {
		_jingDeng = new JingDeng();
		addChild(_jingDeng);
		resetJingDeng();
	}

	/**
	 * Uses absolute moveTo built from the moto's current translation, so it must run after the
	 * moto itself is moved, as reset and recover do.
	 */
	private void resetGirl() {
		switch (params.type) {
		case 0:
			_girl.moveTo(translateX(), translateY() + 0.01767f, translateZ() + 2.12133f);
			break;
		case 1:
			_girl.moveTo(translateX() - 0.0432f, translateY() + 0.1179f, translateZ() + 1.97550f);
			break;
		case 2:
			_girl.moveTo(translateX() - 0.019f, translateY() - 0.007f, translateZ() + 2.039f);
			break;
		case 3:
			_girl.moveTo(translateX() - 0.01615f, translateY() - 0.2992f, translateZ() + 2.2525f);
			break;
		case 4:
			_girl.moveTo(translateX() - 0.0368f, translateY() - 1.036f, translateZ() + 2.08f);
			break;
		case 5:
			_girl.moveTo(translateX() + 0.0056f, translateY() - 1.24528f, translateZ() + 1.92320f);
			break;

		}

	}

	/**
	 * Repositions the wheel from the moto's current translation and reapplies the moto's scale;
	 * types 3 and 5 use different offsets and scale here than in initWheel.
	 */
	private void resetWheel() {
		switch (params.type) {
		case 0:
			_showmotowheel.moveTo(translateX(), translateY() - 1.8693f, translateZ() + 0.83049f);
			setScaleSelf(0.93f);
			break;
		case 1:
			_showmotowheel.moveTo(translateX(), translateY() - 1.6002f, translateZ() + 0.8127f);
			setScaleSelf(0.9f);
			break;
		case 2:
			_showmotowheel.moveTo(translateX(), translateY() - 2.037f, translateZ() + 0.991f);
			setScaleSelf(1.0f);
			break;
		case 3:
			_showmotowheel.moveTo(translateX(), translateY() - 2.1454f, translateZ() + 0.8534f);

			setScaleSelf(0.85f);
			break;
		case 4:
			_showmotowheel.moveTo(translateX(), translateY() - 2.6744f, translateZ() + 0.7544f);
			setScaleSelf(0.8f);
			break;
		case 5:
			_showmotowheel.moveTo(translateX(), translateY() - 2.8024f, translateZ() + 0.6672f);

			setScaleSelf(0.8f);
			break;
		}
	}

	/**
	 * Types 0 and 1 share one offset, 2 and 3 another, and every other type falls to the default;
	 * the light always ends hidden.
	 */
	private void resetJingDeng() {
		switch (params.type) {
		case 0:
		case 1:
			_jingDeng.moveTo(translateX(), translateY() - 0.8f, translateZ() + 3.53f);
			break;
		case 2:
		case 3:
			_jingDeng.moveTo(translateX(), translateY() - 0.65f, translateZ() + 3.43f);
			break;
		default:
			_jingDeng.moveTo(translateX(), translateY(), translateZ() + 5.0f);
			break;
		}
		_jingDeng.setVisible(false);
	}

	public boolean isAcclerate() {
		return _isAcc;
	}

	/**
	 * Restarts the visibility timer that the update loop checks, and tells the road car manager a
	 * police chase is on.
	 */
	public void showPoliceLight() {
		_jingDeng.setVisible(true);
		_jingdengCount = 0;
		App.director.gameScene.gameIn.roadCarManager.notifyPolice();
		App.resources.musicJingche.play();
	}

	public boolean isPloiceLightOn() {
		return _jingDeng.isVisible();
	}

	public void hidePoliceLight() {
		_jingDeng.setVisible(false);
		App.director.gameScene.gameIn.roadCarManager.stopNotifyPolice();

		App.resources.musicJingche.pause();
	}

	/**
	 * The run music's play is skipped when its status() is 1. _acc starts at 1.5× the model's acc,
	 * and the update loop then keeps or decays it.
	 */
	public void acclerate() {
		if (App.resources.musicRun.status() != 1) {
			App.resources.musicRun.play();
		}
		setFireVisiable(true);
	    RoadManager.rateEffect.addTo(((Scene3D) SceneManager .getInstance().getScene("gameScene3D")) .getRoot());
	 
		_isAcc = true;
		_acc = params.acc * 1.5f;
	}

	/**
	 * Undoes acclerate and also clears the global accDis and accTime counters.
	 */
	public void renormal() {
		_isAcc = false;
		App.resources.musicRun.pause();
		setFireVisiable(false);
		RoadManager.rateEffect.removeself();		
		App.global.accDis=0;
		App.global.accTime=0;
	}

	/**
	 * Swaps the model together with its physics object. The old body is taken out of the world
	 * only if the moto has a parent, since addToWorld adds sprite and body together. It is
	 * re-added under the same condition. On the first call from the constructor, physObj is null,
	 * so nothing is removed or added.
	 */
	public void initModel(Model model) {
		boolean needChangeModel = false;
		if (physObj != null) {
			if (getParent() != null) {
				needChangeModel = true;
				App.phyWorld.dynamicsWorld.removeRigidBody(physObj.body);
			}
			App.resources.recyclePhysicsObject(getModel(), physObj);
		}
		setModel(model);
		physObj = App.resources.getPhysicsObject(model);
		physObj.body.setMotionState(motion);
		physObj.body.setUserPointer(this);
		if (needChangeModel) {
			App.phyWorld.dynamicsWorld.addRigidBody(physObj.body);
		}

	}

	private void breakBrake() {
		_isBrakeBroken = true;
	}

	public boolean isBrakeBroken() {
		return _isBrakeBroken;
	}

	public float getBrakePercent() {
		return _brakePercent;
	}

	/**
	 * Integer division in params.brake / 2: with brake 10, _vy becomes 75. While braking, the
	 * update loop also fills _brakePercent.
	 */
	public void brake() {
		_isBrake = true;

		_vy = 80 - params.brake / 2;

	}

	public void cancelBrake() {
		_isBrake = false;
		_vy = NORMAL_SPEED;
	}

	private boolean _isBrake = false;

	public boolean isBrake() {
		return _isBrake;
	}

	private boolean _isOnRecover = false;

	public boolean isOnRecover() {
		return _isOnRecover;
	}

	/**
	 * Puts the moto back under control 50 units below the camera at x 0. The update loop then
	 * raises it while _isOnRecover is set. Unlike reset, it keeps _life, _vy and the brake state.
	 */
	public void recover() {
		_isOnRecover = true;
		underController = true;
		setRotateSelf(0, 0, 0, 1);
		moveTo(0, App.director.gameScene.gameIn.gameScene3D.getCamera()
				.getPosition().y - 50, 1);
		_isAcc = false;
		_isBrake = false;
		_lastAngle = 0;
		resetFire();
		resetGirl();
		resetWheel();
		_inHurt = false;

	}

	/**
	 * Immutable stats; the point getters turn them into display points with integer division, e.g.
	 * maxSpeed 200 gives 5 and acc 30 gives 7.
	 */
	public static class CarParams {
		public final int handle;
		public final int maxSpeed;
		public final int life;
		public final int brake;
		public final int acc;
		public final int cost;
		public final int type;
		public final float scoreRateFactor;

		public CarParams(int type, int handle, int maxSpeed, int life,
				int brake, int acc, int cost, float scoreRateFactor) {
			this.handle = handle;
			this.maxSpeed = maxSpeed;
			this.life = life;
			this.brake = brake;
			this.acc = acc;
			this.cost = cost;
			this.type = type;
			this.scoreRateFactor = scoreRateFactor;
		}

		public int getTopSpeedPoint() {
			return maxSpeed / 40;
		}

		public int getAccPoint() {
			return acc / 4;
		}

		public int getLiefPoint() {
			return life;
		}

		public int getHandlingPoint() {
			return handle / 2;
		}

		public final int getBrakePoint() {
			return brake;
		}

	}

	/**
	 * Adds the moto to the scene and its rigid body to the physics world.
	 */
	public void addToWorld(Scene3D scene) {
		scene.addChild(this);
		App.phyWorld.dynamicsWorld.addRigidBody(physObj.body);
	}

	@Override
	public void removeSelf() {
		super.removeSelf();
		App.phyWorld.dynamicsWorld.removeRigidBody(physObj.body);
	}

	/**
	 * Restores a fresh run: the sprite goes to (0, -15, 1), and its children are repositioned from
	 * there. Life, speeds and brake wear are reset. The body is then set to the sprite's center
	 * with identity rotation, so physics starts where the graphics are.
	 */
	public void reset() {
		underController = true;
		setRotateSelf(0, 0, 0, 1);
		moveTo(0, -15, 1);
		_isAcc = false;
		_isBrake = false;
		_lastAngle = 0;
		resetGirl();
		resetFire();
		resetWheel();
		_life = params.life;
		_inHurt = false;
		_isOnRecover = false;
		_vy = NORMAL_SPEED;
		_vx = 0;
		_acc = 0;
		_isBrakeBroken = false;
		_brakePercent = 0;
		_inReady = false;
		_jingDeng.setVisible(false);
		_jingdengCount = 0;
		// tempTransform is a field initialised before the constructor body runs, so it already
		// exists when the constructor calls reset.
		tempTransform.originPoint.set(centerX(), centerY(), centerZ());
		tempTransform.setRotation(0, 0, 0, 1);
		physObj.body.setWorldTransform(tempTransform);
	}

	/**
	 * Each call lowers _vy by 0.5; callers use motoStop to learn when it reaches zero.
	 */
	public void slowDown() {
		_vy = (float) (_vy - 0.5);
		Log.e("=====>", "vy" + _vy);
	}

	public boolean motoStop() {
		boolean isStop = false;
		// At or below zero speed, lateral motion is zeroed too, so the moto stops sideways as
		// well.
		if (_vy <= 0) {
			isStop = true;
			_vx = 0;
		}

		return isStop;
	}

	/**
	 * Sets fire positions per type: type 0 uses 2, type 1 uses 4, type 2 uses 3, types 3 and 4 use
	 * 4, and any other type uses 6, matching setFireVisiable. All six are then hidden.
	 */
	private void resetFire() {

		switch (params.type) {
		case 0:
			_fires[0].moveTo(translateX() - 0.558f, translateY() - 4.84344f, translateZ() + 2.13435f);
			_fires[1].moveTo(translateX() + 0.558f, translateY() - 4.84344f, translateZ() + 2.13435f);
			break;
		case 1:
			_fires[0].moveTo(translateX() - 0.6192f, translateY() - 4.01130f, translateZ() + 1.75590f);
			_fires[1].moveTo(translateX() - 0.56520f, translateY() - 4.01850f, translateZ() + 1.2078f);
			_fires[2].moveTo(translateX() + 0.6192f, translateY() - 4.01130f, translateZ() + 1.75590f);
			_fires[3].moveTo(translateX() + 0.56520f, translateY() - 4.01850f, translateZ() + 1.2078f);
			break;
		case 2:
			_fires[0].moveTo(translateX() - 0.5f, translateY() - 4.9f, translateZ() + 2.109f);
			_fires[1].moveTo(translateX() + 0.601f, translateY() - 4.9f, translateZ() + 2.109f);
			_fires[2].moveTo(translateX() + 0.03f, translateY() - 4.2f, translateZ() + 2.398f);
			break;
		case 3:
			_fires[0].moveTo(translateX() - 0.5151f, translateY() - 4.68605f, translateZ() + 1.173f);
			_fires[1].moveTo(translateX() - 0.49130f, translateY() - 4.39110f, translateZ() + 0.78965f);
			_fires[2].moveTo(translateX() + 0.5066f, translateY() - 4.68605f, translateZ() + 1.173f);
			_fires[3].moveTo(translateX() + 0.48280f, translateY() - 4.39110f, translateZ() + 0.78965f);
			break;
		case 4:
			_fires[0].moveTo(translateX() - 0.7816f, translateY() - 4.9176f, translateZ() + 1.9832f);
			_fires[1].moveTo(translateX() - 0.80240f, translateY() - 5.2064f, translateZ() + 1.5464f);
			_fires[2].moveTo(translateX() + 0.7816f, translateY() - 4.9176f, translateZ() + 1.9832f);
			_fires[3].moveTo(translateX() + 0.80240f, translateY() - 5.2064f, translateZ() + 1.5464f);
			break;
		default:
			_fires[0].moveTo(translateX() - 0.6088f, translateY() - 4.9256f, translateZ() + 1.312f);
			_fires[1].moveTo(translateX() - 0.6232f, translateY() - 5.0088f, translateZ() + 0.9064f);
			_fires[2].moveTo(translateX() - 0.6064f, translateY() - 4.8776f, translateZ() + 0.48640f);
			_fires[3].moveTo(translateX() + 0.6088f, translateY() - 4.9256f, translateZ() + 1.312f);
			_fires[4].moveTo(translateX() + 0.6232f, translateY() - 5.0088f, translateZ() + 0.9064f);
			_fires[5].moveTo(translateX() + 0.6064f, translateY() - 4.8776f, translateZ() + 0.48640f);

			break;
		}

		for (int i = 0; i < 6; i++) {
			_fires[i].setVisible(false);
		}
	}

	public void ready() {
		_inReady = true;
	}

	public void start() {
		_inReady = false;
	}

	public void setFireTexture(int textureIndex) {
		for (int i = 0; i < 6; i++) {
			_fires[i].setTextureIndex(textureIndex);
		}
	}

	public int getLife() {
		return _life;
	}

	public float getVy() {
		return _vy;
	}

	/**
	 * With true, it lights the per-type count of fires; a type outside 0–5 leaves visibility
	 * unchanged. With false, it hides all six.
	 */
	public void setFireVisiable(boolean isVisible) {

		if (isVisible) {
			switch (params.type) {
			case 0:
				_fires[0].setVisible(true);
				_fires[1].setVisible(true);
				_fires[2].setVisible(false);
				_fires[3].setVisible(false);
				_fires[4].setVisible(false);
				_fires[5].setVisible(false);
				break;
			case 1:
			case 3:
			case 4:
				_fires[0].setVisible(true);
				_fires[1].setVisible(true);
				_fires[2].setVisible(true);
				_fires[3].setVisible(true);
				_fires[4].setVisible(false);
				_fires[5].setVisible(false);
				break;
			case 5:
				for (int i = 0; i < 6; i++) {
					_fires[i].setVisible(true);
				}
				break;
			case 2:
				_fires[0].setVisible(true);
				_fires[1].setVisible(true);
				_fires[2].setVisible(true);
				_fires[3].setVisible(false);
				_fires[4].setVisible(false);
				_fires[5].setVisible(false);
				break;
			}
		} else {
			for (int i = 0; i < 6; i++) {
				_fires[i].setVisible(false);
			}
		}

	}

	/**
	 * Only a moto at exactly zero life gets one life back.
	 */
	public void revive() {
		if (_life == 0) {
			_life++;
		}
	}

	private boolean _inHurt = false;

	/**
	 * _inHurt ignores further hits until reset or recover clears it. startPhys runs before
	 * renormal so that the velocity handed to physics still uses the current _vx and _vy. Reaching
	 * zero life sets the global needRevive flag.
	 */
	public void hurt() {
		if (!_inHurt) {
			App.resources.soundHurt.play();
			App.global.everHurt = true;
			_life--;
			_inHurt = true;
			startPhys();
			renormal();
			App.director.gameScene.gameUI.releaseSpeedProcess();
			hidePoliceLight();
			if (_life == 0) {
				App.global.needRevive = true;
				Log.e("revive", "true");
			}
		}
	}

	public boolean isInHurt() {
		return _inHurt;
	}

	/**
	 * Hands the moto over to physics: it leaves player control and its
	 * position is then synced from the rigid body to the graphics.
	 */
	public void startPhys() {
		if (underController) {
			underController = false;
			// The body starts at half the controlled speed with X negated to match the sprite's
			// -_vx motion; e.g. vx 20, vy 90 gives (-10, 45, 0).
			physObj.body.setLinearVelocity(new Vector3(-_vx / 2, (_vy / 2), 0));
			App.resources.musicRun.pause();
			setFireVisiable(false);
		}
	}

	private final MotionState.SyncGraphicsHandler _syncGraphicsHandler = new MotionState.SyncGraphicsHandler() {

		@Override
		public void syncGraphics(Transform trans) {
			// Runs only while physics owns the moto. It turns the body quaternion into an angle in
			// degrees plus an axis, because w = cos(θ/2) means θ = 2·acos(w); e.g. w 0.7071 gives
			// about 90°. A zero vector part falls back to the Z axis.
			if (!underController) {
				Point3 pos = trans.originPoint;
				Quaternion rot = trans.rotation;
				moveTo(pos.x, pos.y, pos.z);
				double rotAngle = Math.acos(rot.w) * 2;
				double lengthSquared = rot.x * rot.x + rot.y * rot.y + rot.z * rot.z;
				double x, y, z;
				if (lengthSquared == 0.0) {
					x = 0.0;
					y = 0.0;
					z = 1.0;
				} else {
					x = rot.x / lengthSquared;
					y = rot.y / lengthSquared;
					z = rot.z / lengthSquared;
				}
				setRotateSelf((float) (180 * rotAngle / Math.PI), (float) x, (float) y, (float) z);
			}
		}

	};
	/**
	 * Wheel spin angle, growing by -50 every controlled frame regardless of speed.
	 */
	float _wheelrotate = 0;
	private final IUpdateHandler _updateHandler = new IUpdateHandler() {
		private final Transform worldTransform = new Transform();

		@Override
		public void onUpdate() {

			// Skipped entirely while physics owns the moto or during the ready phase.
			if (underController && !_inReady) {
				GameScene.GameUI gameUI = App.director.gameScene.gameUI;
				float duration = Clock.frameDurationSecond();
				if (_isOnRecover) {
					move(0, (100 * duration), 0);
					float aboveCamera = (translateY() - App.director.gameScene.gameIn.gameScene3D.getCamera().getPosition().y);
					// Above 10.416 units over the camera, the overshoot is moved back to exactly
					// that height, recovery ends, and the camera re-centres on x 0 and follows the
					// moto again.
					if (aboveCamera > 10.416f) {
						move(0, 10.416f - aboveCamera, 0);
						_isOnRecover = false;
						Camera ca = App.director.gameScene.gameIn.gameScene3D.getCamera();
						ca.setPosition(0, ca.getPosition().y, ca.getPosition().z);
						ca.follow(Moto.this);
					}
				} else {
					if (isBrake()) {
						// Brake wear grows by 0.5·dt / (2.25 + 0.25·brake); with brake 3 the
						// divisor is 3, so about 6 seconds of braking reaches 1 and breaks the
						// brake.
						_brakePercent = (_brakePercent + (0.5f * Clock.frameDurationSecond()) / (2.25f + 0.25f * params.brake));
						if (_brakePercent > 1f) {
							breakBrake();
							_brakePercent = 1;
						}
					} else {
						// Without braking, wear falls by 0.5·brake per second and clamps at 0,
						// e.g. 1.5 per second for brake 3.
						_brakePercent = (_brakePercent - (0.5f * Clock.frameDurationSecond()) * params.brake);
						if (_brakePercent < 0) {
							_brakePercent = 0;
						}
						if (_isAcc && !App.global.isOilout) {
							// Full 1.5×acc applies while _vy − 120 is under half of (maxSpeed −
							// 120), computed as an integer. For maxSpeed 200 that lasts until _vy
							// reaches 160. After that, _acc falls by acc per second to a floor of
							// 1.
							if ((_vy - 120) < (params.maxSpeed - 120) / 2) {
								_acc = 1.5f * (params.acc);
							} else {
								_acc -= (params.acc * duration);
								if (_acc < 1)
									_acc = 1;
							}

							// The check is made before adding, so _vy can pass maxSpeed by up to
							// one frame's increment.
							if (_vy < params.maxSpeed) {
								_vy += (_acc * duration);
							}

							App.director.gameScene.gameUI.addSpeedProcess(0.5f * Clock.frameDurationSecond() / App.global.scoreRate);
						} else {
							if (!App.global.isOilout) {
								// Decays at 50 per second and snaps to NORMAL_SPEED once at or
								// below it; while oil is out, _vy is left as it is.
								_vy = (_vy <= NORMAL_SPEED ? NORMAL_SPEED : (_vy - 5 * 10 * duration));
							}
						}
						if (isPloiceLightOn()) {
							_jingdengCount += Clock.frameDuration();
							if (_jingdengCount > 1500 * 10) {
								hidePoliceLight();
							}
						}

					}

					// Frame movement: -_vx·dt on X and _vy·dt on Y; Z is left to the scene.
					move((-_vx * Clock.frameDurationSecond()), (_vy * Clock.frameDurationSecond()), 0);

					// The warning shows when x is beyond 12.5 or below -13.5. Each branch checks
					// current visibility, so show and hide are called only on a change.
					if ((Math.abs(translateX() + 0.5f) > 13) && !gameUI.isWarningVisible()) {
						 gameUI.showWarning();
					} else if (((Math.abs(translateX() + 0.5f) <= 13)) && gameUI.isWarningVisible()) {
						gameUI.hideWarning();

					}
					// Outside acceleration, the speed process drains at one unit per second while
					// scoreRate is positive.
					if (App.global.scoreRate > 0 && !_isAcc) {
						gameUI.addSpeedProcess((-1) * Clock.frameDurationSecond());
					}
					float angle;
					// vx 0 gives pi/2, so turnDeg is 0 when riding straight. vx 120 gives 135
					// degrees, so turnDeg is 45.
					angle = (float) Math.atan2(120, -_vx);

					
					float turnDeg = ((180 * angle) / (float) Math.PI) - 90;
					_wheelrotate += -50f;
					// Rotates the moto about its own position by three times the change in
					// turnDeg; e.g. turnDeg going from 0 to 10 applies -30 degrees.
					rotate(-(turnDeg - _lastAngle) * 3f, translateX(), translateY(), translateZ(), 0, 1, 0);
					// The wheel's orientation is set absolutely from the steering, then the
					// accumulated spin is added on top.
					_showmotowheel.setRotateSelf(-turnDeg * 3f, 0, 1, 0);
					_showmotowheel.rotateSelf(_wheelrotate, 1, 0, 0);

					_lastAngle = turnDeg;

					// Copies the controlled pose into the rigid body each frame so collisions see
					// where the sprite is; angle − π/2 is turnDeg in radians.
					worldTransform.originPoint.set(centerX(), centerY(), centerZ());
					worldTransform.setRotation(angle - (float) Math.PI / 2, 0, 1, 0);
					physObj.body.setWorldTransform(worldTransform);
				}
			}

		}
	};

	private final ISensorHandler _sensorHandler = new ISensorHandler() {
		private boolean _turnSoundLock = false;

		@Override
		public void onSensor(SensorEvent event) {

			// Tilt is ignored after game over, during ready or recovery, under physics control, or
			// while oil is out.
			if (!App.global.isGameOver && !_inReady && !_isOnRecover && underController && !App.global.isOilout) {
				float[] values = event.values;
				float ax, ay;

				// Each display rotation takes a different accelerometer axis and sign so the same
				// physical tilt steers the same way. _vx is that reading × handle; e.g. reading 3
				// with handle 6 gives 18. An unknown rotation leaves _vx unchanged.
				switch (Device.displayRotation) {
				case Surface.ROTATION_0:
					ax = values[0];
					ay = values[1];
					_vx = ax * (params.handle);
					break;
				case Surface.ROTATION_90:
					ax = values[0];
					ay = values[1];
					_vx = (-ay) * (params.handle);
					break;
				case Surface.ROTATION_180:
					ax = values[0];
					ay = values[1];
					_vx = (-ax) * (params.handle);
					break;
				case Surface.ROTATION_270:
					ax = values[0];
					ay = values[1];
					_vx = ay * (params.handle);
					break;
				default:
					break;
				}
				// The turn sound plays once each time |_vx| rises above 18; the lock is released
				// only after it drops back to 18 or below.
				if (Math.abs(_vx) > 18) {
					if (!_turnSoundLock) {
						App.resources.soundTurn.play();
						_turnSoundLock = true;
					}
				}
				if (Math.abs(_vx) <= 18) {
					_turnSoundLock = false;
				}
			}

		}
	};

	/**
	 * Reusable transform for reset, so each reset does not allocate a new one.
	 */
	private Transform tempTransform = new Transform();

}
