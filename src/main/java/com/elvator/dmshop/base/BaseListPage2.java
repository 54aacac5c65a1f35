/*
 * Abstract paged list page: subclasses fetch rows in loadPage and pass them to updateItems, which
 * replaces items and pagination and redraws. fillListView requests page 1 while items is null, and
 * otherwise wraps the rows in prev/next command rows according to pagination. Clicks on data rows
 * go to onItemClick2, while prev/next clicks become page loads, and the RetryCallback methods
 * reload the current page or exit.
 */
package com.elvator.dmshop.base;

import com.elvator.common.CommandItem;
import com.elvator.common.ListItem;
import com.elvator.dmshop.R;
import com.elvator.dmshop.request.RetryCallback;
import com.elvator.dmshop.entity.ApiResponse;
import com.elvator.dmshop.entity.BeanListItem;
import com.elvator.dmshop.entity.Pagination;
import com.elvator.support.ui.CommonListActivity;
import com.elvator.support.ui.ListPage;

import java.util.ArrayList;
import java.util.List;

/**
 * 列表页面基类，封装了翻页等通用逻辑
 * 子类实现 {@link #onItemClick2(BeanListItem)} 定义点击行为，
 * 子类实现 {@link #loadPage(int)} 定义数据加载方式
 * 
 */
public abstract class BaseListPage2 extends ListPage implements RetryCallback {

	/**
	 * Null until the first updateItems; fillListView uses that to trigger loading page 1.
	 */
	protected List<BeanListItem> items = null;
	protected Pagination pagination = null;
	protected RetryCallback listener = this;

	public BaseListPage2(CommonListActivity activity) {
		super(activity);
	}

	public BaseListPage2(CommonListActivity activity,
			RefreshListener refreshListener) {
		super(activity, refreshListener);
	}

	/**
	 * 子类实现：定义列表条目的点击行为
	 */
	protected abstract void onItemClick2(BeanListItem item);

	/**
	 * 子类实现：定义数据加载方式
	 * @param pageNum 页码
	 */
	protected abstract void loadPage(int pageNum);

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
	 * Removes the row from the page's own list and from the activity's displayed list, so it
	 * disappears without a reload; pagination is left unchanged. Does nothing before the first
	 * load.
	 */
	protected void removeItem(BeanListItem item) {
		if (items == null) {
			return;
		}

		items.remove(item);
		mActivity.getItemList().remove(item);
		refreshModel();
	}

	@Override
	public void fillListView(List<ListItem> itemlist) {
		// First draw: loads page 1 and adds no rows yet.
		if (items == null) {
			loadPage(1);

		} else {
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
		// From page 5, prev loads 4 and next loads 6; pagination is non-null whenever these
		// command rows exist.
		int page = 0;
		switch (cmdItem.id) {
		case R.string.cmd_prev_page:
			page = pagination.getPage() - 1;
			break;
		case R.string.cmd_next_page:
			page = pagination.getPage() + 1;
			break;
		default:
			return;
		}

		loadPage(page);
	}

	@Override
	public void onDataItemClicked(ListItem item) {
		if (item instanceof BeanListItem) {
			// Non-BeanListItem rows are ignored here.
			onItemClick2((BeanListItem) item);
		}
	}

	@Override
	public void isPassAgain() {
		// A retry reloads the current page, or page 1 before any pagination exists.
		loadPage(pagination == null ? 1 : pagination.getPage());
	}

	@Override
	public void isPassBack(ApiResponse response) {
		mActivity.exitPage();
	}

}
