/*
 * Lists the user's member coupons and, on click, routes to where the coupon can be spent based on
 * its type. Commodity coupons open that commodity's detail page with a callback that clears the
 * list and reloads page 1. Category coupons open a commodity list filtered by the coupon's cid.
 * Shop coupons do nothing. Any other type opens a list filtered by type 0.
 */
package com.elvator.dmshop.cart;

import com.elvator.common.ListItem;
import com.elvator.dmshop.base.BaseListPage2;
import com.elvator.dmshop.commodity.CommodityDetailList;
import com.elvator.dmshop.entity.ApiResponse;
import com.elvator.dmshop.entity.BeanListItem;
import com.elvator.dmshop.entity.CommodityDiscountCouponType;
import com.elvator.dmshop.entity.QueryResponse;
import com.elvator.dmshop.entity.UserDiscountCoupon;
import com.elvator.dmshop.request.RequestCallback;
import com.elvator.dmshop.networkrequest.HttpMethods;
import com.elvator.dmshop.util.JsonUtil;
import com.elvator.dmshop.util.CommonUtils;
import com.elvator.support.ui.CommonListActivity;

import java.util.ArrayList;
import java.util.List;

public class MemberCouponListPage extends BaseListPage2 {

    public MemberCouponListPage(CommonListActivity a) {
        super(a);
    }

    /**
     * 项目点击逻辑
     * @param item 点击项目
     */
    @Override
    protected void onItemClick2(final BeanListItem item) {
        if(item.getEntity() == null || !(item.getEntity() instanceof UserDiscountCoupon)) return;

        UserDiscountCoupon coupon = (UserDiscountCoupon)item.getEntity();
        // An end date at or before now counts as expired, so a coupon ending exactly at the
        // current millisecond is refused with a toast.
        if(coupon.getEdate().getTime() <= System.currentTimeMillis()) {
            CommonUtils.showToast("此优惠券已过期，不可使用！");
            return;
        }

        CommodityDiscountCouponType type = coupon.getType();
        final int cId = coupon.getCid();
        if(type == CommodityDiscountCouponType.COMMODITY) {
            mActivity.setPage(new CommodityDetailList(mActivity, cId, result -> {
                // items is cleared before loadPage(1), so the old rows are already gone when the
                // reload's results arrive.
                items.clear();
                this.loadPage(1);
            }));
        }
        else if(type == CommodityDiscountCouponType.CATEGORY) {
            // Builds a condition keyed "cid" from the coupon's cid for the commodity list page.
            String condition = JsonUtil.object("cid", cId);
            mActivity.setPage(new CommodityListPage(mActivity, condition));
        }
        else if(type == CommodityDiscountCouponType.SHOP) {
            // Shop coupons have no target page here, so the click ends without navigating.
            return;
        }
        else {
            String condition = JsonUtil.object("type", 0);
            mActivity.setPage(new CommodityListPage(mActivity, condition));
        }
    }

    /**
     * 获取界面头部语音提示
     */
    @Override
    public String getPromptText() {
        return "会员优惠券主界面";
    }

    @Override
    protected void loadPage(int page){
        HttpMethods.getInstance().queryminevipcoupons(new RequestCallback<QueryResponse<UserDiscountCoupon>>(mActivity, "正在获取会员优惠券列表") {
            @Override
            public void onFailure(ApiResponse e, boolean isEmpty) {
                if(isEmpty) {
                    CommonUtils.showToast("会员优惠券列表为空！");
                } else {
                    super.onFailure(e, isEmpty);
                }
                // Every failure, empty or not, leaves the page after its message.
                mActivity.exitPage();
            }

            @Override
            public void onSuccessful(QueryResponse<UserDiscountCoupon> queryResponse) {
                List<UserDiscountCoupon> userDiscountCoupons = queryResponse.getItems();
                List<ListItem> items = new ArrayList<>();
                for (UserDiscountCoupon coupon : userDiscountCoupons) {
                    items.add(new BeanListItem(coupon.getItem(), coupon.showDescription(), coupon));
                }
                updateItems(items, queryResponse.getPage());
            }
        });
    }
}
