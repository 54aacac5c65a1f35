/*
 * Lists the evaluations of one commodity page by page. loadPage sends the commodity id together
 * with the criteria string, turns each evaluation into a row and passes the server's page number
 * to updateItems. A failed or empty load shows a message and closes the page. A click shows the
 * row's speak string as text.
 */
package com.elvator.dmshop.cart;

import com.elvator.dmshop.base.BaseListPage2;
import com.elvator.dmshop.entity.ApiResponse;
import com.elvator.dmshop.entity.BeanListItem;
import com.elvator.dmshop.entity.CommodityEvaluate;
import com.elvator.dmshop.entity.QueryResponse;
import com.elvator.dmshop.networkrequest.HttpMethods;
import com.elvator.dmshop.request.RequestCallback;
import com.elvator.dmshop.util.CommonUtils;
import com.elvator.support.ui.CommonListActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * Paged list of the evaluations left on one commodity, narrowed by the given criteria.
 */
public class ExchangeRecordList extends BaseListPage2 {

	/**
	 * Sent as the last query argument to pick whose evaluations are fetched.
	 */
	private final int commodityId;
	private final String criteria;

	public ExchangeRecordList(CommonListActivity activity, int commodityId, String criteria) {
		super(activity);
		this.commodityId = commodityId;
		this.criteria = criteria;
	}

	@Override
	protected void onItemClick2(BeanListItem item) {
		if (item.getEntity() instanceof CommodityEvaluate) {
			// Rows whose entity is not an evaluation are ignored.
			CommonUtils.showText(mActivity, item.getSpeakString());
		}
	}

	@Override
	protected void loadPage(int page) {
		HttpMethods.getInstance().querycommodityevaluatelist(new RequestCallback<QueryResponse<CommodityEvaluate>>(mActivity, "正在获取交易评价记录") {
			@Override
			public void onFailure(ApiResponse response, boolean isEmpty) {
				if (isEmpty) {
					CommonUtils.showToast("此商品暂时还没有任何交易评价记录！");
				} else {
					super.onFailure(response, isEmpty);
				}
				// This runs after both the empty toast and the default failure handling, so the
				// page never stays open without data.
				mActivity.exitPage();
			}

			@Override
			public void onSuccessful(QueryResponse<CommodityEvaluate> response) {
				List<BeanListItem> list = new ArrayList<>();
				for (CommodityEvaluate e : response.getItems()) {
					// The evaluation object is kept as the row entity, which is what the
					// instanceof check in onItemClick2 relies on.
					list.add(new BeanListItem(e.getItem(), e.getDescription1(), e.getDescription2(), null, e));
				}
				updateItems(list, response.getPage());
			}
		}, page, null, criteria, commodityId);
	}

	@Override
	public String getPromptText() {
		return "交易评价记录列表界面";
	}
}
