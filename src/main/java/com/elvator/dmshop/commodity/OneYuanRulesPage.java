/*
 * Shows the one-yuan purchase rules screen with two commands. One command opens a dialog with the
 * draw rules. The other opens a nested list of recent purchase logs. That list comes from
 * querycommodityactivitypurchaseloglist with the filter {"type":1} and never pages past the first
 * response.
 */
package com.elvator.dmshop.commodity;

import com.elvator.common.CommandItem;
import com.elvator.common.ListItem;
import com.elvator.dmshop.R;
import com.elvator.dmshop.base.BaseListPage2;
import com.elvator.dmshop.request.RequestCallback;
import com.elvator.dmshop.entity.BeanListItem;
import com.elvator.dmshop.entity.CommodityActivityPurchaseLog;
import com.elvator.dmshop.entity.QueryResponse;
import com.elvator.dmshop.networkrequest.HttpMethods;
import com.elvator.dmshop.util.JsonUtil;
import com.elvator.support.c.BaseDialog;
import com.elvator.support.c.ConfirmDialog;
import com.elvator.support.ui.CommonListActivity;
import com.elvator.support.ui.ListPage;

import java.util.List;

public class OneYuanRulesPage extends ListPage {

    public OneYuanRulesPage(CommonListActivity activity) {
        super(activity);
    }

    /**
     * This inner class is non-static, so the callback below reaches the outer page's activity
     * through OneYuanRulesPage.this.
     */
    private class PurchaseLogPage extends BaseListPage2 {

        public PurchaseLogPage(CommonListActivity activity) {
            super(activity);
        }

        /**
         * Selecting a log row does nothing.
         */
        @Override
        protected void onItemClick2(BeanListItem item) {

        }

        /**
         * The page argument is ignored, and the request always passes 1 as its page.
         */
        @Override
        protected void loadPage(final int page) {
            // 始终只请求第一页
            HttpMethods.getInstance().querycommodityactivitypurchaseloglist(new RequestCallback<QueryResponse<CommodityActivityPurchaseLog>>(OneYuanRulesPage.this.mActivity, "正在获取近期一元购记录．．．") {

                @Override
                public void onSuccessful(QueryResponse<CommodityActivityPurchaseLog> data) {
                    List<BeanListItem> items = new java.util.ArrayList<>();
                    for (CommodityActivityPurchaseLog log : data.getItems()) {
                        // Each row's description combines the period number, the number of entries
                        // and the win flag.
                        items.add(new BeanListItem(log.getItem(), "第" + log.getCommodityWhich() + "期，" + log.getCount() + "人次，" + (log.isWin() ? "已中奖" : "未中奖"), log));
                    }
                    updateItems(items, data.getPage());
                }

            }, 1, null, JsonUtil.object("type", 1));
        }

        @Override
        public String getPromptText() {
            return "最近20期一元购记录";
        }
    }

    private void showRulesDescription() {
        // The dialog only displays the rule text: the sum of the 20 drawn numbers, divided by the
        // participant count, with the remainder plus one choosing the winner.
        ConfirmDialog.showConfirm(mActivity, "一元购" +
                        "采用北京快乐8的开奖数据来保证公平性。北京快乐8开奖规则为0到88共89个数字中随机取20组数据作为一期开奖结果。当本期一元购人数满足开奖人数时，我们会先查询最近一期北京快乐8的开奖结果，" +
                        "将其结果的20个数字相加，然后除以本期的参与人数，得到的余数加1就是本期开奖结果，相对应的参与人数中的第几位将成为本期中奖用户。" +
                        "举个例子：假设本期共有20个人参与，北京快乐8的开奖结果是：" +
                        "20,19,57,58,56,78,88,58，87,85,86,80,58,58,05,18,07,02,09,36将此20个数字相加得到数字1868，然后将1868除以20得到余数8，那么本期开奖结果为9，最终第9位参与者就是本期的幸运儿。",
                new BaseDialog.ResultListener() {
                    // The listener is empty, so dismissing the dialog has no further effect.
                    @Override
                    public void onResult(boolean result) {
                    }
                });
    }

    @Override
    public void fillListView(List<ListItem> list) {
        // Despite its label, the OK command opens the rules dialog instead of closing the page.
        list.add(new CommandItem(R.string.menu_ok, mActivity.getString(R.string.menu_ok)));
        list.add(new CommandItem(R.string.menu_check_recent_logs, mActivity.getString(R.string.menu_check_recent_logs)));
    }

    @Override
    public String getPromptText() {
        return "一元购规则界面";
    }

    @Override
    public void onCmdItemClicked(CommandItem commandItem) {
        // Ids other than these two are ignored, because there is no default branch and no call to
        // super.
        switch (commandItem.id) {
            case R.string.menu_check_recent_logs:
                mActivity.setPage(new PurchaseLogPage(mActivity));
                break;
            case R.string.menu_ok:
                showRulesDescription();
                break;
        }
    }
}
