/*
 * Builds a four-row coupon menu and sends each row to its page: the plain CouponRedeemer, a
 * CouponRedeemer opened with RedeemType.PASS or RedeemType.USED, or a PointExchangePage for
 * ExchangeType.POINTS_COUPON.
 */
package com.elvator.dmshop.commodity;

import com.elvator.common.CommandItem;
import com.elvator.common.ListItem;
import com.elvator.dmshop.R;
import com.elvator.dmshop.cart.CouponRedeemer;
import com.elvator.dmshop.cart.CouponRedeemer.RedeemType;
import com.elvator.dmshop.cart.PointExchangePage;
import com.elvator.dmshop.entity.ExchangeType;
import com.elvator.dmshop.listitem.SpeakableListItem;
import com.elvator.support.ui.CommonListActivity;
import com.elvator.support.ui.ListPage;

import java.util.List;

public class CouponMainList extends ListPage {

    public CouponMainList(CommonListActivity mActivity) {
        super(mActivity);
    }

    /**
     * Each row's id is the same R.id that onCmdItemClicked switches on. A new row here needs a
     * matching case there, or clicking it does nothing.
     */
    @Override
    public void fillListView(List<ListItem> listitems) {
        listitems.add(new SpeakableListItem(R.id.listitem_coupon_package, mActivity.getString(R.string.listitem_coupon_package)));
        listitems.add(new SpeakableListItem(R.id.listitem_coupon_active_package, mActivity.getString(R.string.listitem_coupon_active_package)));
        listitems.add(new SpeakableListItem(R.id.listitem_coupon_used_package, mActivity.getString(R.string.listitem_coupon_used_package)));
        listitems.add(new SpeakableListItem(R.id.listitem_convert_point_coupon_category, mActivity.getString(R.string.listitem_convert_point_coupon_category)));
    }

    @Override
    public String getPromptText() {
        return "我的优惠券主界面";
    }

    @Override
    public void onCmdItemClicked(CommandItem item) {
        // Rows are matched by id only, so their order in the list does not matter. The active and
        // used rows both open CouponRedeemer and differ only in the RedeemType passed after two
        // null arguments. An id with no case is ignored.
        switch (item.id) {
            case R.id.listitem_coupon_package:
                mActivity.setPage(new CouponRedeemer(mActivity));
                break;
            case R.id.listitem_convert_point_coupon_category:
                mActivity.setPage(new PointExchangePage(mActivity, ExchangeType.POINTS_COUPON));
                break;
            case R.id.listitem_coupon_active_package:
                mActivity.setPage(new CouponRedeemer(mActivity, null, null, RedeemType.PASS));
                break;
            case R.id.listitem_coupon_used_package:
                mActivity.setPage(new CouponRedeemer(mActivity, null, null, RedeemType.USED));
                break;
        }
    }
}
