/*
 * Runs phone verification for password reset, registration, password update and phone binding or
 * rebinding, as a chain of dialogs and server requests that share this object's fields. Phone
 * entry asks the server for a code for REST, BIND, REGISTER and CHANGEPHONE, and goes straight to
 * password entry for other types such as UPDATE. A successful code request starts watching the SMS
 * store, shows a countdown page with resend and enter-code items, and opens a four-digit code
 * dialog. The code is taken from that dialog or from a matching incoming SMS. What follows depends
 * on codeType: a server check and then a new password, a direct bind, or a password prompt. Each
 * path ends in a request built from phoneNumber, verifyCode and the encoded password.
 */
package com.elvator.dmshop.login;

import android.content.DialogInterface;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;
import android.os.CountDownTimer;
import android.os.Handler;
import android.text.InputType;
import android.text.TextUtils;

import com.elvator.common.CommandItem;
import com.elvator.common.ListItem;
import com.elvator.dmshop.R;
import com.elvator.dmshop.application.DMShopApp;
import com.elvator.dmshop.entity.ApiResponse;
import com.elvator.dmshop.entity.DataResponse;
import com.elvator.dmshop.entity.LocationParameter;
import com.elvator.dmshop.entity.User;
import com.elvator.dmshop.entity.VerifyCodeType;
import com.elvator.dmshop.networkrequest.HttpMethods;
import com.elvator.dmshop.util.CommonUtils;
import com.elvator.dmshop.session.AppPreferences;
import com.elvator.dmshop.session.UserSession;
import com.elvator.dmshop.dialog.InputDialog;
import com.elvator.dmshop.request.RequestCallback;
import com.elvator.dmshop.request.RetryCallback;
import com.elvator.dmshop.mainui.ShopHomeListPage;
import com.elvator.dmshop.listitem.SpeakableListItem;
import com.elvator.support.DebugLog;
import com.elvator.support.SpeechHelper;
import com.elvator.support.c.BaseDialog;
import com.elvator.support.c.InputDialog.OnInputListener;
import com.elvator.support.c.ConfirmDialog;
import com.elvator.support.c.LengthValidator;
import com.elvator.support.ui.CommonListActivity;
import com.elvator.support.ui.ListPage;
import com.elvator.support.ui.ListPage.RefreshListener;

import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 发送短信验证码
 *
 */
public class VerifyCodeFlow
{
	private final CommonListActivity activity;
	private String password;
	private String phoneNumber;
	/**
	 * The code dialog currently open, kept so the SMS observer can dismiss it when it fills in the
	 * code by itself.
	 */
	private InputDialog inputDialog = null;
	/**
	 * Set to true only when the code dialog is confirmed, and read by its dismiss listener to
	 * decide whether the code goes on to the server check.
	 */
	private boolean codeVerified = false;
	private final VerifyCodeType codeType;
	/**
	 * Filled either from the dialog text or from an SMS match, then sent with the verify,
	 * register, reset and bind requests.
	 */
	private int verifyCode;
	
	public VerifyCodeFlow(CommonListActivity activity, VerifyCodeType codeType)
	{
		super();
		this.activity = activity;
		this.codeType = codeType;
	}

	/**
	 * The value must equal password to continue, and codeType then picks the final request. On a
	 * mismatch, confirming re-asks only for the repeat, while declining restarts at new-password
	 * entry.
	 */
	private void confirmPassword()
	{
		InputDialog.showInputDialog(activity, "请再输入一遍密码", null, null, InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD, true, InputDialog.defaultValidator, new 
				OnInputListener()
		{
			
			@Override
			public void onInput(String input)
			{
				if(!CommonUtils.isAnyEmpty(password, input) && password.equals(input))
				{
					if (codeType == VerifyCodeType.REST)
					{
						resetPassword();
					}
					else if (codeType == VerifyCodeType.REGISTER)
					{
						register2();
					}
					else if (codeType == VerifyCodeType.UPDATE)
					{
						updatePassword();
					}
					else if (codeType == VerifyCodeType.BIND)
					{
						bindPhone();
					}
				}
				else
				{
					ConfirmDialog.showConfirm(activity, "两次输入的密码不一致，需要再输一次吗?", new BaseDialog.ResultListener()
					{
					
						@Override
						public void onResult(boolean confirmed)
						{
							if (confirmed)
							{
								confirmPassword();
							}
							else
							{
								newPasswordInput();
							}
						}
					});
				}
			}
		});
	}
	
