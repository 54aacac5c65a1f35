/*
 * Hosts a stack of list pages in one activity. setPage wraps a ListPage in a PageEntry and pushes
 * it through the inherited enterPage, and the back key, menu key, right-fling gesture and activity
 * results are routed to the PageEntry objects on pageStack, which forward them to their ListPage.
 * On creation it sets standalone display mode from whether the phone app package is installed,
 * starts gesture recognition and AppInitializer, and binds the remote speech service unless
 * SpeechHelper reports storage available. The bound ISpeakService sits in a static field shared by
 * every instance and is handed to AppInitializer on connect and disconnect, and onDestroy unbinds
 * only when this instance did the binding.
 */
package com.elvator.support.ui;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.IBinder;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;

import com.elvator.common.AppInitializer;
import com.elvator.common.DisplayUtils;
import com.elvator.common.GestureRecognizer;
import com.elvator.common.ListItem;
import com.elvator.common.ListTouchFormActivity;
import com.elvator.common.gesture.event.GestureEvent;
import com.elvator.common.gesture.GestureHandler;
import com.elvator.common.gesture.listener.GestureListener;
import com.elvator.common.view.CommonGestureListView;
import com.elvator.common.view.ListGestureBinder;
import com.elvator.support.R;
import com.elvator.support.SpeechHelper;
import com.elvator.support.c.BaseDialog;
import com.elvator.support.c.ConfirmDialog;

import speak.service.remote.ISpeakService;

import java.util.List;

@SuppressWarnings("deprecation")
public class CommonListActivity extends ListTouchFormActivity {

	/**
	 * The system calls these after bindService in onCreate. Each callback passes the current
	 * service, or null on disconnect, to AppInitializer together with this activity and this
	 * connection.
	 */
	private ServiceConnection serviceConnection = new ServiceConnection() {
		// 在service连接后调用
		public void onServiceConnected(ComponentName className, IBinder localbinder) {
			sService = ISpeakService.Stub.asInterface(localbinder);
			AppInitializer.getInstance().setSpeakService(sService, CommonListActivity.this, serviceConnection);
			onServiceBound();
		}

		// 在service断开后调用
		public void onServiceDisconnected(ComponentName arg0) {
			sService = null;
			AppInitializer.getInstance().setSpeakService(sService, CommonListActivity.this, serviceConnection);
		}

	};

	/**
	 * Empty hook that runs after the service is stored and registered, so an override can use
	 * sService at once.
	 */
	public void onServiceBound() {
		
	}

	/**
	 * Static, so any instance's disconnect callback clears it for all instances.
	 */
	public static ISpeakService sService;

	/**
	 * True once this instance has called bindService for the speech service.
	 */
	private boolean serviceBound;

	/**
	 * 设置默认列表项点击监听器
	 * 
	 * @param listener
	 *            列表项选择监听器
	 */
	public void setItemClickListener(AdapterView.OnItemClickListener listener) {
		// ListPage.refreshListView calls this with the page itself as the listener.
		applyItemListener(this, null, listener);
	}

	/**
	 * 设置当前展示的页面对象
	 * 
	 * @param page
	 *            页面对象
	 */
	public void setPage(ListPage page) {
		// Each call builds a new PageEntry, which reads the page's prompt and help text once, at
		// construction.
		super.enterPage(this, new PageEntry(page));
	}

