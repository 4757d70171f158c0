/*
 * Drives a traffic car sprite along three lanes under script control, and can hand it over to the
 * physics engine. While underController is set, a per-frame handler moves the car by _vx and _vy
 * and chooses lane changes when the player's car is near. It also eases the car sideways between
 * lanes and tilts sprite and body to match sideways speed. startPhys clears underController and
 * gives the body a velocity. From then on, the motion state's sync handler copies the body's pose
 * onto the sprite. A side light sprite is shown while a turn is under way.
 */
package com.solbelor.racingmoto.app.element;

import com.solbelor.bullet.PhyscisObject;
import com.solbelor.bullet.utils.MotionState;
import com.solbelor.bullet.utils.Transform;
import com.solbelor.glengine3d.engine.handler.IUpdateHandler;
import com.solbelor.glengine3d.engine.time.Clock;
import com.solbelor.glengine3d.engine.world3d.node.sprite.Sprite3D;
import com.solbelor.glengine3d.math.MathUtil;
import com.solbelor.glengine3d.opengl.model.Model;
import com.solbelor.racingmoto.app.App;

import org.gs.bullet.util.Point3;
import org.gs.bullet.util.Quaternion;
import org.gs.bullet.util.Vector3;

public class RoadCar extends Sprite3D
{

	/**
	 * The settled lanes are at x -10, 0 and 10; states 4 to 7 are moves between neighbouring
	 * lanes.
	 */
	public final static int POSITION_LEFT = 1;
	public final static int POSITION_MIDDLE = 2;
	public final static int POSITION_RIGHT = 3;
	public final static int POSITION_LEFT_TO_MIDDLE = 4;
	public final static int POSITION_MIDDLE_TO_RIGHT = 5;
	public final static int POSITION_RIGHT_TO_MIDDLE = 6;
	public final static int POSITION_MIDDLE_TO_LEFT = 7;

	private int _positionState;

	public PhyscisObject physcisObj;
	public boolean underController = true;
	/**
	 * One motion state is reused for every body the car takes, so swapping models keeps the sync
	 * handler.
	 */
	private MotionState state = new MotionState();

	private float _lastAngle = 0.0f;

	/**
	 * Set by notifyPoliceLight. While set, the middle lane forces a turn every frame, a move
	 * toward the middle is reversed, and normal turns from the outer lanes are skipped.
	 */
	private boolean _inNotifyPolicel = false;

	private Transform tempTransform = new Transform();

	/**
	 * Ordinary turns left. turnLeft and turnRight each spend one, reset restores one, and forced
	 * turns ignore it.
	 */
	private int _turnCount = 1;

	private float _vx = 0f;
	public static final float NORMAL_SPEED = 80f;
	private float _vy = NORMAL_SPEED;

	private Sprite3D _light;

