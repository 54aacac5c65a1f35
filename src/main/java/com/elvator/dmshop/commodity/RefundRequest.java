/*
 * Builds a spoken refund-request form for either a whole order or an order-items group, and
 * submits it to the server. fillListView picks one of two entry builders, which check eligibility
 * and then list the reason, amount, courier, waybill and submit entries. Clicks on those entries
 * open dialogs or sub-pages whose callbacks write the shared fields (reason, amount, express,
 * waybill, selected orders). The submit entry validates those fields and sends them with the
 * selected order ids, then notifies the caller's handler with a derived order status and leaves
 * the page.
 */
package com.elvator.dmshop.commodity;

import android.view.inputmethod.EditorInfo;

import com.elvator.common.CommandItem;
import com.elvator.common.ListItem;
import com.elvator.dmshop.R;
import com.elvator.dmshop.request.RequestCallback;
import com.elvator.dmshop.request.RetryCallback;
import com.elvator.dmshop.cart.ExpressCompanyList;
import com.elvator.dmshop.dialog.InputDialog;
import com.elvator.dmshop.entity.ApiResponse;
import com.elvator.dmshop.entity.CommodityMain;
import com.elvator.dmshop.entity.CommodityOrder;
import com.elvator.dmshop.entity.CommodityOrderItems;
import com.elvator.dmshop.entity.CommodityOrderItemsStatus;
import com.elvator.dmshop.entity.CommodityOrderStatus;
import com.elvator.dmshop.entity.CommodityType;
import com.elvator.dmshop.entity.Express;
import com.elvator.dmshop.entity.PayType;
import com.elvator.dmshop.entity.Shop;
import com.elvator.dmshop.listitem.SpeakableListItem;
import com.elvator.dmshop.networkrequest.HttpMethods;
import com.elvator.dmshop.networkrequest.MethodsUtils;
import com.elvator.dmshop.session.UserSession;
import com.elvator.dmshop.util.CommonUtils;
import com.elvator.support.SpeechHelper;
import com.elvator.support.c.BaseDialog;
import com.elvator.support.c.ConfirmDialog;
import com.elvator.support.c.InputValidator;
import com.elvator.support.ui.CommonListActivity;
import com.elvator.support.ui.ListPage;
import com.elvator.support.ui.ListPage.RefreshListener;

import com.alibaba.fastjson.JSON;

import java.util.ArrayList;
import java.util.List;

public class RefundRequest extends ListPage{

	private String refundReason;
	// 退货金额
	private Double refundAmount=0.0;
	/**
	 * Courier chosen on the express-company page; sent only together with a non-empty
	 * trackingNumber.
	 */
	private Express express;
	private String trackingNumber;
	/**
	 * Exactly one of order and orderItems is set, depending on which constructor was used; the
	 * other stays null.
	 */
	private CommodityOrder order =null;
	/**
	 * Orders whose ids are submitted; set automatically for a single order, or by the goods picker
	 * when there are several.
	 */
	private List<CommodityOrder> selectedOrders=null;
	private CommodityOrderItems orderItems;
	public RefundRequest(CommonListActivity activity, CommodityOrder order,
			RefreshListener handler) {
		super(activity, handler);
		this.order=order;
	}
	
	public RefundRequest(CommonListActivity activity, CommodityOrderItems orderItems,
			RefreshListener handler) {
		super(activity, handler);
		this.orderItems=orderItems;
	}

	@Override
	public void fillListView(List<ListItem> listItems) {
		// orderItems takes precedence; the order path needs a commodity because
		// addOrderRefundEntries reads its name and shop without further null checks.
		if(orderItems!=null){
			addOrderItemsRefundEntries(listItems);
		}else{
			if(order==null||order.getCommodity()==null){
				CommonUtils.showToast("此订单不可在线申请退款，如有需要，请联系客服！");
				mActivity.exitPage();
			}else{
				addOrderRefundEntries(listItems);
			}
		}
	}

