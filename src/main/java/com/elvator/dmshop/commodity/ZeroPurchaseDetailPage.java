/*
 * Shows one zero-price purchase campaign as a list and runs its actions. Built from an id and
 * source type, the page finds no entity in fillListView and fetches it; built from a record, it
 * takes the entity from that record. Each successful request refreshes the list, which runs
 * fillListView again. A future end date starts a CountdownTask on a shared timer that rewrites the
 * time-left row each second until cancelCountdown runs before leaving. The rows shown depend on
 * whether a record exists and whether the current user founded it.
 */
package com.elvator.dmshop.commodity;

import com.alibaba.fastjson.JSON;
import com.elvator.common.CommandItem;
import com.elvator.common.ListItem;
import com.elvator.dmshop.R;
import com.elvator.dmshop.request.RequestCallback;
import com.elvator.dmshop.cart.AddressListPage;
import com.elvator.dmshop.cart.ZeroPurchaseListPage;
import com.elvator.dmshop.entity.ApiResponse;
import com.elvator.dmshop.entity.BeanListItem;
import com.elvator.dmshop.entity.DataResponse;
import com.elvator.dmshop.entity.InfoOperate;
import com.elvator.dmshop.entity.UserAddress;
import com.elvator.dmshop.entity.ZeroPurchaseEntity;
import com.elvator.dmshop.entity.ZeroPurchasePeopleRecord;
import com.elvator.dmshop.entity.ZeroPurchaseRecord;
import com.elvator.dmshop.base.TwoButtonDialog;
import com.elvator.dmshop.listitem.SpeakableListItem;
import com.elvator.dmshop.networkrequest.HttpMethods;
import com.elvator.dmshop.session.UserSession;
import com.elvator.dmshop.util.CommonUtils;
import com.elvator.dmshop.util.CountdownTask;
import com.elvator.dmshop.zeropurchase.ZeroPurchaseRecordPage;
import com.elvator.support.SpeechHelper;
import com.elvator.support.c.BaseDialog;
import com.elvator.support.ui.CommonListActivity;
import com.elvator.support.ui.ListPage;

import java.util.ArrayList;
import java.util.List;

public class ZeroPurchaseDetailPage extends ListPage implements CountdownTask.CountdownListener{
	/**
	 * Last text written into the time-left row; reused as its description when the list is
	 * rebuilt.
	 */
	private String countdownText = "";
	private CountdownTask countdownTask;
	private ZeroPurchaseEntity entity;
	private ZeroPurchaseRecord zeroPurchaseRecord;
	/**
	 * 1 means the fetched object is a campaign entity and 2 a record holding one; the record
	 * constructor leaves it at -1.
	 */
	private int sourceType = -1;
	private int zeroPurchaseId;
	public ZeroPurchaseDetailPage(CommonListActivity mActivity, int sourceType, int zeroPurchaseId) {
		super(mActivity);
		this.sourceType = sourceType;
		this.zeroPurchaseId = zeroPurchaseId;
	}
    public ZeroPurchaseDetailPage(CommonListActivity mActivity, RefreshListener handler, ZeroPurchaseRecord zeroPurchaseRecord) {
        super(mActivity, handler);
        this.zeroPurchaseRecord = zeroPurchaseRecord;
        this.entity = zeroPurchaseRecord.getZeroPurchaseEntity();
    }
    private void chooseAddress() {
        AddressListPage addressListPage = new AddressListPage(mActivity, new RefreshListener() {
            @Override
            public void onRefreshRequest(Object selectedItem) {
            	mActivity.exitPage();
                UserAddress address = (UserAddress) selectedItem;
                // Type 0 goods need an address flagged by isJdAddress; otherwise the user is told
                // and nothing is created.
                if (entity.getGrouponGoodInfo().getType() == 0 && !address.isJdAddress()) {
                    CommonUtils.showToast("本次零元购为京东商品，请选择京东的收货地址！");
                    return;
                }
                confirmCreate(address);
            }
        }, InfoOperate.Buy, (entity != null && entity.getGrouponGoodInfo().getType()  == 0) ? true : false);
        mActivity.setPage(addressListPage);
    }

