package com.solbelor.racingmoto;

import static org.robolectric.Shadows.shadowOf;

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

	private GameDriver(RacingMotoActivity activity)
	{
		this.activity = activity;
	}

	public static GameDriver launch()
	{
		// Each launch stands for a new process: no Facebook token is held yet.
		FBConstants.isHaveToken = false;
		FirstPage first = Robolectric.buildActivity(FirstPage.class).setup().get();
		Intent next = shadowOf(first).getNextStartedActivity();
		GameDriver d = new GameDriver(Robolectric.buildActivity(RacingMotoActivity.class, next).setup().get());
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

	public void back()
	{
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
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

	/** The open dialog, or null. */
	public static AlertDialog dialog()
	{
		Dialog d = ShadowDialog.getLatestDialog();
		return d instanceof AlertDialog && d.isShowing() ? (AlertDialog) d : null;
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
		AlertDialog d = dialog();
		if (d != null)
		{
			sb.append("dialog: ").append(shadowOf(d).getTitle()).append(" | ").append(shadowOf(d).getMessage());
			for (int which : new int[] { AlertDialog.BUTTON_POSITIVE, AlertDialog.BUTTON_NEGATIVE,
					AlertDialog.BUTTON_NEUTRAL })
			{
				Button b = d.getButton(which);
				if (b != null && b.getVisibility() == View.VISIBLE)
					sb.append(" [").append(b.getText()).append(']');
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
