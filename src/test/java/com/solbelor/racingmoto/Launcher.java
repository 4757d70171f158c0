package com.solbelor.racingmoto;

import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.notification.Failure;

/** Starts LauncherSession outside surefire, so that it can read standard input. */
public class Launcher
{
	public static void main(String[] args)
	{
		Result r = new JUnitCore().run(LauncherSession.class);
		for (Failure f : r.getFailures())
			System.out.println(f.getTrace());
		System.exit(r.wasSuccessful() ? 0 : 1);
	}
}
