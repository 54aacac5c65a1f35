/*
 * Lists the commodities the user has collected, loaded by querying the user's commodity logs
 * filtered to the collect action. Each log that carries its commodity becomes a row. A click opens
 * that commodity's detail page by id. An empty or failed result shows a toast and closes the page.
 */
package com.elvator.dmshop.cart;

import com.elvator.dmshop.base.BaseListPage2;
import com.elvator.dmshop.commodity.CommodityDetailList;
import com.elvator.dmshop.entity.ApiResponse;
import com.elvator.dmshop.entity.BeanListItem;
import com.elvator.dmshop.entity.QueryResponse;
import com.elvator.dmshop.entity.UserCommodityAction;
import com.elvator.dmshop.entity.UserCommodityLog;
import com.elvator.dmshop.networkrequest.HttpMethods;
import com.elvator.dmshop.request.RequestCallback;
import com.elvator.dmshop.util.CommonUtils;
import com.elvator.dmshop.util.JsonUtil;
import com.elvator.support.ui.CommonListActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * The commodities the user has collected. A row opens the commodity.
 */
public class FavoritePage extends BaseListPage2 {

	public FavoritePage(CommonListActivity activity) {
		super(activity);
	}

	@Override
	protected void onItemClick2(BeanListItem item) {
		if (item.getEntity() instanceof UserCommodityLog) {
			UserCommodityLog log = (UserCommodityLog) item.getEntity();
			// A log without a commodity is skipped here too, although loadPage already leaves such
			// logs out.
			if (log.getCommodityMain() != null) {
				mActivity.setPage(new CommodityDetailList(mActivity, log.getCommodityMain().getId()));
			}
		}
	}

	@Override
	protected void loadPage(int page) {
		// The filter object holds action = COLLECT.ordinal(), so the server returns only collect
		// logs. Reordering UserCommodityAction would change this value.
		HttpMethods.getInstance().queryusercommodityloglist(new RequestCallback<QueryResponse<UserCommodityLog>>(mActivity, "正在获取我的收藏") {
			@Override
			public void onFailure(ApiResponse response, boolean isEmpty) {
				if (isEmpty) {
					CommonUtils.showToast("您还没有收藏任何商品哦！");
				} else {
					super.onFailure(response, isEmpty);
				}
				// Closes the page after the empty toast or the default failure handling, so no
				// empty list is left open.
				mActivity.exitPage();
			}

			@Override
			public void onSuccessful(QueryResponse<UserCommodityLog> response) {
				List<BeanListItem> list = new ArrayList<>();
				for (UserCommodityLog log : response.getItems()) {
					// Logs with no commodity are dropped before paging is updated, so a page may
					// show fewer rows than were fetched.
					if (log.getCommodityMain() != null) {
						list.add(new BeanListItem(log.getItem(), log.getDescription(), log));
					}
				}
				updateItems(list, response.getPage());
			}
		}, page, null, JsonUtil.object("action", UserCommodityAction.COLLECT.ordinal()));
	}

	@Override
	public String getPromptText() {
		return "我的收藏列表界面";
	}
}
