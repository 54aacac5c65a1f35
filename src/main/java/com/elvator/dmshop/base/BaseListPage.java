/*
 * Abstract list page that shows one page of BeanListItem rows between optional previous/next
 * command rows, and adds a gesture-driven multi-select mode. Subclasses fetch data in loadPage and
 * hand it to updateItems, which replaces items and pagination and redraws; while items is still
 * null, fillListView calls loadPage(1), so the first draw starts the first load.
 * doSomethingWithItemList binds three key gestures whose listeners consult gesturesBound, and
 * openPage unbinds them before switching page. Selection state lives both in selectedItems and in
 * each item's multi-selected flag, and toggling the mode resets both together.
 */
package com.elvator.dmshop.base;

import android.view.MotionEvent;

import com.elvator.common.CommandItem;
import com.elvator.common.ListItem;
import com.elvator.common.gesture.event.GestureEvent;
import com.elvator.common.gesture.listener.GestureListener;
import com.elvator.dmshop.R;
import com.elvator.dmshop.request.RetryCallback;
import com.elvator.dmshop.entity.ApiResponse;
import com.elvator.dmshop.entity.BeanListItem;
import com.elvator.dmshop.entity.Pagination;
import com.elvator.dmshop.util.CommonUtils;
import com.elvator.support.ui.CommonListActivity;
import com.elvator.support.ui.ListPage;

import java.util.ArrayList;
import java.util.List;

/**
 * 列表页面基类，封装了多选、翻页等通用逻辑<br>
 * 子类实现 {@link #onItemAction(BeanListItem)} 定义点击行为，<br>
 * 子类实现 {@link #loadPage(int)} 定义数据加载方式，<br>
 * 可选覆写 {@link #onConfirmSelection()} 定义多选确认行为。
 */
public abstract class BaseListPage extends ListPage implements RetryCallback {

	/**
	 * Rows of the current page; null means nothing has loaded yet, which fillListView treats as
	 * the signal to load page 1.
	 */
	protected List<BeanListItem> items = null;
	/**
	 * Paging data from the last updateItems call; while null, no prev/next rows are shown and a
	 * retry reloads page 1.
	 */
	protected Pagination pagination = null;
	/**
	 * Defaults to this page, whose isPassAgain reloads the current page and whose isPassBack
	 * exits.
	 */
	protected RetryCallback listener = this;

	protected boolean multiSelectMode = false;
	/**
	 * Items picked in multi-select mode, in pick order; toggleItemSelection keeps it in step with
	 * each item's multi-selected flag.
	 */
	protected List<BeanListItem> selectedItems = new ArrayList<>();
	/**
	 * True between bindKeyGestures and unbindKeyGestures; the toggle and confirm listeners do
	 * nothing while it is false.
	 */
	private boolean gesturesBound = false;

	public BaseListPage(CommonListActivity activity) {
		super(activity);
	}

	public BaseListPage(CommonListActivity activity,
			RefreshListener refreshListener) {
		super(activity, refreshListener);
	}

	/**
	 * 子类实现：定义列表条目的点击行为
	 */
	protected abstract void onItemAction(BeanListItem item);

	/**
	 * 多选模式下确认已选项时调用，默认不做处理
	 */
	protected void onConfirmSelection() {
	}

	/**
	 * 子类实现：加载指定页的数据
	 * @param pageNum 页码
	 */
	protected abstract void loadPage(int pageNum);

	@Override
	public void doSomethingWithItemList() {
		// Gestures are rebound on every call, so a page whose gestures were cleared by openPage
		// gets them back the next time this runs.
		bindKeyGestures();
		super.doSomethingWithItemList();
	}

	/**
	 * 切换多选模式，并清空已选项
	 */
	private void toggleMultiSelect() {
		// Entering clears any earlier selection and marks every loaded item as selectable but
		// unselected. Nothing happens until the items list is loaded.
		if (items == null) {
			return;
		}

		if (!multiSelectMode) {
			selectedItems.clear();
			multiSelectMode = true;
			CommonUtils.speak("\u5df2\u8fdb\u5165\u591a\u9009\u6a21\u5f0f\uff01");

			for (BeanListItem item : items) {
				item.setMultiSelected(false);
				item.setMultipleModed(true);
			}

		} else {
			selectedItems.clear(); // 退出时清空所选项，下次进入需要重新选
			multiSelectMode = false;
			CommonUtils.speak("\u5df2\u9000\u51fa\u591a\u9009\u6a21\u5f0f\uff01");

			for (BeanListItem item : items) {
				item.setMultiSelected(false);
				item.setMultipleModed(false);
			}
		}

		// Redraw so every row reflects the changed multi-select flags.
		refreshListView();
	}

	/**
	 * Bound to key gesture 23: toggles multi-select mode, but only while this page's gestures are
	 * bound.
	 */
	GestureListener toggleSelectListener = new GestureListener() {
		@Override
		public void onGesture(MotionEvent event, GestureEvent gesture) {
			if (!gesturesBound) {
				return;
			}
			toggleMultiSelect();
		}
	};

	/**
	 * Bound to key gesture 4: in multi-select mode passes the selection to onConfirmSelection, or
	 * speaks a prompt when nothing is picked yet.
	 */
	GestureListener confirmSelectListener = new GestureListener() {
		@Override
		public void onGesture(MotionEvent event, GestureEvent gesture) {
			if (gesturesBound && multiSelectMode) {
				if (selectedItems.size() > 0) {
					onConfirmSelection();

				} else {
					CommonUtils.speak("\u60a8\u8fd8\u6ca1\u6709\u9009\u62e9\u4efb\u4f55\u9009\u9879\uff01");
				}
			}
		}
	};

