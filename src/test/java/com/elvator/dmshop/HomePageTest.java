package com.elvator.dmshop;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class HomePageTest {
	@Test
	public void startShowsTheHomeRows() throws Exception {
		String screen = AppDriver.start().screen();
		assertTrue(screen, screen.contains("分类"));
	}
}
