/*
 * Shows the session user's account data and lets three fields be edited. On the first fill the
 * page starts a sync of the user info and immediately builds rows from the session user, then
 * redraws when the sync reports success. Tapping an editable row opens a text input; save sends an
 * edited copy of the session user with updateuser and stores the server's answer in the session.
 * Rows with id 0 are read-only.
 */
package com.elvator.dmshop.cart;

import android.text.InputType;

import com.alibaba.fastjson.JSON;

import com.elvator.common.CommandItem;
import com.elvator.common.ListItem;
import com.elvator.dmshop.callback.StringResultListener;
import com.elvator.dmshop.dialog.InputDialog;
import com.elvator.dmshop.entity.DataResponse;
import com.elvator.dmshop.entity.User;
import com.elvator.dmshop.listitem.SpeakableListItem;
import com.elvator.dmshop.networkrequest.HttpMethods;
import com.elvator.dmshop.networkrequest.LoginMethodsUtil;
import com.elvator.dmshop.request.RequestCallback;
import com.elvator.dmshop.session.UserSession;
import com.elvator.dmshop.util.CommonUtils;
import com.elvator.support.ui.CommonListActivity;
import com.elvator.support.ui.ListPage;

import java.util.List;

/**
 * The user's own data, fetched fresh when the page opens. Nickname, real name and Alipay account can be edited and are saved with
 * updateuser; the other rows are read-only.
 */
public class UserInfoPage extends ListPage {

	/**
	 * Command ids of the editable rows. onCmdItemClicked accepts only the range 1 to 3 and ignores
	 * the read-only rows with id 0.
	 */
	private static final int NICKNAME = 1, NAME = 2, ALIPAY = 3;
	/**
	 * Set on the first fill so that later refreshes, including the one after a sync, do not start
	 * another sync.
	 */
	private boolean synced;

	public UserInfoPage(CommonListActivity activity) {
		super(activity);
	}

	/** The rows show the session user at once, then the fresh one from queryuser. */
	private void sync() {
		LoginMethodsUtil.getInstance().syncUserInfo(mActivity, new StringResultListener() {
			@Override
			public void onFailure(String error) {
				CommonUtils.showToast(error);
			}

			@Override
			public void onSuccess(String loginname) {
				// The refresh rebuilds the rows from UserSession, so the fresh data shows only if
				// the sync has stored it there.
				refreshListView();
			}
		});
	}

	@Override
	public void fillListView(List<ListItem> list) {
		if (!synced) {
			synced = true;
			sync();
		}
		User user = UserSession.getOrCreateUser();
		list.add(new SpeakableListItem(0, "账号", user.getLoginname()));
		list.add(new SpeakableListItem(NICKNAME, "昵称", user.getNickname(), "点击修改"));
		list.add(new SpeakableListItem(NAME, "真实姓名", user.getName(), "点击修改"));
		list.add(new SpeakableListItem(ALIPAY, "支付宝账号", user.getAlipayAccount(), "点击修改"));
		list.add(new SpeakableListItem(0, "可用积分", String.valueOf(user.getPoints())));
		list.add(new SpeakableListItem(0, "累计消费", CommonUtils.formatMoney(user.getExpenseMoney())));
		if (user.getCdate() != null) {
			list.add(new SpeakableListItem(0, "注册时间", CommonUtils.formatDate(user.getCdate())));
		}
	}

	@Override
	public String getPromptText() {
		return "个人信息界面";
	}

	@Override
	public void onCmdItemClicked(CommandItem item) {
		if (item.id < NICKNAME || item.id > ALIPAY) return;
		final int field = item.id;
		// The row's item text forms the prompt and its description is passed as well. The field id
		// is captured in a final local for the lambda.
		InputDialog.showInput(this, "请输入" + item.item, item.description, InputType.TYPE_CLASS_TEXT,
				InputDialog.nonEmptyValidator, content -> save(field, content));
	}

	private void save(int field, String value) {
		// A copy is sent, so a failed save leaves the session user unchanged.
		User user = JSON.parseObject(JSON.toJSONString(UserSession.getOrCreateUser()), User.class);
		// Any field other than NICKNAME or NAME is taken as ALIPAY, which is safe only because
		// onCmdItemClicked limits ids to 1 to 3.
		if (field == NICKNAME) user.setNickname(value);
		else if (field == NAME) user.setName(value);
		else user.setAlipayAccount(value);
		HttpMethods.getInstance().updateuser(new RequestCallback<DataResponse<User>>(mActivity, "正在保存个人信息") {
			@Override
			public void onSuccessful(DataResponse<User> response) {
				// The session user is replaced only when the server returns an object, yet the
				// success toast and refresh run either way.
				if (response.getObject() != null) {
					UserSession.setCurrentUser(response.getObject());
				}
				CommonUtils.showToast("修改成功！");
				refreshListView();
			}
		}, user);
	}
}