	/**
	 * codeVerified is cleared first so the dismiss listener that fires next does not treat this
	 * dismissal as a user-confirmed code.
	 */
	private void dismissDialog()
	{
		if (inputDialog != null)
		{
			codeVerified = false;
			inputDialog.dismiss();
		}
	}
		
	/**
	 * Stays null until the first successful code request, and is set back to null after the server
	 * accepts the code. requestVerifyCode's failure handler uses it to tell a first failed request
	 * from a failed resend.
	 */
	private CountdownListModel countdownModel = null;
	/**
	 * A two-item page whose first item is a resend button relabelled every second by a 60-second
	 * timer. The same remainingMillis value also blocks resending until the countdown is under one
	 * second.
	 */
	private class CountdownListModel extends ListPage
	{
		private long remainingMillis = 60000;
		
		private CountDownTimer timer = null;
		
		public CountdownListModel(CommonListActivity activity)
		{
			super(activity);
		}
		
		/**
		 * Any running timer is cancelled first so a resend never leaves two timers updating the
		 * same button.
		 */
		private void startTimer()
		{
			cancelTimer();
			
			remainingMillis = 60000;
			timer = new CountDownTimer(remainingMillis, 1000)
			{

				@Override
				public void onFinish()
				{
					remainingMillis = 0;
					updateButton();
				}

				@Override
				public void onTick(long millisUntilFinished)
				{
					remainingMillis = millisUntilFinished;
					updateButton();
				}
			};
			timer.start();
		}
		
		private void cancelTimer()
		{
			if (timer != null)
			{
				timer.cancel();
			}
		}
		
		/**
		 * Only relabels when the list still has exactly the two items built by fillListView, with
		 * the resend command first.
		 */
		private void updateButton()
		{
			boolean diff = false;
			List<ListItem> listModel = getListModel();
			if (!SpeechHelper.isEmpty2(listModel) && listModel.size() == 2)
			{
				ListItem listItem = listModel.get(0);
				if (listItem instanceof CommandItem && ((CommandItem)listItem).id == R.string.get_verifycode)
				{
					CommandItem cmd = (CommandItem)listItem;
					// For example, 42500 ms remaining gives 42500/1000 = 42, shown as
					// "42秒后点击重新获取验证码"; after onFinish sets 0, the reset prompt is shown instead.
					cmd.item = remainingMillis == 0 ? "点击重新获取验证码" : remainingMillis/1000 + "秒后点击重新获取验证码";
					refreshModel();
					diff = true;
				}
			}
			
			// 倒计时按钮已不在当前列表中时停止计时
			if (!diff)
			{
				cancelTimer();
			}
		}
		
		@Override
		public void fillListView(List<ListItem> listItems)
		{
			// The order matters: updateButton looks for the resend command at index 0 of a
			// two-item list.
			listItems.add(new SpeakableListItem(R.string.get_verifycode, mActivity.getString(R.string.get_verifycode)));
			listItems.add(new SpeakableListItem(R.string.enter_verifycode_page, mActivity.getString(R.string.enter_verifycode_page)));
		}
		
		@Override
		public boolean isBackConfirm()
		{
			return true;
		}
		
		@Override
		public String getBackConfirmPromt()
		{
			if (codeType == VerifyCodeType.REST)
			{
				return "确定要放弃重置密码吗？";
			}
			else if (codeType == VerifyCodeType.REGISTER)
			{
				return "确定要放弃注册吗？";
			}
			else if (codeType == VerifyCodeType.UPDATE)
			{
				return "确定要放弃修改密码吗？";
			}
			else
			{
				return "确定要放弃吗？";
			}
		}
		
		@Override
		public void onCmdItemClicked(CommandItem item)
		{
			switch (item.id)
			{
			case R.string.get_verifycode:
				// With 1500 ms left this shows "1秒后才能重新获取验证码"; only once under 1000 ms, or after
				// onFinish, is a new request sent.
				if (remainingMillis >= 1000)
				{
					CommonUtils.showToast(remainingMillis/1000 + "秒后才能重新获取验证码");
				}
				else
				{
					requestVerifyCode();
				}
				break;

			case R.string.enter_verifycode_page:
				showCodeDialog();
				break;
				
			default:
				break;
			}
		}

		@Override
		public String getPromptText()
		{
			return "重新获取验证码或输入验证码界面";
		}
		
	}
	
