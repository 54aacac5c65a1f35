/*
 * Runs a two-step sort menu: the first step lists a default choice and three sort keys, and
 * picking a key stores it, switches sortSelected to 1 and redraws so the same page lists ascending
 * and descending. Picking a direction builds an order-by string with JsonUtil.buildOrderBy and
 * hands the handler a SortSelection; the default choice hands it null instead.
 */
package com.elvator.dmshop.commodity;

import com.elvator.common.CommandItem;
import com.elvator.common.ListItem;
import com.elvator.dmshop.R;
import com.elvator.dmshop.util.JsonUtil;
import com.elvator.support.ui.CommonListActivity;
import com.elvator.support.ui.ListPage;

import java.util.List;

public class SortOptionPage extends ListPage{
	/**
	 * 0 shows the key choices and 1 the direction choices; only a key click changes it.
	 */
	private int sortSelected = 0;
	private String sortKey;
	private int sortDirection = 0;
	/**
	 * Holds the clicked key's label, then the direction label appended with no separator: for
	 * example "Price" followed by "Ascending" gives "PriceAscending".
	 */
	private String filterText = "";

	public SortOptionPage(CommonListActivity mActivity, RefreshListener handler) {
		super(mActivity, handler);
	}

	@Override
	public void fillListView(List<ListItem> listItems) {
		if(sortSelected == 1){
			listItems.add(new CommandItem(R.string.sort_ascending, mActivity.getString(R.string.sort_ascending)));
			listItems.add(new CommandItem(R.string.sort_descending, mActivity.getString(R.string.sort_descending)));
		}else{
			listItems.add(new CommandItem(R.string.default_sort, mActivity.getString(R.string.default_sort)));
			listItems.add(new CommandItem(R.string.sort_by_date, mActivity.getString(R.string.sort_by_date)));
			listItems.add(new CommandItem(R.string.sort_by_sale, mActivity.getString(R.string.sort_by_sale)));
			listItems.add(new CommandItem(R.string.sort_by_price, mActivity.getString(R.string.sort_by_price)));
		}
	}

	@Override
	public String getPromptText() {
		return "排序方式选择界面";
	}

	@Override
	public void onCmdItemClicked(CommandItem item) {
		switch (item.id) {
		case R.string.default_sort:
			filterText = item.item;
			handler.onRefreshRequest(null);
			break;
		case R.string.sort_by_date:
			filterText = item.item;
			sortKey = "cdate";
			sortSelected = 1;
			refreshListView();
			break;
		case R.string.sort_by_sale:
			filterText = item.item;
			sortKey = "sale";
			sortSelected = 1;
			refreshListView();
			break;
		case R.string.sort_by_price:
			filterText = item.item;
			sortKey = "money";
			sortSelected = 1;
			refreshListView();
			break;
		case R.string.sort_ascending:
			filterText = filterText + item.item;
			// Direction code 0 is ascending and 1 is descending, as passed to buildOrderBy along
			// with the stored sortKey.
			sortDirection = 0;
			String orderBy = JsonUtil.buildOrderBy(sortKey, sortDirection);
			handler.onRefreshRequest(new SortSelection(filterText, orderBy));
			break;
		case R.string.sort_descending:
			filterText = filterText + item.item;
			sortDirection = 1;
			orderBy = JsonUtil.buildOrderBy(sortKey, sortDirection);
			handler.onRefreshRequest(new SortSelection(filterText, orderBy));			
			break;
		}
	}
	/**
	 * Result object passed to RefreshListener.onRefreshRequest, carrying the display label and the
	 * order-by string.
	 */
	public class SortSelection {
		private String filter;
		private String orderBy;
		
		public SortSelection(String filter, String orderBy) {
			this.filter = filter;
			this.orderBy = orderBy;
		}

		public String getFilter() {
			return filter;
		}

		public String getOrderBy() {
			return orderBy;
		}
	}
}
