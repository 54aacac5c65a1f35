package com.elvator.dmshop.util;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alipay.sdk.app.PayTask;
import com.elvator.dmshop.callback.PayTypeListener;
import com.elvator.dmshop.entity.PayType;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.Map;

@SuppressLint("SimpleDateFormat")
public class PayManager {
	private static PayManager instance;
	private PayTypeListener listener;

	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1: {
				PayResult payResult = new PayResult((Map<String, String>) msg.obj);
				String resultStatus = payResult.getResultStatus();
				if (TextUtils.equals(resultStatus, "9000")) {
					if (listener != null) {
						listener.onPayTypeSelected(PayType.ALIPAY);
					}
				} else {
					if (listener != null) {
						String resultText = null;
						if (TextUtils.equals(resultStatus, "6001")) {
							resultText = "";
						} else if (TextUtils.equals(resultStatus, "4000")) {
							resultText = "支付失败，您还没有安装支付宝，请安装之后再试！";
						}
						listener.onPayResult(resultText);
					}
				}
			}
			break;
			default:
				break;
			}
		}
	};

	private boolean isWeChatReady(IWXAPI api) {
		if (!api.isWXAppInstalled() || api.getWXAppSupportAPI() < 0x22000001) {
			return false;
		}
		return true;
	}

	public static synchronized PayManager getInstance() {
		if (instance == null) {
			instance = new PayManager();
		}
		return instance;
	}

	public PayTypeListener getListener() {
		return listener;
	}

	public void payAlipay(Activity activity, final String orderInfo) {
		Runnable payRunnable = new Runnable() {
			@Override
			public void run() {
				PayTask alipay 
					= new PayTask(activity);
				Map<String, String> result = alipay.payV2(orderInfo, true);
				Log.i("", result.toString());

				if (listener != null) {
					listener.onCancel();
				}

				Message msg = new Message();
				msg.what = 1;
				msg.obj = result;
				handler.sendMessage(msg);
			}
		};

		Thread payThread = new Thread(payRunnable);
		payThread.start();
	}

	public void payWeChat(Context context, String payInfo) {
		IWXAPI api = WXAPIFactory.createWXAPI(context, null);
		if (!isWeChatReady(api)) {
			if (listener != null) {
				listener.onPayResult("您还没有安装微信或者微信版本过低，请更新之后再试！");
				return;
			}
		}

		PayReq req = CommonUtils.toPayReq(payInfo);
		Log.d("PAY", "" + JSON.toJSONString(req));
		if (req.prepayId == null) {
			if (listener != null) {
				listener.onPayResult("订单错误，在线支付不可用！");
				return;
			}
		}
		api.registerApp(req.appId);
		api.sendReq(req);
	}

	public void setListener(PayTypeListener listener) {
		this.listener = listener;
	}
}