	private void showCountdown()
	{
		// Only the first successful request creates the countdown page; later calls reuse the
		// existing page. Every successful request restarts its timer.
		if (countdownModel == null)
		{
			countdownModel = new CountdownListModel(activity);
			activity.setPage(countdownModel);
		}
		countdownModel.startTimer();
	}
	
	/**
	 * Stops SMS watching before the server check so a later SMS cannot trigger a second
	 * verification.
	 */
	private void onCodeVerified()
	{
		unregisterSmsObserver();
		
		checkVerifyCode();
	}
	
	/**
	 * 请求发送验证码
	 */
	private void requestVerifyCode()
	{
		RetryCallback retryCallback = new RetryCallback()
		{
			@Override
			public void isPassBack(ApiResponse result)
			{
			}
			
			@Override
			public void isPassAgain()
			{
				requestVerifyCode();
			}
		};
		// CHANGEPHONE asks the server for a BIND code. On success a resend reuses the countdown
		// page and restarts its timer, while observer registration is guarded against duplicates.
		// If the very first request fails, the user goes back to phone entry.
		HttpMethods.getInstance().verifycode(new RequestCallback<ApiResponse>(activity, "正在获取验证码", retryCallback)
		{
			@Override
			public void onSuccessful(ApiResponse data)
			{
				CommonUtils.showToast("已向您的手机发送验证码，请注意查收");

				registerSmsObserver();
				
				showCountdown();
				
				showCodeDialog();
			}
			@Override
			public void onFailure(ApiResponse data, boolean retryAction)
			{
				CommonUtils.showToast(data.getResult());
				if (countdownModel == null)
				{
					phoneNumberInput();
				}
			}
		}, phoneNumber, codeType == VerifyCodeType.CHANGEPHONE ? VerifyCodeType.BIND : codeType);
	}
	
	private void inputPassword()
	{
		InputDialog.showInputDialog(activity, "请输入密码", password, null, InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD, true, InputDialog.defaultValidator, new 
				OnInputListener()
		{
			
			@Override
			public void onInput(String input)
			{
				password = input;
				
				confirmPassword();
			}
		});
	}
	
	
	/**
	 * Each call builds a fresh dialog and clears codeVerified, so a code confirmed in an earlier
	 * dialog is not reused.
	 */
	private void showCodeDialog()
	{
		codeVerified = false;
		inputDialog = new InputDialog(activity, "请输入4位验证码，如果长时间未收到验证短信，请返回重新获取验证码。");
		// Accepts exactly four characters, and the numeric input type keeps them to digits.
		inputDialog.setValidator(new LengthValidator(4, 4, false)
		{
			@Override
			public String getRequirement()
			{
				return "";
			}
		});
		inputDialog.setInputType(InputType.TYPE_CLASS_NUMBER);
		inputDialog.setResultListener(new BaseDialog.ResultListener()
		{
			
			@Override
			public void onResult(boolean confirmed)
			{
				if (confirmed)
				{
					codeVerified = true;
					String input = inputDialog.getInputText();
					verifyCode = Integer.parseInt(input);
				}
			}
		});
		inputDialog.setOnDismissListener(new DialogInterface.OnDismissListener()
		{
			
			@Override
			public void onDismiss(DialogInterface dialog)
			{
				// CHANGEPHONE binds right away and BIND asks for a password first, both on any
				// dismissal. Other types reach the server check only when the dialog was
				// confirmed, and otherwise just stop SMS watching.
				if(codeType == VerifyCodeType.CHANGEPHONE)
				{
					unregisterSmsObserver();
					bindPhone();
				}
				else if(codeType == VerifyCodeType.BIND)
				{
					unregisterSmsObserver();
					inputPassword();
				}
				else if (codeVerified)
				{
					onCodeVerified();
				}
				else
				{
					unregisterSmsObserver();
				}
			}
		});
		inputDialog.show();
	}
	
	/**
	 * The phone number is stored as the login number before the request. The encoded password is
	 * stored only when the response carries a user, and then the home page replaces the current
	 * one.
	 */
	private void register2()
	{
		final AppPreferences preferences = AppPreferences.getInstance();
		preferences.setLoginTel(phoneNumber);
		final String encryptedPassword = CommonUtils.encodePassword(password);
		LocationParameter locationParameter = DMShopApp.getInstance().getLocationParameter();
		
		RetryCallback retryCallback = new RetryCallback()
		{
			@Override
			public void isPassBack(ApiResponse result)
			{
			}
			
			@Override
			public void isPassAgain()
			{
				register2();
			}
		};
		
		HttpMethods.getInstance().register(new RequestCallback<DataResponse<User>>(activity, "正在注册", retryCallback)
		{
			@Override
			public void onSuccessful(DataResponse<User> data)
			{
				CommonUtils.showToast("注册成功！");
				User user = data.getObject();
				if(user != null) 
				{
					preferences.setLoginPassword(encryptedPassword);
				}

				UserSession.setCurrentUser(user);

				activity.setPage(new ShopHomeListPage(activity));
			}
		}, phoneNumber, encryptedPassword, verifyCode, locationParameter);
	}
	