	private void addOrderRefundEntries(List<ListItem> listItems) {
		SpeakableListItem li;
		// 15 days is 15*24*3600*1000 = 1,296,000,000 ms, which still fits in an int, so the
		// product does not overflow before the long subtraction. A null creation date skips the
		// age check.
		if(order.getCdate()!=null &&System.currentTimeMillis()-order.getCdate().getTime()>15*24*3600*1000){
			li=new SpeakableListItem(R.string.shop_bottom_note, mActivity.getString(R.string.shop_bottom_note), 
					"此订单已经超过15天申请退款期，无法在线申请退款，如有需要，请联系客服！");
		}else{
			// The single order is preselected here, so submit can pass its selectedOrders check
			// without a picker.
			this.selectedOrders=new ArrayList<CommodityOrder>();
			this.selectedOrders.add(this.order);
			CommodityMain commodity=order.getCommodity();
			Shop shop=commodity.getShop();
			li=new SpeakableListItem(R.string.shop_bottom_note, mActivity.getString(R.string.shop_bottom_note), 
					"请填写好申请退款的原因，如果您的商品已经收到但是想要退货，并且已经将商品通过快递寄回卖家，请选择寄回的快递公司和快递单号，如果您的商品还没有寄回，可以不用填写。卖家收到您的申请会尽快与您联系。");
			listItems.add(li);
			
			li=new SpeakableListItem(R.string.shop_order, commodity.getItem(), 
					(shop==null?"":"退货地址："+shop.getAddressAllInfo()));
			listItems.add(li);
			
			
			// This path shows only whether a reason exists, while the orderItems path shows the
			// reason text; after editing, onInput puts the text in either way.
			li=new SpeakableListItem(R.string.shop_refund_reason, mActivity.getString(R.string.shop_refund_reason), 
					SpeechHelper.isEmpty2(refundReason)?"未填写":"已填写");
			listItems.add(li);
			
			li=new SpeakableListItem(R.string.shop_refund_amount, mActivity.getString(R.string.shop_refund_amount), 
					"" + refundAmount + "元");
			listItems.add(li);
			
			li=new SpeakableListItem(R.string.shop_receiveexpress, mActivity.getString(R.string.shop_receiveexpress), 
					 (express==null?"未填写":express.getName()));
			listItems.add(li);
			
			li=new SpeakableListItem(R.string.shop_refund_waybillnumber, mActivity.getString(R.string.shop_refund_waybillnumber), 
					(trackingNumber==null?"未填写":trackingNumber));
			listItems.add(li);
			
			li=new SpeakableListItem(R.string.shop_bottomdelorder, mActivity.getString(R.string.shop_bottomdelorder));
			
		}
		// Adds either the expiry note or the submit entry, whichever branch assigned li last.
		listItems.add(li);
		
	}
	
