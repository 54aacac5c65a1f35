/*
 * Lists the purchase records of one commodity activity round. CHOP records show who changed the
 * price and by how much; RAFFLE records show join order and win state. loadPage builds a JSON
 * filter from commodityWhich and commodityId and requests the given page. It turns each log into a
 * text-only BeanListItem and passes the list to the base class's updateItems. The retry callback
 * either requests the same page again or leaves the page on isPassBack.
 */
package com.elvator.dmshop.commodity;

import com.elvator.common.ListItem;
import com.elvator.dmshop.base.BaseListPage2;
import com.elvator.dmshop.request.RequestCallback;
import com.elvator.dmshop.request.RetryCallback;
import com.elvator.dmshop.entity.ApiResponse;
import com.elvator.dmshop.entity.BeanListItem;
import com.elvator.dmshop.entity.CommodityActivityPurchaseLog;
import com.elvator.dmshop.entity.CommodityType;
import com.elvator.dmshop.entity.QueryResponse;
import com.elvator.dmshop.networkrequest.HttpMethods;
import com.elvator.dmshop.util.JsonUtil;
import com.elvator.support.ui.CommonListActivity;

import java.util.ArrayList;
import java.util.List;

/*砍价或抽奖记录列表界面*/
public class PurchaseLogListPage extends BaseListPage2 {
	/**
	 * Picks both the request filter and the row text format; any type other than CHOP is treated
	 * as a raffle.
	 */
	private CommodityType commodityType;
	private int commodityId;
	private int commodityWhich;
	public PurchaseLogListPage(CommonListActivity activity, CommodityType commodityType, int commodityId, int commodityWhich) {
		super(activity);
		this.commodityType = commodityType;
		this.commodityId = commodityId;
		this.commodityWhich = commodityWhich;
	}
	@Override
	protected void onItemClick2(BeanListItem selection) {
	}
	@Override
	protected void loadPage(int page) {
		// RAFFLE requests also filter to paid records ("vs" 1); the CHOP filter below drops that
		// key, so paid and unpaid records both come back.
		String vs=JsonUtil.join(JsonUtil.object("commodityWhich", commodityWhich),
				JsonUtil.object("commodityId", commodityId),
				JsonUtil.object("vs", "1"));//1:已支付  0:未支付
		String filter= vs;
		if(commodityType==CommodityType.CHOP){
			filter= JsonUtil.join(JsonUtil.object("commodityWhich", commodityWhich),JsonUtil.object("commodityId", commodityId));
		}
		RetryCallback callback = new RetryCallback() {
			@Override
			public void isPassBack(ApiResponse response) {
				mActivity.exitPage();
			}
			@Override
			public void isPassAgain() {
				loadPage(page);
			}
		};
		HttpMethods.getInstance().querycommodityactivitypurchaseloglist(
				new RequestCallback<QueryResponse<CommodityActivityPurchaseLog>>(mActivity, "正在获取记录列表", callback) {
					@Override
					public void onSuccessful(QueryResponse<CommodityActivityPurchaseLog> response) {
						List<CommodityActivityPurchaseLog> logs = response.getItems();
						List<BeanListItem> listItems = new ArrayList<>();
						for (CommodityActivityPurchaseLog log : logs) {
							StringBuffer sb=new StringBuffer();
							if(commodityType == CommodityType.CHOP){
								sb.append("用户（"+log.getNickname()+"）");
								double money=log.getDataMoney();
								// A non-positive getDataMoney is shown as a price cut and a
								// positive one as a raise, both as absolute values: -2.5 reads
								// 砍价2.5元, and 3.0 reads 加价3.0元.
								sb.append(money<=0?"砍价":"加价").append(Math.abs(money)).append("元");
							}else{
								// getWhichInvolved counts from zero here, so 0 is shown as
								// position 1.
								sb.append("第").append((log.getWhichInvolved()+1))
								.append("位，").append(log.getNickname()).append(",").append(log.isWin()?"已中奖":"未中奖");
							}
							listItems.add(
									new BeanListItem(sb.toString(), null)
									);
							updateItems(listItems, response.getPage());
						}
					}
				}, page, null, filter);
	}

	@Override
	public void fillListView(List<ListItem> listItems) {
		super.fillListView(listItems);
	}
	@Override
	public String getPromptText() {
		return this.commodityType == CommodityType.CHOP?"砍价记录界面":"抽奖记录界面";
	}
	
}
