package com.elvator.dmshop.commodity.cart;

import com.elvator.dmshop.commodity.CommodityOrderListPage;
import com.elvator.dmshop.entity.CommodityOrderStatus;
import com.elvator.dmshop.util.JsonUtil;
import com.elvator.support.ui.CommonListActivity;

/**
 * The orders waiting for the user's evaluation. A row opens the order detail, where it is rated.
 */
public class CommodityRateListPage extends CommodityOrderListPage {

	public CommodityRateListPage(CommonListActivity activity) {
		super(activity, JsonUtil.object("status", CommodityOrderStatus.WAITEVALUATE.ordinal()), CommodityOrderStatus.WAITEVALUATE);
	}

	@Override
	public String getPromptText() {
		return "商品评价列表界面";
	}
}