	private void addOrderItemsRefundEntries(List<ListItem> listItems) {
		SpeakableListItem li;
		// Only common and exchange goods continue; any other type gets just the note, added at the
		// end of the method, with no help entry.
		if(orderItems.getcType()!=CommodityType.COMMON
				&&orderItems.getcType()!=CommodityType.EXCHANGECOMMODITY
				){
			li=new SpeakableListItem(R.string.shop_bottom_note, mActivity.getString(R.string.shop_bottom_note), 
					"此订单中的商品是活动商品，暂时还不支持线上申请退款操作！如有需要，请联系客服电话咨询");
		}else{
			// Each status branch below adds its own entries; unless it returns early, the help
			// entry is then appended at the end of the method.
			if(orderItems.getStatus()==CommodityOrderItemsStatus.NONPAYMENT){
				li=new SpeakableListItem(R.string.shop_bottom_note, mActivity.getString(R.string.shop_bottom_note), 
						"此订单尚未付款，您可以直接取消订单来完成本次退款操作！");
				listItems.add(li);
				
				li=new SpeakableListItem(R.string.shop_removeorderitem, mActivity.getString(R.string.shop_removeorderitem));
				listItems.add(li);
			}else if(orderItems.getStatus()== CommodityOrderItemsStatus.OVERHANG){
				// Paid but unshipped items get a direct refund entry; cash-on-delivery items only
				// get a note.
				if(orderItems.getPayType()!=PayType.PAYDELIVERY){
					li=new SpeakableListItem(R.string.shop_bottom_note, mActivity.getString(R.string.shop_bottom_note), 
							"此订单已付款但是还未发货，您可以直接申请退款，商品购买金额我们会原路返回，但是可能会扣取一定的手续费，谢谢配合！");
					
					listItems.add(li);
					
					li=new SpeakableListItem(R.string.shop_cancelorderitemrefund, mActivity.getString(R.string.shop_cancelorderitemrefund));
				}else{
					li=new SpeakableListItem(R.string.shop_bottom_note, mActivity.getString(R.string.shop_bottom_note), 
							"此订单中的商品为货到付款商品，不可申请退款，如有需要，请联系客服，谢谢配合！");
					
				}
				listItems.add(li);
			}else if(orderItems.getStatus()== CommodityOrderItemsStatus.PARTIALSHIPMENT){
					li=new SpeakableListItem(R.string.shop_bottom_note, mActivity.getString(R.string.shop_bottom_note), 
							"此订单还没有完全发货，只是针对其中部分商品已发货，请您耐心等待所有商品全部发货之后再申请退款");
					listItems.add(li);
			}else if(orderItems.getStatus()!= CommodityOrderItemsStatus.WAITTAKE
					&&orderItems.getStatus()!= CommodityOrderItemsStatus.FULFILL
					&&orderItems.getStatus()!= CommodityOrderItemsStatus.WAITDISPOSE
					&&orderItems.getStatus()!= CommodityOrderItemsStatus.WAITTAKING){
				String msg=orderItems.getOrderStatus().getDescription() +"的订单无法申请退款！";
				li=new SpeakableListItem(R.string.shop_bottom_note, mActivity.getString(R.string.shop_bottom_note), 
						msg);
				listItems.add(li);
			}else{
				
				if(orderItems.getPayType()==PayType.PAYDELIVERY){
					li=new SpeakableListItem(R.string.shop_bottom_note, mActivity.getString(R.string.shop_bottom_note), 
							"此订单中的商品为货到付款商品，不可申请退款，如有需要，请联系客服，谢谢配合！");
					listItems.add(li);
					// Early returns here and for expired items skip the help entry at the end.
					return;
				}
				
				if(orderItems.getCdate()!=null &&System.currentTimeMillis()-orderItems.getCdate().getTime()>15*24*3600*1000){
					li=new SpeakableListItem(R.string.shop_bottom_note, mActivity.getString(R.string.shop_bottom_note), 
							"此订单已经超过15天申请退款期，无法在线申请退款，如有需要，请联系客服！");
					listItems.add(li);
					return;
				}
				
				li=new SpeakableListItem(R.string.shop_bottom_note, mActivity.getString(R.string.shop_bottom_note), 
						"请填写好申请退款的原因，如果您的商品已经收到但是想要退货，并且已经将商品通过快递寄回卖家，请选择寄回的快递公司和快递单号，如果您的商品还没有寄回，可以不用填写。卖家收到您的申请会尽快与您联系。");
				listItems.add(li);
				// With one order the description item is informational; with several, the
				// refund-goods entry opens the picker instead.
				if(orderItems.getCommodityOrders()!=null&&orderItems.getCommodityOrders().size()==1){
					li=new SpeakableListItem(R.string.shop_order, mActivity.getString(R.string.shop_order), 
							buildOrderDescription());
				}else{
					li=new SpeakableListItem(R.string.shop_refund_goods, mActivity.getString(R.string.shop_refund_goods), 
							buildOrderDescription());
				}
				listItems.add(li);
				
				li=new SpeakableListItem(R.string.shop_refund_reason, mActivity.getString(R.string.shop_refund_reason), 
						SpeechHelper.isEmpty2(refundReason)?"未填写":refundReason);
				listItems.add(li);
				
				li=new SpeakableListItem(R.string.shop_refund_amount, mActivity.getString(R.string.shop_refund_amount), 
						"" + refundAmount + "元");
				listItems.add(li);
				
				li=new SpeakableListItem(R.string.shop_receiveexpress, mActivity.getString(R.string.shop_receiveexpress), 
						 (express==null?"未填写":express.getName()));
				listItems.add(li);
				
				li=new SpeakableListItem(R.string.shop_refund_waybillnumber, mActivity.getString(R.string.shop_refund_waybillnumber), 
						(trackingNumber==null?"未填写":trackingNumber));
				listItems.add(li);
				
				
				li=new SpeakableListItem(R.string.shop_bottomdelorder, mActivity.getString(R.string.shop_bottomdelorder));
				listItems.add(li);
				
			}
			li=new SpeakableListItem(R.string.shop_refund_help, mActivity.getString(R.string.shop_refund_help));
		}
		listItems.add(li);
		
	}

	@Override
	public String getPromptText() {
		return"申请退款信息填写界面";
	}
	

