/*
 * Lists, page by page, the users whose referrer is the current session user. Each member row shows
 * a display name, the join date when known and the total spending. A click only speaks the row. An
 * empty or failed load shows a toast and closes the page.
 */
package com.elvator.dmshop.cart;

import com.elvator.dmshop.base.BaseListPage2;
import com.elvator.dmshop.entity.ApiResponse;
import com.elvator.dmshop.entity.BeanListItem;
import com.elvator.dmshop.entity.QueryResponse;
import com.elvator.dmshop.entity.User;
import com.elvator.dmshop.networkrequest.HttpMethods;
import com.elvator.dmshop.request.RequestCallback;
import com.elvator.dmshop.session.UserSession;
import com.elvator.dmshop.util.CommonUtils;
import com.elvator.dmshop.util.JsonUtil;
import com.elvator.support.SpeechHelper;
import com.elvator.support.ui.CommonListActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * The users the current user has referred, paged.
 */
public class MyTeamPage extends BaseListPage2 {

	public MyTeamPage(CommonListActivity activity) {
		super(activity);
	}

	@Override
	protected void onItemClick2(BeanListItem item) {
		// No detail page exists for a member; the row's speak string is read aloud.
		CommonUtils.speak(item.getSpeakString());
	}

	@Override
	protected void loadPage(int page) {
		// The filter is built from the session user's id. getOrCreateUser is called when each page
		// is requested, not once.
		HttpMethods.getInstance().queryuserlist(new RequestCallback<QueryResponse<User>>(mActivity, "正在获取我的团队成员") {
			@Override
			public void onFailure(ApiResponse response, boolean isEmpty) {
				if (isEmpty) {
					CommonUtils.showToast("您的团队暂时还没有成员！");
				} else {
					super.onFailure(response, isEmpty);
				}
				mActivity.exitPage();
			}

			@Override
			public void onSuccessful(QueryResponse<User> response) {
				List<BeanListItem> list = new ArrayList<>();
				for (User u : response.getItems()) {
					// Falls back to the login name when the nickname is empty according to
					// SpeechHelper.isEmpty2.
					String name = SpeechHelper.isEmpty2(u.getNickname()) ? u.getLoginname() : u.getNickname();
					// With no creation date the second line is null instead of a label followed by
					// an empty date.
					String joined = u.getCdate() == null ? null : "加入时间：" + CommonUtils.formatDate(u.getCdate());
					list.add(new BeanListItem(name, joined, "累计消费：" + CommonUtils.formatMoney(u.getExpenseMoney()), null, u));
				}
				updateItems(list, response.getPage());
			}
		}, page, null, JsonUtil.object("referrer", UserSession.getOrCreateUser().getId()));
	}

	@Override
	public String getPromptText() {
		return "我的团队列表界面";
	}
}
