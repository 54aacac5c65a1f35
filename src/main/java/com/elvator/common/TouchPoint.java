package com.elvator.common;

/** One sampled point of a touch stroke. */
public class TouchPoint {
	public final int x;
	public final int y;
	public final long time;

	public TouchPoint(int x, int y, long time) {
		this.x = x;
		this.y = y;
		this.time = time;
	}
}
