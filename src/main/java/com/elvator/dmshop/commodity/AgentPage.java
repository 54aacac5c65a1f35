/*
 * Agent centre page showing three commission figures and two entries, one to the agent's orders
 * and one to the team list. The first fill returns no rows and starts loadUser. loadUser shows the
 * session user at once, then asks the server for a fresh copy and stores it in the session. Every
 * outcome of that request (success, failure or error) redraws the list, so the figures appear even
 * when the fetch fails.
 */
package com.elvator.dmshop.commodity;

import com.elvator.common.CommandItem;
import com.elvator.common.ListItem;
import com.elvator.dmshop.cart.AgentOrderListPage;
import com.elvator.dmshop.cart.MyTeamPage;
import com.elvator.dmshop.entity.ApiResponse;
import com.elvator.dmshop.entity.DataResponse;
import com.elvator.dmshop.entity.User;
import com.elvator.dmshop.listitem.SpeakableListItem;
import com.elvator.dmshop.networkrequest.HttpMethods;
import com.elvator.dmshop.request.RequestCallback;
import com.elvator.dmshop.session.UserSession;
import com.elvator.dmshop.util.CommonUtils;
import com.elvator.support.ui.CommonListActivity;
import com.elvator.support.ui.ListPage;

import java.util.List;

/**
 * Agent centre: the user's commission figures, fetched fresh on the first fill, and the entries
 * to the agent's orders and team.
 */
public class AgentPage extends ListPage {

	private static final int ORDERS = 1, TEAM = 2;
	/**
	 * Null until the first fill. It doubles as the flag that the load has started, because
	 * loadUser sets it before the request returns.
	 */
	private User user;

	public AgentPage(CommonListActivity activity) {
		super(activity);
	}

	private void loadUser() {
		// Set before the request so the redraw after a failure or error still has a user to show.
		user = UserSession.getOrCreateUser();
		HttpMethods.getInstance().queryuser(new RequestCallback<DataResponse<User>>(mActivity, "正在获取代理信息") {
			@Override
			public void onError(Throwable e) {
				super.onError(e);
				refreshListView();
			}

			@Override
			public void onFailure(ApiResponse response, boolean isEmpty) {
				super.onFailure(response, isEmpty);
				refreshListView();
			}

			@Override
			public void onSuccessful(DataResponse<User> response) {
				if (response.getObject() != null) {
					user = response.getObject();
					// Only a non-null server user replaces the field and the session; otherwise
					// the session copy stays.
					UserSession.setCurrentUser(user);
				}
				refreshListView();
			}
		});
	}

	@Override
	public void fillListView(List<ListItem> list) {
		// This first pass adds nothing. The redraw from loadUser's callback fills the rows.
		if (user == null) {
			loadUser();
			return;
		}
		list.add(new SpeakableListItem(0, "可结算佣金", CommonUtils.formatMoney(user.getDeduct())));
		list.add(new SpeakableListItem(0, "已结算佣金", CommonUtils.formatMoney(user.getSettleDeduct())));
		list.add(new SpeakableListItem(0, "团队有效消费", CommonUtils.formatMoney(user.getValidMoney())));
		list.add(new SpeakableListItem(ORDERS, "代理订单"));
		list.add(new SpeakableListItem(TEAM, "我的团队"));
	}

	@Override
	public String getPromptText() {
		return "代理中心界面";
	}

	@Override
	public void onCmdItemClicked(CommandItem item) {
		// The figure rows have id 0 and fall through both checks, so tapping them does nothing.
		if (item.id == ORDERS) {
			mActivity.setPage(new AgentOrderListPage(mActivity));
		} else if (item.id == TEAM) {
			mActivity.setPage(new MyTeamPage(mActivity));
		}
	}
}
