/*
 * Shows the processing steps of one CommodityOrder as a list. loadPage requests them by order id
 * through JdAfterSaleService and turns each JdOrderStep into a row that keeps the step as its
 * entity. When nothing comes back, it speaks a notice and closes the page. Choosing a row displays
 * the step's title and content.
 */
package com.elvator.dmshop.afterSale;

import com.elvator.common.ListItem;
import com.elvator.dmshop.base.BaseListPage2;
import com.elvator.dmshop.entity.BeanListItem;
import com.elvator.dmshop.entity.CommodityOrder;
import com.elvator.dmshop.entity.QueryResponse;
import com.elvator.dmshop.entity.jd.JdOrderStep;
import com.elvator.dmshop.util.CommonUtils;
import com.elvator.support.SpeechHelper;
import com.elvator.support.ui.CommonListActivity;
import com.elvator.support.ui.ListPage;

import java.util.ArrayList;
import java.util.List;

public class JdOrderStepListPage extends BaseListPage2 {

    private CommodityOrder commodityOrder;

    public JdOrderStepListPage(CommonListActivity activity, ListPage.RefreshListener listener, CommodityOrder commodityOrder) {
        super(activity, listener);
        this.commodityOrder = commodityOrder;
    }


    @Override
    protected void loadPage(int pageNo) {
        // pageNo is not passed on, so every load asks for the same steps. The response's own
        // Pagination still goes to updateItems.
        JdAfterSaleService.getInstance().queryOrderSteps(mActivity, commodityOrder.getId(), new ListPage.RefreshListener() {
            @Override
            public void onRefreshRequest(Object obj) {
                // A null reply, a reply of another type or an empty step list all fall through to
                // the spoken notice and the page closes.
                if (obj != null && obj instanceof QueryResponse) {
                    QueryResponse<JdOrderStep> orderSteps = (QueryResponse<JdOrderStep>) obj;
                    List<JdOrderStep> orders = orderSteps.getItems();
                    if (!SpeechHelper.isEmpty2(orders)) {
                        List<ListItem> items = new ArrayList<ListItem>();
                        for (JdOrderStep step : orders) {
                            items.add(new BeanListItem(step.getTitle(), step.getDescription(), step));
                        }
                        updateItems(items, orderSteps.getPage());
                        return;
                    }
                }

                SpeechHelper.speak("没有获取到订单流程单！");
                mActivity.exitPage();
            }
        });
    }

    @Override
    protected void onItemClick2(BeanListItem selectedItem) {
        JdOrderStep orderStep = (JdOrderStep) selectedItem.getEntity();
        // Title and content are joined by a full stop and a newline. Empty content leaves just the
        // title and separator, for example "Shipped。\n".
        CommonUtils.showText(mActivity, orderStep.getTitle() + "。\n" + (SpeechHelper.isEmpty2(orderStep.getContent()) ? "" : orderStep.getContent()));
    }

    @Override
    public String getPromptText() {
        return "京东订单流程单列表";
    }

}
