// Stand-in for the maker's GL engine music track: keeps its play state and volume; no sound is played.
package com.solbelor.glengine3d.engine.audio;

public class Music
{
	private static final int STOPPED = 0, PLAYING = 1, PAUSED = 2;

	private int _status = STOPPED;
	private float _left = 1, _right = 1;

	Music()
	{
	}

	public void play()
	{
		_status = PLAYING;
	}

	public void pause()
	{
		if (_status == PLAYING)
			_status = PAUSED;
	}

	public void resume()
	{
		_status = PLAYING;
	}

	public boolean isPlaying()
	{
		return _status == PLAYING;
	}

	/** 1 while playing, 2 paused, 0 never started. */
	public int status()
	{
		return _status;
	}

	public void setVolum(float left, float right)
	{
		_left = left;
		_right = right;
	}
}