	private void loadZeroPurchaseInfo() {
		HttpMethods.getInstance().queryzeropurchaseinfo(new RequestCallback<DataResponse<Object>>(mActivity, "正在获取零元购信息！"){
			@Override
			public void onSuccessful(DataResponse<Object> response) {
				String str = JSON.toJSONString(response.getObject());
				// Any other sourceType leaves entity null, which takes the toast-and-exit branch
				// below.
				if(sourceType == 1){
					entity = CommonUtils.fromJson(str, ZeroPurchaseEntity.class);
				}else if(sourceType == 2){
					zeroPurchaseRecord = CommonUtils.fromJson(str, ZeroPurchaseRecord.class);
					entity = zeroPurchaseRecord.getZeroPurchaseEntity();
				}
				if(entity == null){
					CommonUtils.showToast("没有获取到相关零元购信息！");
					mActivity.exitPage();
				}else{
					refreshListView();
				}
			}

			@Override
			public void onFailure(ApiResponse err, boolean isRspError) {
				// Error replies from the server close the page; other failures use the base
				// callback's handling.
				if (isRspError) {
					CommonUtils.showToast("没有获取到相关零元购信息！");
					mActivity.exitPage();
				} else
					super.onFailure(err, isRspError);
			}
		},zeroPurchaseId, sourceType);
	}
	
	@Override
	public void onTick(int currentTime) {
		// The row is looked up at index currentTime and changed only when it is the time-left row;
		// fillListView adds that row first, so it sits at index 0.
		if (countdownTask != null && mActivity.getItemList().size() > 0
				&& mActivity.getItemList().get(currentTime) instanceof CommandItem) {
			CommandItem ci = (CommandItem) mActivity.getItemList().get(currentTime);
			if (ci.id == R.string.zero_time_left) {
				countdownText = "距离此活动截止还剩："
						+ CommonUtils.formatDuration(countdownTask.getRemaining());
				ci.description = countdownText;
				mActivity.getItemList().set(currentTime, ci);
				refreshModel();
			}
		}
	}

	@Override
    public void onFinish(int currentTime) {
		if (countdownTask != null && mActivity.getItemList().size() > 0
				&& mActivity.getItemList().get(currentTime) instanceof CommandItem) {
			CommandItem ci = (CommandItem) mActivity.getItemList().get(currentTime);
			if (ci.id == R.string.zero_time_left) {
				countdownText = "此活动已截止！";
				ci.description = countdownText;
				mActivity.getItemList().set(currentTime, ci);
				refreshModel();
			}
		}
	}
	public void confirmCreate(UserAddress address) {
        TwoButtonDialog.show(mActivity, "确定创建本次零元购吗？注意：每个人一段时间之内只有一次创团机会。", new BaseDialog.ResultListener() {
			
			@Override
			public void onResult(boolean positive) {
				if (positive) {
					HttpMethods.getInstance().joinzeropurchase(new RequestCallback<DataResponse<ZeroPurchaseRecord>>(mActivity, "正在创建零元购！") {
						@Override
						public void onSuccessful(DataResponse<ZeroPurchaseRecord> response) {
							CommonUtils.showToast("零元购创建成功！快去邀请好友来砍价吧！");
							// Appends the new founder's id to join_people so the scale row counts
							// one more: for example [3, 7] becomes [3, 7, 12] and the count reads
							// 3.
							List<Integer> userList = CommonUtils.toList(entity.getJoin_people());
							userList.add(response.getObject().getUser().getId());
							entity.setJoin_people(CommonUtils.toArray(userList));
							refreshListView();
						}
						
					}, entity.getId(), address.getId());
				}
			}
		});
	}
	public void joinPurchase() {
		TwoButtonDialog.show(mActivity, "每个人每段时间之内只能为零元购活动砍价一次，确定要砍价吗？", new BaseDialog.ResultListener() {
			
			@Override
			public void onResult(boolean positive) {
				if (positive) {
					HttpMethods.getInstance().jointhiszeropurchaserecord(new RequestCallback<DataResponse<ZeroPurchaseRecord>>(mActivity, "正在砍价！") {
						@Override
						public void onSuccessful(DataResponse<ZeroPurchaseRecord> response) {
							zeroPurchaseRecord = response.getObject();
							entity = zeroPurchaseRecord.getZeroPurchaseEntity();
							// Storing the record id means a later list shows non-founders the
							// already-joined row rather than the join command once the stored
							// value is above 0.
							UserSession.getOrCreateUser().setJoin_zero_purchase(zeroPurchaseRecord.getId());
							refreshListView();
							// Toasts the cut amount of the entry whose user id matches the session
							// user.
							for(ZeroPurchasePeopleRecord zpprd : zeroPurchaseRecord.getZeroPurchasePeopleRecordList()){
								if(UserSession.getOrCreateUser().getId() == zpprd.getUser().getId()){
									CommonUtils.showToast("砍价成功！本次您砍了"+zpprd.getChop_money()+"元！");
								}
							}
						}
					},zeroPurchaseRecord.getId());
				}
			}
		});
	}
	/**
	 * Clearing the field after cancelling makes a second call do nothing and stops onTick and
	 * onFinish from editing rows.
	 */
	public void cancelCountdown() {
		if (countdownTask != null) {
			countdownTask.cancel();
			countdownTask = null;
		}
	}

