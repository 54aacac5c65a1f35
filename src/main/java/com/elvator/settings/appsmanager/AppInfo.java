package com.elvator.settings.appsmanager;

import java.io.Serializable;

/**
 * A launchable activity: its shown label, package and class.
 */
public class AppInfo implements Serializable {

	public final String label;
	public final String packageName;
	public final String className;

	public AppInfo(String label, String packageName, String className) {
		this.label = label;
		this.packageName = packageName;
		this.className = className;
	}
}
