/*
 * Receives WeChat payment results. The SDK's handleIntent, called in onCreate and again in
 * onNewIntent, routes each response to onResp. onResp turns the pay error code into a message. It
 * then either reports to the listener held by PayManager and closes, or, when no listener is set,
 * shows a confirm dialog and closes once the dialog returns.
 */
package com.elvator.dmshop.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.elvator.dmshop.R;
import com.elvator.dmshop.callback.PayTypeListener;
import com.elvator.dmshop.entity.PayType;
import com.elvator.dmshop.log.AppLog;
import com.elvator.dmshop.util.PayManager;
import com.elvator.support.c.BaseDialog;
import com.elvator.support.c.ConfirmDialog;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {

    private IWXAPI api;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wxpay_entry);
        AppLog.log("Enter into this WXPayEntryActivity onCreate");
        api = WXAPIFactory.createWXAPI(this, "YOUR_WX_PAY_APP_ID");
        api.handleIntent(getIntent(),this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replacing the stored intent makes later getIntent calls return this newest intent
        // instead of the one that first launched the activity.
        setIntent(intent);
        api.handleIntent(intent,this);
    }

    @Override
    public void onReq(BaseReq baseReq) {

    }

    @Override
    public void onResp(BaseResp baseResp) {
        if(baseResp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX){
            int errorCode = baseResp.errCode;
            // Default message, kept for -1 and for any code other than 0 and -2.
            String text = "支付失败，请重试！";
            switch (errorCode){
                case 0:
                    text = "支付成功!";
                    break;
                case -1:
                    break;
                case -2:
                    text = "支付已取消！";
                    break;
            }
            if(PayManager.getInstance().getListener() != null){
                PayTypeListener listener = PayManager.getInstance().getListener();
                // Codes other than 0, -1 and -2 call no listener method but still close the
                // activity; for example, errCode -3 finishes without any message.
                if(errorCode == 0)
                    listener.onPayTypeSelected(PayType.WEIXINPPAY);
                else if(errorCode == -1 || errorCode == -2)
                    listener.onPayResult(text);
                finish();
            }
            else ConfirmDialog.showConfirm(this, text, new BaseDialog.ResultListener() {
                @Override
                public void onResult(boolean result) {
                    finish();
                }
            });


        }
    }
}
