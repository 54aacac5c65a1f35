/*
 * Shows an empty waiting page while a WeChat payment starts for the given order info. open sets
 * the PayManager listener first and then builds the page. The page's constructor calls payWeChat
 * at once, so results go to the listener registered in open.
 */
package com.elvator.dmshop.login;

import com.elvator.common.ListItem;
import com.elvator.dmshop.callback.PayTypeListener;
import com.elvator.dmshop.util.PayManager;
import com.elvator.support.ui.CommonListActivity;
import com.elvator.support.ui.ListPage;

import java.util.List;

public class RechargeProgress extends ListPage {
    public RechargeProgress(CommonListActivity commonListActivity, String orderInfo) {
        super(commonListActivity);
        recharge(orderInfo);
    }

    public static void open(CommonListActivity commonListActivity, String orderInfo, PayTypeListener listener) {
        PayManager.getInstance().setListener(listener);
        commonListActivity.setPage(new RechargeProgress(commonListActivity, orderInfo));
    }

    private void recharge(String orderInfo) {
        // There is no payment-type choice here; every order info goes to payWeChat.
        PayManager.getInstance().payWeChat(mActivity, orderInfo);
    }

    @Override
    public void fillListView(List<ListItem> listItems) {

    }

    @Override
    public String getPromptText() {
        return "正在进行充值，请稍候！";
    }
}
