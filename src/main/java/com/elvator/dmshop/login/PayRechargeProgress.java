/*
 * Shows an empty waiting page while a payment for the given order info is started through
 * PayManager. open registers the result listener on the PayManager singleton before it constructs
 * the page. The constructor starts the payment at once, so the listener is already in place when
 * payment begins.
 */
package com.elvator.dmshop.login;

import com.elvator.common.ListItem;
import com.elvator.dmshop.callback.PayTypeListener;
import com.elvator.dmshop.entity.PayType;
import com.elvator.dmshop.util.PayManager;
import com.elvator.support.ui.CommonListActivity;
import com.elvator.support.ui.ListPage;

import java.util.List;

public class PayRechargeProgress extends ListPage {
    public PayRechargeProgress(CommonListActivity commonListActivity, String orderInfo, PayType payType) {
        super(commonListActivity);
        recharge(orderInfo, payType);
    }

    public static void open(CommonListActivity commonListActivity, String orderInfo, PayType payType, PayTypeListener listener) {
        PayManager.getInstance().setListener(listener);
        commonListActivity.setPage(new PayRechargeProgress(commonListActivity, orderInfo, payType));
    }

    private void recharge(String orderInfo, PayType payType) {
        // Only ALIPAY and WEIXINPPAY start a payment; any other PayType leaves the page shown with
        // nothing started.
        if (payType == PayType.ALIPAY) {
            PayManager.getInstance().payAlipay(mActivity, orderInfo);
        } else if (payType == PayType.WEIXINPPAY) {
            PayManager.getInstance().payWeChat(mActivity, orderInfo);
        }
    }

    @Override
    public void fillListView(List<ListItem> listItems) {

    }

    @Override
    public String getPromptText() {
        return "正在进行充值，请稍候！";
    }
}
