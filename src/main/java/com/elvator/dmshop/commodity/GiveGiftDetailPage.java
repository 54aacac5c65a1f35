/*
 * Shows a received gift as speakable rows and, for one not yet bought, runs the buy flow. The buy
 * row opens the address list, the chosen address is confirmed in a dialog, and buy sends the order
 * with the gift id and address id. On success the shared gift object is marked paid, and both this
 * list and the opener's handler are refreshed with it. An order with money above zero then opens
 * the pay page. A gift whose end date has passed is stopped before any address is asked for.
 */
package com.elvator.dmshop.commodity;

import com.elvator.common.CommandItem;
import com.elvator.common.ListItem;
import com.elvator.dmshop.cart.AddressListPage;
import com.elvator.dmshop.entity.CommodityOrderItems;
import com.elvator.dmshop.entity.DataResponse;
import com.elvator.dmshop.entity.GiveGiftEntity;
import com.elvator.dmshop.entity.InfoOperate;
import com.elvator.dmshop.entity.UserAddress;
import com.elvator.dmshop.listitem.SpeakableListItem;
import com.elvator.dmshop.networkrequest.HttpMethods;
import com.elvator.dmshop.request.RequestCallback;
import com.elvator.dmshop.util.CommonUtils;
import com.elvator.support.SpeechHelper;
import com.elvator.support.c.ConfirmDialog;
import com.elvator.support.ui.CommonListActivity;
import com.elvator.support.ui.ListPage;

import java.util.List;

/**
 * One gift sent to the user. An unbought gift is bought to a chosen address; the order goes to
 * the pay page when it costs money, and the opener gets the updated gift.
 */
public class GiveGiftDetailPage extends ListPage {

	/**
	 * Id of the buy row. Every other row uses 0, so only this row reacts in onCmdItemClicked.
	 */
	private static final int BUY = 1;
	private final GiveGiftEntity gift;

	public GiveGiftDetailPage(CommonListActivity activity, RefreshListener handler, GiveGiftEntity gift) {
		super(activity, handler);
		this.gift = gift;
	}

	@Override
	public void fillListView(List<ListItem> list) {
		list.add(new SpeakableListItem(0, "赠礼商品", gift.getItem()));
		list.add(new SpeakableListItem(0, "赠送人", gift.getGiver(), gift.getMobile()));
		if (!SpeechHelper.isEmpty2(gift.getReason())) {
			list.add(new SpeakableListItem(0, "赠言", gift.getReason()));
		}
		list.add(new SpeakableListItem(0, "赠送时间", CommonUtils.format(gift.getCdate())));
		// A null end date leaves the row out, and onCmdItemClicked treats such a gift as never
		// expiring.
		if (gift.getEdate() != null) {
			list.add(new SpeakableListItem(0, "有效期至", CommonUtils.format(gift.getEdate())));
		}
		if (gift.isPay()) {
			list.add(new SpeakableListItem(0, "状态", "已购买"));
		} else {
			// Pay money of 0 or below reads as a free claim. The order still goes through buy;
			// only the pay page is skipped later.
			list.add(new SpeakableListItem(BUY, "购买赠礼", gift.getPay_money() > 0 ? "需支付" + CommonUtils.formatMoney(gift.getPay_money()) + "元" : "免费领取"));
		}
	}

	@Override
	public String getPromptText() {
		return "赠礼详情界面";
	}

	@Override
	public void onCmdItemClicked(CommandItem item) {
		if (item.id != BUY) return;
		// The end date is compared with the device clock in milliseconds, so an expired gift stops
		// here before the address page opens.
		if (gift.getEdate() != null && gift.getEdate().getTime() < System.currentTimeMillis()) {
			CommonUtils.showToast("此赠礼已过期，不可购买！");
			return;
		}
		mActivity.setPage(new AddressListPage(mActivity, obj -> {
			// The address page is closed first, whatever it returned. A result that is not a
			// UserAddress ends the flow with no order.
			mActivity.exitPage();
			if (!(obj instanceof UserAddress)) return;
			UserAddress address = (UserAddress) obj;
			ConfirmDialog.showConfirm(mActivity, "确定将赠礼寄送到此地址吗？" + address.getItem(), ok -> { if (ok) buy(address.getId()); });
		}, InfoOperate.Buy));
	}

	private void buy(int addressId) {
		HttpMethods.getInstance().buyGiveGiftGoods(new RequestCallback<DataResponse<CommodityOrderItems>>(mActivity, "正在提交赠礼订单") {
			@Override
			public void onSuccessful(DataResponse<CommodityOrderItems> response) {
				CommonUtils.showToast("生成订单成功！");
				// The gift is marked paid before the refresh, so fillListView now adds the
				// bought-state row instead of the buy row.
				gift.setPay(true);
				refreshListView();
				if (handler != null) handler.onRefreshRequest(gift);
				CommodityOrderItems order = response.getObject();
				// Only an order with money above zero opens the pay page. A null object or a zero
				// amount ends the flow here.
				if (order != null && order.getMoney() > 0) {
					mActivity.setPage(new CommodityPayPage(mActivity, order, 3));
				}
			}
		}, gift.getId(), addressId, null);
	}
}
