/*
 * Base for one screen of list content in CommonListActivity. Subclasses add items in fillListView
 * and supply prompt text, and they override hooks for clicks, right fling, activity results and
 * the menu, top-level and back-confirm flags that PageEntry reads. Items live in the activity's
 * single item list, so a refresh clears that list, refills it and notifies the adapter.
 * onItemClick speaks the tapped item, gives a CallbackItem's callback or a SpeakableItem's
 * handleClick the first chance to handle it, and otherwise calls the command or data hook.
 */
package com.elvator.support.ui;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.elvator.common.CommandItem;
import com.elvator.common.ListItem;
import com.elvator.common.ListTouchFormActivity;
import com.elvator.support.SpeechHelper;

import java.util.List;

public abstract class ListPage implements AdapterView.OnItemClickListener, ListTouchFormActivity.ItemListHandler {
	public final CommonListActivity mActivity;
	public final RefreshListener handler;

	/**
	 * Zero means no action. CallbackItem's callback constructors also give their items id 0.
	 */
	protected static final int LIST_ITEM_NOACTION = 0;

	/**
	 * 用于标识添加这类数据
	 */
	protected static final int LIST_ITEM_ADD = -1;

	/**
	 * 用于标识当前删除这类数据
	 */
	protected static final int LIST_ITEM_DELETE = -3;

	/**
	 * 用于标识当前重命名这类数据
	 */
	protected static final int LIST_ITEM_RENAME = -2;

	protected static final int LIST_ITEM_PRODUCT = -4;

	protected static final int LIST_ITEM_VENDOR = -5;

	/**
	 * 用于标识收藏和取消收藏
	 */
	protected static final int LIST_ITEM_FAVORITE = -6;

	/**
	 * 用于标识上传
	 */
	protected static final int LIST_ITEM_UPLOAD = -7;

	protected static final int LIST_ITEM_KEY = -8;

	/**
	 * 用于标识升级
	 */
	protected static final int LIST_ITEM_UPDATE = -9;

	/**
	 * 用于标识发送
	 */
	protected static final int LIST_ITEM_SEND = -10;

	/**
	 * 用于标识学习
	 */
	protected static final int LIST_ITEM_LEARN = -11;

	protected static final int LIST_ITEM_CANCEL = -12;

	protected static final int LIST_ITEM_MATCH = -13;
	
	protected static final int LIST_ITEM_REMARK = -14;

	
	/**
	 * The web item codes reuse -1 to -5 from the item codes above, so an id check must not mix the
	 * two sets.
	 */
	protected static final int LIST_WEB_ERROR_ITEM = -1;

	protected static final int LIST_WEB_UPDATE_ITEM = -2;

	protected static final int LIST_WEB_PRODUCT_ITEM = -3;

	protected static final int LIST_WEB_VENDOR_ITEM = -4;

	protected final int LIST_WEB_CONTROLLER_ITEM = -5;

	/**
	 * Unlike the static codes above, these and the string keys below are instance constants, so
	 * static code cannot use them.
	 */
	protected final int WEB_REQUEST_INIT = 0;

	protected final int WEB_REQUEST_FAILED = -1;

	protected final int WEB_REQUEST_SUCCESS = 1;

	protected final String WEB_CODE = "code";

	protected final String WEB_TOKEN = "token";

	protected final String WEB_RESPONSE = "response";

	protected final String KEY_PREF_WATCH_USER = "watch_user_list";

	protected final String KEY_PREF_WATCH_TOPIC = "watch_topic_list";

	public ListPage(CommonListActivity activity) {
		mActivity = activity;
		handler = null;
	}

	public ListPage(CommonListActivity activity, RefreshListener handler) {
		mActivity = activity;
		this.handler = handler;
	}

	/****
	 * 向列表数据中追加数据项
	 */
	public abstract void fillListView(List<ListItem> list);

	/******
	 * 获取提示信息
	 * 
	 * @return
	 */
	public abstract String getPromptText();

	/***
	 * 处理的是通过命令模式的响应
	 * 
	 * @param cmdItem
	 */
	public void onCmdItemClicked(CommandItem cmdItem) {
	}

	/**
	 * 处理的是数据项点击
	 * 
	 * @param listItem
	 */
	public void onDataItemClicked(ListItem listItem) {
	}

	public void onRightFling() {
		return;
	}

	/**
	 * 该函数处理的是列表项点击
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// position indexes the activity's item list directly, so that list must match what the
		// adapter shows.
		ListItem listItem = mActivity.getItemList().get(position);
		// 朗读被点击的列表项
		SpeechHelper.speakIfEnabled(listItem.getCommonSpeakString(mActivity));
		// A CallbackItem with a null callback, or a SpeakableItem whose handleClick returns false,
		// falls through. Both types extend CommandItem, so they reach onCmdItemClicked.
		if (listItem instanceof CallbackItem) {
			CallbackItem callbackItem = (CallbackItem) listItem;
			if (callbackItem.getCallback() != null) {
				callbackItem.getCallback().onItemClicked(callbackItem);
				return;
			}
		} else if (listItem instanceof SpeakableItem) {
			SpeakableItem tip = (SpeakableItem) listItem;
			if (tip.handleClick(tip)) {
				return;
			}
		}
		if (listItem instanceof CommandItem) {
			onCmdItemClicked((CommandItem)listItem);
		} else {
			onDataItemClicked(listItem);
		}
	}

	/**
	 * Only rebuilds the data. The adapter is not notified here, so callers must do that.
	 */
	public void doSomethingWithItemList() {
		List<ListItem> listItems = mActivity.getItemList();
		listItems.clear();
		fillListView(listItems);
	}

	/**
	 * 刷新当前界面.此处的刷新是要在UI线程中执行。
	 */
	public void refreshFragment() {
		// Uses getListModel, which a subclass can override, and then notifies through
		// refreshModel.
		List<ListItem> listItems = getListModel();
		listItems.clear();
		fillListView(listItems);
		refreshModel();
	}

	/**
	 * 刷新接口，绑定数据，然后通知主Activity更新界面
	 */
	public void refreshListView() {
		doSomethingWithItemList();
		mActivity.setItemClickListener(this);
		// The list is filled before notifyDataSetChanged so the adapter redraws from the new
		// items, and this page is registered again as the click listener.
		mActivity.getListAdapter().notifyDataSetChanged();
	}

	/***
	 * 获取当前数据模型，以便重新刷新
	 * 
	 * @return
	 */
	public List<ListItem> getListModel() {
		return mActivity.getItemList();
	}

	/**
	 * 响应Activity的Result函数
	 * 
	 * @param requestCode
	 * @param resultCode
	 * @param data
	 */
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
	}

	/********
	 * 刷新请求回调
	 ********/
	public interface RefreshListener {
		void onRefreshRequest(Object data);
	}

	public void refreshModel() {
		mActivity.getListAdapter().notifyDataSetChanged();

	}
	
	/**************菜单相关设置***********************/
	public String getHelpText()
	{
		// Defaults to the prompt text. PageEntry reads both once, when it is built.
		return getPromptText();
	}
	
	/**
	 * The defaults mean no menu, not top-level and no back confirmation. CommonListActivity reads
	 * these through PageEntry on the menu key and on back.
	 */
	public boolean isMenuAttached(){return false;}
	
	public boolean isTopLevel(){return false;}
	
	public boolean isBackConfirm()
	{
		return false;
	}

	public String getBackConfirmPromt()
	{
		return null;
	}
	/****
	 * 获取activity
	 * @return 获取mActivity
	 */
	public CommonListActivity getActivity()
	{
		return mActivity;
	}

}