    @Override
    public void fillListView(List<ListItem> listItems) {

		// With no entity yet, the fetch runs and the list stays empty until its success handler
		// refreshes it.
		if (entity == null) {
			loadZeroPurchaseInfo();
			return;
		}

		if (entity.getEnd_date() != null) {
			// Whole seconds left: an end date 90,500 ms ahead gives 90.
			long remaining = (entity.getEnd_date().getTime() - System
					.currentTimeMillis())/1000;
			if(remaining > 0){
				CommandItem cmdItem = new SpeakableListItem(
						R.string.zero_time_left, entity.getItem(), countdownText);
				countdownTask = new CountdownTask(this, 0, this);
				if (remaining <= 0) {
					cmdItem = new SpeakableListItem(cmdItem.id, "" + entity.getItem(),
							"此活动已截止！");
				} else {
					// The task counts down from these seconds; the shared timer first runs it
					// after 1000 ms and then every 1000 ms.
					countdownTask.setRemaining(remaining);
					CountdownTask.getSharedTimer().schedule(
							countdownTask, 1000, 1000);
				}
				listItems.add(cmdItem);
			}else{
				// An end date less than a second ahead or already past shows the closed text with
				// no timer.
				listItems.add(new SpeakableListItem(R.string.zero_time_left, "" + entity.getItem(), "此活动已截止！"));
			}
		} else {
			listItems.add(new SpeakableListItem(R.string.zero_time_left, "" + entity.getItem()));
		}

		listItems.add(new SpeakableListItem(R.string.commodity_description, "商品介绍", entity.getGrouponGoodInfo().getDescriptionDesc(), entity.getGrouponGoodInfo().getDescription2Desc()));
		listItems.add(new SpeakableListItem(R.string.commodity_detail, "商品描述", entity.getGrouponGoodInfo().getDescription()));
		SpeakableListItem item = null;
		// With a record, the list shows its founder, the money left to cut, its cut count, and the
		// actions for the founder or for other users.
		if(zeroPurchaseRecord != null){
			listItems.add(new SpeakableListItem(R.string.groupon_founder, mActivity.getString(R.string.groupon_founder), zeroPurchaseRecord.getUser().getNickname()));
			listItems.add(new SpeakableListItem(R.string.zero_cut_left, mActivity.getString(R.string.zero_cut_left), zeroPurchaseRecord.getSurplus_money() + "元"));
			if(zeroPurchaseRecord.getUser().getId() == UserSession.getOrCreateUser().getId()){
				// The founder's empty-record text invites sharing; others see a shorter one.
				item = new SpeakableListItem(R.string.zero_people_record, "砍价记录", zeroPurchaseRecord.getJoin_num() == 0 ? "暂无，快去分享给好友来砍价吧~" : zeroPurchaseRecord.getJoin_num() + "人,点击查看");
			}else{
				item = new SpeakableListItem(R.string.zero_people_record, "砍价记录", zeroPurchaseRecord.getJoin_num() == 0 ? "暂无" : zeroPurchaseRecord.getJoin_num()+"人,点击查看");
			}
			listItems.add(item);
			// Shown only to the founder once every required cut is used and nothing is left, for
			// example chop count 5, join count 5 and surplus 0.
			if(entity.getChop_count() - zeroPurchaseRecord.getJoin_num() == 0 && zeroPurchaseRecord.getSurplus_money() == 0 && zeroPurchaseRecord.getUser().getId() == UserSession.getOrCreateUser().getId()){
				listItems.add(new SpeakableListItem(R.string.zero_cut_result, "砍价结果", "恭喜您，成功完成本次零元购要求，系统已经为您发货，您可以去我的订单中查看订单详情！"));
			}
			if(zeroPurchaseRecord.getUser().getId() == UserSession.getOrCreateUser().getId()){
				listItems.add(new SpeakableListItem(R.string.my_zero_purchase, mActivity.getString(R.string.my_zero_purchase)));
			}else{
				// A non-founder who has already joined any record gets a row that does nothing
				// instead of the join command.
				if(UserSession.getOrCreateUser().getJoin_zero_purchase() > 0){
					listItems.add(new SpeakableListItem(R.string.already_join_zero_purhcase, mActivity.getString(R.string.already_join_zero_purhcase), "您已经参与本批次的零元购活动，每人每段时间只有一次参与砍价机会，请等待后续活动吧~"));
				}else{
					listItems.add(new SpeakableListItem(R.string.want_to_join, mActivity.getString(R.string.want_to_join)));
				}
			}
		}else{
			// Without a record, the list compares how many users may found a group with how many
			// have, counting 0 when SpeechHelper.isEmpty2 reports join_people empty.
			listItems.add(new SpeakableListItem(R.string.zero_purchase_scale, "零元购规模", "最多"+entity.getJoin_size()+"人可创建团,当前已有"+(SpeechHelper.isEmpty2(entity.getJoin_people()) ? 0 : entity.getJoin_people().length)+"人创建,先到先得!"));
			if(entity.isJoined()){
				listItems.add(new SpeakableListItem(R.string.launch_new_zero_purchase, mActivity.getString(R.string.launch_new_zero_purchase), "您已成功参与了零元购，赶快到我的参与记录中去邀请好友来帮您砍价吧，在规定时间成功砍到" + entity.getChop_count() + "次即可免费获取！"));
			}else{
				// The launch command appears only while getSurplusNum is positive; otherwise a
				// full notice that does nothing on click is shown.
				if(entity.getSurplusNum() > 0){
					listItems.add(new SpeakableListItem(R.string.zero_want_launch, mActivity.getString(R.string.zero_want_launch)));
				}else{
					listItems.add(new SpeakableListItem(R.string.already_join_zero_purhcase, mActivity.getString(R.string.already_join_zero_purhcase), "此活动已达参与人数上限，去看看其他的吧~"));
				}
			}
		}
		
		
    }

