// Stand-in for the maker's GL engine audio: hands out Music and Sound for raw resources; plays nothing.
package com.solbelor.glengine3d.engine.audio;

import android.content.Context;

public class AudioCenter
{
	private static final AudioCenter _instance = new AudioCenter();

	public static AudioCenter getInstance()
	{
		return _instance;
	}

	/** getResourceEntryName throws for a missing raw resource. */
	public Music createMusic(Context context, int resId)
	{
		context.getResources().getResourceEntryName(resId);
		return new Music();
	}

	public Sound createSound(Context context, int resId)
	{
		context.getResources().getResourceEntryName(resId);
		return new Sound();
	}
}
