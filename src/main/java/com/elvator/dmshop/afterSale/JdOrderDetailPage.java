/*
 * Builds the rows of one order page and dispatches clicks by command id. The information rows
 * always come first, followed by the snapshot row. Operation rows are added only when the page is
 * operable and the order has a status, each chosen by that status, and the after-sale rows also
 * depend on the JD refund flag. A click either opens a child page, calls JdAfterSaleService with a
 * callback, or first asks for text with InputDialog. Receipt and evaluation callbacks report the
 * order through done, while the after-sale and waybill callbacks only redraw this page.
 */
package com.elvator.dmshop.afterSale;

import android.text.InputType;

import com.elvator.common.CommandItem;
import com.elvator.common.ListItem;
import com.elvator.dmshop.cart.ExpressCompanyList;
import com.elvator.dmshop.commodity.DealSnapshotList;
import com.elvator.dmshop.dialog.InputDialog;
import com.elvator.dmshop.entity.CommodityOrder;
import com.elvator.dmshop.entity.CommodityOrderStatus;
import com.elvator.dmshop.entity.Express;
import com.elvator.dmshop.listitem.SpeakableListItem;
import com.elvator.dmshop.util.CommonUtils;
import com.elvator.support.SpeechHelper;
import com.elvator.support.ui.CommonListActivity;
import com.elvator.support.ui.ListPage;

import java.util.List;

/**
 * One JD order: its data, and when operable the JD operations its status allows (steps, parcel
 * trace, cancel, receipt, evaluation, after-sale, its return address and waybill). Operations that
 * end the order's current state report the order to the handler, which closes this page.
 */
public class JdOrderDetailPage extends ListPage {

	/**
	 * Command row ids; the information rows use id 0, which no case of onCmdItemClicked handles.
	 */
	private static final int STEPS = 1, TRACE = 2, CANCEL = 3, RECEIVE = 4, EVALUATE = 5, AFTER_SALE = 6, AFTER_SALE_LOG = 7, SNAPSHOT = 8,
			RETURN_ADDRESS = 9, RETURN_WAYBILL = 10;
	private final CommodityOrder order;
	/**
	 * When false the page is read-only and shows only the data rows and the snapshot row;
	 * JdOrderItemsPage passes false for an unpaid group.
	 */
	private final boolean operable;

	public JdOrderDetailPage(CommonListActivity activity, RefreshListener handler, CommodityOrder order, boolean operable) {
		super(activity, handler);
		this.order = order;
		this.operable = operable;
	}

	@Override
	public void fillListView(List<ListItem> list) {
		CommodityOrderStatus status = order.getStatus();
		list.add(new SpeakableListItem(0, order.getItem(), order.getEtalonDescription()));
		// A null status shows an empty description and also hides every operation row added below.
		list.add(new SpeakableListItem(0, "订单状态", status == null ? null : status.getDescription()));
		list.add(new SpeakableListItem(0, order.getJdPriceValue(), "数量：" + order.getQuantity() + "件"));
		if (!SpeechHelper.isEmpty2(order.getJdOrderId())) {
			list.add(new SpeakableListItem(0, "京东订单号", order.getJdOrderId()));
		}
		if (order.getCdate() != null) {
			list.add(new SpeakableListItem(0, "下单时间", CommonUtils.formatDate(order.getCdate())));
		}
		list.add(new SpeakableListItem(SNAPSHOT, "交易快照"));
		// This return puts the snapshot row last on a read-only page, since every operation row is
		// added after it.
		if (!operable || status == null) return;
		list.add(new SpeakableListItem(STEPS, "订单流程"));
		if (status == CommodityOrderStatus.OVERHANG) {
			list.add(new SpeakableListItem(CANCEL, "申请取消订单"));
		}
		if (status == CommodityOrderStatus.WAITTAKE || status == CommodityOrderStatus.WAITEVALUATE || status == CommodityOrderStatus.FINISH) {
			list.add(new SpeakableListItem(TRACE, "物流跟踪"));
		}
		if (status == CommodityOrderStatus.WAITTAKE) {
			list.add(new SpeakableListItem(RECEIVE, "确认收货"));
		}
		if (status == CommodityOrderStatus.WAITEVALUATE) {
			list.add(new SpeakableListItem(EVALUATE, "评价订单"));
		}
		// Once a JD refund is applied, the record, return address and waybill rows replace the
		// apply row, and the waybill row shows the stored express code. Without a refund, applying
		// is offered only for WAITEVALUATE or FINISH.
		if (order.isApplyRefundJD()) {
			list.add(new SpeakableListItem(AFTER_SALE_LOG, "售后申请记录"));
			list.add(new SpeakableListItem(RETURN_ADDRESS, "售后回寄地址"));
			list.add(new SpeakableListItem(RETURN_WAYBILL, "填写回寄快递单号", order.getApplyRefundExpressCode()));
		} else if (status == CommodityOrderStatus.WAITEVALUATE || status == CommodityOrderStatus.FINISH) {
			list.add(new SpeakableListItem(AFTER_SALE, "申请售后"));
		}
	}

