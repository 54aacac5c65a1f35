package com.elvator.accessibility;

/**
 * Selects a node on screen by class, index, child count and text; a child selects inside it. The
 * node's CmdIfThen says what to do with it.
 */
public class CmdNode {
	private String className;
	private int index;
	private int childCount;
	private String text;
	private boolean matcheWithEquals;
	private boolean needTryScroll;
	private int msTimeout;
	private CmdNode child;
	private CmdIfThen cmdIfThen;

	public CmdNode() {
	}

	public CmdNode(String className, int index, int childCount, String text, CmdNode child) {
		this.className = className;
		this.index = index;
		this.childCount = childCount;
		this.text = text;
		this.child = child;
	}

	/** The innermost node of the selection path, the one acted on. */
	public CmdNode keyNode() {
		CmdNode node = this;
		while (node.child != null) {
			node = node.child;
		}
		return node;
	}

	/** This node with a click as its action, under the given conditions (none for null). */
	public CmdNode click(CmdIfThen conditions) {
		cmdIfThen = conditions != null ? conditions : new CmdIfThen();
		cmdIfThen.AddThenAction(new CmdAction(ActionType.clickAction));
		return this;
	}

	public CmdNode setCmdIfThen(CmdIfThen cmdIfThen) {
		this.cmdIfThen = cmdIfThen;
		return this;
	}

	public CmdIfThen getCmdIfThen() {
		return cmdIfThen;
	}

	public String getClassName() {
		return className;
	}

	public void setClassName(String className) {
		this.className = className;
	}

	public int getIndex() {
		return index;
	}

	public void setIndex(int index) {
		this.index = index;
	}

	public int getChildCount() {
		return childCount;
	}

	public void setChildCount(int childCount) {
		this.childCount = childCount;
	}

	public String getText() {
		return text;
	}

	public void setText(String text) {
		this.text = text;
	}

	public boolean isMatcheWithEquals() {
		return matcheWithEquals;
	}

	public void setMatcheWithEquals(boolean matcheWithEquals) {
		this.matcheWithEquals = matcheWithEquals;
	}

	public boolean isNeedTryScroll() {
		return needTryScroll;
	}

	public void setNeedTryScroll(boolean needTryScroll) {
		this.needTryScroll = needTryScroll;
	}

	public int getMsTimeout() {
		return msTimeout;
	}

	public void setMsTimeout(int msTimeout) {
		this.msTimeout = msTimeout;
	}

	public CmdNode getChild() {
		return child;
	}

	public void setChild(CmdNode child) {
		this.child = child;
	}
}
