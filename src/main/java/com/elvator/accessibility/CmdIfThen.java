/*
 * Holds the conditions and two action lists a command node carries. CmdNode.click adds its click
 * to the then list through AddThenAction. The lists start empty and are never null, so callers can
 * add to them at once.
 */
package com.elvator.accessibility;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** Actions run on a node when its conditions hold (then) or not (else), at an optional child index path. */
public class CmdIfThen {
	/**
	 * Each condition maps to its value. Adding the same condition twice keeps only the later
	 * value.
	 */
	private Map<IfCluster, String> ifClusters = new HashMap<IfCluster, String>();
	private List<CmdAction> thenActions = new ArrayList<CmdAction>();
	private List<CmdAction> elseActions = new ArrayList<CmdAction>();
	/**
	 * Stays null until setIndexPath is called.
	 */
	private int[] indexPath;

	/**
	 * Returns this, so several conditions can be chained in one expression.
	 */
	public CmdIfThen AddIfCluster(IfCluster cluster, String value) {
		ifClusters.put(cluster, value);
		return this;
	}

	public void AddThenAction(CmdAction action) {
		thenActions.add(action);
	}

	public void AddElseAction(CmdAction action) {
		elseActions.add(action);
	}

	public Map<IfCluster, String> getIfClusters() {
		return ifClusters;
	}

	public void setIfClusters(Map<IfCluster, String> ifClusters) {
		this.ifClusters = ifClusters;
	}

	public List<CmdAction> getThenActions() {
		return thenActions;
	}

	public List<CmdAction> getElseActions() {
		return elseActions;
	}

	public int[] getIndexPath() {
		return indexPath;
	}

	public void setIndexPath(int[] indexPath) {
		this.indexPath = indexPath;
	}
}
