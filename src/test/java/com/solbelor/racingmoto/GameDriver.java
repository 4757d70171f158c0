package com.solbelor.racingmoto;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;

import com.solbelor.glengine3d.engine.scene.SceneManager;
import com.solbelor.racingmoto.app.App;
import com.solbelor.racingmoto.app.Global;
import com.solbelor.racingmoto.app.element.Moto;
import com.solbelor.racingmoto.facebook.FBConstants;

import java.time.Duration;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowToast;

/**
 * Does the host's part for the launcher and the tests: starts the game from FirstPage as a device
 * would, runs its frames, hands it touches in the game's 480x854 y-up space, the back key and
 * accelerometer readings, and prints what the screen shows.
 */
public class GameDriver
{
	public final RacingMotoActivity activity;
	private final ActivityController<RacingMotoActivity> _controller;
	/** An activity the game started, in front of it as on a device (the launcher follows these). */
	private ShadowActivity.IntentForResult _front;

	private GameDriver(ActivityController<RacingMotoActivity> controller)
	{
		_controller = controller;
		activity = controller.get();
	}

	public static GameDriver launch()
	{
		// Each launch stands for a new process: no Facebook token is held yet.
		FBConstants.isHaveToken = false;
		FirstPage first = Robolectric.buildActivity(FirstPage.class).setup().get();
		Intent next = shadowOf(first).getNextStartedActivity();
		// Robolectric keeps each start in a second list too, the one follow() reads.
		shadowOf(first).getNextStartedActivityForResult();
		GameDriver d = new GameDriver(Robolectric.buildActivity(RacingMotoActivity.class, next).setup());
		d.waitMs(500);
		return d;
	}

	public void waitMs(long ms)
	{
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
	}

	public void touch(int action, float x, float y)
	{
		View v = activity.findViewById(R.id.replica_view);
		long now = SystemClock.uptimeMillis();
		MotionEvent e = MotionEvent.obtain(now, now, action, x * v.getWidth() / 480f,
				(854 - y) * v.getHeight() / 854f, 0);
		v.dispatchTouchEvent(e);
		e.recycle();
		waitMs(50);
	}

	public void tap(float x, float y)
	{
		touch(MotionEvent.ACTION_DOWN, x, y);
		touch(MotionEvent.ACTION_UP, x, y);
	}

	/**
	 * The launcher's part after each command: an activity that the game started comes in front of
	 * it, which pauses and stops the game; when the game's activity finishes, it is destroyed.
	 * False once it has finished.
	 */
	public boolean follow()
	{
		if (activity.isFinishing())
		{
			_controller.pause().stop().destroy();
			return false;
		}
		if (_front == null && (_front = shadowOf(activity).getNextStartedActivityForResult()) != null)
		{
			shadowOf(activity).getNextStartedActivity();
			_controller.pause().stop();
		}
		return true;
	}

	/**
	 * The back key goes to what is in front: an activity the game started closes (one started for a
	 * result hands back RESULT_CANCELED) and the game comes back; else an open dialog takes it.
	 */
	public void back()
	{
		Dialog d;
		if (_front != null)
		{
			_controller.restart();
			if (_front.requestCode >= 0)
				shadowOf(activity).receiveResult(_front.intent, Activity.RESULT_CANCELED, null);
			_front = null;
			_controller.resume();
		}
		else if ((d = openDialog()) != null)
		{
			d.onBackPressed();
		}
		else
		{
			activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
			activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		}
		waitMs(50);
	}

	public void tilt(float ax, float ay, float az)
	{
		SensorManager sm = (SensorManager) activity.getSystemService(Context.SENSOR_SERVICE);
		SensorEvent e = SensorEventBuilder.newBuilder(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER),
				new float[] { ax, ay, az }).build();
		shadowOf(sm).sendSensorEventToListeners(e);
		waitMs(50);
	}

	/** The open dialog of any kind, the last shown, or null. */
	public static Dialog openDialog()
	{
		Dialog open = null;
		for (Dialog d : ShadowDialog.getShownDialogs())
		{
			if (d.isShowing())
				open = d;
		}
		return open;
	}

	/** The open dialog when it is an AlertDialog, or null. */
	public static AlertDialog dialog()
	{
		Dialog d = openDialog();
		return d instanceof AlertDialog ? (AlertDialog) d : null;
	}

	/** Presses the open dialog's button with that text; false when there is none. */
	public boolean press(String text)
	{
		AlertDialog d = dialog();
		if (d != null)
		{
			for (int which : new int[] { AlertDialog.BUTTON_POSITIVE, AlertDialog.BUTTON_NEGATIVE,
					AlertDialog.BUTTON_NEUTRAL })
			{
				Button b = d.getButton(which);
				if (b != null && b.getVisibility() == View.VISIBLE && text.equalsIgnoreCase(b.getText().toString()))
				{
					b.performClick();
					waitMs(50);
					return true;
				}
			}
		}
		return false;
	}

	public String screen()
	{
		StringBuilder sb = new StringBuilder(SceneManager.getInstance().dump());
		if (_front != null)
		{
			Intent i = _front.intent;
			sb.append("activity: ").append(i.getComponent() != null ? i.getComponent().getClassName()
					: i.getAction() + (i.getData() != null ? " " + i.getDataString() : "")).append('\n');
		}
		Dialog open = openDialog();
		if (open != null)
		{
			CharSequence title = shadowOf(open).getTitle();
			sb.append("dialog: ").append(title == null || title.length() == 0 ? open.getClass().getName() : title);
			if (open instanceof AlertDialog)
			{
				AlertDialog d = (AlertDialog) open;
				sb.append(" | ").append(shadowOf(d).getMessage());
				for (int which : new int[] { AlertDialog.BUTTON_POSITIVE, AlertDialog.BUTTON_NEGATIVE,
						AlertDialog.BUTTON_NEUTRAL })
				{
					Button b = d.getButton(which);
					if (b != null && b.getVisibility() == View.VISIBLE)
						sb.append(" [").append(b.getText()).append(']');
				}
			}
			sb.append('\n');
		}
		if (ShadowToast.getTextOfLatestToast() != null)
			sb.append("toast: ").append(ShadowToast.getTextOfLatestToast()).append('\n');
		if (App.owner != null)
		{
			Moto car = App.owner.getCar();
			sb.append("coins ").append(App.owner.getCoins()).append(", daily lives ").append(Global.dailyLife)
					.append('/').append(Global.dailyLifeUp).append(", race lives ")
					.append(car.getLife()).append(", score ")
					.append((int) App.global.score).append(", distance ").append((int) App.global.distance)
					.append(", speed ").append((int) car.getVy()).append('\n');
		}
		return sb.toString();
	}
}
