/*
 * Builds a menu of command rows chosen by actionType, and turns most clicks into a request on the
 * page's refresh handler that carries an InfoOperate, OrderStatus, UserType or string value. The
 * optional payload supplies context: a CommodityMain for the countdown menu (type 10), and
 * CommodityOrderItems for the order menu (type 12) and for the refund and delete checks. In type
 * 10 a CountdownTask on the shared timer drives onTick and onFinish, which rewrite the detail of
 * the matching row and refresh it; isBackConfirm cancels the shared timer when a countdown exists.
 * Type 9 adds help rows, and clicks on unhandled ids there open a help detail.
 */
package com.elvator.dmshop.base;

import com.elvator.common.CommandItem;
import com.elvator.common.ListItem;
import com.elvator.dmshop.R;
import com.elvator.dmshop.entity.CommodityMain;
import com.elvator.dmshop.entity.CommodityOrderItems;
import com.elvator.dmshop.entity.CommodityOrderItemsStatus;
import com.elvator.dmshop.entity.CommodityType;
import com.elvator.dmshop.entity.InfoOperate;
import com.elvator.dmshop.entity.OrderStatus;
import com.elvator.dmshop.entity.PayType;
import com.elvator.dmshop.entity.UserType;
import com.elvator.dmshop.listitem.SpeakableListItem;
import com.elvator.dmshop.networkrequest.LoginMethodsUtil;
import com.elvator.dmshop.session.UserSession;
import com.elvator.dmshop.util.CommonUtils;
import com.elvator.dmshop.util.CountdownTask;
import com.elvator.support.ui.CommonListActivity;
import com.elvator.support.ui.ListPage;

import java.util.List;

/**
 * 多种命令项或执行体的组合
 * */
public class CommandListPage extends ListPage implements CountdownTask.CountdownListener {

	/**
	 * Created only in the type-10 menu, and only when the commodity has an end date; while it is
	 * null, onTick and onFinish do nothing.
	 */
	private CountdownTask countdown;

	private String promptText = null;

	/**
	 * Selects which rows fillListView adds; a value it does not handle gives an empty menu.
	 */
	private int actionType = 0;

	/**
	 * Checked with instanceof wherever it is used; null or another type just skips the rows and
	 * checks that depend on it.
	 */
	private Object payload;

	/**
	 * Latest countdown label; it starts empty and is the initial detail of the type-10 countdown
	 * row.
	 */
	private String countdownText = "";

	public CommandListPage(CommonListActivity activity, String promptText,
			RefreshListener listener, int actionType) {
		super(activity, listener);
		this.promptText = promptText;
		this.actionType = actionType;
	}

	public CommandListPage(CommonListActivity activity, String promptText,
			Object payload, RefreshListener listener, int actionType) {
		super(activity, listener);
		this.promptText = promptText;
		this.actionType = actionType;
		this.payload = payload;
	}

	/**
	 * 每次计时时更新倒计时条目的剩余时间
	 */
	@Override
	public void onTick(int id) {
		// id is used as an index into the activity's item list, and only a CommandItem with id
		// cmd_property at that index is rewritten, so any other row there is left alone.
		if (countdown == null) {
			return;
		}

		// An empty item list means there is no row to update yet.
		if (mActivity.getItemList().size() <= 0) {
			return;
		}

		if (mActivity.getItemList().get(id) instanceof CommandItem) {
			CommandItem item = (CommandItem) mActivity.getItemList().get(id);
			if (item.id == R.string.cmd_property) {
				// The detail becomes a fixed label followed by the remaining time formatted by
				// formatDuration.
				countdownText = "\u8ddd\u79bb\u6b64\u6d3b\u52a8\u622a\u6b62\u8fd8\u5269\uff1a"
						+ CommonUtils.formatDuration(countdown.getRemaining());
				item.detail = countdownText;
				mActivity.getItemList().set(id, item);
				refreshModel();
			}
		}
	}

