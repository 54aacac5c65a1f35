/*
 * Lists the shop's special sections; clicking one opens a commodity list filtered to that section
 * and titled with its name. An empty list is spoken and closes the page.
 */
package com.elvator.dmshop.cart;

import com.elvator.common.ListItem;
import com.elvator.dmshop.R;
import com.elvator.dmshop.base.BaseListPage2;
import com.elvator.dmshop.request.RequestCallback;
import com.elvator.dmshop.entity.ApiResponse;
import com.elvator.dmshop.entity.BeanListItem;
import com.elvator.dmshop.entity.QueryResponse;
import com.elvator.dmshop.entity.ShopPartEntity;
import com.elvator.dmshop.networkrequest.HttpMethods;
import com.elvator.dmshop.util.CommonUtils;
import com.elvator.dmshop.util.JsonUtil;
import com.elvator.support.ui.CommonListActivity;

import java.util.ArrayList;
import java.util.List;

public class ShopPartList extends BaseListPage2 {

	public ShopPartList(CommonListActivity mainActivity) {
		super(mainActivity);
	}

	@Override
	public String getPromptText() {
		return mActivity.getString(R.string.shop_list_prompts);
	}

	@Override
	protected void onItemClick2(BeanListItem bli) {
		ShopPartEntity spe = (ShopPartEntity)bli.getEntity();
		// The id is wrapped in double quotes before the like filter is built, so for id 7 the
		// pattern "7" with its quotes does not match text 17, which has no quote before the 7.
		String filter = JsonUtil.like("partIds", "\"" + spe.getId() + "\"");
		mActivity.setPage(new CommodityListPage(mActivity, filter, spe.getName()));
	}

	@Override
	protected void loadPage(int page) {
		HttpMethods.getInstance().queryshoppartlist(new RequestCallback<QueryResponse<ShopPartEntity>>(mActivity) {
			@Override
			public void onFailure(ApiResponse response, boolean isBizError) {
				// A business error means there are no sections; the page closes after the message,
				// while other errors only get the default handling.
				if (isBizError) {
					CommonUtils.speak("特色分区为空！");
					mActivity.exitPage();
				} else {
					super.onFailure(response, isBizError);
				}
			}
			
			@Override
			public void onSuccessful(QueryResponse<ShopPartEntity> paramT) {
				List<ShopPartEntity> speList = paramT.getItems();
				List<ListItem> listItems = new ArrayList<>();
				for (ShopPartEntity spe : speList) {
					// Each row shows the section name and description and carries the section as
					// its entity, which the click handler casts back.
					listItems.add(new BeanListItem(spe.getName(), spe.getDescription(), spe));
				}
				updateItems(listItems, paramT.getPage());
			}
		}, page, null);
	}
}
