/*
 * A plain bean for one executor step: its kind, an optional string parameter and a delay after it
 * runs. All three can be filled by the constructors or by setters.
 */
package com.elvator.accessibility;

/** One step for the accessibility executor, sent to it as JSON. */
public class SingleTask {
	private TaskType type;
	private String parameter;
	/**
	 * Stays 0 unless setDelayAfterRun is called, since no constructor sets it.
	 */
	private int delayAfterRun;

	public SingleTask() {
	}

	public SingleTask(TaskType type) {
		this.type = type;
	}

	public SingleTask(TaskType type, String parameter) {
		this.type = type;
		this.parameter = parameter;
	}

	public TaskType getType() {
		return type;
	}

	public void setType(TaskType type) {
		this.type = type;
	}

	public String getParameter() {
		return parameter;
	}

	public void setParameter(String parameter) {
		this.parameter = parameter;
	}

	public int getDelayAfterRun() {
		return delayAfterRun;
	}

	public void setDelayAfterRun(int delayAfterRun) {
		this.delayAfterRun = delayAfterRun;
	}
}
