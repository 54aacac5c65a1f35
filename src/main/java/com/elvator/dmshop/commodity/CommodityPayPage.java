/*
 * Pays for one of three things: an order group, a subscription log or an activity purchase log.
 * The constructor used decides which field is set, and startPay checks them in that order. Every
 * branch asks the server for a pay string and passes it with the chosen pay type to toSdk. toSdk
 * registers this page as PayManager's listener and opens the Alipay or WeChat SDK. The listener
 * callbacks then report the outcome: success marks the entity paid, closes the page and notifies
 * the handler; failure only shows a toast.
 */
package com.elvator.dmshop.commodity;

import com.elvator.common.CommandItem;
import com.elvator.common.ListItem;
import com.elvator.dmshop.R;
import com.elvator.dmshop.entity.ApiResponse;
import com.elvator.dmshop.entity.CommodityActivityPurchaseLog;
import com.elvator.dmshop.entity.CommodityOrderItems;
import com.elvator.dmshop.entity.CommoditySubscribeLog;
import com.elvator.dmshop.entity.DataResponse;
import com.elvator.dmshop.entity.PayType;
import com.elvator.dmshop.entity.QueryResponse;
import com.elvator.dmshop.callback.PayTypeListener;
import com.elvator.dmshop.listitem.SpeakableListItem;
import com.elvator.dmshop.networkrequest.HttpMethods;
import com.elvator.dmshop.request.RequestCallback;
import com.elvator.dmshop.util.CommonUtils;
import com.elvator.dmshop.util.PayManager;
import com.elvator.support.SpeechHelper;
import com.elvator.support.ui.CommonListActivity;
import com.elvator.support.ui.ListPage;

import java.util.List;

/**
 * Pays an order (pay.do), a subscription (subscribepay.do) or, with source 4, an activity
 * purchase log (activitypay.do) by Alipay or WeChat. The server answers with the pay string that
 * is handed to the SDK through PayManager; a paid result closes the page and tells the handler.
 */
public class CommodityPayPage extends ListPage implements PayTypeListener {

	/**
	 * At most one of orderItems, subscribeLog and purchaseLogId is set per instance. With neither
	 * object set, startPay falls to the purchase-log branch.
	 */
	private CommodityOrderItems orderItems;
	private CommoditySubscribeLog subscribeLog;
	private int purchaseLogId;
	/**
	 * Only 4 changes behaviour here: it switches the prompt to the activity title.
	 */
	private final int source;

	public CommodityPayPage(CommonListActivity activity, CommodityOrderItems orderItems, int source) {
		super(activity);
		this.orderItems = orderItems;
		this.source = source;
	}

	public CommodityPayPage(CommonListActivity activity, CommoditySubscribeLog subscribeLog, int source) {
		super(activity);
		this.subscribeLog = subscribeLog;
		this.source = source;
	}

	/**
	 * This is the only constructor that takes a handler, so only the purchase-log path can notify
	 * a caller after payment.
	 */
	public CommodityPayPage(CommonListActivity activity, RefreshListener handler, int purchaseLogId, int source) {
		super(activity, handler);
		this.purchaseLogId = purchaseLogId;
		this.source = source;
	}

	@Override
	public void fillListView(List<ListItem> list) {
		// The purchase-log path adds no summary row, because only its id is known.
		if (orderItems != null) {
			list.add(new SpeakableListItem(0, orderItems.getItem(), "应付金额：" + CommonUtils.formatMoney(orderItems.getMoney()) + "元"));
		} else if (subscribeLog != null) {
			list.add(new SpeakableListItem(0, subscribeLog.getItem(), "应付金额：" + CommonUtils.formatMoney(subscribeLog.getMoney()) + "元"));
		}
		// The string resource ids double as command ids, which onCmdItemClicked compares against.
		list.add(new CommandItem(R.string.aliPayTypeName, mActivity.getString(R.string.aliPayTypeName)));
		list.add(new CommandItem(R.string.weChatPayTypeName, mActivity.getString(R.string.weChatPayTypeName)));
	}

	@Override
	public String getPromptText() {
		return source == 4 ? "活动商品支付界面" : "订单支付界面";
	}

	@Override
	public void onCmdItemClicked(CommandItem item) {
		if (item.id == R.string.aliPayTypeName) {
			startPay(PayType.ALIPAY);
		} else if (item.id == R.string.weChatPayTypeName) {
			startPay(PayType.WEIXINPPAY);
		}
	}

	private void startPay(final PayType payType) {
		String loading = "正在准备跳转到" + payType.getDescription() + "支付界面";
		// The order decides the request: orderItems first, then subscribeLog, otherwise the
		// activity purchase with purchaseLogId.
		if (orderItems != null) {
			HttpMethods.getInstance().pay(new RequestCallback<QueryResponse<CommodityOrderItems>>(mActivity, loading) {
				@Override
				public void onSuccessful(QueryResponse<CommodityOrderItems> response) {
					List<CommodityOrderItems> paid = response.getItems();
					// Only the first returned order's pay string is used. An empty or missing list
					// gives null, which toSdk turns into an error message.
					toSdk(payType, paid == null || paid.isEmpty() ? null : paid.get(0).getPayOrderStr());
				}
			}, orderItems.getPayOrderId(), payType, null);
		} else if (subscribeLog != null) {
			HttpMethods.getInstance().subscribepayr(new RequestCallback<DataResponse<CommoditySubscribeLog>>(mActivity, loading) {
				@Override
				public void onSuccessful(DataResponse<CommoditySubscribeLog> response) {
					toSdk(payType, response.getObject() == null ? null : response.getObject().getResultPay());
				}
			}, subscribeLog.getId(), subscribeLog.getCount(), payType);
		} else {
			HttpMethods.getInstance().activitypay(new RequestCallback<DataResponse<CommodityActivityPurchaseLog>>(mActivity, loading) {
				@Override
				public void onSuccessful(DataResponse<CommodityActivityPurchaseLog> response) {
					toSdk(payType, response.getObject() == null ? null : response.getObject().getPayOrderStr());
				}
			}, purchaseLogId, payType);
		}
	}

	private void toSdk(PayType payType, String payString) {
		// A missing pay string ends here with a fixed message and never opens an SDK.
		if (SpeechHelper.isEmpty2(payString)) {
			onPayResult("订单错误，在线支付不可用！");
			return;
		}
		// Registered before the SDK starts so the later result callbacks reach this page.
		PayManager.getInstance().setListener(this);
		if (payType == PayType.ALIPAY) {
			PayManager.getInstance().payAlipay(mActivity, payString);
		} else {
			PayManager.getInstance().payWeChat(mActivity, payString);
		}
	}

	@Override
	public void onCancel() {
		// PayManager calls this after every Alipay return to close a progress; this page shows none, the result follows.
	}

	/**
	 * Serves as the success callback. It marks the order as paid or the subscription flag as set,
	 * closes the page, then passes the pay type to the handler.
	 */
	@Override
	public void onPayTypeSelected(PayType payType) {
		CommonUtils.showToast("支付成功!");
		if (orderItems != null) orderItems.setPay(true);
		if (subscribeLog != null) subscribeLog.setVs(true);
		mActivity.exitPage();
		if (handler != null) handler.onRefreshRequest(payType);
	}

	@Override
	public void onPayResult(String result) {
		// A null result falls back to the generic failure text. Any other text is shown as given.
		CommonUtils.showToast(result == null ? "支付失败，请重试!" : result);
	}
}