	public void setRefreshListener(RefreshListener refreshListener)
	{
		this.refreshListener = refreshListener;
	}

	/**
	 * The Handler ties callbacks to the looper of the thread that built this object. Each change
	 * is handled by reading the first row at the changed URI and checking its body for the shop
	 * prefix.
	 */
	private ContentObserver smsObserver = new ContentObserver(new Handler())
	{
		@Override
		public void onChange(boolean selfChange, Uri uri)
		{
			Cursor cursor = activity.getContentResolver().query(uri, null, null, null, null);
			try
			{
				if (cursor != null && cursor.moveToFirst())
				{
					int bodyIdx = cursor.getColumnIndex("body");
					if(bodyIdx == -1){
						return;
					}
					String body = cursor.getString(bodyIdx);
					if (!TextUtils.isEmpty(body) && body.startsWith("【示例商店】"))
					{
						// A body containing "验证码为1234" yields group "1234", so verifyCode becomes
						// 1234.
						Pattern p = Pattern.compile("验证码为(\\d{4})");
						Matcher m = p.matcher(body);
						if(m.find())
						{
							String resultString = m.group(1);
							verifyCode = Integer.parseInt(resultString);
							DebugLog.debug("---------------------------------verification code received");
							// Clearing codeVerified before dismissing sends the dismiss listener
							// down its plain unregister branch for REST, REGISTER and UPDATE, so
							// onCodeVerified runs once, from here; CHANGEPHONE and BIND go on
							// from the dismissal itself.
							dismissDialog();
							if (codeType != VerifyCodeType.CHANGEPHONE && codeType != VerifyCodeType.BIND)
							{
								onCodeVerified();
							}
						}
					}
				}
			}
			finally
			{
				if (cursor != null)
				{
					cursor.close();
				}
			}
		}
	};
	
	private boolean observerRegistered = false;
	
	/**
	 * The flag keeps resends from registering the same observer twice. The true argument also
	 * reports changes under paths beneath the SMS root URI.
	 */
	private void registerSmsObserver()
	{
		if(!observerRegistered)
		{
			activity.getContentResolver().registerContentObserver(Uri.parse("content://sms/"), true, smsObserver);
			observerRegistered = true;
		}
	}
	
	/**
	 * The new encoded password replaces the stored one only when the stored login number is the
	 * number just reset, so another account's saved credentials are left alone.
	 */
	private void resetPassword()
	{
		final String encryptedPassword = CommonUtils.encodePassword(password);
		
		RetryCallback retryCallback = new RetryCallback()
		{
			@Override
			public void isPassBack(ApiResponse result)
			{
			}
			
			@Override
			public void isPassAgain()
			{
				resetPassword();
			}
		};
		
		HttpMethods.getInstance().resetpassword(new RequestCallback<ApiResponse>(activity, "正在重置密码", retryCallback)
		{
			@Override
			public void onSuccessful(ApiResponse data)
			{
				AppPreferences preferences = AppPreferences.getInstance();
				if(preferences.getLoginTel().equals(phoneNumber)) 
				{
					preferences.setLoginPassword(encryptedPassword);
				}
				CommonUtils.showToast("密码重置成功！");
			}
		}, phoneNumber, verifyCode, encryptedPassword);
	}
	
	/**
	 * Clearing the flag lets a later code request register the observer again.
	 */
	private void unregisterSmsObserver()
	{
		activity.getContentResolver().unregisterContentObserver(smsObserver);
		observerRegistered = false;
	}
	
