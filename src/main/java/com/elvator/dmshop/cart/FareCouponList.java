/*
 * Lists the member's fare coupons, one row per coupon with its title and description. Rows do
 * nothing when clicked, and any failed load closes the page.
 */
package com.elvator.dmshop.cart;

import com.elvator.common.ListItem;
import com.elvator.dmshop.base.BaseListPage2;
import com.elvator.dmshop.request.RequestCallback;
import com.elvator.dmshop.entity.ApiResponse;
import com.elvator.dmshop.entity.BeanListItem;
import com.elvator.dmshop.entity.QueryResponse;
import com.elvator.dmshop.entity.UserFareCoupon;
import com.elvator.dmshop.networkrequest.HttpMethods;
import com.elvator.dmshop.util.CommonUtils;
import com.elvator.support.ui.CommonListActivity;

import java.util.ArrayList;
import java.util.List;

public class FareCouponList extends BaseListPage2 {
	public FareCouponList(CommonListActivity mainActivity) {
		super(mainActivity);
	}

	@Override
	public String getPromptText() {
		return "运费券主界面";
	}

	@Override
	protected void onItemClick2(BeanListItem bli) {
	}

	@Override
	protected void loadPage(int page) {
		HttpMethods.getInstance().queryminefarecoupons(new RequestCallback<QueryResponse<UserFareCoupon>>(mActivity, "正在获取会员优惠券列表") {
			@Override
			public void onFailure(ApiResponse response, boolean isBizError) {
				// A business error means the member has no fare coupons.
				if (isBizError) {
					CommonUtils.speak("运费券列表为空！");
				} else {
					super.onFailure(response, isBizError);
				}
				// The page closes after every failure, whichever branch handled it.
				mActivity.exitPage();
			}
			
			@Override
			public void onSuccessful(QueryResponse<UserFareCoupon> paramT) {
				List<UserFareCoupon> cdcList = paramT.getItems();
				List<ListItem> listItems = new ArrayList<>();
				for (UserFareCoupon c : cdcList) {
					// The description comes from showDescription and the coupon itself is kept as
					// the row's entity.
					listItems.add(new BeanListItem(c.getItem(), c.showDescription(), c));
				}
				updateItems(listItems, paramT.getPage());
			}
		});
	}
}
