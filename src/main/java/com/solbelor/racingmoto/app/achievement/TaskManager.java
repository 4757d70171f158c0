/*
 * Builds one TaskGroup of Task objects per bike key from Global's index-and-goal table, then
 * serves the selected bike's current task to the game and to showTask. selectTask must run before
 * getTask, isCurrentTaskGroundFinished or showTask, as they read _group and _task. Finished flags
 * are stored per bike key and task position in preferences.
 */
package com.solbelor.racingmoto.app.achievement;

import java.util.HashMap;

import android.content.Context;

import com.solbelor.glengine3d.engine.handler.IUpdateHandler;
import com.solbelor.glengine3d.engine.handler.lis.FClickListener;
import com.solbelor.glengine3d.engine.time.Clock;
import com.solbelor.glengine3d.engine.world3d.node.GameNode2D;
import com.solbelor.glengine3d.engine.world3d.node.sprite.Sprite2D;
import com.solbelor.glengine3d.engine.world3d.node.text.TextSprite;
import com.solbelor.racingmoto.app.App;
import com.solbelor.racingmoto.utils.Utils;
import com.solbelor.util.preference.DefaultPreferenceUtil;

/**
 * One task group per bike key. The selected bike's current task is its first unfinished one, or
 * its last one once all are finished.
 */
public class TaskManager
{
	/**
	 * Milliseconds the task panel stays before closing by itself.
	 */
	private static final long PANEL_TIME = 3000L;

	public static class TaskGroup
	{
		private final Task[] _tasks;

		TaskGroup(Task[] tasks)
		{
			_tasks = tasks;
		}

		/**
		 * Finished tasks out of all, 0..100.
		 */
		public int getPercent()
		{
			int done = 0;
			for (int i = 0; i < _tasks.length; i++)
			{
				if (_tasks[i].isFinished())
					done++;
			}
			// Integer division: 3 of 4 finished gives 75, so 100 means every task is finished.
			return done * 100 / _tasks.length;
		}

		Task current()
		{
			for (int i = 0; i < _tasks.length; i++)
			{
				if (!_tasks[i].isFinished())
					return _tasks[i];
			}
			// With every task finished the last one is returned, so a fully finished bike still
			// has a task to show.
			return _tasks[_tasks.length - 1];
		}
	}

	private final String[] _carKeys;
	private final HashMap<String, TaskGroup> _groups = new HashMap<String, TaskGroup>();
	private TaskGroup _group;
	private Task _task;

	/**
	 * tasks[i] is the group of carKeys[i]; each task is {index in Global.taskTitles, goal}.
	 */
	public TaskManager(String[] carKeys, int[][][] tasks)
	{
		// App.global must exist before construction, and tasks needs a group for each key in
		// carKeys.
		_carKeys = carKeys;
		String[] titles = App.global.taskTitles;
		for (int i = 0; i < carKeys.length; i++)
		{
			Task[] group = new Task[tasks[i].length];
			for (int j = 0; j < group.length; j++)
			{
				// Example: {4, 100} becomes a task titled "task_coins" with goal 100.
				group[j] = new Task(titles[tasks[i][j][0]], tasks[i][j][1]);
			}
			_groups.put(carKeys[i], new TaskGroup(group));
		}
	}

	public void selectTask(String key)
	{
		_group = _groups.get(key);
		// The current task is chosen here only; a task finished later stays _task until selectTask
		// runs again, and loadAllPreference does not refresh it either.
		_task = _group.current();
	}

	public Task getTask()
	{
		return _task;
	}

	public boolean isCurrentTaskGroundFinished()
	{
		return _group.getPercent() == 100;
	}

	public TaskGroup getTaskGroup(String key)
	{
		return _groups.get(key);
	}

	/**
	 * Shows the current task (its title texture and goal) over parent; a tap on the panel or
	 * PANEL_TIME ms close it, and then runs once.
	 */
	public void showTask(GameNode2D parent, final Runnable then)
	{
		final Sprite2D panel = new Sprite2D(App.resources.get("task_panel"));
		Sprite2D title = new Sprite2D(App.resources.get(_task.getDesId()));
		TextSprite goal = Utils.createNumber();

		parent.addChild(panel);
		panel.moveTo(240, 427);
		panel.addChild(title);
		title.move(0, 30);
		panel.addChild(goal);
		goal.setAlign(2);
		goal.setText(String.valueOf(_task.getGoal()));
		goal.move(0, -40);

		// The _closed flag lets a tap and the timeout both call close while the panel is removed
		// and then runs only once.
		final Runnable close = new Runnable()
		{
			private boolean _closed = false;

			@Override
			public void run()
			{
				if (!_closed)
				{
					_closed = true;
					panel.removeSelf();
					then.run();
				}
			}
		};

		panel.registeClickListener(new FClickListener()
		{
			@Override
			public void onClick(float x, float y)
			{
				close.run();
			}
		});
		panel.registeUpdate(new IUpdateHandler()
		{
			private long _time = 0;

			@Override
			public void onUpdate()
			{
				// Frame durations add up, and the panel closes on the first update past 3000 ms.
				_time += Clock.frameDuration();
				if (_time > PANEL_TIME)
				{
					close.run();
				}
			}
		});
	}

	public void loadAllPreference(Context ctx)
	{
		for (int i = 0; i < _carKeys.length; i++)
		{
			Task[] tasks = _groups.get(_carKeys[i])._tasks;
			for (int j = 0; j < tasks.length; j++)
			{
				// Flags are stored by position, e.g. "Racing_Task_car1_0", so reordering a bike's
				// tasks in Global.tasks moves saved flags onto other tasks.
				tasks[j].setFinished(DefaultPreferenceUtil.getBoolean(ctx, "Racing_Task_" + _carKeys[i] + "_" + j, false));
			}
		}
	}

	public void saveAllToPreference(Context ctx)
	{
		for (int i = 0; i < _carKeys.length; i++)
		{
			Task[] tasks = _groups.get(_carKeys[i])._tasks;
			for (int j = 0; j < tasks.length; j++)
			{
				DefaultPreferenceUtil.setBoolean(ctx, "Racing_Task_" + _carKeys[i] + "_" + j, tasks[j].isFinished());
			}
		}
	}
}
