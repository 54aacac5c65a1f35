/*
 * Lets the user pick a courier company from a paged list and returns the pick through the
 * listener, then closes. An extra command row returns null instead of a company.
 */
package com.elvator.dmshop.cart;

import com.elvator.common.CommandItem;
import com.elvator.common.ListItem;
import com.elvator.dmshop.R;
import com.elvator.dmshop.base.BaseListPage2;
import com.elvator.dmshop.request.RequestCallback;
import com.elvator.dmshop.entity.BeanListItem;
import com.elvator.dmshop.entity.Express;
import com.elvator.dmshop.entity.QueryResponse;
import com.elvator.dmshop.networkrequest.HttpMethods;
import com.elvator.support.ui.CommonListActivity;
import com.elvator.support.ui.ListPage;

import java.util.ArrayList;
import java.util.List;

public class ExpressCompanyList extends BaseListPage2 {

	public ExpressCompanyList(CommonListActivity mainActivity, ListPage.RefreshListener refreshListener) {
		super(mainActivity, refreshListener);
	}

	@Override
	public String getPromptText() {
		return "快递列表界面";
	}

	@Override
	protected void onItemClick2(BeanListItem bli) {
		Object obj = bli.getEntity();
		// Only rows whose entity is an Express count; the choice is reported to the listener
		// before the page closes.
		if (obj instanceof Express) {
			Express express = (Express)obj;
			handler.onRefreshRequest(express);
			mActivity.exitPage();
		}
	}

	@Override
	protected void loadPage(int page) {
		HttpMethods.getInstance().queryexpresslist(new RequestCallback<QueryResponse<Express>>(mActivity, "正在获取快递列表") {
			@Override
			public void onSuccessful(QueryResponse<Express> paramT) {
				List<Express> expressList = paramT.getItems();
				List<ListItem> listItems = new ArrayList<>();
				for (Express e : expressList) {
					// Each row shows the company name and carries the Express itself as its
					// entity.
					listItems.add(new BeanListItem(e.getName(), e));
				}
				updateItems(listItems, paramT.getPage());
			}
		});
	}

	@Override
	public void fillListView(List<ListItem> items) {
		// Extra command row placed ahead of the company rows; choosing it reports null to the
		// listener.
		items.add(new CommandItem(R.string.dmyh_dwbxfw, mActivity.getString(R.string.dmyh_dwbxfw)));
		super.fillListView(items);
	}
	
	@Override
	public void onCmdItemClicked(CommandItem item) {
		// Only that one command is handled here; other command ids are not passed to the
		// superclass.
		switch (item.id) {
		case R.string.dmyh_dwbxfw:
			handler.onRefreshRequest(null);
			mActivity.exitPage();
			break;
		}
	}
}