    @Override
    public String getPromptText() {
        return "零元购活动信息详情界面";
    }

    @Override
    public boolean isBackConfirm() {
    	// The timer is stopped before leaving so it no longer edits this page's rows.
    	cancelCountdown();
        // 执行传进来的handler
		if(handler != null){
			// The handler gets the record when there is one, else the entity, and nothing when
			// both are null.
			if(zeroPurchaseRecord != null){
				handler.onRefreshRequest(zeroPurchaseRecord);
			}else if(entity != null){
				handler.onRefreshRequest(entity);
			}
		}
        return super.isBackConfirm();
    }

    @Override
    public void onCmdItemClicked(CommandItem item) {
        switch (item.id) {
			case R.string.commodity_detail:
				CommonUtils.showText(mActivity, entity.getGrouponGoodInfo().getDescription());
				break;
			// These rows are informational and do nothing on click.
			case R.string.already_join_zero_purhcase:
				break;
			case R.string.zero_cut_result:
				break;
			case R.string.zero_people_record:
				// With no cuts there is nothing to list, so the click is ignored.
				if(zeroPurchaseRecord.getJoin_num() == 0){
					break;
				}
				mActivity.setPage(new ZeroPurchasePeopleListPage(mActivity));
				break;
			case R.string.zero_want_launch:
				// The timer is cancelled only for commands that replace this page.
				cancelCountdown();
				chooseAddress();
				break;
			case R.string.want_to_join:
				joinPurchase();
				break;
			case R.string.launch_new_zero_purchase:
				cancelCountdown();
				mActivity.setPage(new ZeroPurchaseListPage(mActivity, true));
				break;
			case R.string.my_zero_purchase:
				cancelCountdown();
				mActivity.setPage(new ZeroPurchaseRecordPage(mActivity, zeroPurchaseRecord));
				break;
        }
    }
    
    /**
     * Lists one row per cut entry of the outer page's current record, read when the list is
     * filled.
     */
    class ZeroPurchasePeopleListPage extends ListPage{
		public ZeroPurchasePeopleListPage(CommonListActivity mActivity) {
			super(mActivity);
		}

		@Override
		public void fillListView(List<ListItem> listItems) {
			List<ZeroPurchasePeopleRecord> zeroPurchasePeopleItemList = zeroPurchaseRecord.getZeroPurchasePeopleRecordList();
			List<ListItem> nListItems = new ArrayList<>();
			for (ZeroPurchasePeopleRecord zeroPurchasePeopleItem : zeroPurchasePeopleItemList) {
				nListItems.add(new BeanListItem(zeroPurchasePeopleItem.getItem(), zeroPurchasePeopleItem.getDescription(), zeroPurchasePeopleItem));
			}
			listItems.addAll(nListItems);
		}
		@Override
		public String getPromptText() {
			return "零元购参与砍价人员记录";
		}
    }
}