	@Override
	public void onCmdItemClicked(final CommandItem item) {
		switch(item.id){
			case R.string.shop_refund_reason:
				InputDialog.showInput(this, "请填写好申请退款的原因，不可为空", refundReason, EditorInfo.TYPE_CLASS_TEXT, InputDialog.defaultValidator, new InputDialog.OnInputListener() {

					@Override
					public void onInput(String s) {
						// The validator passed in is meant to reject empty text, so submit should
						// normally find a reason.
						refundReason = s;
						item.description=SpeechHelper.isEmpty2(refundReason)?"未填写":refundReason;
						refreshModel();
						
					}
				});
				break;
			case R.string.shop_refund_goods:
				List<CommodityOrder> sl;
				if(orderItems!=null){
					sl=orderItems.getCommodityOrders();
				}else{
					sl=null;
				}
				
				if(sl==null||sl.size()==0){
					CommonUtils.showToast("此订单暂时还没有可退货商品，请您电话联系客服处理！");
					return;
				}
				// The picker reports its choice back as a list; anything that is not a list leaves
				// the current selection untouched.
				mActivity.setPage(new RefundGoodsSelectPage(mActivity, new RefreshListener(){

					@Override
					public void onRefreshRequest(Object obj) {
						if(obj instanceof List<?>){
							selectedOrders=(List<CommodityOrder>) obj;
							refreshListView();
						}
						
					}}, sl));
				break;
			case R.string.shop_refund_amount:
				Double maxRefund;
				if(orderItems!=null){
					// The ceiling includes exempted postage, e.g. money 50 and postage 8 give 58.
					// When it is 0 no validator is attached, so the amount is not bounded.
					maxRefund=orderItems.getMoney()+orderItems.getExemptionPostage();
				}else if(order!=null){
					maxRefund=order.getMoney()+order.getExemptionPostage();
				}else{
					maxRefund=0d;
				}
				InputValidator validator=null;
				if(maxRefund>0d){
					validator=InputDialog.createValidator(maxRefund, true);
				}
				InputDialog.showInput(this, "请输入退款金额，不可大于最大金额"+maxRefund + "元", String.valueOf(refundAmount), EditorInfo.TYPE_CLASS_NUMBER | EditorInfo.TYPE_NUMBER_FLAG_DECIMAL, validator,
						new InputDialog.OnInputListener() {

							@Override
							public void onInput(String s) {
								// An empty entry keeps the previous amount.
								if(SpeechHelper.isEmpty2(s)) return;
								refundAmount = Double.parseDouble(s);
								item.description = String.valueOf(refundAmount) + "元";
								refreshModel();
							}
				});
				break;
			case R.string.shop_refund_waybillnumber:
				InputDialog.showInput(this, "请填写好寄回的快递单号，如果商品还没有寄回可不填写", trackingNumber, EditorInfo.TYPE_CLASS_NUMBER, null,
						new InputDialog.OnInputListener() {

							@Override
							public void onInput(String s) {
								// An empty entry returns early, so a waybill number once typed
								// cannot be cleared from this dialog.
								if(SpeechHelper.isEmpty2(s)) return;
								trackingNumber = s;
								
								item.description=SpeechHelper.isEmpty2(trackingNumber)?"未填写":trackingNumber;
								
								refreshModel();
							}
				});
				break;
			case R.string.shop_receiveexpress:
				mActivity.setPage(new ExpressCompanyList(mActivity, new RefreshListener() {
					@Override
					 public void onRefreshRequest(Object obj) {
						// A null result from the courier list clears the chosen courier.
						if(obj==null){
							express=null;
							item.description = "未填写";
							refreshModel();
						}else{
							if (obj instanceof Express) {
								express = (Express) obj;
								item.description=express!=null?express.getName():"未填写";
								refreshModel();
							}
						}
					}
		        }));
				break;
			case R.string.shop_bottomdelorder:
				if(selectedOrders==null||selectedOrders.size()==0){
					CommonUtils.showToast("退货商品不可为空！请选择退货商品。");
					return;
				}
				if(SpeechHelper.isEmpty2(refundReason)){
					CommonUtils.showToast("备注信息不可为空！");
					return;
				}
				// The ids are sent as a JSON array, e.g. selected orders 12 and 15 give [12,15].
				List<Integer> ids=new ArrayList<Integer>();
				double total=0d;
				for(CommodityOrder co:selectedOrders){
					ids.add(co.getId());
					total+=co.getMoney();
				}
				// 未填写金额时按所选商品总额退款
				if(refundAmount.doubleValue()==0d){
					refundAmount=total;
				}
				submitRefund(JSON.toJSONString(ids));
				break;
			case R.string.shop_removeorderitem:  //用于线上删除未付款订单项
				ConfirmDialog.showConfirm(mActivity, "取消订单之后不可恢复，确定取消订单吗？", new BaseDialog.ResultListener() {
					
					@Override
					public void onResult(boolean cancel) {
						// Deletion runs only when the confirm listener reports true.
						if(cancel){
							cancelOrder();
						}
						
					}
				});
				
				break;
			case R.string.shop_cancelorderitemrefund:
				// Paid, unshipped items are handled by the shared return-goods helper with this
				// page's handler, not by submitRefund.
				MethodsUtils.toReturnGoods(mActivity,orderItems,handler);
				break;
			case R.string.shop_refund_help:
				showHint();
				break;
		}
		
	}

	
	private void cancelOrder() {
		
		// Deletes the whole item group by its id, then reports CLOSE to the handler so the caller
		// can update its list.
		HttpMethods.getInstance().delorder(new  RequestCallback<ApiResponse>(mActivity, "正在删除订单项，请稍候！") {

			@Override
			public void onSuccessful(ApiResponse response) {
				UserSession.clearPendingFlag(true);
				CommonUtils.showToast("订单项删除成功！");
				handler.onRefreshRequest(CommodityOrderStatus.CLOSE);
			}
		}, this.orderItems.getId());
		
	}
	
	
	//确定按钮
	private void submitRefund(final String orderIds){
		// Courier and waybill travel as a pair; if either is missing both are nulled, which also
		// applies before every retry.
		if(express==null||SpeechHelper.isEmpty2(trackingNumber)){
			trackingNumber=null;
			express=null;
		}
		// On retry the same id string is submitted again, reading the reason, amount and courier
		// fields as they are at that moment.
		HttpMethods.getInstance().applyrefund(new  RequestCallback<ApiResponse>(mActivity, "正在提交申请，请稍后！",new RetryCallback(){
			@Override
			public void isPassAgain() {
				submitRefund(orderIds);
				
			}
			@Override
			public void isPassBack(ApiResponse response) {
				
			}}) {

			@Override
			public void onSuccessful(ApiResponse response) {
				CommodityOrderStatus cos;
				// The order path passes the order's own status on; the items path maps WAITTAKE
				// and FULFILL to order statuses, and other statuses give null.
				if(order!=null){
					cos=order.getStatus();
				}else if(orderItems!=null){
					if(orderItems.getStatus()==CommodityOrderItemsStatus.WAITTAKE){
						cos=CommodityOrderStatus.WAITTAKE;
					}else if(orderItems.getStatus()==CommodityOrderItemsStatus.FULFILL){
						cos=CommodityOrderStatus.FINISH;
					}else{
						cos=null;
					}
				}else{
					cos=null;
				}
				// The pending flag is cleared with true, the same call cancelOrder makes after its
				// deletion succeeds.
				UserSession.clearPendingFlag(true);
				handler.onRefreshRequest(cos);
				CommonUtils.showToast("申请成功，请耐心等待卖家回复!");
				mActivity.exitPage();
			}
		},
		refundReason,
		orderIds,
		(express!=null?Integer.valueOf(express.getId()):null),
		refundAmount,
		trackingNumber
		);
	}
	
	
	private void showHint(){
		// The hint is a fixed resource string shown as text, not built from the order.
		String hint=mActivity.getString(R.string.shop_refund_hint);
		CommonUtils.showText(mActivity, hint);
	}
	
