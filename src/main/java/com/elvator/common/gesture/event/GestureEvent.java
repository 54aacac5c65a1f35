package com.elvator.common.gesture.event;

/** A recognized gesture, by id. */
public class GestureEvent {
	public static final int FLING_UP = 1;
	public static final int FLING_DOWN = 2;
	/** Left fling: back. */
	public static final int FLING_LEFT = 3;
	/** Right fling: confirm, menu. */
	public static final int FLING_RIGHT = 4;
	public static final int TAP = 20;
	public static final int LONG_PRESS = 23;

	public final int id;

	public GestureEvent(int id) {
		this.id = id;
	}
}
