/*
 * Builds the personal-center menu and opens a sub-page for the chosen entry. fillListView adds
 * SpeakableListItem rows whose id is the same string resource used for the label, and
 * onCmdItemClicked switches on that id to pick the page passed to mActivity.setPage. The user
 * comes from UserSession.getOrCreateUser, which decides both whether the agent-orders row appears
 * and what the VIP row's description says.
 */
package com.elvator.dmshop.mainui;

import com.elvator.common.CommandItem;
import com.elvator.common.ListItem;
import com.elvator.dmshop.R;
import com.elvator.dmshop.cart.AccountSecurityPage;
import com.elvator.dmshop.commodity.AgentPage;
import com.elvator.dmshop.cart.PointsRecordList;
import com.elvator.dmshop.commodity.SettingsPage;
import com.elvator.dmshop.commodity.VipCenterList;
import com.elvator.dmshop.cart.AddressListPage;
import com.elvator.dmshop.cart.AgentOrderListPage;
import com.elvator.dmshop.commodity.cart.CommodityRateListPage;
import com.elvator.dmshop.commodity.CouponMainList;
import com.elvator.dmshop.cart.FavoritePage;
import com.elvator.dmshop.cart.GiveGiftListPage;
import com.elvator.dmshop.cart.MyTeamPage;
import com.elvator.dmshop.cart.ParcelList;
import com.elvator.dmshop.cart.SubscriptionListPage;
import com.elvator.dmshop.cart.UserInfoPage;
import com.elvator.dmshop.entity.User;
import com.elvator.dmshop.entity.UserType;
import com.elvator.dmshop.listitem.SpeakableListItem;
import com.elvator.dmshop.session.UserSession;
import com.elvator.dmshop.util.DateUtils;
import com.elvator.support.ui.CommonListActivity;
import com.elvator.support.ui.ListPage;

import java.util.List;

public class PersonalCenterPage extends ListPage {

	public PersonalCenterPage(CommonListActivity commonListActivity) {
		super(commonListActivity);
	}

	/**
	 * Gives the description for the VIP row: "未开通" when no VIP date is set, otherwise the date
	 * formatted with DateUtils.minuteFormat, worded as an expiry still ahead when isVipValid is
	 * true or as an expiry already past when it is false.
	 */
	private String getVipStatusText(){
		User user = UserSession.getOrCreateUser();
		if (user.getVipDate()==null) return "未开通";
		return user.isVipValid()?"会员有效期到："+DateUtils.format(user.getVipDate(), DateUtils.minuteFormat)
				:"会员已于"+DateUtils.format(user.getVipDate(), DateUtils.minuteFormat)+"过期";
	}

	@Override
	public void fillListView(final List<ListItem> itemList) {
		// The agent-orders row is added only for AGENCY users whose account has direct buy
		// enabled; every other user's list starts at the VIP row.
		if(UserType.AGENCY == UserSession.getUserType()){
			User user = UserSession.getOrCreateUser();
			if (user.isDirectBuy()) {
				itemList.add(new SpeakableListItem(R.string.agent_orders, mActivity.getString(R.string.agent_orders)));
			}
		}
		// The VIP row is the one row here with a description, and it is recomputed on each fill,
		// so a changed VIP date shows the next time the list is built.
		itemList.add(new SpeakableListItem(R.string.vip_center, mActivity.getString(R.string.vip_center),getVipStatusText()));
		itemList.add(new SpeakableListItem(R.string.user_info, mActivity.getString(R.string.user_info)));
		itemList.add(new SpeakableListItem(R.string.my_team, mActivity.getString(R.string.my_team)));
		itemList.add(new SpeakableListItem(R.string.my_address, mActivity.getString(R.string.my_address)));
		itemList.add(new SpeakableListItem(R.string.my_favorites, mActivity.getString(R.string.my_favorites)));
		itemList.add(new SpeakableListItem(R.string.my_coupons, mActivity.getString(R.string.my_coupons)));
		itemList.add(new SpeakableListItem(R.string.my_points, mActivity.getString(R.string.my_points)));
		itemList.add(new SpeakableListItem(R.string.my_gifts, mActivity.getString(R.string.my_gifts)));
		itemList.add(new SpeakableListItem(R.string.my_subscriptions, mActivity.getString(R.string.my_subscriptions)));
		itemList.add(new SpeakableListItem(R.string.account_security, mActivity.getString(R.string.account_security)));
		itemList.add(new SpeakableListItem(R.string.settings, mActivity.getString(R.string.settings)));


	}

	@Override
	public String getPromptText() {
		return "个人中心主界面";
	}

	@Override
	public void onCmdItemClicked(CommandItem commandItem) {
		// Each case constructs a new page with this activity and hands it to setPage; an id with
		// no case leaves the current page in place.
		ListPage page = null;
		switch (commandItem.id) {
			case R.string.account_security:
				page = new AccountSecurityPage(mActivity);
				mActivity.setPage(page);
				break;
			case R.string.agent_center:
				page = new AgentPage(mActivity);
				mActivity.setPage(page);
				break;
			case R.string.my_favorites:
				page = new FavoritePage(mActivity);
				mActivity.setPage(page);
				break;
			case R.string.my_address:
				page = new AddressListPage(mActivity);
				mActivity.setPage(page);
				break;
			case R.string.my_team:
				page = new MyTeamPage(mActivity);
				mActivity.setPage(page);
				break;
			case R.string.my_parcels:
				page = new ParcelList(mActivity);
				mActivity.setPage(page);
				break;
			case R.string.settings:
				page = new SettingsPage(mActivity);
				mActivity.setPage(page);
				break;
			case R.string.user_info:
				page = new UserInfoPage(mActivity);
				mActivity.setPage(page);
				break;
			case R.string.my_coupons:
				page = new CouponMainList(mActivity);
				mActivity.setPage(page);
				break;
			case R.string.my_points:
				page = new PointsRecordList(mActivity);
				mActivity.setPage(page);
				break;
			case R.string.vip_center:
				page = new VipCenterList(mActivity);
				mActivity.setPage(page);
				break;
			case R.string.my_rates:
				page = new CommodityRateListPage(mActivity);
				mActivity.setPage(page);
				break;
			case R.string.my_subscriptions:
				page = new SubscriptionListPage(mActivity);
				mActivity.setPage(page);
				break;
			case R.string.my_gifts:
				page = new GiveGiftListPage(mActivity);
				mActivity.setPage(page);
				break;
			// Reached from the row that fillListView adds only for direct-buy agency users.
			case R.string.agent_orders:
				page = new AgentOrderListPage(mActivity);
				mActivity.setPage(page);
				break;
			default:
				break;
		}
	}
}