	@Override
	public String getPromptText() {
		return "京东订单详情界面";
	}

	private void done() {
		// With a null handler the operation succeeds but nothing is reported.
		if (handler != null) handler.onRefreshRequest(order);
	}

	@Override
	public void onCmdItemClicked(CommandItem item) {
		JdAfterSaleService service = JdAfterSaleService.getInstance();
		switch (item.id) {
		case SNAPSHOT:
			mActivity.setPage(new DealSnapshotList(mActivity, order.getOid()));
			break;
		case STEPS:
			mActivity.setPage(new JdOrderStepListPage(mActivity, null, order));
			break;
		case CANCEL:
			service.applyCancelOrder(mActivity, order.getOid());
			break;
		case TRACE:
			// A null text is ignored, empty text per isEmpty2 shows a no-information message, and
			// any other value is cast to String.
			service.loadExpressTrack(mActivity, order.getJdOrderId(), text -> {
				if (text != null) CommonUtils.showText(mActivity, SpeechHelper.isEmpty2(text) ? "暂无物流信息！" : (String) text);
			});
			break;
		case RECEIVE:
			// The callback's value is not used; the order is reported only once the service calls
			// back.
			service.confirmReceipt(mActivity, order.getOid(), r -> done());
			break;
		case EVALUATE:
			InputDialog.showInput(this, "请输入评价内容", null, InputType.TYPE_CLASS_TEXT, InputDialog.nonEmptyValidator,
					text -> service.submitEvaluate(mActivity, order.getId(), text, r -> done()));
			break;
		case AFTER_SALE:
			// The after-sale menu's listener exits the top page and redraws this one; the order is
			// not passed to this page's handler.
			mActivity.setPage(new JdAfterSaleMenu(mActivity, r -> {
				mActivity.exitPage();
				refreshListView();
			}, order));
			break;
		case AFTER_SALE_LOG:
			mActivity.setPage(new JdAfterSalesListPage(mActivity, r -> refreshListView(), order));
			break;
		case RETURN_ADDRESS:
			service.queryReturnAddress(mActivity, order.getId(), text -> CommonUtils.showText(mActivity, (String) text));
			break;
		case RETURN_WAYBILL:
			// A null company means the picker was left without a choice, and then nothing is
			// asked.
			mActivity.setPage(new ExpressCompanyList(mActivity, express -> {
				if (express == null) return;
				InputDialog.showInput(this, "请输入回寄的快递单号", null, InputType.TYPE_CLASS_TEXT, InputDialog.nonEmptyValidator,
						no -> service.uploadReturnExpressNo(mActivity, order.getId(), ((Express) express).getName(), no, r -> {
							// After a successful upload the company name and number are stored on
							// the order, so the redraw shows the new number in the waybill row.
							order.setApplyRefundExpressName(((Express) express).getName());
							order.setApplyRefundExpressCode(no);
							refreshListView();
						}));
			}));
			break;
		}
	}
}
