/*
 * Shows one activity commodity and lets the user act on it: a CHOP activity gets a countdown row
 * plus jiajia, jiandao and recoder commands, any other type gets a price row and a canyu command.
 * When built from an id, commodityActivity starts null, so the first fillListView only calls
 * loadActivity, which stores the result and refills the list. When built from a purchase log, the
 * data, end date and ownership flag are known at once, and only then can a countdown run. Every
 * action ends in submitParticipation, whose mode (0, 1 or 3) decides what happens after the server
 * replies. The countdown edits the list row in place on each tick, and leaving the page cancels
 * the shared timer.
 */
package com.elvator.dmshop.commodity;

import android.text.InputType;

import com.elvator.common.CommandItem;
import com.elvator.common.ListItem;
import com.elvator.dmshop.R;
import com.elvator.dmshop.base.UseInstructionsList;
import com.elvator.dmshop.request.RequestCallback;
import com.elvator.dmshop.request.RetryCallback;
import com.elvator.dmshop.cart.AddressListPage;
import com.elvator.dmshop.dialog.InputDialog;
import com.elvator.dmshop.entity.ApiResponse;
import com.elvator.dmshop.entity.CommodityActivity;
import com.elvator.dmshop.entity.CommodityActivityPurchaseLog;
import com.elvator.dmshop.entity.CommodityType;
import com.elvator.dmshop.entity.DataResponse;
import com.elvator.dmshop.entity.InfoOperate;
import com.elvator.dmshop.entity.UserAddress;
import com.elvator.dmshop.listitem.SpeakableListItem;
import com.elvator.dmshop.networkrequest.HttpMethods;
import com.elvator.dmshop.networkrequest.LoginMethodsUtil;
import com.elvator.dmshop.session.UserSession;
import com.elvator.dmshop.util.CommonUtils;
import com.elvator.dmshop.util.CountdownTask;
import com.elvator.dmshop.util.CountdownTask.CountdownListener;
import com.elvator.support.c.BaseDialog.ResultListener;
import com.elvator.support.c.ConfirmDialog;
import com.elvator.support.c.InputDialog.OnInputListener;
import com.elvator.support.ui.CommonListActivity;
import com.elvator.support.ui.ListPage;
import com.elvator.support.ui.ListPage.RefreshListener;

import java.util.Date;
import java.util.List;

public class CommodityActivityPage extends ListPage implements CountdownListener {
	private CommodityActivity commodityActivity = null;
	private int activityId;
	private CommodityType commodityType;
	private CountdownTask countdownTimer;
	/**
	 * Only the purchase-log constructor sets this; while it is null no countdown is scheduled and
	 * jiajia/jiandao skip their deadline check.
	 */
	private Date endDate = null;
	/**
	 * Hides the jiajia and jiandao commands when the log belongs to the current user.
	 */
	private boolean isOwnActivity = false;
	private String countdownText = "";

	/**
	 * Left at 0 by the id constructor; submitParticipation sends 0 as null.
	 */
	private int commodityWhich;


	public CommodityActivityPage(CommonListActivity activity, int activityId, CommodityType commodityType) {
		super(activity);
		this.activityId = activityId;
		this.commodityType = commodityType;
	}

	/**
	 * 此方法适用于 从参与记录进入活动商品
	 */
	public CommodityActivityPage(CommonListActivity activity, CommodityActivityPurchaseLog purchaseLog) {
		super(activity);
		this.commodityActivity = purchaseLog.getCommodityActivity();
		this.activityId = commodityActivity.getId();
		this.commodityType = commodityActivity.getType();
		// Compares the log's uid with the session user's id.
		this.isOwnActivity = purchaseLog.getUid() == UserSession.getOrCreateUser().getId();
		this.commodityWhich = purchaseLog.getCommodityWhich();
		this.endDate = purchaseLog.getEdate();
	}

