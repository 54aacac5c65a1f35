package com.elvator.dmshop;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BenefitJobsTest {
	private static AppDriver login() throws Exception {
		return AppDriver.start().login("13700000091", "123456");
	}

	@Test
	public void explore() throws Exception {
		AppDriver d = login();
		d.run(System.getProperty("x1", ""));
	}
}
