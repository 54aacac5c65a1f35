package com.elvator.accessibility;

/** The kinds of accessibility steps a task flow is made of. */
public enum TaskType {
	waitingForNodeUntilTimeout, launchActivity, performActionWithNode, waitingForActivityUntilTimeout,
	globalActionBack, judgeCondition, waitingForAccessibilityEvent, ifThenElse, searchMMContacts,
	searchQQContacts, downloadInstall, downloadUnzip, suspendTouchExplore, resumeTouchExplore,
	clickInstallButtonWhenNextButtonAppear, associatedStart
}
