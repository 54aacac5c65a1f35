package com.elvator.accessibility;

/** An action on a node, with its text (setText) or its parameters as a JSON list. */
public class CmdAction {
	private ActionType actionType;
	private String text;
	private String parameters;

	public CmdAction() {
	}

	public CmdAction(ActionType actionType) {
		this.actionType = actionType;
	}

	public CmdAction(ActionType actionType, String text) {
		this.actionType = actionType;
		this.text = text;
	}

	public ActionType getActionType() {
		return actionType;
	}

	public void setActionType(ActionType actionType) {
		this.actionType = actionType;
	}

	public String getText() {
		return text;
	}

	public void setText(String text) {
		this.text = text;
	}

	public String getParameters() {
		return parameters;
	}

	public void setParameters(String parameters) {
		this.parameters = parameters;
	}
}
