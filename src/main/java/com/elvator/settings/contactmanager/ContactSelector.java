/*
 * Lets the user pick a phone number and a SIM slot, then returns them to the caller as the
 * "contact_info" extra. Pages are swapped in place with setPage: the menu leads either to typed
 * input or to a contact search list, and both end on the SIM page. Choosing a SIM builds the
 * result string, optionally stores it under the shortcut key from the launching intent, and
 * finishes the activity. Carrier labels for the two SIM rows are resolved through reflection on
 * the telephony classes.
 */
package com.elvator.settings.contactmanager;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.telephony.TelephonyManager;
import android.text.InputType;
import android.text.TextUtils;

import com.elvator.common.AppInitializer;
import com.elvator.common.CommandItem;
import com.elvator.common.ListItem;
import com.elvator.support.SpeechHelper;
import com.elvator.support.c.InputDialog;
import com.elvator.support.ui.CallbackItem;
import com.elvator.support.ui.CommonListActivity;
import com.elvator.support.ui.HeadedItem;
import com.elvator.support.ui.ListPage;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.serializer.SerializerFeature;
import d.d.c.b.b_2;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

public class ContactSelector extends CommonListActivity {
	/**
	 * Optional key from the launching intent; when empty, the result is only returned and nothing
	 * is stored.
	 */
	private String shortCutKey;

	/**
	 * Column order matters: searchContacts reads the name at index 0 and the number at index 1.
	 */
	private static final String[] PROJECTION = new String[] {
			Phone.DISPLAY_NAME, Phone.NUMBER };

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		shortCutKey = getIntent().getStringExtra("key_short_cut_save");

