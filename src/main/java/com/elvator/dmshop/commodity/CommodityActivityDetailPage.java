/*
 * Shows the details of one purchase log's commodity activity as a speakable list, and sends clicks
 * on its rows to payment, sharing, record-list or text views. The constructor stores the log. The
 * first fillListView call only seeds commodityActivity from that log: for CHOP it then fetches a
 * fresh copy from the server, otherwise it refreshes at once, so rows are built on the next pass.
 * RAFFLE rows cover payment, count, address and draw state. CHOP rows add a payment countdown and
 * sharing only when getWhichInvolved is 1. onCmdItemClicked reads the same two fields and opens a
 * new page through mActivity.setPage.
 */
package com.elvator.dmshop.commodity;

import com.elvator.common.CommandItem;
import com.elvator.common.ListItem;
import com.elvator.dmshop.R;
import com.elvator.dmshop.request.RequestCallback;
import com.elvator.dmshop.entity.CommodityActivity;
import com.elvator.dmshop.entity.CommodityActivityPurchaseLog;
import com.elvator.dmshop.entity.CommodityType;
import com.elvator.dmshop.entity.DataResponse;
import com.elvator.dmshop.entity.PushTag;
import com.elvator.dmshop.listitem.SpeakableListItem;
import com.elvator.dmshop.networkrequest.HttpMethods;
import com.elvator.dmshop.util.CommonUtils;
import com.elvator.support.ui.CommonListActivity;
import com.elvator.support.ui.ListPage;

import java.util.List;

/**
 * 参与商品的详情界面
 */
public class CommodityActivityDetailPage extends ListPage {
	/**
	 * The log given by the caller; its nested activity seeds commodityActivity, and its id, date,
	 * payment and share flags drive the rows and clicks.
	 */
	private CommodityActivityPurchaseLog purchaseLog = null;
	/**
	 * Stays null until the first fillListView call; once set, fillListView goes on to build rows.
	 */
	private CommodityActivity commodityActivity = null;
	
	public CommodityActivityDetailPage(CommonListActivity activity, CommodityActivityPurchaseLog purchaseLog) {
		super(activity);
		this.purchaseLog = purchaseLog;
	}
	/**
	 * Replaces the activity taken from the log with the server's copy for the same id, then
	 * rebuilds the list so fillListView runs again with commodityActivity set.
	 */
	private void loadCommodityActivity() {
		HttpMethods.getInstance().querycommodityActivity(
					new RequestCallback<DataResponse<CommodityActivity>>(mActivity, "正在获取商品详情") {
						@Override
						public void onSuccessful(DataResponse<CommodityActivity> response) {
							commodityActivity = response.getObject();
							refreshListView();
						}
					}, this.purchaseLog.getCommodityActivity().getId());

	}
	@Override
	public void fillListView(List<ListItem> listItems) {
		// First pass only: nothing is added here, and each branch ends in a refresh so the rows
		// come from the following call.
		if(this.commodityActivity == null){
			this.commodityActivity = this.purchaseLog.getCommodityActivity();
			// CHOP activities are fetched again before display; other types use the copy held in
			// the log as it is.
			if(commodityActivity.getType() == CommodityType.CHOP){
				loadCommodityActivity();
				return;
			}else{
				refreshListView();
				return;
			}
		}
		listItems.add(new SpeakableListItem(R.string.item_title, mActivity.getString(R.string.item_title), commodityActivity.getTitle()));
		listItems.add(new SpeakableListItem(R.string.description, mActivity.getString(R.string.description), commodityActivity.getDescription()));
		listItems.add(new SpeakableListItem(R.string.type, mActivity.getString(R.string.type), commodityActivity.getType().getDescription()));
		listItems.add(new SpeakableListItem(R.string.attend_time, mActivity.getString(R.string.attend_time), CommonUtils.formatDate((Object)purchaseLog.getCdate())));
		listItems.add(new SpeakableListItem(R.string.money, mActivity.getString(R.string.money), String.valueOf(commodityActivity.getMoney())+"元"));
		// Payment text reads unpaid while isVs is false; once paid, it uses the log's pay type
		// description, or a plain paid label if there is none.
		String paytype = "未支付(点击去购买)";
		if(purchaseLog.isVs()){
			if(purchaseLog.getPayType()==null) {
				paytype = "已支付";
			}else {
				paytype = purchaseLog.getPayType().getDescription();
			}
		}else {
			paytype = "未支付(点击去购买)";
		}
		if(commodityActivity.getType()==CommodityType.RAFFLE){
			listItems.add(new SpeakableListItem(R.string.paidifo, mActivity.getString(R.string.paidifo), paytype));
			listItems.add(new SpeakableListItem(R.string.attendNumb, mActivity.getString(R.string.attendNumb), String.valueOf(purchaseLog.getCount())+"次"));
			listItems.add(new SpeakableListItem(R.string.address_info, mActivity.getString(R.string.address_info), purchaseLog.getAddressAllInfo()));
			int commodityWhich = purchaseLog.getCommodityWhich();
			// The round counts as drawn when commodityWhich is non-zero and not above getSale. For
			// example, which 3 with sale 5 shows total attendance, the win state and a link to the
			// attendance list. Which 0 or 6 shows current participants and "not drawn".
			if(commodityWhich!=0&&commodityWhich<=commodityActivity.getSale()){
				listItems.add(new SpeakableListItem(R.string.attendance_number, "本期参与人次数", String.valueOf(commodityActivity.getDataRepertory()) + "人次"));
				listItems.add(new SpeakableListItem(R.string.prize_info, mActivity.getString(R.string.prize_info), purchaseLog.isWin()?"已中奖":"未中奖"));
				listItems.add(new SpeakableListItem(R.string.attendance_information, mActivity.getString(R.string.attendance_information)));
			}else{
				listItems.add(new SpeakableListItem(R.string.attendance_number, mActivity.getString(R.string.attendance_number),
						String.valueOf(commodityActivity.getDataAlready()) + "人"));
				listItems.add(new SpeakableListItem(R.string.prize_info, mActivity.getString(R.string.prize_info),
						"未开奖"));
			}
		}else if(commodityActivity.getType() == CommodityType.CHOP){
			// Countdown, payment, address and sharing rows appear only when getWhichInvolved is 1;
			// every CHOP log gets the attendance log row.
			if(purchaseLog.getWhichInvolved() == 1){
				if(purchaseLog.getCdate()!=null&&!purchaseLog.isVs()) {
					// The payment window is three days, 259,200,000 ms, from the log date. A log
					// made one day ago leaves 172,800,000 ms, passed to formatDuration as 172,800
					// seconds.
					long restTime = 3*24*60*60*1000 - (System.currentTimeMillis()-purchaseLog.getCdate().getTime());
					String time = CommonUtils.formatDuration(restTime/1000);
					listItems.add(new SpeakableListItem(R.string.hour, mActivity.getString(R.string.hour), time));
				}
				listItems.add(new SpeakableListItem(R.string.paidifo, mActivity.getString(R.string.paidifo), paytype));
				listItems.add(new SpeakableListItem(R.string.address_info, mActivity.getString(R.string.address_info), purchaseLog.getAddressAllInfo()));
				if(!purchaseLog.isVs()) {
					listItems.add(new SpeakableListItem(R.string.shareDmq, mActivity.getString(R.string.shareDmq)));
				}
			}
			listItems.add(new SpeakableListItem(R.string.attendanceLog, mActivity.getString(R.string.attendanceLog)));
		}

	}
	@Override
	public String getPromptText() {
		return "参与商品的详情界面";
	}

