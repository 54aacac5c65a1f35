/*
 * Lists what can be exchanged for points, for one exchange type or, when the type is null, for all
 * types. Each row shows the requirement and the exemption text. A click opens the exchange detail
 * page with a listener that reloads the current page when the detail page reports back. An empty
 * or failed load shows a toast and closes this page.
 */
package com.elvator.dmshop.cart;

import com.elvator.dmshop.base.BaseListPage2;
import com.elvator.dmshop.commodity.PointsExchangeDetailPage;
import com.elvator.dmshop.entity.ApiResponse;
import com.elvator.dmshop.entity.BeanListItem;
import com.elvator.dmshop.entity.ExchangeType;
import com.elvator.dmshop.entity.PointsExchangeCommodity;
import com.elvator.dmshop.entity.QueryResponse;
import com.elvator.dmshop.networkrequest.HttpMethods;
import com.elvator.dmshop.request.RequestCallback;
import com.elvator.dmshop.util.CommonUtils;
import com.elvator.support.ui.CommonListActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * What can be bought with points, of one exchange type or of all types (null). A row opens its
 * exchange detail; coming back reloads the list, since stock and points may have changed.
 */
public class PointExchangePage extends BaseListPage2 {

	/**
	 * Null means every type. It is passed straight to the query, and the prompt then falls back to
	 * the generic title.
	 */
	private final ExchangeType exchangeType;

	public PointExchangePage(CommonListActivity activity) {
		this(activity, null);
	}

	public PointExchangePage(CommonListActivity activity, ExchangeType exchangeType) {
		super(activity);
		this.exchangeType = exchangeType;
	}

	@Override
	protected void onItemClick2(BeanListItem item) {
		if (!(item.getEntity() instanceof PointsExchangeCommodity)) return;
		PointsExchangeCommodity exchange = (PointsExchangeCommodity) item.getEntity();
		// The reload asks again for the page currently shown, or for page 1 when pagination is
		// still null. For example, after scrolling to page 3 the listener calls loadPage(3).
		mActivity.setPage(new PointsExchangeDetailPage(mActivity, data -> loadPage(pagination == null ? 1 : pagination.getPage()), exchange.getId()));
	}

	@Override
	protected void loadPage(int page) {
		HttpMethods.getInstance().querypoinsexchangelist(new RequestCallback<QueryResponse<PointsExchangeCommodity>>(mActivity, "正在获取积分兑换列表") {
			@Override
			public void onFailure(ApiResponse response, boolean isEmpty) {
				if (isEmpty) {
					CommonUtils.showToast("暂时还没有可兑换的商品，敬请关注！");
				} else {
					super.onFailure(response, isEmpty);
				}
				// Runs after either message, so a failed reload also closes the list.
				mActivity.exitPage();
			}

			@Override
			public void onSuccessful(QueryResponse<PointsExchangeCommodity> response) {
				List<BeanListItem> list = new ArrayList<>();
				for (PointsExchangeCommodity e : response.getItems()) {
					// The row's second and third texts are the points requirement and the
					// exemption description, as returned by the entity.
					list.add(new BeanListItem(e.getItem(), e.getRequire(), e.getExemptionDesc(), null, e));
				}
				updateItems(list, response.getPage());
			}
		}, page, exchangeType);
	}

	@Override
	public String getPromptText() {
		// With exchangeType null the prompt is the generic points-exchange title; otherwise it
		// uses the type's description.
		return (exchangeType == null ? "积分兑换" : exchangeType.getDescription()) + "列表界面";
	}
}