	/**
	 * 设置页面中顶部文本信息
	 * 
	 * @param text
	 *            文本描述信息
	 */
	public void setStatusText(String text) {
		statusText = text;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.app.Activity#onActivityResult(int, int,
	 * android.content.Intent)
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Every PageEntry on the stack gets the result, not only the current one, so a ListPage
		// sees results for other pages unless it filters on requestCode.
		for (ListItemConfig page : pageStack) {
			if (page instanceof PageEntry) {
				((PageEntry) page).dispatchActivityResult(requestCode, resultCode, data);
			}
		}
	}

	/*
	 * (non-Javadoc)
	 * 
	 * 该重载方法用于在页面切换或者退出时，弹出窗口，询问用户。通过获取页面对象，如果存在弹出确认需求，
	 * 则弹一般性的提示窗口，否则返回上一页面
	 */
	@Override
	public void onBackPressed() {
		PageEntry page = getCurrentPage();
		// A top-level current page, or a stack of exactly one page, takes the default back
		// handling. Otherwise the top page is popped, after a confirm dialog if the page asks for
		// one. Example: with three pages and isBackConfirm true on the top one, leavePage runs
		// only after the user confirms.
		if (pageCount > 0 && page != null && page.isTopPage()) {
			super.onBackPressed();
		} else if (pageCount == 1) {
			super.onBackPressed();
		} else {
			if (page != null && page.needsBackConfirm()) {
				String msg = page.getBackConfirmPrompt();
				// The fixed prompt is used when the page's getBackConfirmPromt returns null.
				ConfirmDialog popup = new ConfirmDialog(context, msg != null ? msg : "您尚未保存所做的修改，确定不做保存直接返回吗？");
				popup.setDetail(page.getPage().getPromptText());
				popup.setResultListener(new BaseDialog.ResultListener() {

					@Override
					public void onResult(boolean confirmed) {
						if (confirmed) {
							leavePage(CommonListActivity.this);
						}
					}
				});
				popup.show();
			} else {
				leavePage(CommonListActivity.this);
			}
		}
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * android.app.Activity#onCreate(android.os.Bundle)
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Standalone mode is decided once, before super.onCreate, and only from whether the
		// com.elvator.phoneapp package is installed.
		if (!DisplayUtils.isConfigured()) {
			// hasElvator becomes true only when getPackageInfo returns without
			// NameNotFoundException, so a missing package turns standalone mode on.
			boolean hasElvator = false;
			PackageManager packageManager = getPackageManager();
			try {
				PackageInfo info = packageManager.getPackageInfo("com.elvator.phoneapp", PackageManager.GET_META_DATA);
				info.packageName = info.packageName;
				hasElvator = true;
			} catch (PackageManager.NameNotFoundException e) {
			}
			DisplayUtils.getInstance().setStandalone(!hasElvator);
		}

		super.onCreate(savedInstanceState);
		GestureRecognizer.init(this);
		GestureRecognizer.register(this);
		AppInitializer.getInstance().init(this);

		// onDestroy checks serviceBound, so the service is unbound only when it was bound
		// here.
		if (!SpeechHelper.isStorageAvailable()) {
			// Explicit intent, bound by action and package. BIND_AUTO_CREATE lets the system
			// create the service for the binding if it is not running.
			Intent intent = new Intent();
			intent.setAction("com.elvator.phoneapp.SpeakServiceForApp");
			intent.setPackage("com.elvator.phoneapp");
			bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE);
			serviceBound = true;
		} else {
			// No service is bound on this branch, so serviceBound stays false and statusText is
			// cleared.
			statusText = null;
		}

		// The fling listener and the imageView gesture binding below are attached only when the
		// list view exists.
		if (gestureListView != null) {
			gestureListView.setGestureListener(4, new GestureListener() {
					
					@Override
					public void onGesture(MotionEvent arg0, GestureEvent arg1) {
						// Reads the top of pageStack when the gesture fires, so the current page
						// at that moment receives the fling.
						ListItemConfig page = pageStack.get(pageCount - 1);
						if (page != null && page instanceof PageEntry) {
							((PageEntry) page).dispatchRightFling();
						}
					}
				});
		}

		View view = findViewById(R.id.imageView);
		if ((view != null && gestureListView != null)) {
			GestureHandler gestureHelper = new GestureHandler(this, view);
			ListGestureBinder listSlider = new ListGestureBinder(gestureListView);
			listSlider.bind(gestureHelper);
		}
	}

	@Override
	protected void onDestroy() {
		// The flag is cleared before unbinding so a repeated onDestroy does not unbind twice.
		if (serviceBound) {
			serviceBound = false;
			unbindService(serviceConnection);
		}
		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The menu key goes to the top page's right-fling handler when that page reports a menu,
		// and returning false then skips super.onKeyDown. Other keys, and pages without a menu,
		// get the default handling.
		if (event.getKeyCode() == KeyEvent.KEYCODE_MENU) {
			ListItemConfig page = pageStack.get(pageCount - 1);
			if (page != null && page instanceof PageEntry && ((PageEntry) page).hasMenu()) {
				((PageEntry) page).dispatchRightFling();
				return false;
			}
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * <p>退出当前页面。如果是第一个页面，则退出activity，否则弹回前一个页面</p>
	 */
	public void exitPage() {
		// A single page closes the activity instead of popping the last entry, and no confirm
		// dialog is shown on either path.
		if (pageCount == 1) {
			finish();
		} else {
			super.leavePage(this);
		}
	}

	/**
	 * <p>获取当前页面对象</p>
	 * @return 当前页面对象
	 */
	protected PageEntry getCurrentPage() {
		// Stays null when the stack is empty or the top config is not a PageEntry.
		PageEntry currPage = null;
		if (pageCount > 0) {
			ListItemConfig config = pageStack.get(pageCount - 1);
			if (config instanceof PageEntry) {
				currPage = (PageEntry) config;
			}
		}
		return currPage;
	}

	/**
	 * 获取列表展示的adapter
	 * 
	 * @return listAdapter
	 */
	public BaseAdapter getListAdapter() {
		return listAdapter;
	}

	/**
	 * 获取列表显示数据模型中的数据容器
	 * 
	 * @return listItems
	 */
	public List<ListItem> getItemList() {
		return listItems;
	}

	/**
	 * <p>获取手势监听list</p>
	 * @return
	 */
	public CommonGestureListView getListView() {
		return gestureListView;
	}
}
