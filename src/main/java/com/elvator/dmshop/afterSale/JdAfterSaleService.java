/*
 * A singleton that wraps the order and after-sale HTTP calls used by list pages. Each public
 * method builds a RequestCallback bound to the calling activity and a progress tip, hands it to
 * HttpMethods, and reports back through a ListPage.RefreshListener. On success it usually forwards
 * the parsed response, one field of it, or a formatted string. Some methods also call the listener
 * with null on failure or error so it hears back on every outcome; others leave failures to
 * RequestCallback's defaults. Cancelling and receipt confirmation ask first through ConfirmDialog,
 * and region filling reads what JdAreaManager holds after a JdAreaListPage returns.
 */
package com.elvator.dmshop.afterSale;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.elvator.dmshop.afterSale.area.JdAreaManager;
import com.elvator.dmshop.request.RequestCallback;
import com.elvator.dmshop.db.PushMessageDb;
import com.elvator.dmshop.entity.ApiResponse;
import com.elvator.dmshop.entity.BaseItem;
import com.elvator.dmshop.entity.CommodityOrder;
import com.elvator.dmshop.entity.CommodityOrderItems;
import com.elvator.dmshop.entity.CommodityOrderItemsStatus;
import com.elvator.dmshop.entity.DataResponse;
import com.elvator.dmshop.entity.Info;
import com.elvator.dmshop.entity.InfoType;
import com.elvator.dmshop.entity.QueryResponse;
import com.elvator.dmshop.entity.UserAddress;
import com.elvator.dmshop.entity.UserLog;
import com.elvator.dmshop.entity.express.DraftBoxType;
import com.elvator.dmshop.entity.jd.ApiApplyReason;
import com.elvator.dmshop.entity.jd.ApiLogisticsAddress;
import com.elvator.dmshop.entity.jd.JDCommodityBuyInfo;
import com.elvator.dmshop.entity.jd.JDExpectComp;
import com.elvator.dmshop.entity.jd.JDOrderTrack;
import com.elvator.dmshop.entity.jd.JDReturnComp;
import com.elvator.dmshop.entity.jd.JdAreaItem;
import com.elvator.dmshop.entity.jd.JdOrderStep;
import com.elvator.dmshop.entity.jd.PickWareAddressInfo;
import com.elvator.dmshop.networkrequest.HttpMethods;
import com.elvator.dmshop.session.UserSession;
import com.elvator.dmshop.util.CommonUtils;
import com.elvator.dmshop.util.JsonUtil;
import com.elvator.support.SpeechHelper;
import com.elvator.support.c.BaseDialog;
import com.elvator.support.c.ConfirmDialog;
import com.elvator.support.ui.CommonListActivity;
import com.elvator.support.ui.ListPage;

import java.util.List;
import java.util.Map;

public class JdAfterSaleService {

	/**
	 * Created eagerly. The class has no other fields, so every caller shares this one instance
	 * through getInstance.
	 */
	private final static JdAfterSaleService INSTANCE = new JdAfterSaleService() ;

	static {
		String STRS [] = new String [] {
				"dm_order_all",
				"dm_order_wait_pay" ,
				"dm_order_wait_sendgoods",
				"dm_order_wait_receivegoods",
				"dm_order_wait_evaluate",
				"dm_order_complete",
				"dm_order_close",
				"dm_order_apply_sale",
				"dm_order_refund",
		};
	}

	public static JdAfterSaleService getInstance() {
		return INSTANCE ;
	}

	/**
	 * 申请取消订单
	 * @param activity
	 */
	public void applyCancelOrder(CommonListActivity activity,int id ){
		// Only success is overridden: it speaks a message and has no listener to refresh. Failures
		// fall to RequestCallback's default handling.
		HttpMethods.getInstance().cancelorderst(new RequestCallback<ApiResponse>(activity,"正在申请取消订单!") {
			@Override
			public void onSuccessful(ApiResponse response) {
				SpeechHelper.speak("京东订单申请取消成功，请耐心等待审核");
			}
		},id);
	}

