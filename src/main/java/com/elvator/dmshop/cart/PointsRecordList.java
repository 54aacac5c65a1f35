/*
 * Lists the member's points records page by page, with a row above them showing the current points
 * balance. The balance is read from the "points" dictionary of each response, even when the list
 * itself is empty.
 */
package com.elvator.dmshop.cart;

import com.elvator.common.ListItem;
import com.elvator.dmshop.R;
import com.elvator.dmshop.base.BaseListPage2;
import com.elvator.dmshop.request.RequestCallback;
import com.elvator.dmshop.entity.ApiResponse;
import com.elvator.dmshop.entity.BeanListItem;
import com.elvator.dmshop.entity.QueryResponse;
import com.elvator.dmshop.entity.UserPointsRecord;
import com.elvator.dmshop.listitem.SpeakableListItem;
import com.elvator.dmshop.networkrequest.HttpMethods;
import com.elvator.dmshop.util.CommonUtils;
import com.elvator.support.ui.CommonListActivity;

import java.util.ArrayList;
import java.util.List;

public class PointsRecordList extends BaseListPage2 {
	/**
	 * Balance from the "points" dictionary; the Double is cut to an int, so 120.0 gives 120 and
	 * 120.7 also gives 120.
	 */
	private int points;

	public PointsRecordList(CommonListActivity mainActivity) {
		super(mainActivity);
	}

	@Override
	public String getPromptText() {
		return "我的积分记录列表界面";
	}

	@Override
	protected void onItemClick2(BeanListItem bli) {
	}

	@Override
	protected void loadPage(int page) {
		HttpMethods.getInstance().queryminepointsrecordlist(new RequestCallback<QueryResponse<UserPointsRecord>>(mActivity, "正在获取我的积分记录列表!") {
			@Override
			public void onFailure(ApiResponse response, boolean isBizError) {
				if (isBizError) {
					// An empty record list still carries the balance; setting the field to an
					// empty list lets fillListView's non-null check pass, so the balance row is
					// shown.
					items = new ArrayList<>();
					// The failure response is cast to a query response to read its dictionary.
					QueryResponse<UserPointsRecord> qr = (QueryResponse<UserPointsRecord>)response;
					points = ((Double)qr.findDictionariesValue("points")).intValue();
					refreshListView();
					CommonUtils.speak("积分记录列表为空!");
				} else {
					super.onFailure(response, isBizError);
				}
			}
			
			@Override
			public void onSuccessful(QueryResponse<UserPointsRecord> paramQueryResponse) {
				// This local list hides the field of the same name; the field is only set through
				// updateItems.
				List<ListItem> items = new ArrayList<>();
				List<UserPointsRecord> recordList = paramQueryResponse.getItems();
				for (UserPointsRecord record : recordList) {
					// Each row carries the title, then getDescription2, then getDescription, with
					// the record as its entity.
					items.add(new BeanListItem(record.getTitle(), record.getDescription2(), record.getDescription(), null, record));
				}
				points = ((Double)paramQueryResponse.findDictionariesValue("points")).intValue();
				updateItems(items, paramQueryResponse.getPage());
			}
		}, page);
	}

	@Override
	public void fillListView(List<ListItem> items) {
		// The balance row is added ahead of the records once the item field has been set by a
		// load.
		if (this.items != null) {
			items.add(new SpeakableListItem(R.string.current_points, mActivity.getString(R.string.current_points), 
					"您当前可用积分：" + points));
		}
		super.fillListView(items);
	}
}