	private void askJoinTimes() {
		// Remaining quota, e.g. repertory 100 minus 40 already taken gives 60.
		int maxTimes = this.commodityActivity.getDataRepertory() - this.commodityActivity.getDataAlready();
		InputDialog.showInput(this, "请输入参与抽奖的次数，默认1次，最大可输入" + maxTimes + "次",
				String.valueOf(joinCount),
				InputType.TYPE_CLASS_NUMBER,
				InputDialog.createValidator(Integer.MAX_VALUE, false),
				new OnInputListener() {
					@Override
					public void onInput(String value) {
						// joinCount is set before the range check, so on rejection the prompt
						// reopens with the too-large value filled in, e.g. 70 when the maximum is
						// 60.
						joinCount = Integer.parseInt(value);
						if (joinCount > maxTimes) {
							CommonUtils.showToast("已超过参与的最大次数");
							// Re-prompts recursively until a value within maxTimes is entered.
							askJoinTimes();
						} else {
							selectAddressAndBuy(CommodityActivityPage.this.commodityActivity.getId(),
									"确定要参与本次抽奖吗?参与抽奖之后如果您中奖将可以获得此商品，如果未中奖支付金额将不退还，为了保证公平公正，所有一元购的开奖结果我们将会在最终开奖结果中公开展示，"+
											"您可以到我参与的活动-我参与的一元购中查看中奖结果。", CommodityType.RAFFLE);
						}
					}
				});
	}


	/**
	 * Defaults to 1 and keeps the last accepted value across prompts; selectAddressAndBuy sends it
	 * as the number.
	 */
	int joinCount = 1;

	/**
	 * Mode 0 is jiandao, 1 is jiajia and 3 is the raffle entry; an addressId or commodityWhich of
	 * 0 goes to the request as null.
	 */
	final void submitParticipation(final int activityId, final int mode, final String prompt, final int addressId, final int commodityWhich, final Number number) {
		HttpMethods.getInstance().commodityparticipation(new RequestCallback<DataResponse<CommodityActivityPurchaseLog>>(mActivity, prompt, new RetryCallback() {
			@Override
			public void isPassAgain() {
				// Retry resends the request with exactly the same arguments.
				submitParticipation(activityId, mode, prompt, addressId, commodityWhich, number);
			}

			@Override
			public void isPassBack(ApiResponse response) {

			}
		}) {
			@Override
			public void onSuccessful(final DataResponse<CommodityActivityPurchaseLog> body) {
				final CommodityActivityPurchaseLog purchaseLog = body.getObject();
				switch (mode) {
					case 0:
						// Math.abs shows the reduction as a positive amount.
						CommonUtils.showToast("砍价成功，本次您为此商品价格减少了：" + Math.abs(purchaseLog.getDataMoney()) + "元");
						mActivity.exitPage();
						break;

					case 1:
						CommonUtils.showToast("加价成功，本次您为此商品价格增加了：" + purchaseLog.getDataMoney() + "元");
						mActivity.exitPage();
						break;

					case 3:
						// Mode 3 returns an unpaid entry, so the user is asked whether to pay now;
						// declining only shows a toast saying where to pay later.
						ConfirmDialog.showConfirm(mActivity, "需要去付款吗？不支付将可能会被移除本次抽奖活动，您可以去我参与的活动商品入口找到此活动商品付款", new ResultListener() {
							@Override
							public void onResult(boolean result) {
								if (result) {
									mActivity.setPage(new CommodityPayPage(mActivity, new RefreshListener() {
										@Override
										public void onRefreshRequest(Object data) {
										// Once payment reports back, the pay page is exited.
										mActivity.exitPage();
										}
									}, purchaseLog.getId(), 4));
								} else {
									CommonUtils.showToast("需要付款请前往我参与的活动商品处找到此活动商品付款！");
								}
							}
						});
						break;
				}


			}
		}, activityId, mode, addressId == 0 ? null : addressId, (commodityWhich == 0 ? null : commodityWhich), number);
	}

	/**
	 * Opens the address list first; the chosen address, a confirmation and then
	 * submitParticipation in mode 3 follow in that order.
	 */
	private void selectAddressAndBuy(final int commodityid, final String tip, final CommodityType commodityType) {
		// 选择收件地址之后，点击确认的操作
		final RefreshListener addrSelCallback = new RefreshListener() {
			@Override
			public void onRefreshRequest(Object data) {
				// Exits the current page before reading the chosen address and showing the
				// confirmation.
				mActivity.exitPage();
				final int addressId = ((UserAddress) data).getId();

				ResultListener confirmCallback = new ResultListener() {
					@Override
					public void onResult(boolean result) {
						if (result) {
							String prompt = "正在报名抽奖";
							submitParticipation(commodityid, 3, prompt, addressId, 0, joinCount);
						}
					}
				};
				ConfirmDialog.showConfirm(mActivity, tip, confirmCallback);
			}
		};

		// 开始选择收件地址
		mActivity.setPage(new AddressListPage(mActivity, addrSelCallback, InfoOperate.Buy));
	}