	/***
	 * 查看服务单列表
	 * @param activity
	 * @param orderId
	 * @param pageNo
	 * @param listener
	 */
	public void loadServiceListPage(CommonListActivity activity,int orderId,int pageNo,final ListPage.RefreshListener listener) {
		// Failure and error both pass null, so the listener is called on every outcome; only
		// success passes the QueryResponse for the requested page.
		HttpMethods.getInstance().querybizServiceListPage(new RequestCallback<QueryResponse<BaseItem>>(activity,"正在查询，请稍后！") {

			@Override
			public void onFailure(ApiResponse response, boolean isEmpty) {
				listener.onRefreshRequest(null);
			}

			@Override
			public void onError(Throwable e) {
				listener.onRefreshRequest(null);
			}

			@Override
			public void onSuccessful(QueryResponse<BaseItem> response) {
				listener.onRefreshRequest(response);
			}
		},orderId,pageNo);
	}

	/**
	 * 校验是否可以申请售后接口
	 * @param activity
	 * @param orderId
	 * @param listener
	 */
	public void checkAfterSaleSupport(CommonListActivity activity,int orderId,final ListPage.RefreshListener listener) {


		// The listener also gets null on success, so a call means only that the check passed; on
		// failure it is not called at all.
		HttpMethods.getInstance().bizaftersalecustomerexpectcompquery(new RequestCallback<ApiResponse>(activity,"正在检测此商品是否支持售后！") {

			@Override
			public void onSuccessful(ApiResponse response) {
				listener.onRefreshRequest(null);
			}
		},orderId);
	}

	public void submitEvaluate(CommonListActivity activity,int orderId, final String evaluate, final ListPage.RefreshListener back ) {
		HttpMethods.getInstance().postevaluate(new RequestCallback<DataResponse<UserLog>>(activity,"正在提交评价内容！") {
			@Override
			public void onSuccessful(DataResponse<UserLog> response) {
				// The returned UserLog carries the points credited for the evaluation, which the
				// toast reports.
				final UserLog userLog = response.getObject() ;

				int point = userLog.getPoints() ;
				// After success the pending flag is cleared and evaluate draft 0 is deleted, so no
				// saved text remains for this evaluation.
				UserSession.clearPendingFlag(false);
				PushMessageDb.getInstance().deleteDraft(DraftBoxType.evaluate, 0); // 清理草稿
				CommonUtils.showToast("评价成功！" + point + "积分已到帐！");
				back.onRefreshRequest(null);
			}

			@Override
			public void onError(Throwable e) {
				// On both error and failure the evaluation text is saved as evaluate draft 0. In
				// onError the default handling runs first; in onFailure it runs after saving.
				super.onError(e);
				PushMessageDb.getInstance().saveDraft(DraftBoxType.evaluate, 0, evaluate);
			}

			@Override
			public void onFailure(ApiResponse response, boolean isEmpty) {
				//评论失败
				PushMessageDb.getInstance().saveDraft(DraftBoxType.evaluate, 0, evaluate);
				super.onFailure(response, isEmpty);
			}

		},orderId, evaluate);
	}


	/**
	 * 上传回寄物流
	 * @param orderId
	 * @param expressCode
	 * @param expressNo
	 */
	public void uploadReturnExpressNo(CommonListActivity activity,int orderId, String expressCode , String expressNo, final ListPage.RefreshListener listener) {
		// The last argument is passed as null. Success forwards the returned PickWareAddressInfo
		// to the listener before speaking a confirmation.
		HttpMethods.getInstance().addOrUpdateAfterSaleExpress(new RequestCallback<DataResponse<PickWareAddressInfo>>(activity,"正在上传回寄快递单号！") {
			@Override
			public void onSuccessful(DataResponse<PickWareAddressInfo> response) {
				listener.onRefreshRequest(response.getObject());
				SpeechHelper.speak("快递单上传成功！");
			}
		},orderId,expressCode, expressNo,null);
	}


	public void applyAfterSale(CommonListActivity activity,CommodityOrder order, final ListPage.RefreshListener listener) {
		// The whole CommodityOrder is serialized with fastjson, and its serialized properties
		// become the request body.
		String requestBodyJson = JSON.toJSONString(order);
		HttpMethods.getInstance().applyAfterSaleByJd(new RequestCallback<ApiResponse>(activity,"正在提交申请，请稍后！") {
			@Override
			public void onSuccessful(ApiResponse response) {
				listener.onRefreshRequest(null);
			}
		},requestBodyJson) ;
	}


