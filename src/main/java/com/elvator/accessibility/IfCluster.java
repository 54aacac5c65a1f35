package com.elvator.accessibility;

/** Conditions on a node: checked, or its text contains the given value. */
public enum IfCluster {
	isChecked, textContains
}
