package com.solbelor.racingmoto.app.achievement;

/**
 * One task of a bike: its kind (a Global.taskTitles key) and the goal a run must reach.
 */
public class Task
{
	private final String _desId;
	private final int _goal;
	private boolean _finished;

	public Task(String desId, int goal)
	{
		_desId = desId;
		_goal = goal;
	}

	public String getDesId()
	{
		return _desId;
	}

	public int getGoal()
	{
		return _goal;
	}

	/**
	 * True when the value reaches the goal; the task then stays finished.
	 */
	public boolean check(int value)
	{
		boolean done = value >= _goal;
		if (done)
			_finished = true;
		return done;
	}

	public boolean isFinished()
	{
		return _finished;
	}

	void setFinished(boolean finished)
	{
		_finished = finished;
	}
}