	public RoadCar(Model model)
	{
		super(model);
		registeUpdate(new IUpdateHandler()
		{
			final Transform worldTransform = new Transform();

			@Override
			public void onUpdate()
			{

				if (underController)
				{

					boolean doTurn = false;
					// A turn is allowed only when this car is less than 150 ahead of the player's
					// car in y (or behind it) and turns remain.
					if (translateY() - App.director.gameScene.gameIn.getCar().translateY() < 150f)
					{
						if (_turnCount > 0)
						{
							doTurn = true;
						}
					}

					// Displacement is speed times frame seconds. For example, vy 80 over 0.016 s
					// moves 1.28.
					move(_vx * Clock.frameDurationSecond(),
							_vy * Clock.frameDurationSecond(), 0);

					float t = Clock.frameDurationSecond();
					float acc = 16.0f;
					switch (_positionState)
					{
					case POSITION_MIDDLE:
						if (_inNotifyPolicel)
						{
							if (MathUtil.random(0, 2) == 0)
								forceTurnRight();
							else
							{
								forceTurnLeft();
							}
						}

						if (doTurn)
						{
							if (MathUtil.random(0, 2) == 0)
								turnRight();
							else
								turnLeft();
						}
						break;
					case POSITION_LEFT:
						if (doTurn && !_inNotifyPolicel)
						{
							turnRight();
						}
						break;
					case POSITION_RIGHT:
						if (doTurn && !_inNotifyPolicel)
						{
							turnLeft();
						}
						break;

					// Sideways speed grows until x passes -7 and shrinks after -3 but never below
					// 1, so the car keeps moving right. Crossing 0 snaps it to exactly 0 and stops
					// sideways motion. At 60 fps, vx gains about 0.27 per frame.
					case POSITION_LEFT_TO_MIDDLE:
						if (_inNotifyPolicel)
						{
							forceTurnLeft();
							break;
						}
						if (translateX() < -7f)
						{
							_vx += t * acc;
						}
						else if (translateX() > -3f)
						{
							_vx -= t * acc;
							if (_vx < 1f)
								_vx = 1f;
						}
						if (translateX() > 0f)
						{
							move(-translateX(), 0, 0);
							setPositionState(POSITION_MIDDLE);
							_vx = 0f;
						}
						break;

					// Same ramp rightward between 3 and 7, snapping to the right lane at 10.
					case POSITION_MIDDLE_TO_RIGHT:
						if (translateX() < 3f)
						{
							_vx += t * acc;
						}
						else if (translateX() > 7f)
						{
							_vx -= t * acc;
							if (_vx < 1f)
								_vx = 1f;
						}
						if (translateX() > 10f)
						{
							move(10 - translateX(), 0, 0);
							setPositionState(POSITION_RIGHT);
							_vx = 0f;
						}
						break;

					// Mirror of the rightward move: vx grows more negative until -3, and after -7
					// it is capped at -1 so the car still arrives. Passing -10 snaps it to -10.
					case POSITION_MIDDLE_TO_LEFT:
						if (translateX() > -3f)
						{
							_vx -= t * acc;
						}
						else
						{
							if (translateX() < -7f)
							{
								_vx += t * acc;
								if (_vx > -1f)
									_vx = -1f;
							}
						}
						if (translateX() < -10f)
						{
							move(-10 - translateX(), 0, 0);
							setPositionState(POSITION_LEFT);
							_vx = 0f;
						}
						break;

					case POSITION_RIGHT_TO_MIDDLE:

						if (_inNotifyPolicel)
						{
							forceTurnRight();
							break;
						}
						// Mirror of the left-to-middle move, ending when x drops below 0.
						if (translateX() > 7f)
						{
							_vx -= t * acc;
						}
						else if (translateX() < 3f)
						{
							_vx += t * acc;
							if (_vx > -1f)
								_vx = -1f;

						}
						if (translateX() < 0f)
						{
							move(-translateX(), 0, 0);
							setPositionState(POSITION_MIDDLE);
							_vx = 0f;
						}
						break;
					}

					// Tilt comes from sideways speed against a fixed 40 forward. vx 0 gives angle
					// π/2 and turnDeg 0. vx 16 gives atan2(40, 8), about 78.7°, so turnDeg is about
					// -11.3°. Only the change from _lastAngle is applied.
					float angle = (float) Math.atan2(40, _vx / 2.0f);
					float turnDeg = 180f * angle / (float) Math.PI - 90f;
					rotate(turnDeg - _lastAngle, translateX(), translateY(), translateZ(), 0, 0, 1);
					_lastAngle = turnDeg;
					// The body takes the sprite centre and a rotation built from the same tilt
					// about z, so collisions follow what is drawn.
					worldTransform.originPoint.set(centerX(), centerY(), centerZ());
					worldTransform.setRotation(angle - (float) Math.PI / 2, 0f, 0f, 1f);
					physcisObj.body.setWorldTransform(worldTransform);

				}
			}
		});

		state.setSyncGraphicsHandler(new MotionState.SyncGraphicsHandler()
		{

			@Override
			public void syncGraphics(Transform trans)
			{
				// Only after startPhys does the physics pose drive the sprite; under control, the
				// sprite drives the body instead.
				if (!underController)
				{
					Point3 pos = trans.originPoint;
					Quaternion rot = trans.rotation;
					moveTo(pos.x, pos.y, pos.z);
					// Builds an angle of 2·acos(w), converted to degrees, and an axis from the x,
					// y, z parts divided by their sum of squares. A zero vector part means no
					// rotation, so it falls back to the z axis.
					double th = Math.acos(rot.w) * 2;
					double x, y, z;
					double len = rot.x * rot.x + rot.y * rot.y + rot.z * rot.z;
					if (len == 0)
					{
						x = 0;
						y = 0;
						z = 1;
					}
					else
					{
						x = rot.x / len;
						y = rot.y / len;
						z = rot.z / len;

					}
					setRotateSelf((float) (th * 180.0f / Math.PI), (float) x, (float) y, (float) z);
				}
			}
		});
		initLight();

		// physcisObj is still null here, so this only fetches a body and attaches the motion state
		// and user pointer, without touching the world.
		setModelAndPhyBody(model);

		// disable deactivation
		physcisObj.body.setActivationState(4);
	}

	public void notifyPoliceLight()
	{
		_inNotifyPolicel = true;
	}

	public void stopNotifyPolice()
	{
		_inNotifyPolicel = false;
	}

	private void initLight()
	{
		_light = new Sprite3D(App.resources.light);
		addChild(_light);
		_light.move(-1.4f, -4.6f, 1.95f);
		_light.setAlphaBlend(true);
		_light.setVisible(false);
	}

	/**
	 * Offsets depend on the model and are relative to the car's position; isLeft flips x. Any
	 * other model leaves the light where it was.
	 */
	public void updateLightPosition(Model model, boolean isLeft)
	{
		if (model == App.resources.roadCar1 || model == App.resources.roadCar2)
		{
			_light.moveTo((isLeft ? -1.58f : 1.58f) + translateX(), translateY() - 6.4f,
					translateZ() + 2.15f);
		}
		else if (model == App.resources.roadCar3 || model == App.resources.roadCar4)
		{
			_light.moveTo((isLeft ? -1.4f : 1.4f) + translateX(), translateY() - 4.6f,
					translateZ() + 1.95f);
		}
		else if (model == App.resources.roadCar5)
		{
			_light.moveTo((isLeft ? -2.5f : 2.5f) + translateX(), translateY() - 7.6f,
					translateZ() + 5.2f);
		}
		else if (model == App.resources.roadCar6)
		{
			_light.moveTo((isLeft ? -2.65f : 2.65f) + translateX(), translateY() - 10.78f,
					translateZ() + 1.65f);
		}
	}

