/*
 * Shows a read-only deal snapshot for one order id. loadPage fetches the snapshot through
 * HttpMethods and turns it into display rows: one per ordered commodity, then six fixed rows for
 * amount, address, payment method, courier, postage and deal time. On failure the page shows a
 * toast and exits. Through the retry callback, the back choice exits the page and the retry choice
 * reruns loadPage with the same page number. Clicking a row does nothing.
 */
package com.elvator.dmshop.commodity;

import com.elvator.common.ListItem;
import com.elvator.dmshop.base.BaseListPage2;
import com.elvator.dmshop.entity.ApiResponse;
import com.elvator.dmshop.entity.BeanListItem;
import com.elvator.dmshop.entity.CommodityDealSnapshoot;
import com.elvator.dmshop.entity.CommodityOrder;
import com.elvator.dmshop.entity.CommodityOrderItems;
import com.elvator.dmshop.entity.DataResponse;
import com.elvator.dmshop.request.RequestCallback;
import com.elvator.dmshop.request.RetryCallback;
import com.elvator.dmshop.networkrequest.HttpMethods;
import com.elvator.dmshop.util.CommonUtils;
import com.elvator.support.ui.CommonListActivity;

import java.util.ArrayList;
import java.util.List;

public class DealSnapshotList extends BaseListPage2 {

    /**
     * The order whose snapshot is requested; it is set once in the constructor and passed as the
     * last argument of the query.
     */
    private int orderId = 0;
    /**
     * Keeps the last successful response after the callback returns; it is null until then.
     */
    private CommodityDealSnapshoot snapshot = null;

    public DealSnapshotList(CommonListActivity mActivity, int orderId) {
        super(mActivity);
        this.orderId = orderId;
    }

    @Override
    protected void loadPage(final int page) {
        // Retry reloads with the same page argument; the back choice exits this page.
        RetryCallback retryCallback = new RetryCallback() {
            @Override
            public void isPassAgain() {
                loadPage(page);
            }

            @Override
            public void isPassBack(ApiResponse response) {
                mActivity.exitPage();
            }
        };

        HttpMethods.getInstance().querycommoditydealsnapshoot(
                new RequestCallback<DataResponse<CommodityDealSnapshoot>>(mActivity, "正在获取交易快照！", retryCallback) {

                    @Override
                    public void onFailure(ApiResponse response, boolean cancelled) {
                        CommonUtils.showToast("没有获取到交易快照!");
                        mActivity.exitPage();
                    }

                    @Override
                    public void onSuccessful(DataResponse<CommodityDealSnapshoot> response) {
                        // The page argument is not sent with the query. The whole snapshot arrives
                        // in one response, and the rows are built from it in a fixed order.
                        snapshot = response.getObject();
                        List<CommodityOrder> items = snapshot.getCommodityOrderJSON();
                        CommodityOrderItems orderItem = snapshot.getCommodityOrderItemsJSON();
                        List<BeanListItem> result = new ArrayList<>();
                        // Adds one row per ordered commodity, titled with the commodity's item
                        // name and carrying its description and the etalon description.
                        for (CommodityOrder item : items) {
                            result.add(new BeanListItem("商品：" + item.getCommodity().getItem(), item.getCommodity().getDescription(), item.getEtalonDescription(), null, null));
                        }
                        // Money and postage are shown as the value's own string form with the yuan
                        // suffix appended, with no number formatting; for example, 12.5 becomes
                        // "12.5元".
                        result.add(new BeanListItem("支付金额", orderItem.getMoney() + "元", null));
                        result.add(new BeanListItem("收货地址", orderItem.getAddressInfo(), null));
                        result.add(new BeanListItem("支付方式", orderItem.getPayType().getDescription(), null));
                        result.add(new BeanListItem("快递", orderItem.getExpDescription(), null));
                        result.add(new BeanListItem("快递费", orderItem.getExemptionPostage() + "元", null));
                        result.add(new BeanListItem("交易时间", CommonUtils.formatDate(orderItem.getCdate()), null));
                        updateItems(result, null);
                    }
                }, orderId);
    }

    @Override
    protected void onItemClick2(BeanListItem beanListItem) {
    }

    @Override
    public void fillListView(List<ListItem> listItems) {
        super.fillListView(listItems);
    }

    @Override
    public String getPromptText() {
        return "交易快照信息界面";
    }
}
