/*
 * Lists coupons the member can claim, for the member level given at construction, and claims,
 * redeems or refuses a coupon when its row is clicked. Claiming updates the coupon and its row in
 * place and refreshes the list. On a failed load the page closes and, when opened with a listener,
 * tells it so.
 */
package com.elvator.dmshop.cart;

import com.elvator.common.ListItem;
import com.elvator.dmshop.base.BaseListPage2;
import com.elvator.dmshop.request.RequestCallback;
import com.elvator.dmshop.request.RetryCallback;
import com.elvator.dmshop.entity.ApiResponse;
import com.elvator.dmshop.entity.BeanListItem;
import com.elvator.dmshop.entity.CommodityDiscountCoupon;
import com.elvator.dmshop.entity.QueryResponse;
import com.elvator.dmshop.networkrequest.HttpMethods;
import com.elvator.dmshop.util.CommonUtils;
import com.elvator.support.ui.CommonListActivity;
import com.elvator.support.ui.ListPage;

import java.util.ArrayList;
import java.util.List;

public class ClaimableCouponList extends BaseListPage2 {
	/**
	 * Sent with the list query and used to build each coupon's description; when null or not
	 * positive, clicking an already received coupon redeems it.
	 */
	private Integer memberLevel;

	public ClaimableCouponList(CommonListActivity mainActivity, ListPage.RefreshListener refreshListener, Integer memberLevel) {
		super(mainActivity, refreshListener);
		this.memberLevel = memberLevel;
	}

	public ClaimableCouponList(CommonListActivity mainActivity, Integer memberLevel) {
		super(mainActivity);
		this.memberLevel = memberLevel;
	}

	@Override
	public String getPromptText() {
		return "可领优惠券列表界面";
	}

	/**
	 * On success the coupon is marked received and the row's description is rebuilt from it, so
	 * the row text shows the new state after the refresh.
	 */
	private void claimCoupon(final BeanListItem bli, final CommodityDiscountCoupon cdc) {
		HttpMethods.getInstance().rewardcoupon(new RequestCallback<ApiResponse>(mActivity, "正在领取") {
			@Override
			public void onSuccessful(ApiResponse paramT) {
				CommonUtils.speak("领取成功！");
				cdc.setReceived(true);
				bli.setDescription(cdc.getDescription(memberLevel));
				bli.setEntity(cdc);
				refreshModel();
			}
		}, cdc.getId());
	}

	@Override
	protected void onItemClick2(BeanListItem item) {
		if (item.getEntity() != null && item.getEntity() instanceof CommodityDiscountCoupon) {
			CommodityDiscountCoupon cdc = (CommodityDiscountCoupon)item.getEntity();
			if (cdc.isReceived()) {
				// With no member level (null, zero or below) a received coupon is redeemed through
				// CouponRedeemer; with a positive level a second claim is refused by speech.
				if (memberLevel == null || memberLevel <= 0) {
					CouponRedeemer.redeem(cdc, mActivity);
				} else {
					CommonUtils.speak("此优惠券已领取过了，不可重复领取！");
				}
			} else {
				// A coupon that is not received and whose status is false is spoken of as expired
				// and is not claimed.
				if (!cdc.isStatus()) {
					CommonUtils.speak("此优惠券已过期，不可领取！");
				} else {
					claimCoupon(item, cdc);
				}
			}
		}
	}

	@Override
	protected void loadPage(final int page) {
		// The retry callback reloads the same page on retry and ignores the back action.
		HttpMethods.getInstance().querycouponlist(new RequestCallback<QueryResponse<CommodityDiscountCoupon>>(mActivity, "正在获取会员优惠券列表", new RetryCallback() {
			@Override
			public void isPassAgain() {
				loadPage(page);
			}

			@Override
			public void isPassBack(ApiResponse response) {
			}
		}) {
			@Override
			public void onFailure(ApiResponse response, boolean isBizError) {
				// A business error means no coupon is claimable: with a listener the page closes
				// and the listener gets true before the message is spoken; other errors get the
				// default handling.
				if (isBizError) {
					if (handler != null) {
						mActivity.exitPage();
						handler.onRefreshRequest(true);
					}
					CommonUtils.speak("暂无可领的优惠券，敬请关注！");
				} else {
					super.onFailure(response, isBizError);
				}
				// Without a listener the page closes after any failure, business error or not.
				if (handler == null) {
					mActivity.exitPage();
				}
			}
			
			@Override
			public void onSuccessful(QueryResponse<CommodityDiscountCoupon> paramT) {
				List<CommodityDiscountCoupon> cdcList = paramT.getItems();
				List<ListItem> listItems = new ArrayList<>();
				for (CommodityDiscountCoupon cdc : cdcList) {
					listItems.add(new BeanListItem(cdc.getItem(), cdc.getDescription(memberLevel), cdc));
				}
				updateItems(listItems, paramT.getPage());
			}
		}, memberLevel);
	}
}
