package com.solbelor.racingmoto;

import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StartJobTest
{
	@Test
	public void launchShowsTheMenu()
	{
		GameDriver d = GameDriver.launch();
		String s = d.screen();
		assertTrue(s, s.contains("scene menu2d_bg") && s.contains("play "));
	}
}
