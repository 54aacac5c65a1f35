/*
 * Lets the user pick Alipay or WeChat Pay, asks the server for a payment payload through openVip,
 * and hands that payload to PayManager with this page registered as its listener. Picking a row
 * and retrying after a failed request both run through retryPayment into startPayment.
 * PayManager's callbacks then show short toasts and progress dialogs. On onPayTypeSelected the
 * page also exits after one second and notifies the refresh listener with null.
 */
package com.elvator.dmshop.commodity;

import android.app.ProgressDialog;
import android.os.Handler;

import com.elvator.common.CommandItem;
import com.elvator.common.ListItem;
import com.elvator.dmshop.R;
import com.elvator.dmshop.request.RequestCallback;
import com.elvator.dmshop.request.RetryCallback;
import com.elvator.dmshop.entity.ApiResponse;
import com.elvator.dmshop.entity.DataResponse;
import com.elvator.dmshop.entity.PayType;
import com.elvator.dmshop.callback.PayTypeListener;
import com.elvator.dmshop.networkrequest.HttpMethods;
import com.elvator.dmshop.util.CommonUtils;
import com.elvator.dmshop.util.PayManager;
import com.elvator.support.ui.CommonListActivity;
import com.elvator.support.ui.ListPage;

import java.util.List;

public class PaymentMethodPage extends ListPage implements PayTypeListener {

    /**
     * Runs the delayed work that dismisses dialogs and closes the page after one second.
     */
    private Handler uiHandler = new Handler();
    /**
     * Holds the most recent dialog, which onCancel or the delayed runnable dismisses.
     */
    private ProgressDialog progressDialog;

    public PaymentMethodPage(CommonListActivity activity, RefreshListener handler) {
        super(activity, handler);
    }

    /**
     * The retry callback goes into RequestCallback so that a retry starts the same flow again with
     * the same pay type. The listener is registered on PayManager only after the server returns,
     * just before the pay call.
     */
    private void startPayment(final PayType payType, String extra) {
        RetryCallback retryCallback = new RetryCallback() {
            @Override
            public void isPassAgain() {
                retryPayment(payType);
            }

            @Override
            public void isPassBack(ApiResponse response) {

            }
        };

        HttpMethods.getInstance().openVip(new RequestCallback<DataResponse<String>>(mActivity,
                "正在准备跳转到" + payType.getDescription() + "支付界面", retryCallback) {
            @Override
            public void onSuccessful(DataResponse<String> response) {
                String data = response.getObject();
                PayManager.getInstance().setListener(PaymentMethodPage.this);
                // Any pay type other than these two gets no pay call.
                if (payType == PayType.ALIPAY) {
                    PayManager.getInstance().payAlipay(mActivity, data);
                } else if (payType == PayType.WEIXINPPAY) {
                    PayManager.getInstance().payWeChat(mActivity, data);
                }
            }
        }, payType);

    }

    private void retryPayment(PayType payType) {
        startPayment(payType, null);
    }

    @Override
    public void onCancel() {
        if (progressDialog != null)
            progressDialog.cancel();
    }

    @Override
    public void onPayTypeSelected(PayType payType) {
        // The dialog is cancelled right after it is shown, and the toast carries the message.
        progressDialog = ProgressDialog.show(mActivity, null, "支付成功!");
        progressDialog.cancel();
        CommonUtils.showToast("支付成功!");
        // After one second the page exits and the refresh listener receives null, so handler must
        // be non-null here.
        uiHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                mActivity.exitPage();
                handler.onRefreshRequest(null);
            }
        }, 1000);
    }

    @Override
    public void onPayResult(String result) {
        // A null result falls back to a generic failure message for both the toast and the dialog.
        if (result == null) {
            result = "支付失败，请重试!";
        }
        CommonUtils.showToast(result);

        progressDialog = ProgressDialog.show(mActivity, null, result);
        uiHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                progressDialog.cancel();
            }
        }, 1000);
    }

    @Override
    public void fillListView(List<ListItem> listItems) {
        listItems.add(new CommandItem(R.string.aliPayTypeName, mActivity.getString(R.string.aliPayTypeName)));
        listItems.add(new CommandItem(R.string.weChatPayTypeName, mActivity.getString(R.string.weChatPayTypeName)));
    }

    @Override
    public String getPromptText() {
        return "支付方式选择界面";
    }

    @Override
    public void onCmdItemClicked(CommandItem item) {
        PayType type;
        // Each row id maps to a pay type, and any other id returns without starting a payment.
        switch (item.id) {
            case R.string.aliPayTypeName: {
                type = PayType.ALIPAY;
                break;
            }
            case R.string.weChatPayTypeName: {
                type = PayType.WEIXINPPAY;
                break;
            }
            default:
                return;
        }
        retryPayment(type);
    }
}
