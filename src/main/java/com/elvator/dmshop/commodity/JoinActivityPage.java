package com.elvator.dmshop.commodity;

import com.elvator.common.CommandItem;
import com.elvator.common.ListItem;
import com.elvator.dmshop.cart.ParticipatedActivityList;
import com.elvator.dmshop.entity.CommodityType;
import com.elvator.dmshop.listitem.SpeakableListItem;
import com.elvator.dmshop.util.JsonUtil;
import com.elvator.support.ui.CommonListActivity;
import com.elvator.support.ui.ListPage;

import java.util.List;

/**
 * "My activities" menu: all joined activities, the one-yuan raffles and the chops. Each row opens
 * the participated list of that type (the row id is the list type).
 */
public class JoinActivityPage extends ListPage {

	public JoinActivityPage(CommonListActivity activity) {
		super(activity);
	}

	@Override
	public void fillListView(List<ListItem> list) {
		list.add(new SpeakableListItem(1, "我参与的一元购"));
		list.add(new SpeakableListItem(2, "我参与的砍价购"));
		list.add(new SpeakableListItem(3, "我参与的全部活动"));
	}

	@Override
	public String getPromptText() {
		return "我参与的活动界面";
	}

	@Override
	public void onCmdItemClicked(CommandItem item) {
		switch (item.id) {
		case 1:
			mActivity.setPage(new ParticipatedActivityList(mActivity, 1, JsonUtil.object("type", CommodityType.RAFFLE.name())));
			break;
		case 2:
			mActivity.setPage(new ParticipatedActivityList(mActivity, 2, JsonUtil.object("type", CommodityType.CHOP.name())));
			break;
		case 3:
			mActivity.setPage(new ParticipatedActivityList(mActivity, 0, null));
			break;
		}
	}
}