	@Override
	public void onCmdItemClicked(CommandItem cmdItem) {
		ListPage page = null;
		// Cases that open a page break to setPage at the end; cases that only show text or a
		// toast, or do nothing, return early.
		switch(cmdItem.id){
		case R.string.attendanceLog:
			// Both record-list cases pass the activity id and the log's commodityWhich; only the
			// type differs, and it selects the filter and row format in PurchaseLogListPage.
			page = new PurchaseLogListPage(this.mActivity, CommodityType.CHOP, commodityActivity.getId(), purchaseLog.getCommodityWhich());
			break;
		case R.string.attendance_information:
			page = new PurchaseLogListPage(this.mActivity, CommodityType.RAFFLE, commodityActivity.getId(), purchaseLog.getCommodityWhich());
			break;

		case R.string.description:
			CommonUtils.showText(this.mActivity, cmdItem.description);
			return;
		case R.string.paidifo:
			// Refuses payment once the three-day window from the log date has passed; a log with
			// no date skips this check.
			if(purchaseLog.getCdate()!=null) {
				long restTime = 3*24*60*60*1000-(System.currentTimeMillis()-purchaseLog.getCdate().getTime());
				if(restTime<0) {
					CommonUtils.showToast("非常抱歉，此砍价商品已超过交易支付的最长时效，不可继续支付！");
					return;
				}
			}

			if(!purchaseLog.isVs()){
				// The pay page's refresh callback marks the log paid locally and rebuilds the
				// list, so the payment text changes and the countdown and share rows go without a
				// new request.
				page = new CommodityPayPage(this.mActivity,new RefreshListener() {

					@Override
					public void onRefreshRequest(Object obj) {
						purchaseLog.setVs(true);
						refreshListView();
					}
				}, this.purchaseLog.getId(),4);
				break;
			}
			// A log that is already paid opens nothing.
			return;
		case R.string.shareDmq:
			page = new ShareChannelPage(this.mActivity, new RefreshListener() {
				@Override
				public void onRefreshRequest(Object data) {
					// When sharing completes, the share page is closed and the log is flagged as
					// shared; that flag is what the next ShareChannelPage opened here receives.
					mActivity.exitPage();
					purchaseLog.setShareDMQ(true);
				}
			}, purchaseLog.isShareDMQ(), PushTag.CHOP, purchaseLog.getId());
			break;
		default:
			return;
		}
		mActivity.setPage(page);
	}

}
