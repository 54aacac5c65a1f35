/*
 * Shows the tracking steps of one parcel, fetched once when the list is first filled and kept for
 * later fills. Clicking a step shows its full text.
 */
package com.elvator.dmshop.cart;

import android.text.TextUtils;

import com.elvator.common.ListItem;
import com.elvator.dmshop.request.RequestCallback;
import com.elvator.dmshop.entity.DataResponse;
import com.elvator.dmshop.entity.Parcel;
import com.elvator.dmshop.entity.express.ExpressListItem;
import com.elvator.dmshop.entity.express.Traces;
import com.elvator.dmshop.networkrequest.HttpMethods;
import com.elvator.dmshop.util.CommonUtils;
import com.elvator.support.ui.CommonListActivity;
import com.elvator.support.ui.ListPage;

import java.util.ArrayList;
import java.util.List;

public class ExpressTraceList extends ListPage {
	/**
	 * Only the parcel id is kept; it is the one value sent with the trajectory query.
	 */
	private int parcelId;
	/**
	 * Null until the first fill starts the query; afterwards it holds the trace rows, cached
	 * across refreshes.
	 */
	private List<ExpressListItem> items;

	public ExpressTraceList(CommonListActivity mainActivity, Parcel parcel) {
		super(mainActivity);
		parcelId = parcel.getId();
	}

	@Override
	public String getPromptText() {
		return "快递详情列表界面";
	}

	@Override
	public void fillListView(List<ListItem> items) {
		// The first fill starts the query and adds nothing; later fills copy the cached rows.
		if (this.items == null) {
			loadTrajectory();
		} else {
			items.addAll(this.items);
		}
	}

	private void loadTrajectory() {
		// Assigning before the request means a fill during the request does not start a second
		// query; if the request fails the list stays empty and is not requested again.
		items = new ArrayList<>();
		HttpMethods.getInstance().queryTrajectory(new RequestCallback<DataResponse<List<Traces>>>(mActivity, "正在查询快递信息") {
			@Override
			public void onSuccessful(DataResponse<List<Traces>> listDataResponse) {
				List<Traces> tracesList = listDataResponse.getObject();
				// newest trace first
				for (int i = tracesList.size() - 1; i >= 0; i--) {
					Traces traces = tracesList.get(i);
					items.add(new ExpressListItem(traces.getItem(), traces.getDescription(), null));
				}
				refreshListView();
			}
		}, parcelId);
	}

	@Override
	public void onDataItemClicked(ListItem listItem) {
		if (listItem instanceof ExpressListItem) {
			ExpressListItem eli = (ExpressListItem)listItem;
			String content = eli.getItem();
			// The description is appended only when present; for item "Arrived" and description
			// "Sorting" the text shown is "Arrived.\n\nSorting".
			if (!TextUtils.isEmpty(eli.getDescription())) {
				content += ".\n\n" + eli.getDescription();
			}
			CommonUtils.showText(mActivity, content);
		}
	}
}