	private void loadActivity() {
		HttpMethods.getInstance().querycommodityActivity(new RequestCallback<DataResponse<CommodityActivity>>(mActivity) {
			@Override
			public void onFailure(ApiResponse body, boolean isNoData) {
				// A no-data reply means the activity does not exist, so the page closes instead of
				// falling back to the default failure handling.
				if (isNoData) {
					CommonUtils.showToast("没有找到此活动商品！");
					mActivity.exitPage();
				} else {
					super.onFailure(body, isNoData);
				}
			}

			@Override
			public void onSuccessful(DataResponse<CommodityActivity> body) {
				commodityActivity = body.getObject();
				// With commodityActivity now set, the refill builds the real rows instead of
				// loading again.
				refreshListView();
			}
		}, activityId);
	}


	@Override
	public void onTick(int itemIndex) {
		// Runs only when fillListView created a timer, which needs a non-null endDate.
		if (countdownTimer != null) {
			// Index 0 is the one passed to CountdownTask, and it matches the countdown row, which
			// is always the first row added in the CHOP branch.
			if (mActivity.getItemList().size() > 0 && mActivity.getItemList().get(itemIndex) instanceof CommandItem) {
				CommandItem commandItem = (CommandItem) mActivity.getItemList().get(itemIndex);
				switch (commandItem.id) {
					case R.string.commodityshow_list_daoshu:
						countdownText = "距离此活动截止还剩：" + CommonUtils.formatDuration(countdownTimer.getRemaining());
						commandItem.detail = countdownText;
						mActivity.getItemList().set(itemIndex, commandItem);
						// The row object is edited in place and set back so the view redraws it.
						refreshModel();
						break;
					default:
						break;
				}
			}
		}
	}