	/**
	 * 查询京东api订单列表
	 * @param status
	 * @param pageNo
	 * @param startDate
	 * @param endDate
	 */
	public void loadJdOrderList(CommonListActivity activity,CommodityOrderItemsStatus status, Integer pageNo, final String startDate,final String endDate, final ListPage.RefreshListener listener) {
		// Success passes the page of CommodityOrderItems. Any failure either speaks an empty-list
		// message (isEmpty true) or runs the default handling.
		HttpMethods.getInstance().queryJdOrderList(new RequestCallback<QueryResponse<CommodityOrderItems>>(activity,"正在获取京东订单列表") {
			@Override
			public void onSuccessful(QueryResponse<CommodityOrderItems> response) {
				listener.onRefreshRequest(response);
			}

			@Override
			public void onFailure(ApiResponse response, boolean isEmpty) {
				if(isEmpty) {
					SpeechHelper.speak("京东订单列表为空！");
				} else {
					super.onFailure(response, isEmpty);
				}
				// exitPage runs after both kinds of failure, so a failed load always leaves the
				// current page.
				activity.exitPage();
			}

		}, pageNo, startDate, endDate, status);
	}

	public void fillAddressRegion(final CommonListActivity activity, final UserAddress address, final ListPage.RefreshListener listener) {
		// Level 0 is where selection starts. On return, the shared JdAreaManager map is read,
		// keyed 0 province, 1 city, 2 county, 3 town.
		activity.setPage(new JdAreaListPage(activity, 0, new ListPage.RefreshListener() {
			@Override
			public void onRefreshRequest(Object result) {
				// The area page is closed before the shared map is read; the listener is called
				// only when the checks below pass.
				activity.exitPage();
				Map<Integer, JdAreaItem> selectedAreaMap =  JdAreaManager.getInstance().selectedAreas ;
				// With fewer than three entries, for example only province and city, a toast is
				// shown and the method returns without touching the address or calling the
				// listener.
				if (selectedAreaMap.size() < 3) {
					CommonUtils.showToast("选择省市区错误，请重新选择！");
					return;
				}

				// Each level is copied only if present. With keys 0, 1 and 3, the size passes but
				// the county fields keep their previous values.
				if (selectedAreaMap.containsKey(0)) {
					address.setProvince(selectedAreaMap.get(0).getName());
					address.setProvinceId(selectedAreaMap.get(0).getCode());
				}

				if (selectedAreaMap.containsKey(1)) {
					address.setCity(selectedAreaMap.get(1).getName());
					address.setCityId(selectedAreaMap.get(1).getCode());
				}

				if (selectedAreaMap.containsKey(2)) {
					address.setCounty(selectedAreaMap.get(2).getName());
					address.setCountyId(selectedAreaMap.get(2).getCode());
				}

				// 乡镇一级可选，未选时清空
				if (selectedAreaMap.containsKey(3)) {
					address.setTown(selectedAreaMap.get(3).getName());
					address.setTownId(selectedAreaMap.get(3).getCode());
				} else {
					address.setTown("");
					address.setTownId(0);
				}
				// The address is changed in place, so the listener gets null and reads the updated
				// object it already holds.
				address.setParticula("");
				listener.onRefreshRequest(null);
			}
		}));
	}

	public void loadAfterSaleHelp(CommonListActivity activity,final ListPage.RefreshListener listener) {
		// Uses the constructor without a tip. Failure gives null; success gives the Info content
		// string, looked up by the JDAFTERSALEHELP enum name. Errors are left to the defaults.
		HttpMethods.getInstance().queryInfo(new RequestCallback<DataResponse<Info>>(activity) {
			@Override
			public void onFailure(ApiResponse response, boolean isEmpty) {
				listener.onRefreshRequest(null);
			}

			@Override
			public void onSuccessful(DataResponse<Info> response) {
				listener.onRefreshRequest(response.getObject().getContent());
			}
		}, InfoType.JDAFTERSALEHELP.name());
	}

	/***
	 * 分页查询订单列表
	 * @param pageNo
	 */
	public void loadJdOrderItems(CommonListActivity activity,Integer pageNo,final String startdate,final String enddate, final ListPage.RefreshListener listener) {
		// Handles outcomes the same way as loadJdOrderList, but pages whole CommodityOrder records
		// and takes no status filter.
		HttpMethods.getInstance().queryJdOrderItemList(new RequestCallback<QueryResponse<CommodityOrder>>(activity,"正在获取京东订单列表") {

			@Override
			public void onSuccessful(QueryResponse<CommodityOrder> response) {
				listener.onRefreshRequest(response);
			}

			@Override
			public void onFailure(ApiResponse response, boolean isEmpty) {
				if(isEmpty) {
					SpeechHelper.speak("京东订单列表为空！");
				} else {
					super.onFailure(response, isEmpty);
				}
				activity.exitPage();
			}
		},pageNo,startdate,enddate);
	}


