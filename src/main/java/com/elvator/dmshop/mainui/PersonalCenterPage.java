package com.elvator.dmshop.mainui;

import com.elvator.common.CommandItem;
import com.elvator.common.ListItem;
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

/**
 * Personal centre menu. Each row's id is handled by onCmdItemClicked, which opens the matching
 * page.
 */
public class PersonalCenterPage extends ListPage {

	public PersonalCenterPage(CommonListActivity commonListActivity) {
		super(commonListActivity);
	}

	private String getVipStatusText(){
		// There are three states. No VIP date means not opened. Otherwise isVipValid alone chooses
		// between the expiry text and the expired-at text; this method does not compare the date
		// itself.
		User user = UserSession.getOrCreateUser();
		if (user.getVipDate()==null) return "未开通";
		return user.isVipValid()?"会员有效期到："+DateUtils.format(user.getVipDate(), DateUtils.minuteFormat)
				:"会员已于"+DateUtils.format(user.getVipDate(), DateUtils.minuteFormat)+"过期";
	}

	@Override
	public void fillListView(final List<ListItem> itemList) {
		// The agent order row appears only for agency users with direct buy, and it is placed
		// first.
		if(UserType.AGENCY == UserSession.getUserType()){
			User user = UserSession.getOrCreateUser();
			if (user.isDirectBuy()) {
				itemList.add(new SpeakableListItem(2131558726, mActivity.getString(2131558726)));
			}
		}
		// The VIP text is computed at fill time, so it reflects the session user as of the last
		// refill.
		itemList.add(new SpeakableListItem(2131558739, mActivity.getString(2131558739),getVipStatusText()));
		itemList.add(new SpeakableListItem(2131558764, mActivity.getString(2131558764)));
		itemList.add(new SpeakableListItem(2131558729, mActivity.getString(2131558729)));
		itemList.add(new SpeakableListItem(2131558707, mActivity.getString(2131558707)));
		itemList.add(new SpeakableListItem(2131558728, mActivity.getString(2131558728)));
		itemList.add(new SpeakableListItem(2131558722, mActivity.getString(2131558722)));
		itemList.add(new SpeakableListItem(2131558721, mActivity.getString(2131558721)));
		itemList.add(new SpeakableListItem(2131558709, mActivity.getString(2131558709)));
		itemList.add(new SpeakableListItem(2131558720, mActivity.getString(2131558720)));
		itemList.add(new SpeakableListItem(2131558723, mActivity.getString(2131558723)));
		itemList.add(new SpeakableListItem(2131558733, mActivity.getString(2131558733)));


	}

	@Override
	public String getPromptText() {
		return "个人中心主界面";
	}

	@Override
	public void onCmdItemClicked(CommandItem commandItem) {
		ListPage page = null;
		// Ids without a case fall to default and open nothing.
		switch (commandItem.id) {
			case 2131558723:
				page = new AccountSecurityPage(mActivity);
				mActivity.setPage(page);
				break;
			case 2131558738:
				page = new AgentPage(mActivity);
				mActivity.setPage(page);
				break;
			case 2131558728:
				page = new FavoritePage(mActivity);
				mActivity.setPage(page);
				break;
			case 2131558707:
				page = new AddressListPage(mActivity);
				mActivity.setPage(page);
				break;
			case 2131558729:
				page = new MyTeamPage(mActivity);
				mActivity.setPage(page);
				break;
			case 2131558717:
				page = new ParcelList(mActivity);
				mActivity.setPage(page);
				break;
			case 2131558733:
				page = new SettingsPage(mActivity);
				mActivity.setPage(page);
				break;
			case 2131558764:
				page = new UserInfoPage(mActivity);
				mActivity.setPage(page);
				break;
			case 2131558722:
				page = new CouponMainList(mActivity);
				mActivity.setPage(page);
				break;
			case 2131558721:
				page = new PointsRecordList(mActivity);
				mActivity.setPage(page);
				break;
			case 2131558739:
				page = new VipCenterList(mActivity);
				mActivity.setPage(page);
				break;
			case 2131558736:
				page = new CommodityRateListPage(mActivity);
				mActivity.setPage(page);
				break;
			case 2131558720:
				page = new SubscriptionListPage(mActivity);
				mActivity.setPage(page);
				break;
			case 2131558709:
				page = new GiveGiftListPage(mActivity);
				mActivity.setPage(page);
				break;
			case 2131558726:
				page = new AgentOrderListPage(mActivity);
				mActivity.setPage(page);
				break;
			default:
				break;
		}
	}
}