		setPage(new ListPage(this) {

			@Override
			public void fillListView(List<ListItem> list) {
				// These ids must match the cases in onCmdItemClicked below.
				list.add(new CallbackItem(0, "输入号码"));
				list.add(new CallbackItem(1, "查询联系人"));
				list.add(new CallbackItem(2, "查看联系人"));
			}

			@Override
			public void onCmdItemClicked(CommandItem item) {
				final int cmd = item.id;

				switch (cmd) {
				case 0:
					InputDialog.showInput(
							this,
							"请输入指定号码",
							null,
							InputType.TYPE_CLASS_PHONE, InputDialog.defaultValidator,
							new InputDialog.OnInputListener() {

								@Override
								public void onInput(String text) {
									// A typed number has no contact name, so the result string
									// gets no name part.
									pickSimAndDial(null, text);
								}
							});
					break;
				case 1:
					InputDialog
							.showInput(
									this,
									"请输入号码，联系人姓名或联系人姓名汉语拼音首字母",
									null,
									InputType.TYPE_CLASS_TEXT,
									InputDialog.defaultValidator,
									new InputDialog.OnInputListener() {

										@Override
										public void onInput(
												final String key) {
											searchContacts(key);
										}
									});
					break;
				case 2:
					// A null key makes searchContacts list every contact with a number.
					searchContacts(null);
					break;
				}
			}

			@Override
			public String getPromptText() {
				return "打电话号码设置界面";
			}

		});
	}

	private void searchContacts(String key) {
		// An empty key means the unfiltered phone table, and it also picks which not-found message
		// is shown.
		final boolean hasSearchKey = !TextUtils.isEmpty(key);
		Uri uri;
		if (hasSearchKey) {
			// The key is URI-encoded so that spaces or symbols do not break the filter path
			// segment.
			uri = Uri.withAppendedPath(Phone.CONTENT_FILTER_URI,
					Uri.encode(key));
		} else {
			uri = Phone.CONTENT_URI;
		}

		// Only rows with a phone number are kept, sorted by display name in locale order.
		Cursor cur = getContentResolver().query(
				uri,
				PROJECTION,
				ContactsContract.CommonDataKinds.Phone.HAS_PHONE_NUMBER
						+ " = 1", null, "display_name COLLATE LOCALIZED ASC");

		if (cur.getCount() > 0) {

			final List<ListItem> items = new ArrayList<ListItem>();

			while (cur.moveToNext()) {
				final String name = cur.getString(0);
				final String number = cur.getString(1);

				// A row with a blank name is built from the number alone, so its description stays
				// empty.
				if (TextUtils.isEmpty(name)) {
					items.add(new HeadedItem(0, number));
				} else {
					items.add(new HeadedItem(0, name, number));
				}
			}

			// Replaces the menu page with the result list; the ListPage anonymous class captures
			// the items built above.
			super.setPage(new ListPage(this) {

				@Override
				public void fillListView(List<ListItem> list) {
					list.addAll(items);
				}

				@Override
				public void onCmdItemClicked(CommandItem item) {
					// Every row has id 0, so the row's kind is told apart by its description:
					// empty means the item text is the number, otherwise the item text is the name
					// and the description is the number.
					final String remark = item.description;
					if (TextUtils.isEmpty(remark)) {
						pickSimAndDial(null, item.item);
					} else {
						pickSimAndDial(item.item, remark);
					}
				}

				@Override
				public String getPromptText() {
					return "联系人列表界面";
				}
			});
		} else {
			AppInitializer.getInstance().showMessage(hasSearchKey ? "找不到相关联系人" : "您的手机没有联系人");
		}

		// Runs on both branches, after the items have been copied out of the cursor.
		cur.close();
	}

	private void pickSimAndDial(final String contactName, final String mobile) {
		ListPage longPressPage = new ListPage(this) {
			public void fillListView(List<ListItem> listFiller) {
				listFiller.add(new CommandItem(0, getCarrierName(
						mActivity, 0) + "卡一"));
				listFiller.add(new CommandItem(1, getCarrierName(
						mActivity, 1) + "卡二"));
			}

			public void onCmdItemClicked(CommandItem item) {
				// The item id is the slot index, 0 or 1, and it leads the result string.
				int cardType = item.id;

				// Format is slot#number, plus #name when present; for example, slot 1, number
				// 5550100 and name Alex give "1#5550100#Alex".
				StringBuilder sb = new StringBuilder();
				sb.append(cardType);
				sb.append("#");
				sb.append(mobile);
				if (!TextUtils.isEmpty(contactName)) {
					sb.append("#");
					sb.append(contactName);
				}

				final Intent intent = new Intent();
				// Only a launch that carries a shortcut key persists the choice, and it is also
				// echoed back in the result intent.
				if (!TextUtils.isEmpty(shortCutKey)) {
					intent.putExtra("key_short_cut_save", shortCutKey);

					d.d.c.a_2 qsa = new d.d.c.a_2();

					// When qsa.a() is true, the string is wrapped with the key type (the key minus
					// any "new_" prefix) and stored as fastjson JSON under qsa.a(type); otherwise
					// the plain string is stored under the key itself.
					if (qsa.a()) {
						b_2 type = b_2.valueOf(shortCutKey.replace(
								"new_", ""));

						d.d.c.b.a_2 quickShortcutItem = new d.d.c.b.a_2(
								type, d.d.c.b.c_2.CALL_SOMEONE);
						quickShortcutItem.a(sb.toString());

						final String quickItemJson = JSON
								.toJSONString(quickShortcutItem,
										d.d.c.b.a_2.d,
										new SerializerFeature[0]);

						AppInitializer
								.getInstance().putString(
										qsa.a(type),
										quickItemJson);
					} else {
						AppInitializer
								.getInstance().putString(
										shortCutKey,
										sb.toString());
					}
				}

				// The result is set on every path, whether or not anything was stored.
				intent.putExtra("contact_info", sb.toString());
				setResult(RESULT_OK, intent);
				finish();
			}

			public String getPromptText() {
				return "sim卡选择界面";
			}
		};

		setPage(longPressPage);
	}

	/**
	 * Returns an empty label when the slot has no subscription id or any reflective call fails, so
	 * the row reads only as card one or card two.
	 */
	private String getCarrierName(final Context context, final int card) {
		final int subscriptionId = getSubscriptionIdForSlot(context, card);
		if (subscriptionId == -1) {
			return "";
		}

		String carrierName = "";
		try {
			final TelephonyManager telephonyManager = (TelephonyManager) context
					.getSystemService(Context.TELEPHONY_SERVICE);
			final Class<?> teleMgrCls = telephonyManager.getClass();
			Method method;
			final String nameForNetworkOperator;

			method = teleMgrCls.getMethod("getNetworkOperatorName",
					new Class[] { int.class });
			nameForNetworkOperator = (String) method.invoke(telephonyManager,
					new Object[] { subscriptionId });
			// A matching English operator name gets a fixed Chinese label, and a Chinese name
			// without a comma is used as it is; any other name falls back to the subscriber ID.
			if (nameForNetworkOperator != null
					&& nameForNetworkOperator.equals("China Telecom")) {
				carrierName = "中国电信";
			} else if (nameForNetworkOperator != null
					&& nameForNetworkOperator.contains("中国")
					&& !nameForNetworkOperator.contains(",")) {
				carrierName = nameForNetworkOperator;
			} else {
				method = teleMgrCls.getMethod("getSubscriberId",
						new Class[] { int.class });
				carrierName = getCarrierNameFromImsi((String) method.invoke(
						telephonyManager, new Object[] { subscriptionId }));
			}
		} catch (Exception e) {
			// Any failure leaves carrierName empty.
			e.printStackTrace();
		}

		return carrierName;
	}

	/**
	 * Three groups of five-digit prefixes each map to a fixed label; an unknown prefix or a null
	 * IMSI gives an empty string.
	 */
	private String getCarrierNameFromImsi(final String imsi) {
		if (imsi != null) {
			// IMSI前3位460为国家码，后2位为运营商代码
			if (imsi.startsWith("46000") || imsi.startsWith("46002")
					|| imsi.startsWith("46007")) {
				return "中国移动";
			} else if (imsi.startsWith("46001") || imsi.startsWith("46006")
					|| imsi.startsWith("46009")) {
				return "中国联通";
			} else if (imsi.startsWith("46003") || imsi.startsWith("46005")
					|| imsi.startsWith("46011")) {
				return "中国电信";
			} else {
				return "";
			}
		}
		return "";
	}

	private int getSubscriptionIdForSlot(final Context context, final int slot) {
		// Stays -1 if any step in the reflective chain throws, which getCarrierName treats as no
		// SIM.
		int subId = -1;
		try {
			final Class<?> subscriptionManagerCls = Class
					.forName("android.telephony.SubscriptionManager");
			Method method = subscriptionManagerCls.getMethod("from",
					Context.class);
			final Object subscriptionManagerObj = method.invoke(null, context);
			method = subscriptionManagerCls.getMethod(
					"getActiveSubscriptionInfoForSimSlotIndex", int.class);
			final Object subscriptionInfoObj = method.invoke(
					subscriptionManagerObj, slot);
			method = subscriptionInfoObj.getClass().getMethod(
					"getSubscriptionId");
			subId = (Integer) method.invoke(subscriptionInfoObj);
		} catch (Throwable e) {
			// 无法获取时返回-1
		}

		return subId;
	}
}
