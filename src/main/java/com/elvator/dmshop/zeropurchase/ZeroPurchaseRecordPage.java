/*
 * Extends the share page with rows for the record, its optional address and remark, and its
 * bargain helpers, then appends the four share rows through super.fillListView, so the share rows
 * always come last. A click on the helpers row shows the record's join-people text in a dialog.
 * Every other click goes to the share page, which ignores the id-0 information rows.
 */
package com.elvator.dmshop.zeropurchase;

import com.elvator.common.CommandItem;
import com.elvator.common.ListItem;
import com.elvator.dmshop.entity.ZeroPurchasePeopleRecord;
import com.elvator.dmshop.entity.ZeroPurchaseRecord;
import com.elvator.dmshop.listitem.SpeakableListItem;
import com.elvator.dmshop.share.ShareGoodsPage;
import com.elvator.dmshop.util.CommonUtils;
import com.elvator.dmshop.util.ShareHelper;
import com.elvator.support.SpeechHelper;
import com.elvator.support.ui.CommonListActivity;

import java.util.List;

/**
 * The user's own zero-purchase record: its state, address and bargain helpers, with the share
 * channels below, so friends can be asked to bargain.
 */
public class ZeroPurchaseRecordPage extends ShareGoodsPage {

	/**
	 * Kept outside the share ids 1 to 4, so the parent's switch never acts on this row.
	 */
	private static final int HELPERS = 11;
	private final ZeroPurchaseRecord record;

	public ZeroPurchaseRecordPage(CommonListActivity activity, ZeroPurchaseRecord record) {
		// The helper is built from the record rather than a commodity, so the inherited share rows
		// share this record.
		super(activity, new ShareHelper(activity, record));
		this.record = record;
	}

	@Override
	public void fillListView(List<ListItem> list) {
		list.add(new SpeakableListItem(0, record.getItem(), record.getDescription()));
		if (record.getUserAddress() != null) {
			list.add(new SpeakableListItem(0, "收货地址", record.getUserAddress().getItem()));
		}
		if (!SpeechHelper.isEmpty2(record.getBuyRemark())) {
			list.add(new SpeakableListItem(0, "下单备注", record.getBuyRemark()));
		}
		List<ZeroPurchasePeopleRecord> helpers = record.getZeroPurchasePeopleRecordList();
		// A null or empty list reads as "none yet, share with friends to bargain"; otherwise the
		// count is shown, e.g. 3 helpers give "3人,点击查看".
		list.add(new SpeakableListItem(HELPERS, "砍价记录", SpeechHelper.isEmpty2(helpers) ? "暂无，快去分享给好友来砍价吧~" : helpers.size() + "人,点击查看"));
		// Called last so the share rows follow the record's rows.
		super.fillListView(list);
	}

	@Override
	public String getPromptText() {
		return "我的零元购界面";
	}

	@Override
	public void onCmdItemClicked(CommandItem item) {
		if (item.id == HELPERS) {
			String people = record.getJoinPeopleViewForWeb();
			// With a null text nothing happens, not even a spoken message.
			if (people != null) CommonUtils.showText(mActivity, people);
		} else {
			super.onCmdItemClicked(item);
		}
	}
}
