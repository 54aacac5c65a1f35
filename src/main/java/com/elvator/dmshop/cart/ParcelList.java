/*
 * Lists the user's parcels page by page and opens a parcel's tracking steps when its row is
 * clicked. Each page query carries a fixed filter, parcels with no title are left out, and any
 * failed load closes the page.
 */
package com.elvator.dmshop.cart;

import com.elvator.common.ListItem;
import com.elvator.dmshop.base.BaseListPage2;
import com.elvator.dmshop.request.RequestCallback;
import com.elvator.dmshop.entity.ApiResponse;
import com.elvator.dmshop.entity.BeanListItem;
import com.elvator.dmshop.entity.Parcel;
import com.elvator.dmshop.entity.QueryResponse;
import com.elvator.dmshop.networkrequest.HttpMethods;
import com.elvator.dmshop.util.CommonUtils;
import com.elvator.dmshop.util.JsonUtil;
import com.elvator.support.ui.CommonListActivity;

import java.util.ArrayList;
import java.util.List;

public class ParcelList extends BaseListPage2 {

	public ParcelList(CommonListActivity mainActivity) {
		super(mainActivity);
	}

	@Override
	public String getPromptText() {
		return "快递列表界面";
	}

	@Override
	protected void onItemClick2(BeanListItem bli) {
		// Only rows whose entity is a Parcel open its tracking page.
		if (bli.getEntity() instanceof Parcel) {
			Parcel p = (Parcel)bli.getEntity();
			mActivity.setPage(new ExpressTraceList(mActivity, p));
		}
	}

	@Override
	protected void loadPage(int page) {
		// The same filter, a JSON object with key id and value 1, is sent with every page.
		String filter = JsonUtil.object("id", 1);
		// The retry callback is null here.
		HttpMethods.getInstance().queryparcellist(new RequestCallback<QueryResponse<Parcel>>(mActivity, "正在获取所有快递列表", null) {
			@Override
			public void onFailure(ApiResponse response, boolean isBizError) {
				if (isBizError) {
					CommonUtils.speak("您当前还没有任何快递！");
				} else {
					super.onFailure(response, isBizError);
				}
				// The page closes after every failure, not only when the user has no parcels.
				mActivity.exitPage();
			}
			
			@Override
			public void onSuccessful(QueryResponse<Parcel> paramT) {
				List<ListItem> listItems = new ArrayList<>();
				List<Parcel> parcelList = paramT.getItems();
				for (Parcel p : parcelList) {
					// Parcels without a title are skipped, so a page can add fewer rows than the
					// response holds.
					if (p.getItem() == null) continue;
					listItems.add(new BeanListItem(p.getItem(), p.getDescription(), p));
				}
				updateItems(listItems, paramT.getPage());
			}
		}, page, filter, null);
	}

	@Override
	public void fillListView(List<ListItem> items) {
		// Adds nothing of its own; the rows are those the superclass adds.
		super.fillListView(items);
	}
}
