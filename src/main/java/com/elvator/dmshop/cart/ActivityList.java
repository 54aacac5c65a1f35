/*
 * Shows a paged list of shop activities that can be narrowed by activity state and by category,
 * and opens the linked commodity when an activity is clicked. Each load sends the current state
 * and category filters with the query. Two chooser pages report the user's pick back through a
 * listener, which stores the new filter and reloads from page 1. The category choices come from
 * the last successful response, so the category chooser depends on a load having succeeded first.
 */
package com.elvator.dmshop.cart;

import com.annimon.stream.Stream;
import com.elvator.common.CommandItem;
import com.elvator.common.ListItem;
import com.elvator.dmshop.R;
import com.elvator.dmshop.base.BaseListPage2;
import com.elvator.dmshop.request.RequestCallback;
import com.elvator.dmshop.commodity.CommodityDetailList;
import com.elvator.dmshop.entity.ApiResponse;
import com.elvator.dmshop.entity.BeanListItem;
import com.elvator.dmshop.entity.QueryResponse;
import com.elvator.dmshop.entity.ShopActivityEntity;
import com.elvator.dmshop.listitem.SpeakableListItem;
import com.elvator.dmshop.networkrequest.HttpMethods;
import com.elvator.dmshop.util.CommonUtils;
import com.elvator.support.SpeechHelper;
import com.elvator.support.ui.CommonListActivity;
import com.elvator.support.ui.ListPage;

import java.util.ArrayList;
import java.util.List;

public class ActivityList extends BaseListPage2 {
	/**
	 * Activity state filter sent with each query: null lists all activities, 0 those in progress
	 * and 1 those not yet started, matching the chooser rows and the spoken labels.
	 */
	private Integer typeFilter = null;
	/**
	 * Category filter sent with each query; null means all categories.
	 */
	private String categoryFilter;
	/**
	 * Category names read from the "types" dictionary of the last successful response; while this
	 * is null or empty the category chooser is refused with a spoken message.
	 */
	private List<String> categories;

	public ActivityList(CommonListActivity commandListActivity) {
		super(commandListActivity);
	}
	
	@Override
	protected void onItemClick2(BeanListItem bli) {
		ShopActivityEntity sae = (ShopActivityEntity)bli.getEntity();
		int cid = sae.getCid();
		// A cid of 0 means the activity has no linked commodity, so the click is ignored.
		if (cid == 0) return;
		mActivity.setPage(new CommodityDetailList(mActivity, cid));
	}

	@Override
	protected void loadPage(int page) {
		HttpMethods.getInstance().querySperialAreaList(new RequestCallback<QueryResponse<ShopActivityEntity>>(mActivity) {
			@Override
			public void onFailure(ApiResponse response, boolean isBizError) {
				// A business error here means no activity matches, so the spoken message is picked
				// from the current state filter.
				if (isBizError) {
					if (typeFilter == null) {
						CommonUtils.speak("暂无活动，敬请期待！");
					} else if (typeFilter == 0) {
						CommonUtils.speak("暂无进行中的活动，敬请期待！");
					} else if (typeFilter == 1) {
						CommonUtils.speak("暂无未开始的活动，敬请期待！");
					}
					// With no filter set there is nothing left to show, so the page closes; with a
					// filter the rows are cleared but the page stays, keeping the filter rows
					// reachable so the user can widen the search.
					if (typeFilter == null && categoryFilter == null) {
						mActivity.exitPage();
					} else {
						items.clear();
						refreshListView();
					}
				} else {
					super.onFailure(response, isBizError);
				}
			}
			
			@Override
			public void onSuccessful(QueryResponse<ShopActivityEntity> paramT) {
				List<ShopActivityEntity> saeList = paramT.getItems();
				List<ListItem> listItems = new ArrayList<>();
				for (ShopActivityEntity sae : saeList) {
					listItems.add(new BeanListItem(sae.getItem(), sae.getCmdDesc(), sae.getDescription(), null, sae));
				}
				// Refreshed on every successful load, so the category chooser always lists the
				// categories of the latest response.
				categories = (List<String>)paramT.findDictionariesValue("types");
				updateItems(listItems, paramT.getPage());
			}
		}, page, categoryFilter, typeFilter);
	}

	@Override
	public void fillListView(List<ListItem> items) {
		// The two filter rows are added only once the item field has been set by a load, and they
		// go ahead of the rows the superclass adds.
		if (this.items != null) {
			items.add(new SpeakableListItem(R.string.activity_type, mActivity.getString(R.string.activity_type), 
					typeFilter == null? "显示所有活动商品": typeFilter == 0? "显示正在进行的活动": "显示暂未开始的活动"));
			items.add(new SpeakableListItem(R.string.categories, mActivity.getString(R.string.categories), categoryFilter == null? "全部": categoryFilter));
		}
		super.fillListView(items);
	}
	
	@Override
	public String getPromptText() {
		return mActivity.getString(R.string.shop_list_prompts);
	}
	
	@Override
	public void onCmdItemClicked(CommandItem item) {
		switch (item.id) {
		case R.string.activity_type:
			mActivity.setPage(new ActivityTypeChooser(mActivity, (refreshData) -> {
				// The chooser hands back the entity of the chosen row; reloading from page 1
				// replaces results fetched under the old filter.
				typeFilter = (Integer)refreshData;
				loadPage(1);
			}));
			break;
		case R.string.categories:
			if (SpeechHelper.isEmpty2(categories)) {
				CommonUtils.speak("活动类型为空～");
			} else {
				mActivity.setPage(new ActivityCategoryChooser(mActivity, (refreshData) -> {
					categoryFilter = (String)refreshData;
					loadPage(1);
				}));
			}
			break;
		default:
			super.onCmdItemClicked(item);
			break;
		}
	}
	
	/**
	 * Page offering the three state choices; each row's entity is the filter value it stands for.
	 */
	class ActivityTypeChooser extends ListPage {
		ActivityTypeChooser(CommonListActivity mainActivity, ListPage.RefreshListener refreshListener) {
			super(mainActivity, refreshListener);
		}

		@Override
		public String getPromptText() {
			return "活动类别选择界面";
		}

		@Override
		public void fillListView(List<ListItem> items) {
			items.add(new BeanListItem("显示所有活动商品", null));
			items.add(new BeanListItem("显示正在进行的活动", 0));
			items.add(new BeanListItem("显示暂未开始的活动", 1));
		}

		@Override
		public void onDataItemClicked(ListItem item) {
			BeanListItem bli = (BeanListItem)item;
			Integer type = (Integer)bli.getEntity();
			// The listener runs, starting the reload, before this chooser closes.
			handler.onRefreshRequest(type);
			mActivity.exitPage();
		}
	}
	
	/**
	 * Inner page that reads the outer categories field directly, so its rows follow the latest
	 * response.
	 */
	class ActivityCategoryChooser extends ListPage {
		ActivityCategoryChooser(CommonListActivity mainActivity, ListPage.RefreshListener refreshListener) {
			super(mainActivity, refreshListener);
		}

		@Override
		public String getPromptText() {
			return "活动类型选择界面";
		}

		@Override
		public void fillListView(List<ListItem> items) {
			// This row carries null, so choosing it clears the category filter.
			items.add(new BeanListItem("全部", null));
			// one entry per activity category
			Stream.of(categories).forEach(c -> {
				items.add(new BeanListItem(c, c));
			});
		}

		@Override
		public void onDataItemClicked(ListItem item) {
			BeanListItem bli = (BeanListItem)item;
			String category = (String)bli.getEntity();
			handler.onRefreshRequest(category);
			mActivity.exitPage();
		}
	}
}
