/*
 * Runs an interactive session: it launches the game, prints the dump, then reads commands from
 * standard input one line at a time and maps each to a GameDriver call. After every command,
 * follow() brings forward any activity the game started and ends the session once the game's
 * activity has finished. Otherwise the dump is printed again. Blank lines and lines starting with
 * # are skipped.
 */
package com.solbelor.racingmoto;

import android.view.MotionEvent;

import java.io.BufferedReader;
import java.io.InputStreamReader;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The start: runs the game under Robolectric from FirstPage and takes one command a line on
 * standard input (see README), printing the screen after each. Run through Launcher.main.
 */
@RunWith(RobolectricTestRunner.class)
public class LauncherSession
{
	@Test
	public void play() throws Exception
	{
		GameDriver d = GameDriver.launch();
		System.out.println(d.screen());
		BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
		String line;
		while ((line = in.readLine()) != null)
		{
			String[] w = line.trim().split("\\s+");
			if (w[0].isEmpty() || w[0].startsWith("#"))
				continue;
			System.out.println("> " + line.trim());
			switch (w[0])
			{
				case "tap": d.tap(f(w[1]), f(w[2])); break;
				case "down": d.touch(MotionEvent.ACTION_DOWN, f(w[1]), f(w[2])); break;
				case "move": d.touch(MotionEvent.ACTION_MOVE, f(w[1]), f(w[2])); break;
				case "up": d.touch(MotionEvent.ACTION_UP, f(w[1]), f(w[2])); break;
				case "back": d.back(); break;
				case "tilt": d.tilt(f(w[1]), f(w[2]), f(w[3])); break;
				case "wait": d.waitMs(Long.parseLong(w[1])); break;
				case "press":
					// substring(6) removes the "press " prefix from the trimmed line, so a button
					// text with spaces stays whole instead of being split into words.
					if (!d.press(line.trim().substring(6)))
						System.out.println("no such dialog button");
					break;
				default: System.out.println("commands: tap|down|move|up X Y, back, tilt AX AY AZ, wait MS, press BUTTON");
			}
			if (!d.follow())
			{
				System.out.println("the game's activity finished");
				return;
			}
			System.out.println(d.screen());
		}
	}

	private static float f(String s)
	{
		return Float.parseFloat(s);
	}
}