	@Override
	public void onFinish(int id) {
		// Same row lookup as onTick, but the detail is replaced by a fixed label marking the end.
		if (countdown == null) {
			return;
		}
		if (mActivity.getItemList().size() <= 0) {
			return;
		}
		if (mActivity.getItemList().get(id) instanceof CommandItem) {
			CommandItem item = (CommandItem) mActivity.getItemList().get(id);
			if (item.id == R.string.cmd_property) {
				countdownText = "\u6b64\u6d3b\u52a8\u5df2\u622a\u6b62\uff01";
				item.detail = countdownText;
				mActivity.getItemList().set(id, item);
				refreshModel();
			}
		}
	}

	@Override
	public void fillListView(List<ListItem> itemlist) {
		// 按页面类型添加命令项
		switch (actionType) {
		case 1:
			itemlist.add(new CommandItem(R.string.cmd_refresh, mActivity
					.getString(R.string.cmd_refresh)));
			itemlist.add(new CommandItem(R.string.cmd_modify, mActivity
					.getString(R.string.cmd_modify)));
			itemlist.add(new CommandItem(R.string.cmd_delete, mActivity
					.getString(R.string.cmd_delete)));
			break;
		// Types 2 and 13 share the same refresh-and-delete menu.
		case 2:
		case 13:
			itemlist.add(new CommandItem(R.string.cmd_refresh, mActivity
					.getString(R.string.cmd_refresh)));
			itemlist.add(new CommandItem(R.string.cmd_delete, mActivity
					.getString(R.string.cmd_delete)));
			break;
		case 7:
			itemlist.add(new CommandItem(R.string.cmd_refresh, mActivity
					.getString(R.string.cmd_refresh)));
			itemlist.add(new CommandItem(R.string.cmd_more, mActivity
					.getString(R.string.cmd_more)));
			itemlist.add(new CommandItem(R.string.cmd_data, mActivity
					.getString(R.string.cmd_data)));
			break;
		case 9:
			itemlist.add(new CommandItem(R.string.cmd_refresh, mActivity
					.getString(R.string.cmd_refresh)));
			itemlist.add(new CommandItem(R.string.cmd_create, mActivity
					.getString(R.string.cmd_create)));

			// Help rows follow the commands; a click on an id that onCmdItemClicked does not
			// handle opens the help detail in this menu type.
			UseInstructionsList.getInstance(mActivity).addHelpItem(itemlist);
			break;
		case 10: // 幸运抢商品，带倒计时
			CommodityMain commodityMain = null;
			if (payload instanceof CommodityMain) {
				commodityMain = (CommodityMain) payload;
			}
			// Without a CommodityMain payload the type-10 menu stays empty.
			if (commodityMain != null) {
				SpeakableListItem speakableListItem = new SpeakableListItem(
						R.string.cmd_property, commodityMain.getTitle(),
						"\u6b64\u5546\u54c1\u4e3a\u5e78\u8fd0\u62a2\u5546\u54c1", countdownText);
				// Without an end date no countdown is created and the row keeps its initial
				// detail.
				if (commodityMain.getEdate() != null) {
					countdown = new CountdownTask(this, 0, this);
					// Seconds left until the end date: an end 90,000 ms from now gives 90. Integer
					// division truncates, so less than one second left gives 0, which counts as
					// ended.
					long duration = (commodityMain.getEdate().getTime() - System
							.currentTimeMillis()) / 1000;
					if (duration <= 0) {
						// Already ended: the row is rebuilt with id cmd_finish, so tick updates
						// looking for cmd_property never touch it. No task is scheduled, but
						// countdown stays non-null.
						speakableListItem = new SpeakableListItem(
								R.string.cmd_finish, commodityMain.getTitle(),
								"\u6b64\u5546\u54c1\u4e3a\u5e78\u8fd0\u62a2\u5546\u54c1",
								"\u6b64\u6d3b\u52a8\u5df2\u622a\u6b62\uff01");
					} else {
						countdown.setRemaining(duration);
						// First run after 1 s, then once every second on the shared timer.
						CountdownTask.getSharedTimer().schedule(countdown,
								1 * 1000, 1 * 1000);
					}
				}

				itemlist.add(speakableListItem);
				itemlist.add(new CommandItem(R.string.cmd_refresh, mActivity
						.getString(R.string.cmd_refresh)));
				itemlist.add(new CommandItem(R.string.cmd_more, mActivity
						.getString(R.string.cmd_more)));
				itemlist.add(new CommandItem(R.string.cmd_data, mActivity
						.getString(R.string.cmd_data)));
			}

			break;
		case 11:
			itemlist.add(new CommandItem(R.string.cmd_buy_item_list, mActivity
					.getString(R.string.cmd_buy_item_list)));
			itemlist.add(new CommandItem(R.string.cmd_delete_all, mActivity
					.getString(R.string.cmd_delete_all)));
			break;
		case 12:
			CommodityOrderItems commodityOrderItems = null;
			if (payload instanceof CommodityOrderItems) {
				commodityOrderItems = (CommodityOrderItems) payload;
			}

			// Check-orders and log rows appear whether or not an order payload is present.
			itemlist.add(new CommandItem(R.string.cmd_check_orders, mActivity
					.getString(R.string.cmd_check_orders)));

			itemlist.add(new CommandItem(R.string.cmd_order_item_log, mActivity
					.getString(R.string.cmd_order_item_log)));

			if (commodityOrderItems != null) {
				CommodityOrderItemsStatus orderStatus = commodityOrderItems.getOrderStatus();
				// The order-status field takes priority; the plain status field is consulted only
				// when getOrderStatus returns null.
				if (orderStatus != null) {
					if (orderStatus == CommodityOrderItemsStatus.NONPAYMENT) {

						// Unpaid: shows the formatted amount with a fixed unit suffix as detail,
						// plus a close row.
						itemlist.add(new CommandItem(
								R.string.cmd_payment_amount, mActivity
										.getString(R.string.cmd_payment_amount),
								CommonUtils.formatMoney(commodityOrderItems
										.getMoney()) + "\u5143"));

						itemlist.add(new CommandItem(R.string.cmd_close, mActivity
								.getString(R.string.cmd_close)));

					} else if (orderStatus == CommodityOrderItemsStatus.OVERHANG) {
						// Pending orders can be sent, and pay-on-delivery ones can also be closed.
						itemlist.add(new CommandItem(R.string.cmd_send,
								mActivity.getString(R.string.cmd_send)));

						if (commodityOrderItems.getPayType() == PayType.PAYDELIVERY) {
							itemlist.add(new CommandItem(R.string.cmd_close,
									mActivity.getString(R.string.cmd_close)));
						}
					}

					// The refund row is offered for any order status other than unpaid, closed or
					// refunded; the fallback status branch never adds it.
					if (orderStatus != CommodityOrderItemsStatus.NONPAYMENT
							&& orderStatus != CommodityOrderItemsStatus.CLOSE
							&& orderStatus != CommodityOrderItemsStatus.REFUNDED) {
						itemlist.add(new CommandItem(R.string.cmd_apply_refund_request,
								mActivity
										.getString(R.string.cmd_apply_refund_request)));
					}

				} else {
					CommodityOrderItemsStatus status = commodityOrderItems.getStatus();
					if (status == CommodityOrderItemsStatus.NONPAYMENT) {

						itemlist.add(new CommandItem(R.string.cmd_payment_amount,
								mActivity
										.getString(R.string.cmd_payment_amount),
								CommonUtils.formatMoney(commodityOrderItems
										.getMoney()) + "\u5143"));

						itemlist.add(new CommandItem(R.string.cmd_close, mActivity
								.getString(R.string.cmd_close)));

					} else if (status == CommodityOrderItemsStatus.OVERHANG) {
						itemlist.add(new CommandItem(R.string.cmd_send,
								mActivity.getString(R.string.cmd_send)));

						if (commodityOrderItems.getPayType() == PayType.PAYDELIVERY) {
							itemlist.add(new CommandItem(R.string.cmd_close,
									mActivity.getString(R.string.cmd_close)));
						}
					}
				}
			}

			// The delete row appears only when the order payload reports that it needs deleting.
			if (commodityOrderItems != null
					&& commodityOrderItems.isNeedDelete()) {
				itemlist.add(new CommandItem(R.string.cmd_delete, mActivity
						.getString(R.string.cmd_delete)));
			}
			break;
		case 14:
			itemlist.add(new CommandItem(R.string.cmd_self, mActivity
					.getString(R.string.cmd_self)));
			itemlist.add(new CommandItem(R.string.cmd_change_agency, mActivity
					.getString(R.string.cmd_change_agency)));
			break;
		case 15:
			itemlist.add(new CommandItem(R.string.cmd_delete_all, mActivity
					.getString(R.string.cmd_delete_all)));
			break;
		case 16:
			// Info rows; clicking them passes a fixed phone-number string to the handler.
			itemlist.add(new SpeakableListItem(R.string.cmd_hotline,
					mActivity.getString(R.string.cmd_hotline), mActivity
							.getString(R.string.cmd_hotline_detail)));

			itemlist.add(new SpeakableListItem(R.string.cmd_telephone, mActivity
					.getString(R.string.cmd_telephone),
					mActivity.getString(R.string.cmd_telephone_detail)));
			break;
		case 17:
			itemlist.add(new CommandItem(R.string.cmd_check_orders, mActivity
					.getString(R.string.cmd_check_orders)));
			itemlist.add(new CommandItem(R.string.cmd_receive, mActivity
					.getString(R.string.cmd_receive)));
			break;
		default:
			break;
		}
	}

