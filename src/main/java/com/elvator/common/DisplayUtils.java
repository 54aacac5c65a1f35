package com.elvator.common;

/**
 * Display flags decided once per process: standalone (the phone speech app is absent) and tablet.
 */
public class DisplayUtils {
	private static final DisplayUtils instance = new DisplayUtils();
	private Boolean standalone;
	boolean tablet;

	public static DisplayUtils getInstance() {
		return instance;
	}

	public static boolean isConfigured() {
		return instance.standalone != null;
	}

	public void setStandalone(boolean standalone) {
		this.standalone = standalone;
	}

	public static boolean isTablet() {
		return instance.tablet;
	}

	/** Standalone mode shows and speaks its own texts instead of the phone app's. */
	public static boolean useAlternateText() {
		return Boolean.TRUE.equals(instance.standalone);
	}
}
