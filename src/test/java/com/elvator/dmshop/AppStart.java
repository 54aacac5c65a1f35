package com.elvator.dmshop;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The start: runs the app with the steps of -Dsteps and prints each screen (see README). */
@RunWith(RobolectricTestRunner.class)
public class AppStart {
	@Test
	public void start() throws Exception {
		AppDriver.start().run(System.getProperty("steps"));
	}
}
