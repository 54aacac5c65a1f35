package com.elvator.dmshop;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The start: runs the app as -Dactivity, -Daction and -Ddata say, with the steps of -Dsteps, and prints each screen (see README). */
@RunWith(RobolectricTestRunner.class)
public class AppStart {
	@Test
	public void start() throws Exception {
		AppDriver.start(System.getProperty("activity"), System.getProperty("action"), System.getProperty("data")).run(System.getProperty("steps"));
	}
}