	/**
	 * No phone number or code is sent: the request pairs the stored encoded password with the new
	 * one, and success overwrites the stored value.
	 */
	private void updatePassword()
	{
		final String encryptedPassword = CommonUtils.encodePassword(password);
		final String oldEncryptedPassword = AppPreferences.getInstance().getLoginPassword();
		
		RetryCallback retryCallback = new RetryCallback()
		{
			@Override
			public void isPassBack(ApiResponse result)
			{
			}
			
			@Override
			public void isPassAgain()
			{
				updatePassword();
			}
		};
		
		HttpMethods.getInstance().updatepassword(new RequestCallback<ApiResponse>(activity, "正在修改密码", retryCallback)
		{
			@Override
			public void onSuccessful(ApiResponse data)
			{
				AppPreferences preferences = AppPreferences.getInstance();
				
				preferences.setLoginPassword(encryptedPassword);
				CommonUtils.showToast("修改密码成功！");
			}

		}, oldEncryptedPassword, encryptedPassword);
	}
	
	/**
	 * Also used by CHANGEPHONE straight from the code dialog without a password prompt. The stored
	 * password is replaced only when the encoded value is not empty.
	 */
	private void bindPhone()
	{
		final String encryptedPassword = CommonUtils.encodePassword(password);
	    
		RetryCallback retryCallback = new RetryCallback()
		{
			@Override
			public void isPassBack(ApiResponse result)
			{
			}
			
			@Override
			public void isPassAgain()
			{
				bindPhone();
			}
		};
		HttpMethods.getInstance().binding(new RequestCallback<ApiResponse>(activity, "正在换绑手机", retryCallback)
		{
			@Override
			public void onSuccessful(ApiResponse result)
			{
				activity.exitPage();
				
				// 换绑成功后更新手机号
				UserSession.getOrCreateUser().setLoginname(phoneNumber);
				
				AppPreferences.getInstance().setLoginTel(phoneNumber);
				if (!SpeechHelper.isEmpty2(encryptedPassword))
				{
					AppPreferences.getInstance().setLoginPassword(encryptedPassword);
				}
				// CHANGEPHONE shows the rebind message and every other type shows the bind
				// message.
				CommonUtils.showToast(codeType == VerifyCodeType.CHANGEPHONE ? "换绑手机成功！" : "绑定手机成功！");
				// The refresh listener is optional and is notified only after a successful bind.
				if (refreshListener != null)
				{
					refreshListener.onRefreshRequest(null);
				}
			}
		}, phoneNumber, verifyCode, encryptedPassword);
	}
	
	/**
	 * A failure offers a choice: going back reopens the code dialog, and trying again repeats this
	 * check with the same verifyCode.
	 */
	private void checkVerifyCode()
	{
		RetryCallback retryCallback = new RetryCallback()
		{
			@Override
			public void isPassBack(ApiResponse result)
			{
				showCodeDialog();
			}
			
			@Override
			public void isPassAgain()
			{
				checkVerifyCode();
			}
		};
		HttpMethods.getInstance().verify(new RequestCallback<ApiResponse>(activity, null, retryCallback)
		{
			@Override
			public void onFailure(ApiResponse data, boolean retryAction)
			{
				super.onFailure(data, retryAction);
			}
			@Override
			public void onSuccessful(ApiResponse data)
			{
				// Clearing the model means a later code request builds a new countdown page rather
				// than restarting the old timer.
				if(countdownModel != null)
				{
					countdownModel = null;
				}
				activity.exitPage();
				newPasswordInput();
			}
		}, phoneNumber, codeType, verifyCode);
	}
	
	/**
	 * The public entry point for every type. For types outside the four listed, the code step is
	 * skipped and the flow goes to password entry, then confirmation.
	 */
	public void phoneNumberInput()
	{
		InputDialog.showInputDialog(activity, "请输入手机号码", null, null, InputType.TYPE_CLASS_PHONE, CommonUtils.getPhoneValidator(), new OnInputListener()
		{
			@Override
			public void onInput(String input)
			{
				phoneNumber = input;
				if (codeType == VerifyCodeType.REST || codeType == VerifyCodeType.BIND || codeType == VerifyCodeType.REGISTER|| codeType == VerifyCodeType.CHANGEPHONE)
				{
					requestVerifyCode();
				}
				else
				{
					inputPassword();
				}
			}
		});
	}
		
	private RefreshListener refreshListener;
	
	/**
	 * Pre-fills the last entered password, so after a mismatch the user can edit it instead of
	 * retyping it.
	 */
	public void newPasswordInput()
	{
		InputDialog.showInputDialog(activity, "请输入新密码", password, null, InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD, true, InputDialog.defaultValidator, new 
				OnInputListener()
		{
			
			@Override
			public void onInput(String input)
			{
				password = input;
				confirmPassword();
			}
		});
	}
}
