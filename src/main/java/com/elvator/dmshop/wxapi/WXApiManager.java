/*
 * Keeps one WeChat SDK session in static fields. register creates and registers an IWXAPI and
 * stores the context and response callback, sendRequest sends a request through that API, and
 * dispatchResp passes the response to the callback and then clears all three fields. The calls
 * must come in the order register, sendRequest, dispatchResp; calling register again before
 * dispatchResp only logs a warning and overwrites the earlier session.
 */
package com.elvator.dmshop.wxapi;

import android.content.Context;

import com.elvator.dmshop.log.AppLog;
import com.elvator.dmshop.util.CommonUtils;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

public class WXApiManager {

    private static Context appContext;
    private static IWXAPI api;
    private static RespCallback callback;

    static IWXAPI getApi() {
        return api;
    }

    static void dispatchResp(BaseResp resp) {
        if (callback != null) {
            callback.onResp(resp);
        }
        // Clearing here means each registration delivers at most one response; sendRequest returns
        // false afterwards until register runs again.
        appContext = null;
        api = null;
        callback = null;
    }

    public interface RespCallback {
        public void onResp(BaseResp resp);
    }

    public static boolean register(Context context, RespCallback respCallback) {
        if (api != null) {
            AppLog.log("sendReq 注意上次使用时没有结束！");
        }
        appContext = context;
        callback = respCallback;
        api = WXAPIFactory.createWXAPI(context, "YOUR_WX_APP_ID", false);
        return api.registerApp("YOUR_WX_APP_ID");
    }

    public static boolean sendRequest(BaseReq req) {
        if (api == null || appContext == null) {
            AppLog.log("sendReq: 请先调用prepare方法初始化微信接口！");
            return false;
        }
        if (!api.isWXAppInstalled()) {
            CommonUtils.showToast("您还没有安装微信！");
            return false;
        }
        return api.sendReq(req);
    }
}
