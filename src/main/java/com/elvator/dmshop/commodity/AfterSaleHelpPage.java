/*
 * Builds a two-entry after-sale help list whose item ids are the string resource ids of their
 * titles. Clicking an entry asks the LoginMethodsUtil singleton to sync the info of the matching
 * InfoType.
 */
package com.elvator.dmshop.commodity;

import com.elvator.common.CommandItem;
import com.elvator.common.ListItem;
import com.elvator.dmshop.R;
import com.elvator.dmshop.entity.InfoType;
import com.elvator.dmshop.listitem.SpeakableListItem;
import com.elvator.dmshop.networkrequest.LoginMethodsUtil;
import com.elvator.support.ui.CommonListActivity;
import com.elvator.support.ui.ListPage;

import java.util.List;

public class AfterSaleHelpPage extends ListPage {
	
	public AfterSaleHelpPage(CommonListActivity activity) {
		super(activity);
	}

	@Override
	public String getPromptText() {
		return "售后帮助";
	}

	@Override
	public void fillListView(List<ListItem> listItem) {
		// Each item reuses its title's resource id as its id, so onCmdItemClicked can switch on
		// the same constant; both share the same "click to view" detail text.
		listItem.add(new SpeakableListItem(R.string.usehelp_protocol, mActivity.getString(R.string.usehelp_protocol), "点击查看"));
		listItem.add(new SpeakableListItem(R.string.usehelp_after_sale, mActivity.getString(R.string.usehelp_after_sale), "点击查看"));
	}

	@Override
	public void onCmdItemClicked(CommandItem item) {
		// Ids other than the two added in fillListView fall through to default and do nothing.
		switch (item.id) {
			case R.string.usehelp_protocol:
				LoginMethodsUtil.getInstance().syncInfo(mActivity, InfoType.USEINFO);
				break;
			case R.string.usehelp_after_sale:
				LoginMethodsUtil.getInstance().syncInfo(mActivity, InfoType.JDAFTERSALEHELP);
				break;
			default:
				break;
		}
	}
}
