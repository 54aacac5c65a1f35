/*
 * Adapts a ListPage to the activity's page stack. The page serves as the item click listener and
 * as both item-list handlers, and PageEntry forwards back-confirm, menu, top-level,
 * activity-result and right-fling calls to it, giving null or false when page is null.
 */
package com.elvator.support.ui;

import android.content.Intent;
import android.widget.AdapterView;

import com.elvator.common.ListTouchFormActivity;

public class PageEntry extends ListTouchFormActivity.ListItemConfig {
	protected ListPage page;

	public PageEntry(ListPage sub) {
		// getPromptText is called once here, and a comma is appended to it before it is passed to
		// setPromptText. page is assigned only afterwards.
		this(null, sub, sub, sub);
		page = null;
		setPromptText(sub.getPromptText() + ",", sub.getHelpText());
		page = sub;
	}

	/**
	 * Always called with a null ownerID.
	 */
	private PageEntry(int ownerID[], AdapterView.OnItemClickListener listener,
			ListTouchFormActivity.ItemListHandler touchListener, ListTouchFormActivity.ItemListHandler gestureListener) {
		super(ownerID, listener, touchListener, gestureListener);
		page = null;
	}

	public String getBackConfirmPrompt() {
		if (page != null) {
			return page.getBackConfirmPromt();
		}
		return null;
	}

	/**
	 * 分发Activity的回调方法
	 * 
	 * @param requestCode
	 * @param resultCode
	 * @param data
	 */
	public void dispatchActivityResult(int requestCode, int resultCode,
			Intent data) {
		if (page != null) {
			page.onActivityResult(requestCode, resultCode, data);
		}
	}

	public ListPage getPage() {
		return page;
	}

	public boolean needsBackConfirm() {
		if (page != null) {
			return page.isBackConfirm();
		}
		return false;
	}

	/**
	 * 菜单是否有Option
	 * 
	 * @return
	 */
	public boolean hasMenu() {
		if (page != null) {
			return page.isMenuAttached();
		}
		return false;
	}
	
	/***
	 * 是否处于当前层
	 * @return
	 */
	public boolean isTopPage() {
		if (page != null) {
			return page.isTopLevel();
		}
		return false;
	}
	
	/****
	 * 分发右滑事件
	 */
	protected void dispatchRightFling(){
		if (page != null) {
			page.onRightFling();
		}
	}

}
