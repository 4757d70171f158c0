// Stand-in for the maker's GL engine accelerometer callback.
package com.solbelor.glengine3d.engine.handler;

import android.hardware.SensorEvent;

public interface ISensorHandler
{
	void onSensor(SensorEvent event);
}
