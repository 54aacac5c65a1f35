/*
 * Shows the user's commodity subscriptions as a paged list. loadPage fetches one page from the
 * server, turns each log that still has a commodity into a list item, and passes the items to
 * updateItems. Tapping an item opens that log's detail page. An empty server result closes the
 * page and shows a toast instead of an empty list.
 */
package com.elvator.dmshop.cart;

import com.elvator.dmshop.base.BaseListPage2;
import com.elvator.dmshop.entity.ApiResponse;
import com.elvator.dmshop.entity.BeanListItem;
import com.elvator.dmshop.entity.CommoditySubscribeLog;
import com.elvator.dmshop.entity.QueryResponse;
import com.elvator.dmshop.request.RequestCallback;
import com.elvator.dmshop.networkrequest.HttpMethods;
import com.elvator.dmshop.page.SubscribeLogDetailPage;
import com.elvator.dmshop.util.CommonUtils;
import com.elvator.support.ui.CommonListActivity;

import java.util.ArrayList;
import java.util.List;

public class SubscriptionListPage extends BaseListPage2 {

	public SubscriptionListPage(CommonListActivity activity) {
		super(activity);
	}

	@Override
	protected void onItemClick2(final BeanListItem item) {
		Object entityObject = item.getEntity();
		if(entityObject instanceof CommoditySubscribeLog){
			CommoditySubscribeLog entity = (CommoditySubscribeLog)entityObject;
			if(entity != null){
				mActivity.setPage(new SubscribeLogDetailPage
						(mActivity, entity));
			}
		}
	}

	@Override
	protected void loadPage(int page) {
		HttpMethods.getInstance().querycommoditySubscribeLoglist(
				new RequestCallback<QueryResponse<CommoditySubscribeLog>>(mActivity, "正在获取我的预约列表") {					
					@Override
					public void onFailure(ApiResponse bResp, boolean isEmpty) {
						// An empty result leaves the page, and only then is the toast shown; any
						// other failure falls back to the callback's default handling.
						if(isEmpty){
							SubscriptionListPage.this.mActivity.exitPage();
							CommonUtils.showToast("您还没有预约任何商品哦！");
						}else{
							super.onFailure(bResp, isEmpty);
						}
					}
					
					@Override
					public void onSuccessful(QueryResponse<CommoditySubscribeLog> t){
						List<CommoditySubscribeLog> mylists = t.getItems();
						List<BeanListItem> items = new ArrayList<BeanListItem>();
						// Entries whose commodity no longer exists are skipped
						for (CommoditySubscribeLog l : mylists) {
							if (l.getCommodity() != null) {
								// The log is kept as the item's entity, which onItemClick2 casts
								// back to open the detail page.
								items.add(new BeanListItem(l.getItem(), l.showDescription(), l));
							}
						}
						// The page number passed on comes from the response, not from the
						// requested page argument.
						updateItems(items, t.getPage());
					}
				}, page, null, null);
	}

	@Override
	public String getPromptText() {
		return "我的预约列表界面";
	}

}