	/**
	 * 通过第三方快递单号查物流接口
	 * @param shipcode
	 */
	public void loadExpressTrack(CommonListActivity activity,final String shipcode, final ListPage.RefreshListener listener) {
		// Failure runs the default handling and then passes null; errors are left to
		// RequestCallback.
		HttpMethods.getInstance().queryExpressForJDOrder(new RequestCallback<QueryResponse<JDOrderTrack>>(activity,"正在获取物流信息，请稍后！") {
			@Override
			public void onFailure(ApiResponse response, boolean isEmpty) {
				super.onFailure(response, isEmpty);
				listener.onRefreshRequest(null);
			}

			@Override
			public void onSuccessful(QueryResponse<JDOrderTrack> response) {
				// Each track becomes one line, so time T and content C give "[T]-C." plus a
				// newline. An empty item list yields an empty string, not null.
				StringBuffer msg = new StringBuffer() ;

				for (JDOrderTrack track : response.getItems()) {
					msg.append("[" + track.getMsgTime() + "]");
					msg.append("-" + track.getContent());
					msg.append(".\n");
				}
				listener.onRefreshRequest(msg.toString());
			}
		},shipcode);
	}


	public void verifyBuyInfo(CommonListActivity activity,final List<JSONObject> items, final int day, final ListPage.RefreshListener listener) {
		// The item list is sent as a JSON array along with the day count. Failure and error both
		// pass null; success passes the JDCommodityBuyInfo object.
		final String str = JSON.toJSONString(items);
		HttpMethods.getInstance().jdVerifyBuyInfo(new RequestCallback<DataResponse<JDCommodityBuyInfo>>(activity,"正在获取京东商品购买信息!") {
			@Override
			public void onFailure(ApiResponse response, boolean isEmpty) {
				listener.onRefreshRequest(null);
			}

			@Override
			public void onError(Throwable e) {
				listener.onRefreshRequest(null);
			}

			@Override
			public void onSuccessful(DataResponse<JDCommodityBuyInfo> response) {
				listener.onRefreshRequest(response.getObject());
			}
		},str,day);
	}

	public void cancelAfterSaleApply(CommonListActivity activity,final String[] serviceId,int orderId, final ListPage.RefreshListener listener ) {
		// The service ids are sent as a JSON string array with the order id. On success the
		// listener is called before the confirmation is spoken.
		String str = JSON.toJSONString(serviceId);
		HttpMethods.getInstance().cancleServiceAudit(new RequestCallback<ApiResponse>(activity,"正在取消售后申请！") {
			@Override
			public void onSuccessful(ApiResponse response) {
				listener.onRefreshRequest(null);
				SpeechHelper.speak("取消申请售后成功！");
			}
		},str,orderId) ;
	}

	/***
	 * 查询售后原因
	 * @param orderId
	 * @param pageNo
	 * @param listener
	 */
	public void queryAfterSaleReasons(CommonListActivity activity,int orderId,int pageNo,final ListPage.RefreshListener listener) {
		// The whole DataResponse is forwarded, so the listener must unwrap the ApiApplyReason list
		// itself.
		HttpMethods.getInstance().querySaleAfterApplyReason(new RequestCallback<DataResponse<List<ApiApplyReason>>>(activity, "正在获取京东售后原因！") {
			@Override
			public void onSuccessful(DataResponse<List<ApiApplyReason>> response) {
				listener.onRefreshRequest(response);
			}
		},orderId, pageNo);
	}


	/**
	 * 确认取消订单
	 * @param activity
	 * @param order
	 * @param listener
	 */
	public void confirmCancelOrder(CommonListActivity activity,int order, final ListPage.RefreshListener listener ) {
		// Returns right after showing the dialog. The listener is called only from
		// CancelOrderCallback, after a confirmed and successful cancel.
		ConfirmDialog.showConfirm(activity, "确定要取消订单吗?", new CancelConfirmListener(this,activity,listener, order));
	}