	@Override
	public String getPromptText() {
		return promptText;
	}

	@Override
	public boolean isBackConfirm() {
		if (countdown != null) { // 取消计时更新任务
			// Stops the whole shared timer, not only this page's task, before the normal back
			// check.
			CountdownTask.getSharedTimer().cancel();
		}

		return super.isBackConfirm();
	}

	@Override
	public void onCmdItemClicked(CommandItem cmdItem) {
		// Most commands forward a marker value to the handler given at construction; refund,
		// delete and create run checks first and may only speak a prompt.
		switch (cmdItem.id) {
		case R.string.cmd_more:
			this.handler.onRefreshRequest(InfoOperate.ADD);
			break;
		case R.string.cmd_buy_item_list:
			this.handler.onRefreshRequest(InfoOperate.BUYALL);
			break;
		case R.string.cmd_delete_all:
			this.handler.onRefreshRequest(InfoOperate.DELETEALL);
			break;
		case R.string.cmd_apply_refund_request:
			// Without an order payload the refund command does nothing.
			if (payload instanceof CommodityOrderItems) {
				CommodityOrderItems transactionItems = (CommodityOrderItems) payload;

				// Only these four commodity types may be refunded; any other type gets a spoken
				// refusal.
				if (transactionItems.getcType() == CommodityType.COMMON
						|| transactionItems.getcType() == CommodityType.GROUPON
						|| transactionItems.getcType() == CommodityType.GIFTGOODS
						|| transactionItems.getcType() == CommodityType.EXCHANGECOMMODITY) {

					// Pay-on-delivery orders get a spoken refusal even when their type qualifies.
					if (transactionItems.getPayType() == PayType.PAYDELIVERY) {
						CommonUtils.speak("\u8d27\u5230\u4ed8\u6b3e\u7684\u8ba2\u5355\u4e0d\u53ef\u5728\u7ebf\u7533\u8bf7\u9000\u6b3e\uff0c\u5982\u6709\u9700\u8981\uff0c\u8bf7\u4e0e\u5ba2\u670d\u7535\u8bdd\u8054\u7cfb");
						return;
					}

					// The refund window is 15 days: 1000 * 3600 * 24 * 15 = 1,296,000,000 ms,
					// which still fits in an int. An order created 16 days ago is refused.
					if (System.currentTimeMillis()
							- transactionItems.getCdate().getTime() > 1000 * 3600 * 24 * 15) {
						CommonUtils.speak("\u6b64\u8ba2\u5355\u5df2\u7ecf\u8fc7\u4e86\u53ef\u7533\u8bf7\u9000\u6b3e\u7684\u671f\u9650\uff0c\u4e0d\u53ef\u7533\u8bf7\u9000\u6b3e\uff01");
						return;
					}

					// An order already in after-sale gets a prompt instead of a second refund
					// request.
					if (transactionItems.isAftersale()) {
						CommonUtils.speak("\u6b64\u8ba2\u5355\u5df2\u7ecf\u7533\u8bf7\u9000\u6b3e\u8fc7\u4e86\uff0c\u5546\u5bb6\u6b63\u5728\u4e3a\u60a8\u5904\u7406\u4e2d\uff0c\u8bf7\u7a0d\u540e\uff01");
						return;
					} else {

						this.handler
								.onRefreshRequest(InfoOperate.APPLYREFUND);
					}

				} else {
					CommonUtils.speak("\u6b64\u8ba2\u5355\u4e3a\u6d3b\u52a8\u5546\u54c1\uff0c\u4e0d\u53ef\u7533\u8bf7\u9000\u6b3e\uff01");
					return;
				}

			}
			break;
		case R.string.cmd_data:
			this.handler.onRefreshRequest(InfoOperate.Buy);
			break;
		case R.string.cmd_refresh:
			this.handler.onRefreshRequest(InfoOperate.CHECK);
			break;
		case R.string.cmd_hotline:
			// The hotline and telephone rows pass a fixed number string instead of an enum marker.
			this.handler.onRefreshRequest("400-555-0100");
			break;
		case R.string.cmd_telephone:
			this.handler.onRefreshRequest("010-5550-0199");
			break;
		case R.string.cmd_delete:
			// Agency users may not delete orders; deleting with any other payload type is not
			// blocked.
			if (payload instanceof CommodityOrderItems
					&& UserSession.isAgency()) {
				CommonUtils.speak("\u4ee3\u7406\u4e0d\u53ef\u5220\u9664\u8ba2\u5355\uff01");
				return;
			}
			this.handler.onRefreshRequest(InfoOperate.DELETE);
			break;
		case R.string.cmd_close:
			this.handler.onRefreshRequest(OrderStatus.TO_CLOSE);
			break;
		case R.string.cmd_create:
			// When the login check returns true, the create request is not sent.
			if (LoginMethodsUtil.getInstance().intentLoginFragment(mActivity)) {
				return;
			}
			this.handler.onRefreshRequest(InfoOperate.CREATE);
			break;
		case R.string.cmd_send:
			this.handler.onRefreshRequest(OrderStatus.SEND);
			break;
		case R.string.cmd_receive:
			this.handler.onRefreshRequest(OrderStatus.RECEIVE);
			break;
		case R.string.cmd_payment_amount:
			this.handler.onRefreshRequest(OrderStatus.PAY);
			break;
		case R.string.cmd_check_orders:
			this.handler.onRefreshRequest(InfoOperate.CHECK_ORDERS);
			break;
		case R.string.cmd_change_agency:
			this.handler.onRefreshRequest(UserType.AGENCY);
			break;
		case R.string.cmd_self:
			this.handler.onRefreshRequest(UserType.USER);
			break;
		case R.string.cmd_order_item_log:
			this.handler.onRefreshRequest(InfoOperate.ORDER_ITEM_LOG);
			break;
		case R.string.cmd_modify:
			this.handler.onRefreshRequest(InfoOperate.UPDATE);
			break;
		default:
			// Unmatched ids are ignored, except in the type-9 menu, where they open the help
			// detail for a fixed key.
			if (actionType != 9) {
				return;
			}
			UseInstructionsList.getInstance(mActivity).startDetail(mActivity,
					"H_CHOP");
			return;
		}
	}
}
