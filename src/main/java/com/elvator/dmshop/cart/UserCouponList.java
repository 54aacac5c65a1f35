/*
 * Fetches the discount coupons valid for a given set of purchase commodities and reports picks
 * back through the refresh handler. loadPage serializes the commodities, queries the valid
 * coupons, and builds list items that keep each UserDiscountCoupon as their entity. A click
 * records the item in selectedItems and passes the coupon to handler.onRefreshRequest. Once
 * anything is selected, fillListView adds a command that clears the selection and sends null to
 * the handler instead of a coupon.
 */
package com.elvator.dmshop.cart;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.serializer.SerializerFeature;
import com.alibaba.fastjson.serializer.SimplePropertyPreFilter;
import com.elvator.common.ListItem;
import com.elvator.common.CommandItem;
import com.elvator.dmshop.R;
import com.elvator.dmshop.base.BaseListPage2;
import com.elvator.dmshop.entity.ApiResponse;
import com.elvator.dmshop.entity.BeanListItem;
import com.elvator.dmshop.entity.PurchaseCommodity;
import com.elvator.dmshop.entity.QueryResponse;
import com.elvator.dmshop.entity.UserDiscountCoupon;
import com.elvator.dmshop.listitem.SpeakableListItem;
import com.elvator.dmshop.request.RequestCallback;
import com.elvator.dmshop.request.RetryCallback;
import com.elvator.dmshop.networkrequest.HttpMethods;
import com.elvator.dmshop.util.CommonUtils;
import com.elvator.support.SpeechHelper;
import com.elvator.support.ui.CommonListActivity;
import com.elvator.support.ui.ListPage;

import java.util.ArrayList;
import java.util.List;

public class UserCouponList extends BaseListPage2 {
    /**
     * Set once by the constructor and read only when building the request body in loadPage.
     */
    private List<PurchaseCommodity> commodities;
    /**
     * Grows by one per click, with repeats included, and is emptied only by the clear command;
     * whether it is non-empty decides if the clear command is shown.
     */
    private final List<BeanListItem> selectedItems = new ArrayList<>();

    public UserCouponList(CommonListActivity commonListActivity, ListPage.RefreshListener refreshListener, List<PurchaseCommodity> commodities) {
        super(commonListActivity, refreshListener);
        this.commodities = commodities;
    }

    @Override
    protected void onItemClick2(BeanListItem beanListItem) {
        if (beanListItem.getEntity() != null && beanListItem.getEntity() instanceof UserDiscountCoupon) {
            UserDiscountCoupon coupon = (UserDiscountCoupon) beanListItem.getEntity();
            // Recorded before the handler is notified, so any later fillListView call already sees
            // a non-empty selection.
            selectedItems.add(beanListItem);
            handler.onRefreshRequest(coupon);
        }
    }

    @Override
    protected void loadPage(final int page) {
        // A retry requests the same page through a fresh loadPage call, which serializes the
        // commodities again.
        RetryCallback retryCallback = new RetryCallback() {
            @Override
            public void isPassBack(ApiResponse error) {

            }

            @Override
            public void isPassAgain() {
                loadPage(page);
            }
        };
        // Only the fields the server needs to check coupon validity are serialized
        String purchseLocReceived_String = JSON.toJSONString(commodities, new SimplePropertyPreFilter(PurchaseCommodity.class, "cid", "quantity", "etalons"), new SerializerFeature[0]);
        // The serialized JSON array is the query's only argument besides the callback; the page
        // number is not sent.
        HttpMethods.getInstance().
                queryvalidcoupons(new RequestCallback<QueryResponse<UserDiscountCoupon>>(mActivity, "正在获取可用优惠券", retryCallback) {
                    @Override
                    public void onFailure(ApiResponse error, boolean isEmpty) {
                        // Both branches end by leaving the page: an empty result after a spoken
                        // notice, and any other failure after the default handling.
                        if (isEmpty) {
                            CommonUtils.speak("暂无可用优惠券～");
                        } else {
                            super.onFailure(error, isEmpty);
                        }
                        mActivity.exitPage();
                    }

                    @Override
                    public void onSuccessful(QueryResponse<UserDiscountCoupon> queryResponse) {
                        List<UserDiscountCoupon> discountCoupons = queryResponse.getItems();
                        List<BeanListItem> items = new ArrayList<>();
                        for (UserDiscountCoupon coupon : discountCoupons) {
                            // showDescription supplies the item's second text; the coupon entity
                            // is what onItemClick2 later passes to the handler.
                            items.add(new BeanListItem(coupon.getItem(), coupon.showDescription(), coupon));
                        }
                        updateItems(items, queryResponse.getPage());
                    }
                }, purchseLocReceived_String);
    }

    @Override
    public void fillListView(List<ListItem> listItems) {
        // The clear command appears only after at least one coupon has been picked.
        if (!SpeechHelper.isEmpty2(selectedItems)) {
            listItems.add(new SpeakableListItem(R.string.cmd_0023_meituan_quxiaoquanbuyouhuiquan, mActivity.getString(R.string.cmd_0023_meituan_quxiaoquanbuyouhuiquan), null));
        }
        super.fillListView(listItems);
    }

    @Override
    public String getPromptText() {
        return "我的优惠券主界面,此界面可多选操作，长按屏幕可进入多选模式";
    }

    @Override
    public void onCmdItemClicked(CommandItem item) {
        if (item.id == R.string.cmd_0023_meituan_quxiaoquanbuyouhuiquan) {
            // Empties the selection so the clear command disappears on the next fillListView, then
            // passes null to the handler in place of a coupon. Commands with other ids are not
            // forwarded to the base class.
            selectedItems.clear();
            handler.onRefreshRequest(null);
        }
    }
}