	public void moveWithBodyTo(float x, float y, float z)
	{
		moveTo(x, y, z);
		setRotateSelf(0, 0, 0, 1.0f);
		tempTransform.originPoint.set(centerX(), centerY(), centerZ());
		tempTransform.setRotation(0f, 0f, 0f, 1.0f);
		physcisObj.body.setWorldTransform(tempTransform);
	}

	public void setModelAndPhyBody(Model model)
	{
		boolean needChangeModel = false;
		// The old body returns to the pool under the old model. The world swap happens only when
		// the car has a parent, so world membership follows scene membership.
		if (physcisObj != null)
		{
			if (getParent() != null)
			{
				needChangeModel = true;
				App.phyWorld.dynamicsWorld.removeRigidBody(physcisObj.body);
			}
			App.resources.recyclePhysicsObject(getModel(), physcisObj);
		}
		super.setModel(model);
		physcisObj = App.resources.getPhysicsObject(model);
		physcisObj.body.setMotionState(state);
		physcisObj.body.setUserPointer(this);
		if (needChangeModel)
			App.phyWorld.dynamicsWorld.addRigidBody(physcisObj.body);
	}

	public void setPositionState(int positionState)
	{
		_positionState = positionState;

		// Settled lanes hide the turn light; in-between states leave it unchanged.
		switch (_positionState)
		{
		case POSITION_MIDDLE:
		case POSITION_LEFT:
		case POSITION_RIGHT:
			_light.setVisible(false);
			break;
		default:
			break;
		}
	}

	public void setVx(float vx)
	{
		_vx = vx;
	}

	public void setTurnCount(int turnCount)
	{
		_turnCount = turnCount;
	}

	public void turnRight()
	{
		if (_turnCount > 0)
		{
			forceTurnRight();
			_turnCount--;
		}
	}

	public void forceTurnRight()
	{
		// LEFT and MIDDLE start a move one lane right, and a move from the right lane toward the
		// middle is sent back right. A move toward the left lane continues. The light always shows
		// on the right.
		switch (_positionState)
		{
		case POSITION_LEFT:
			_positionState = POSITION_LEFT_TO_MIDDLE;
			break;
		case POSITION_MIDDLE_TO_LEFT:
			break;
		case POSITION_MIDDLE:
			_positionState = POSITION_MIDDLE_TO_RIGHT;
			break;
		case POSITION_RIGHT_TO_MIDDLE:
			_positionState = POSITION_MIDDLE_TO_RIGHT;
			break;
		}
		updateLightPosition(getModel(), false);
		_light.setVisible(true);
	}

	public void turnLeft()
	{
		if (_turnCount > 0)
		{
			forceTurnLeft();
			_turnCount--;
		}
	}

	public void forceTurnLeft()
	{
		// MIDDLE and RIGHT start a move one lane left, and a move from the left lane toward the
		// middle is sent back left. Other states stay, and the light shows on the left.
		switch (_positionState)
		{
		case POSITION_MIDDLE:
			_positionState = POSITION_MIDDLE_TO_LEFT;
			break;
		case POSITION_RIGHT:
			_positionState = POSITION_RIGHT_TO_MIDDLE;
			break;
		case POSITION_LEFT_TO_MIDDLE:
			_positionState = POSITION_MIDDLE_TO_LEFT;
			break;
		}
		updateLightPosition(getModel(), true);
		_light.setVisible(true);
	}

	/**
	 * Takes the car out of the scene and the world, restoring script control, one turn and zero
	 * tilt. Position, speeds and lane state are left as they are.
	 */
	public void reset()
	{
		removeSelf();
		setRotateSelf(0f, 0, 0, 1);
		underController = true;
		_turnCount = 1;
		_light.setVisible(false);
		_lastAngle = 0.0f;

		_inNotifyPolicel = false;
	}

	public void addToWorld()
	{
		App.director.gameScene.gameIn.gameScene3D.addChild(this);
		App.phyWorld.dynamicsWorld.addRigidBody(physcisObj.body);
	}

	@Override
	public void removeSelf()
	{
		// The body leaves the physics world before the sprite leaves the scene.
		App.phyWorld.dynamicsWorld.removeRigidBody(physcisObj.body);
		super.removeSelf();
	}

	public void setVy(float vy)
	{
		_vy = vy;
	}

	/**
	 * Hands the car to physics only once per reset: it hides the light and gives the body half the
	 * scripted speed with x negated. For example, vx 4 and vy 80 give (-2, 40, 0).
	 */
	public void startPhys()
	{
		if (underController)
		{
			_light.setVisible(false);
			underController = false;
			physcisObj.body.setLinearVelocity(new Vector3(-_vx/2f, _vy/2f, 0));
		}
	}
}
