/*
 * The two kinds of action a command runs on a node.
 */
package com.elvator.accessibility;

public enum ActionType {
	clickAction, setText
}