	@Override
	public void onFinish(int itemIndex) {
		// Only a non-empty list is checked, so an itemIndex past the end is caught below.
		try {
			if (countdownTimer != null) {
				if (mActivity.getItemList().size() > 0 && mActivity.getItemList().get(itemIndex) instanceof CommandItem) {
					CommandItem commandItem = (CommandItem) mActivity.getItemList().get(itemIndex);
					switch (commandItem.id) {
						case R.string.commodityshow_list_daoshu:
							countdownText = "此活动已截止！";
							commandItem.detail = countdownText;
							mActivity.getItemList().set(itemIndex, commandItem);
							refreshModel();
							break;
						default:
							break;
					}
				}
			}
		} catch (IndexOutOfBoundsException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void fillListView(List<ListItem> listItem) {
		// Triggers the async load; the list stays empty until loadActivity refills it.
		if (this.commodityActivity == null) {
			loadActivity();
			return;
		}

		if (commodityType == CommodityType.CHOP) {
			SpeakableListItem item = new SpeakableListItem(R.string.commodityshow_list_daoshu, commodityActivity.getTitle(), commodityActivity.getCmdDesc(), countdownText);

			if (endDate != null) {
				countdownTimer = new CountdownTask(this, 0, this);
				// Converts milliseconds to whole seconds, e.g. an end 90,500 ms away gives 90.
				final long secondsRemaining = (endDate.getTime() - System.currentTimeMillis()) / 1000;
				if (secondsRemaining <= 0) {
					// A past end date shows the ended text and schedules nothing, though
					// countdownTimer stays non-null.
					item = new SpeakableListItem(R.string.commodityshow_list_daoshu, commodityActivity.getTitle(), commodityActivity.getCmdDesc(), "此活动已截止！");
				} else {
					countdownTimer.setRemaining(secondsRemaining);
					// First tick after one second, then every second, on the timer shared by
					// CountdownTask.
					CountdownTask.getSharedTimer().schedule(countdownTimer, 1000, 1000);
				}
			}

			listItem.add(item);
			if (!isOwnActivity) {
				listItem.add(new CommandItem(R.string.commodityshow_list_jiajia, mActivity.getString(R.string.commodityshow_list_jiajia)));
				listItem.add(new CommandItem(R.string.commodityshow_list_jiandao, mActivity.getString(R.string.commodityshow_list_jiandao)));
			}
			listItem.add(new CommandItem(R.string.commodityshow_list_recoder, mActivity.getString(R.string.commodityshow_list_recoder)));
		} else {
			listItem.add(new SpeakableListItem(R.string.commodityshow_list_price, commodityActivity.getTitle(), commodityActivity.getCmdDesc(), commodityActivity.getDescription2()));
			listItem.add(new CommandItem(R.string.commodityshow_list_canyu, mActivity.getString(R.string.commodityshow_list_canyu)));
		}

		// Help entries come after the activity rows; their ids reach the default branch of
		// onCmdItemClicked.
		UseInstructionsList.getInstance(mActivity).addHelpItem(listItem);
	}

	@Override
	public void onCmdItemClicked(CommandItem item) {
		switch (item.id) {
			case R.string.commodityshow_list_price:
			case R.string.commodityshow_list_daoshu:
				mActivity.setPage(new CommodityDetailList(mActivity, commodityActivity.getId()));
				break;

			case R.string.commodityshow_list_canyu:
				// When this returns true the click stops here without asking anything.
				if (LoginMethodsUtil.getInstance().intentLoginFragment(mActivity)) {
					return;
				}
				askJoinTimes();
				break;

			case R.string.commodityshow_list_jiandao:
				// The deadline is checked before login, so an ended activity never asks the user
				// to log in.
				if (this.endDate != null && this.endDate.getTime() < System.currentTimeMillis()) {
					CommonUtils.showToast("此活动已截止！");
					break;
				}

				if (LoginMethodsUtil.getInstance().intentLoginFragment(mActivity)) {
					return;
				}


				final ResultListener jiandaoCallback = new ResultListener() {

					@Override
					public void onResult(boolean result) {
						if (result) {
							String prompt = "正在砍价，请稍候！";
							// Address 0 is sent as null, since jiandao needs no delivery address.
							submitParticipation(commodityActivity.getId(), 0, prompt, 0, commodityWhich, null);
						}
					}
				};

				ConfirmDialog.showConfirmForPrompt(this, "每个人对某个砍价商品只有一次砍价或加价资格，确定砍价吗？", jiandaoCallback);
				break;

			case R.string.commodityshow_list_jiajia:
				if (this.endDate != null && this.endDate.getTime() < System.currentTimeMillis()) {
					CommonUtils.showToast("此活动已截止！");
					break;
				}

				if (LoginMethodsUtil.getInstance().intentLoginFragment(mActivity)) {
					return;
				}

				final ResultListener jiajiaCallback = new ResultListener() {
					@Override
					public void onResult(boolean result) {
						if (result) {
							String prompt = "正在加价，请稍候！";
							submitParticipation(commodityActivity.getId(), 1, prompt, 0, commodityWhich, null);
						}
					}
				};

				ConfirmDialog.showConfirmForPrompt(this, "每个人对某个砍价商品只有一次砍价或加价资格，确定加价吗？", jiajiaCallback);
				break;

			case R.string.commodityshow_list_recoder:
				if (LoginMethodsUtil.getInstance().intentLoginFragment(mActivity)) {
					return;
				}
				// Lists the purchase logs of this activity and commodityWhich as a CHOP type.
				mActivity.setPage(new PurchaseLogListPage(mActivity, CommodityType.CHOP,
						activityId, commodityWhich));
				break;

			default:
				// Any unmatched id, such as the help items, opens the help detail chosen by
				// commodity type.
				String helpKey;
				if (commodityType == CommodityType.CHOP) {
					helpKey = "H_CHOP";
				} else {
					helpKey = "H_RAFFLE";
				}
				UseInstructionsList.getInstance(mActivity).startDetail(mActivity, helpKey);
				break;

		}
	}

	@Override
	public String getPromptText() {
		if (commodityType == CommodityType.CHOP) {
			return "砍价购界面";
		} else if (commodityType == CommodityType.RAFFLE) {
			return "一元购界面";
		} else {
			return "活动商品界面";
		}
	}

	@Override
	public boolean isBackConfirm() {
		if (countdownTimer != null) {
			// Cancels the whole timer returned by getSharedTimer, not only this page's task.
			CountdownTask.getSharedTimer().cancel();
		}
		return super.isBackConfirm();
	}
}
