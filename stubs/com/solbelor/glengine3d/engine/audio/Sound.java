// Stand-in for the maker's GL engine sound effect: keeps its volume; no sound is played.
package com.solbelor.glengine3d.engine.audio;

public class Sound
{
	private float _volume = 1;

	Sound()
	{
	}

	public void play()
	{
	}

	public void setVolum(float volume)
	{
		_volume = volume;
	}
}
