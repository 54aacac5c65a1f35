/*
 * Lists one subscription as speakable rows and routes clicks by row id. The commodity row opens
 * the commodity's detail list. The pay row opens the payment page with this log, and it appears
 * only while log.isVs() is false. Rows with id 0 carry no action.
 */
package com.elvator.dmshop.page;

import com.elvator.common.CommandItem;
import com.elvator.common.ListItem;
import com.elvator.dmshop.commodity.CommodityDetailList;
import com.elvator.dmshop.commodity.CommodityPayPage;
import com.elvator.dmshop.entity.CommoditySubscribeLog;
import com.elvator.dmshop.listitem.SpeakableListItem;
import com.elvator.dmshop.util.CommonUtils;
import com.elvator.support.SpeechHelper;
import com.elvator.support.ui.CommonListActivity;
import com.elvator.support.ui.ListPage;

import java.util.List;

/**
 * One subscription (pre-order): what, how many, how much and whether it is paid. An unpaid one
 * can be paid from here; the commodity row opens the commodity.
 */
public class SubscribeLogDetailPage extends ListPage {

	/**
	 * Row ids read back in onCmdItemClicked; 0 marks information rows, which match neither branch
	 * there and so do nothing when clicked.
	 */
	private static final int COMMODITY = 1, PAY = 2;
	private final CommoditySubscribeLog log;

	public SubscribeLogDetailPage(CommonListActivity activity, CommoditySubscribeLog log) {
		super(activity);
		this.log = log;
	}

	@Override
	public void fillListView(List<ListItem> list) {
		list.add(new SpeakableListItem(COMMODITY, log.getItem(), "点击查看商品"));
		list.add(new SpeakableListItem(0, "预约数量", log.getCount() + "件"));
		list.add(new SpeakableListItem(0, "预约金额", CommonUtils.formatMoney(log.getMoney()) + "元"));
		list.add(new SpeakableListItem(0, log.showDescription()));
		// The note row is added only when the body has content, so a subscription without a note
		// shows no empty row.
		if (!SpeechHelper.isEmpty2(log.getBody())) {
			list.add(new SpeakableListItem(0, "预约说明", log.getBody()));
		}
		// Exactly one of the two rows is added: with isVs true, a null payType reads as plain
		// "paid", otherwise "paid through" plus the type's description; with isVs false, the pay
		// row takes its place.
		if (log.isVs()) {
			list.add(new SpeakableListItem(0, "支付状态", log.getPayType() == null ? "已支付" : "已通过" + log.getPayType().getDescription()));
		} else {
			list.add(new SpeakableListItem(PAY, "去支付", CommonUtils.formatMoney(log.getMoney()) + "元"));
		}
	}

	@Override
	public String getPromptText() {
		return "预约详情界面";
	}

	@Override
	public void onCmdItemClicked(CommandItem item) {
		// The commodity row does nothing when the log holds no commodity, because the detail list
		// needs the commodity's id.
		if (item.id == COMMODITY && log.getCommodity() != null) {
			mActivity.setPage(new CommodityDetailList(mActivity, log.getCommodity().getId()));
		} else if (item.id == PAY) {
			// The pay page receives the subscription itself; this branch is reachable only for
			// logs whose isVs is false, since only they get a PAY row.
			mActivity.setPage(new CommodityPayPage(mActivity, log, 3));
		}
	}
}