	/**
	 * Has a side effect: selectedOrders is reset from the data when there is one items order or a
	 * whole order. With several items orders it describes whatever the picker chose, so it is
	 * empty before any choice is made.
	 */
	private String buildOrderDescription(){
		if(orderItems!=null){
			List<CommodityOrder> cis=orderItems.getCommodityOrders();
			if(cis!=null&&cis.size()==1){
				selectedOrders=new ArrayList<CommodityOrder>();
				selectedOrders.addAll(cis);
			}
		}else if(order!=null){
			selectedOrders=new ArrayList<CommodityOrder>();
			selectedOrders.add(order);
		}
		
		
		if(selectedOrders==null||selectedOrders.size()==0){
			return"";
		}
		
		StringBuffer sb=new StringBuffer();
		// Each order adds its item name and a comma, then the return-address label, the shop
		// address and a period when the shop is known; null orders are skipped.
		for(CommodityOrder order:selectedOrders){
			if(order==null) continue;
			CommodityMain comodity=order.getCommodity();
			if(comodity!=null){
				sb.append(comodity.getItem());
				sb.append(",");
			}
			Shop shop= comodity!=null?comodity.getShop():null;
			if(shop!=null){
				sb.append("退货地址：");
				sb.append(shop.getAddressAllInfo());
				sb.append(".");
			}
		}
		// Returns an empty string when no selected order had a commodity.
		if(sb.length()>0){
			return sb.toString();
		}else{
			return"";
		}
	}
	
}
