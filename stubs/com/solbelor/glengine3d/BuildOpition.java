// Stand-in for the maker's GL engine build options: the frame rate the frame loop keeps.
package com.solbelor.glengine3d;

public class BuildOpition
{
	public static boolean fpsLimited = true;
	public static int fps = 60;
}
