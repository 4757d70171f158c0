// Stand-in for the maker's GL engine activity: runs the game's loading steps and a frame loop on the main looper, as its GL thread would; draws nothing.
package com.solbelor.glengine3d.framework;

import android.app.Activity;
import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.KeyEvent;

import com.solbelor.glengine3d.BuildOpition;
import com.solbelor.glengine3d.device.Device;
import com.solbelor.glengine3d.engine.scene.SceneManager;
import com.solbelor.glengine3d.engine.time.Clock;
import com.solbelor.glengine3d.framework.view.ReplicaView;

public abstract class GLGameActivity extends Activity
{
	protected ReplicaView _view;

	private IGameController _controller;
	private final Handler _handler = new Handler(Looper.getMainLooper());
	private boolean _loaded, _resumed;

	private final Runnable _frame = new Runnable()
	{
		@Override
		public void run()
		{
			Clock.tick();
			SceneManager.getInstance().onFrame();
			_handler.postDelayed(this, 1000 / BuildOpition.fps);
		}
	};

	private final SensorEventListener _sensorListener = new SensorEventListener()
	{
		@Override
		public void onSensorChanged(SensorEvent event)
		{
			Device.displayRotation = getWindowManager().getDefaultDisplay().getRotation();
			SceneManager.getInstance().onSensor(event);
		}

		@Override
		public void onAccuracyChanged(Sensor sensor, int accuracy)
		{
		}
	};

	protected abstract void bootStrap();

	protected abstract void initGameView();

	protected void setController(IGameController controller)
	{
		_controller = controller;
	}

	/** The loading steps follow on the looper: the short load, then a frame's time later the rest. */
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		SceneManager.reset();
		bootStrap();
		initGameView();
		_handler.post(new Runnable()
		{
			@Override
			public void run()
			{
				_controller.shortload(null);
				_controller.shortLoadComplete();
				_handler.postDelayed(new Runnable()
				{
					@Override
					public void run()
					{
						_controller.loadResources();
						_controller.concreatInit();
						_loaded = true;
						startFrames();
					}
				}, 1000 / BuildOpition.fps);
			}
		});
	}

	@Override
	protected void onResume()
	{
		super.onResume();
		Device.displayRotation = getWindowManager().getDefaultDisplay().getRotation();
		SensorManager sensors = (SensorManager) getSystemService(Context.SENSOR_SERVICE);
		sensors.registerListener(_sensorListener, sensors.getDefaultSensor(Sensor.TYPE_ACCELEROMETER),
				SensorManager.SENSOR_DELAY_GAME);
		_resumed = true;
		startFrames();
	}

	@Override
	protected void onPause()
	{
		super.onPause();
		((SensorManager) getSystemService(Context.SENSOR_SERVICE)).unregisterListener(_sensorListener);
		_resumed = false;
		_handler.removeCallbacks(_frame);
	}

	@Override
	protected void onDestroy()
	{
		super.onDestroy();
		_handler.removeCallbacks(_frame);
		_controller.afterDestroyed();
	}

	/** The engine keeps the back key, whether or not a listener took it. */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		if (keyCode != KeyEvent.KEYCODE_BACK)
			return super.onKeyDown(keyCode, event);
		if (event.getRepeatCount() == 0)
			SceneManager.getInstance().onKeyBack();
		return true;
	}

	@Override
	public void onBackPressed()
	{
		SceneManager.getInstance().onKeyBack();
	}

	private void startFrames()
	{
		if (_loaded && _resumed)
		{
			_handler.removeCallbacks(_frame);
			Clock.tick();
			_handler.postDelayed(_frame, 1000 / BuildOpition.fps);
		}
	}
}