	/**
	 * Bound to key gesture 3 and, unlike the other two listeners, not gated by gesturesBound. It
	 * leaves multi-select only when at least one item is picked; outside the mode, or in the mode
	 * with nothing picked, the press goes back instead.
	 */
	GestureListener exitSelectListener = new GestureListener() {
		@Override
		public void onGesture(MotionEvent event, GestureEvent gesture) {
			if (multiSelectMode && selectedItems != null
					&& selectedItems.size() > 0) {
				selectedItems.clear();
				CommonUtils.speak("\u5df2\u9000\u51fa\u591a\u9009\u6a21\u5f0f\uff01");
				multiSelectMode = false;

				// items is non-null here, because multiSelectMode only becomes true after
				// toggleMultiSelect has checked items; the speak string of each item is also
				// cleared.
				for (BeanListItem listItem : items) {
					listItem.setSpeakString(null);
					listItem.setMultiSelected(false);
					listItem.setMultipleModed(false);
				}

				refreshListView();

			} else {
				mActivity.onBackPressed();
			}
		}
	};

	protected void openPage(ListPage page) { // 解除本页的手势
		unbindKeyGestures();
		mActivity.setPage(page);
	}

	/**
	 * Reuses the same list object once it exists, then swaps the pagination and redraws. The
	 * double cast lets any ListItem list through at compile time, and its elements are stored
	 * without a per-element type check.
	 */
	protected void updateItems(List<? extends ListItem> newItems,
			Pagination newPagination) {
		if (items == null) {
			items = new ArrayList<BeanListItem>();
		} else {
			items.clear();
		}

		items.addAll((List<? extends BeanListItem>) (List<?>) newItems);

		pagination = newPagination;

		refreshListView();
	}

	/**
	 * 切换列表条目选择标志，只有多选模式才按切换处理
	 * @param item 待切换的列表条目
	 * @return 是否处于多选模式
	 */
	protected boolean toggleItemSelection(BeanListItem item) {
		// Outside multi-select nothing changes and false is returned, so the caller can tell
		// whether the click was consumed as a selection.
		if (multiSelectMode) {
			if (item.isMultiSelected()) {
				CommonUtils.speak(item.getItem() + "\uff0c\u53d6\u6d88\u9009\u4e2d");
				item.setMultiSelected(false);
				selectedItems.remove(item);

			} else {
				CommonUtils.speak(item.getItem() + "\uff0c\u5df2\u9009\u4e2d");
				item.setMultiSelected(true);
				selectedItems.add(item);
			}

			// Refreshes the model so the row shows its new selected state.
			refreshModel();

		} else {
			return false;
		}

		return true;
	}

	protected void unbindKeyGestures() {
		// With no list view there is nothing to unbind, and gesturesBound keeps its current value.
		if (mActivity.listView == null) {
			return;
		}

		// Key 3 is rebound from exitSelectListener to plain back navigation. The listeners on 23
		// and 4 are not replaced here; they stay inactive until bound again.
		gesturesBound = false;
		mActivity.listView.setLongClickable(false);

		mActivity.listView.addKeyGesture(3,
				new GestureListener() {

					@Override
					public void onGesture(MotionEvent event,
							GestureEvent gesture) {
						mActivity.onBackPressed();
					}

				});
	}

	/**
	 * 绑定多选相关的手势：<br>
	 * 切换多选模式<br>
	 * 确认当前选择的项<br>
	 * 退出多选模式，不在多选模式或未选任何项时返回上一页
	 */
	private void bindKeyGestures() {
		// With no list view the gestures stay unbound and gesturesBound keeps its current value.
		if (mActivity.listView == null) {
			return;
		}

		gesturesBound = true;
		mActivity.listView.setLongClickable(true);
		mActivity.listView.addKeyGesture(23, toggleSelectListener);
		mActivity.listView.addKeyGesture(4, confirmSelectListener);
		mActivity.listView.addKeyGesture(3, exitSelectListener);
	}

	@Override
	public void fillListView(List<ListItem> itemlist) {
		// First draw: asks the subclass for page 1 and adds no rows until updateItems supplies
		// them.
		if (items == null) {
			loadPage(1);

		} else {
			// Row order is the prev command, then the data rows, then the next command; for
			// example, a middle page shows both commands around its items.
			if (pagination != null && pagination.isHasPrev()) {
				itemlist.add(new CommandItem(R.string.cmd_prev_page,
						mActivity.getString(R.string.cmd_prev_page)));
			}

			itemlist.addAll(items);

			if (pagination != null && pagination.isHasNext()) {
				itemlist.add(new CommandItem(R.string.cmd_next_page,
						mActivity.getString(R.string.cmd_next_page)));
			}
		}
	}

	@Override
	public void onCmdItemClicked(CommandItem cmdItem) {
		// Targets are relative to the last pagination: on page 3, prev loads 2 and next loads 4.
		// These command rows exist only when pagination was non-null.
		int page = 0;
		switch (cmdItem.id) {
		case R.string.cmd_prev_page:
			page = pagination.getPage() - 1;
			break;
		case R.string.cmd_next_page:
			page = pagination.getPage() + 1;
			break;
		// Any other command id is ignored by this base class.
		default:
			return;
		}

		loadPage(page);
	}

	@Override
	public void onDataItemClicked(ListItem item) {
		// Rows that are not a BeanListItem are ignored here.
		if (item instanceof BeanListItem) {
			onItemAction((BeanListItem) item);
		}
	}

	@Override
	public void isPassAgain() {
		// A retry reloads the current page, or page 1 before any pagination exists.
		loadPage(pagination == null ? 1 : pagination.getPage());
	}

	@Override
	public void isPassBack(ApiResponse response) {
		// The response is not inspected; the page simply exits.
		mActivity.exitPage();
	}

}
