/*
 * Shows a phone row and a password row and starts VerifyCodeFlow for each. With no login name the
 * phone row binds a number; otherwise it changes the number after a confirm dialog. The page
 * registers as the phone flows' RefreshListener, so finishing a flow redraws the rows from
 * UserSession. The password path checks the current password locally and then starts a flow at
 * newPasswordInput without that listener.
 */
package com.elvator.dmshop.cart;

import android.text.InputType;

import com.elvator.common.CommandItem;
import com.elvator.common.ListItem;
import com.elvator.dmshop.R;
import com.elvator.dmshop.dialog.InputDialog;
import com.elvator.dmshop.entity.VerifyCodeType;
import com.elvator.dmshop.listitem.SpeakableListItem;
import com.elvator.dmshop.login.VerifyCodeFlow;
import com.elvator.dmshop.session.AppPreferences;
import com.elvator.dmshop.session.UserSession;
import com.elvator.dmshop.util.CommonUtils;
import com.elvator.support.SpeechHelper;
import com.elvator.support.c.ConfirmDialog;
import com.elvator.support.ui.CommonListActivity;
import com.elvator.support.ui.ListPage;

import java.util.List;

/**
 * Account security: bind or change the phone number and change the password, through the verify
 * code flows. The flows redraw this page when they finish.
 */
public class AccountSecurityPage extends ListPage implements ListPage.RefreshListener {

	public AccountSecurityPage(CommonListActivity activity) {
		super(activity);
	}

	@Override
	public void fillListView(List<ListItem> listItems) {
		String mobile = UserSession.getOrCreateUser().getLoginname();
		// Row ids are the string resource ids, and onCmdItemClicked switches on them, so each
		// label's id doubles as its command.
		listItems.add(SpeechHelper.isEmpty2(mobile) ? new CommandItem(R.string.bangding, mActivity.getString(R.string.bangding))
				: new SpeakableListItem(R.string.updatePhone, mActivity.getString(R.string.updatePhone), "当前手机号：" + mobile));
		listItems.add(new CommandItem(R.string.password_change, mActivity.getString(R.string.password_change)));
	}

	@Override
	public String getPromptText() {
		return "账户安全界面";
	}

	private void startFlow(VerifyCodeType type) {
		VerifyCodeFlow flow = new VerifyCodeFlow(mActivity, type);
		flow.setRefreshListener(this);
		// Binding and changing the phone both start at phone number input, and only these two
		// flows redraw this page when they finish.
		flow.phoneNumberInput();
	}

	/** The current password is checked locally before the new one is asked for. */
	private void verifyPassword() {
		InputDialog.showInput(this, "请输入当前账号密码", null,
				InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD, InputDialog.nonEmptyValidator,
				content -> {
					// The entered text is encoded with encodePassword and compared with the stored
					// login password; a mismatch shows a toast and starts no flow.
					if (CommonUtils.encodePassword(content).equals(AppPreferences.getInstance().getLoginPassword())) {
						new VerifyCodeFlow(mActivity, VerifyCodeType.UPDATE).newPasswordInput();
					} else {
						CommonUtils.showToast("密码输入错误，请重新输入！");
					}
				});
	}

	@Override
	public void onCmdItemClicked(CommandItem item) {
		switch (item.id) {
		case R.string.bangding:
			startFlow(VerifyCodeType.BIND);
			break;
		case R.string.updatePhone:
			// Declining the confirm does nothing, and the number shown is read again at click
			// time.
			ConfirmDialog.showConfirm(mActivity, "您当前的手机号为：" + UserSession.getOrCreateUser().getLoginname() + ",确定要换绑手机号吗？",
					ok -> { if (ok) startFlow(VerifyCodeType.CHANGEPHONE); });
			break;
		case R.string.password_change:
			verifyPassword();
			break;
		}
	}

	@Override
	public void onRefreshRequest(Object obj) {
		// The object from the flow is ignored, because fillListView rereads the login name from
		// UserSession.
		refreshListView();
	}
}
