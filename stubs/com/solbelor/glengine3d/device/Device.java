// Stand-in for the maker's GL engine device facts: the display's rotation (Surface.ROTATION_*), set by GLGameActivity.
package com.solbelor.glengine3d.device;

public class Device
{
	public static int displayRotation;
}