	// 京东订单确认收货
	public void confirmReceipt(CommonListActivity activity,int orderId, final ListPage.RefreshListener listener) {
		// The request is sent only after the user confirms. JdAfterSaleService.this gives the
		// anonymous listener access to this instance for ConfirmReceiptCallback.
		ConfirmDialog.showConfirm(activity, "确定要收货吗？收货成功之后积分将立即到账。由于此订单为京东订单，相关收货之后产生的售后问题示例公司概不负责！", new BaseDialog.ResultListener() {
			@Override
			public void onResult(boolean isright) {
				if(isright) {
					HttpMethods.getInstance().jdTake(new ConfirmReceiptCallback(JdAfterSaleService.this,activity,"正在确认收货，请稍后！",listener), orderId);
				}
			}

		});
	}

	public void queryOrderById(CommonListActivity activity,int orderId, final ListPage.RefreshListener listener) {
		// The id filter goes in the slot that loadJdOrderList fills with its end date; the page,
		// start date and status slots are null.
		String filterJson = JsonUtil.object("id", orderId);
		HttpMethods.getInstance().queryJdOrderList(new RequestCallback<QueryResponse<CommodityOrderItems>>(activity,"正在核对订单！") {

			@Override
			public void onError(Throwable e) {
				listener.onRefreshRequest(null);
			}

			@Override
			public void onFailure(ApiResponse response, boolean isEmpty) {
				listener.onRefreshRequest(null);
			}

			@Override
			public void onSuccessful(QueryResponse<CommodityOrderItems> response) {
				// Only the first item of the result is passed to the listener.
				listener.onRefreshRequest(response.getItems().get(0));
			}
		}, null, null, filterJson, null);
	}

	public void queryOrderSteps(CommonListActivity activity,int orderId, final ListPage.RefreshListener listener) {
		// Failure and error both pass null; success passes the whole page of JdOrderStep entries.
		HttpMethods.getInstance().queryOrderStepDetails(new RequestCallback<QueryResponse<JdOrderStep>>(activity,"正在查询，请稍后！") {

			@Override
			public void onError(Throwable e) {
				listener.onRefreshRequest(null);
			}

			@Override
			public void onFailure(ApiResponse response, boolean isEmpty) {
				listener.onRefreshRequest(null);
			}

			@Override
			public void onSuccessful(QueryResponse<JdOrderStep> response) {
				listener.onRefreshRequest(response);
			}
		},orderId);
	}


	public void queryReturnPickupMode(CommonListActivity activity,int orderId, final ListPage.RefreshListener listener) {
		// Only success is handled and forwards the JDReturnComp page; on failure the listener is
		// not called.
		HttpMethods.getInstance().bizaftersalewarereturnjdcompquery(new RequestCallback<QueryResponse<JDReturnComp>>(activity,"正在获取京东取件方式！") {
			@Override
			public void onSuccessful(QueryResponse<JDReturnComp> response) {
				listener.onRefreshRequest(response);
			}
		}, orderId);
	}


	/**
	 * 京东服务回寄地址信息
	 * @param orderId
	 */
	public void queryReturnAddress(CommonListActivity activity,int orderId, final ListPage.RefreshListener listener) {
		HttpMethods.getInstance().querySaleAfterAddress(new RequestCallback<DataResponse<ApiLogisticsAddress>>(activity,"正在获取售后服务回寄地址！") {

			@Override
			public void onSuccessful(DataResponse<ApiLogisticsAddress> response) {
				// Builds three lines of contact name, phone and address, with a comma ending each
				// line but the last. A null field shows up as the text null.
				ApiLogisticsAddress address = response.getObject();
				String name = address.getContactsName(), phone = address.getContactsMobile(), addr = address.getAddress();
				listener.onRefreshRequest("联系人：" + name + "，\n电话："+phone+"，\n地址：" +addr) ;
			}
		},orderId);
	}


	public void queryServiceTypes(CommonListActivity activity, int orderId, final ListPage.RefreshListener listener ) {
		// Forwards the JDExpectComp page on success only; failures go to RequestCallback's
		// defaults.
		HttpMethods.getInstance().queryapplyaftersaletype(new RequestCallback<QueryResponse<JDExpectComp>>(activity,"正在获取京东服务类型，请稍后！") {
			@Override
			public void onSuccessful(QueryResponse<JDExpectComp> response) {
				listener.onRefreshRequest(response);
			}
		},orderId);
	}
}
