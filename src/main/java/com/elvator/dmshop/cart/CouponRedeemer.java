/*
 * Shows the user's discount coupons of one kind as a paged server list. loadPage builds rows from
 * the query and keeps only coupons that carry a commodity coupon. A click either redeems the
 * coupon through the static redeem method or shows its text. The expired list gets one extra
 * command row; clearing through it calls the server, closes the page and hands redeemType to the
 * handler so the caller can reload.
 */
package com.elvator.dmshop.cart;

import com.elvator.common.CommandItem;
import com.elvator.common.ListItem;
import com.elvator.dmshop.base.BaseListPage2;
import com.elvator.dmshop.commodity.CommodityDetailList;
import com.elvator.dmshop.entity.ApiResponse;
import com.elvator.dmshop.entity.BeanListItem;
import com.elvator.dmshop.entity.CommodityDiscountCoupon;
import com.elvator.dmshop.entity.CommodityDiscountCouponType;
import com.elvator.dmshop.entity.QueryResponse;
import com.elvator.dmshop.entity.UserDiscountCoupon;
import com.elvator.dmshop.listitem.SpeakableListItem;
import com.elvator.dmshop.networkrequest.HttpMethods;
import com.elvator.dmshop.request.RequestCallback;
import com.elvator.dmshop.util.CommonUtils;
import com.elvator.dmshop.util.JsonUtil;
import com.elvator.support.ui.CommonListActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * The user's coupons. Without a RedeemType it lists the usable ones, and a row is redeemed by
 * opening what it can be spent on; PASS lists the expired ones (which can be cleared), USED the
 * spent ones. The list kind goes to the server as type: 0 usable, 1 expired, 2 used.
 */
public class CouponRedeemer extends BaseListPage2 {

	/**
	 * The order matters because loadPage sends ordinal() + 1 as the server type: PASS is 0 + 1 = 1
	 * and USED is 1 + 1 = 2. Adding or reordering constants changes what is requested.
	 */
	public enum RedeemType { PASS, USED }

	/**
	 * Id of the clear-expired command row; onCmdItemClicked passes every other id to the base
	 * class.
	 */
	private static final int CLEAR_PAST = 1;
	private final String criteria;
	private final RedeemType redeemType;

	public CouponRedeemer(CommonListActivity activity) {
		// With no handler, no criteria and a null redeemType, the page lists the usable coupons.
		this(activity, null, null, null);
	}

	public CouponRedeemer(CommonListActivity activity, RefreshListener handler, String criteria, RedeemType redeemType) {
		super(activity, handler);
		this.criteria = criteria;
		this.redeemType = redeemType;
	}

	/** Opens the commodity, category or whole shop list the coupon can be used on. */
	public static void redeem(CommodityDiscountCoupon coupon, CommonListActivity activity) {
		// Branches on the coupon type. A commodity coupon opens that commodity, and a category
		// coupon opens a list filtered by cid. A shop coupon only shows a toast naming the shop.
		// Any other type, null included, opens the list with type 0.
		CommodityDiscountCouponType type = coupon.getType();
		if (type == CommodityDiscountCouponType.COMMODITY) {
			activity.setPage(new CommodityDetailList(activity, coupon.getCid()));
		} else if (type == CommodityDiscountCouponType.CATEGORY) {
			activity.setPage(new CommodityListPage(activity, JsonUtil.object("cid", coupon.getCid())));
		} else if (type == CommodityDiscountCouponType.SHOP) {
			CommonUtils.showToast("此优惠券可在" + coupon.getCname() + "店铺购物时使用！");
		} else {
			activity.setPage(new CommodityListPage(activity, JsonUtil.object("type", 0)));
		}
	}

	private String title() {
		// A null redeemType reads as usable. PASS reads as expired, and every other value reads as
		// used.
		return redeemType == null ? "可用优惠券" : redeemType == RedeemType.PASS ? "已过期优惠券" : "已使用优惠券";
	}

	@Override
	protected void onItemClick2(BeanListItem item) {
		if (!(item.getEntity() instanceof UserDiscountCoupon)) return;
		UserDiscountCoupon coupon = (UserDiscountCoupon) item.getEntity();
		// Only the usable list redeems. Expired or used coupons, and any coupon without a
		// commodity coupon, show their description text instead.
		if (redeemType == null && coupon.getCommodityDiscountCoupon() != null) {
			redeem(coupon.getCommodityDiscountCoupon(), mActivity);
		} else {
			CommonUtils.showText(mActivity, coupon.getCouponDedcription());
		}
	}

	@Override
	public void fillListView(List<ListItem> list) {
		// The clear row appears only on the expired list once items hold at least one coupon. It
		// is added before the base rows.
		if (redeemType == RedeemType.PASS && items != null && !items.isEmpty()) {
			list.add(new SpeakableListItem(CLEAR_PAST, "清空过期优惠券"));
		}
		super.fillListView(list);
	}

	@Override
	public void onCmdItemClicked(CommandItem item) {
		if (item.id != CLEAR_PAST) {
			super.onCmdItemClicked(item);
			return;
		}
		HttpMethods.getInstance().userDiscountCouponEmptyPast(new RequestCallback<ApiResponse>(mActivity, "正在清空过期优惠券") {
			@Override
			public void onSuccessful(ApiResponse response) {
				CommonUtils.showToast("过期优惠券已清空！");
				// The page closes before the handler runs. The handler gets redeemType, which is
				// PASS here.
				mActivity.exitPage();
				if (handler != null) handler.onRefreshRequest(redeemType);
			}
		});
	}

	@Override
	protected void loadPage(int page) {
		// The last argument is the server type: 0 when redeemType is null, otherwise ordinal() +
		// 1.
		HttpMethods.getInstance().queryuserdiscountcouponlist(new RequestCallback<QueryResponse<UserDiscountCoupon>>(mActivity, "正在获取" + title()) {
			@Override
			public void onFailure(ApiResponse response, boolean isEmpty) {
				if (isEmpty) {
					CommonUtils.showToast("您当前没有" + title() + "！");
				} else {
					super.onFailure(response, isEmpty);
				}
				// Any failure closes the page, including an empty result, so an empty list is
				// never shown.
				mActivity.exitPage();
			}

			@Override
			public void onSuccessful(QueryResponse<UserDiscountCoupon> response) {
				List<BeanListItem> list = new ArrayList<>();
				for (UserDiscountCoupon c : response.getItems()) {
					// Coupons without a commodity coupon are dropped. A loaded page can therefore
					// have fewer rows than the server returned.
					if (c.getCommodityDiscountCoupon() != null) {
						list.add(new BeanListItem(c.getItem(), c.showDescription(), c.getDescription2(), null, c));
					}
				}
				updateItems(list, response.getPage());
			}
		}, page, null, criteria, redeemType == null ? 0 : redeemType.ordinal() + 1);
	}

	@Override
	public String getPromptText() {
		return title() + "列表界面";
	}
}
