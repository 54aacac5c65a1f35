/*
 * Shows one group-buy activity as a spoken list page. On the first fill the page fetches the
 * activity by id. It then rebuilds the list from that activity, and the first row's description is
 * updated every second by a countdown until the end date. If the page is opened with a group
 * order, it shows the order status and a refund-apply or cancel-refund row instead of the join
 * rows. Leaving the page stops the countdown and passes the order or activity back to the refresh
 * listener, and a nested page lists the activity's goods.
 */
package com.elvator.dmshop.commodity;

import com.elvator.common.CommandItem;
import com.elvator.common.ListItem;
import com.elvator.dmshop.R;
import com.elvator.dmshop.request.RequestCallback;
import com.elvator.dmshop.entity.ApiResponse;
import com.elvator.dmshop.entity.BeanListItem;
import com.elvator.dmshop.entity.DataResponse;
import com.elvator.dmshop.entity.GrouponActivity;
import com.elvator.dmshop.entity.GrouponGoodInfo;
import com.elvator.dmshop.entity.GrouponOrder;
import com.elvator.dmshop.entity.GrouponStatus;
import com.elvator.dmshop.listitem.SpeakableListItem;
import com.elvator.dmshop.networkrequest.HttpMethods;
import com.elvator.dmshop.cart.MyGrouponOrderListPage;
import com.elvator.dmshop.util.CommonUtils;
import com.elvator.dmshop.util.CountdownTask;
import com.elvator.support.SpeechHelper;
import com.elvator.support.c.BaseDialog;
import com.elvator.support.c.ConfirmDialog;
import com.elvator.support.ui.CommonListActivity;
import com.elvator.support.ui.ListPage;

import java.util.List;

/**
 * 团购活动信息详情
 */
public class GrouponDetailPage extends ListPage implements CountdownTask.CountdownListener {

    /**
     * Server id of the activity, sent by loadActivity.
     */
    private int grouponId;
    /**
     * Null when the page is opened without an order; when set, fillListView shows the order status
     * and refund rows, and both refund actions send its id.
     */
    private GrouponOrder groupOrder;
    /**
     * Null until loadActivity succeeds; fillListView treats null as the signal to fetch instead of
     * building rows.
     */
    private GrouponActivity grouponActivity;
    /**
     * Created anew by each fillListView that finds a future end date and cleared by stopCountdown;
     * onTick and onFinish ignore callbacks while it is null.
     */
    private CountdownTask countdownTimer;
    /**
     * Holds the last countdown text so a rebuilt activity row starts with the latest value instead
     * of an empty description until the next tick.
     */
    private String countdownText = "";

    public GrouponDetailPage(CommonListActivity activity,
                             RefreshListener handler, int grouponId) {
        super(activity, handler);
        this.grouponId = grouponId;
    }

    public GrouponDetailPage(CommonListActivity activity,
                             RefreshListener handler, int grouponId, GrouponOrder groupOrder) {
        super(activity, handler);
        this.grouponId = grouponId;
        this.groupOrder = groupOrder;
    }

    /**
     * Asks for confirmation, then requests a refund for the order. On success it sets the order's
     * cancel flag locally and rebuilds the list, which swaps the refund-apply row for the
     * cancel-refund row. It needs groupOrder to be set, and the refund rows are only built when it
     * is.
     */
    private void applyRefund() {
        ConfirmDialog.showConfirm(mActivity, "申请退出团购后，我们会在3到10个工作日内把金额退回到原支付方。您确定要退出本次团购吗？", new BaseDialog.ResultListener() {
            @Override
            public void onResult(boolean isOK) {
                if (isOK) {
                    HttpMethods.getInstance().applyRefundGroupon(new RequestCallback<ApiResponse>(mActivity, "正在申请退出本次团购！") {
                        @Override
                        public void onSuccessful(ApiResponse response) {
                            SpeechHelper.speakIfEnabled("申请成功，请耐心等待客服审核！");
                            groupOrder.setCancle(true);
                            refreshListView();
                        }
                    }, groupOrder.getId());
                }
            }
        });
    }

    /**
     * Reverses applyRefund: after confirmation and a successful request it clears the cancel flag,
     * so the rebuilt list shows the refund-apply row again.
     */
    private void cancelRefundApply() {
        ConfirmDialog.showConfirm(mActivity, "取消申请退出本次团购将恢复当前团购状态，您确定要取消申请退出本次团购吗？", new BaseDialog.ResultListener() {
            @Override
            public void onResult(boolean isOK) {
                if (isOK) {
                    HttpMethods.getInstance().cancleApplyRefundGroupon(new RequestCallback<ApiResponse>(mActivity, "正在取消申请退出本次团购！") {
                        @Override
                        public void onSuccessful(ApiResponse response) {
                            SpeechHelper.speakIfEnabled("取消申请成功！");
                            groupOrder.setCancle(false);
                            refreshListView();
                        }
                    }, groupOrder.getId());
                }
            }
        });
    }

    /**
     * A framework-level failure is treated as the activity being taken down: it is announced and
     * the page exits, while other failures get the default handling. On success the stored
     * activity makes the next fillListView build rows instead of fetching again.
     */
    private void loadActivity() {
        HttpMethods.getInstance().queryGrouponActivityDetail(new RequestCallback<DataResponse<GrouponActivity>>(mActivity) {
            @Override
            public void onFailure(ApiResponse response, boolean frameFailure) {
                if (frameFailure) {
                    SpeechHelper.speak("此团购活动已下架！");
                    mActivity.exitPage();
                } else {
                    super.onFailure(response, frameFailure);
                }
            }

            @Override
            public void onSuccessful(DataResponse<GrouponActivity> response) {
                grouponActivity = response.getObject();
                refreshListView();
            }
        }, grouponId);
    }

    @Override
    public void onTick(int position) {
        // The position comes from the CountdownTask, which is created with 0, the index of the
        // activity row added first in fillListView. The list must be non-empty, and the row's type
        // and id are checked before it is rewritten, so any other row at that index is left alone.
        if (countdownTimer != null && mActivity.getItemList().size() > 0 && (mActivity.getItemList().get(position) instanceof CommandItem)) {
            CommandItem command = (CommandItem) mActivity.getItemList().get(position);
            if (command.id == R.string.groupon_activity) {
                countdownText = "距离此活动截止还剩：" + CommonUtils.formatDuration(countdownTimer.getRemaining());
                command.description = countdownText;
                mActivity.getItemList().set(position, command);
                refreshModel();
            }
        }
    }

    /**
     * Uses the same checks as onTick, then marks the activity TIMEOVER locally so later reads of
     * its status see it as ended.
     */
    @Override
    public void onFinish(int position) {
        if (countdownTimer != null && mActivity.getItemList().size() > 0 && (mActivity.getItemList().get(position) instanceof CommandItem)) {
            CommandItem command = (CommandItem) mActivity.getItemList().get(position);
            if (command.id == R.string.groupon_activity) {
                countdownText = "此活动已截止！";
                command.description = countdownText;
                mActivity.getItemList().set(position, command);
                grouponActivity.setStatus(GrouponStatus.TIMEOVER);
                refreshModel();
            }
        }
    }

    /**
     * The field is nulled after cancelling, so a second call does nothing and later ticks are
     * ignored by onTick and onFinish.
     */
    public void stopCountdown() {
        if (countdownTimer != null) {
            countdownTimer.cancel();
            countdownTimer = null;
        }
    }

    @Override
    public void fillListView(List<ListItem> listItems) {
        // The first call only starts the fetch and adds no rows; the rows are added on the rebuild
        // that loadActivity triggers on success.
        if (grouponActivity == null) {
            loadActivity();
        } else {
            if (grouponActivity.getGroupon_edate() != null) {
                // remaining time in seconds
                long remaining = (grouponActivity.getGroupon_edate().getTime() - System.currentTimeMillis()) / 1000L;
                // For example, an end date 90 s from now gives 90 and a running countdown, while
                // an end date 500 ms away gives 500 / 1000 = 0 by integer division, so the row
                // shows the ended text.
                if (remaining > 0) {
                    CommandItem tmp = new SpeakableListItem(R.string.groupon_activity, grouponActivity.getItem() + ",点击查看详细", countdownText);
                    // Position 0 matches this activity row, which is always the first item added.
                    countdownTimer = new CountdownTask(this, 0, this);
                    if (remaining <= 0) {
                        tmp = new SpeakableListItem(tmp.id, grouponActivity.getItem() + ",点击查看详细", "此活动已截止！");
                    } else {
                        countdownTimer.setRemaining(remaining);
                        // The first tick comes after one second and later ticks follow every
                        // second, each counting down from the remaining seconds just set.
                        CountdownTask.getSharedTimer().schedule(countdownTimer, 1000L, 1000L);
                    }
                    listItems.add(tmp);
                } else {
                    listItems.add(new SpeakableListItem(R.string.groupon_activity, grouponActivity.getItem() + ",点击查看详细", "此活动已截止！"));
                }
            } else {
                // With no end date there is no countdown and no description on the activity row.
                listItems.add(new SpeakableListItem(R.string.groupon_activity, grouponActivity.getItem() + ",点击查看详细"));
            }

            listItems.add(new SpeakableListItem(R.string.grouponPrice, "团购价格", grouponActivity.getJoin_price() + "元"));
            listItems.add(new SpeakableListItem(R.string.groupon_scale, "团购规模", grouponActivity.getJoin_size() + "人,当前" + grouponActivity.getJoin_people_num() + "人参与"));
            listItems.add(new SpeakableListItem(R.string.grouponType, "团购模式", grouponActivity.getGroupon_type().getDescription()));

            // Without an order, the server's joined flag picks the row: the joined row leads to
            // the order list, and the other row leads to the join page.
            if (groupOrder == null) {
                if (grouponActivity.isUserJoined()) {
                    listItems.add(new SpeakableListItem(R.string.haveJoinedGroupon, mActivity.getString(R.string.haveJoinedGroupon), "您本次已成功参与了团购，请耐心等待开团结果，若最终组团失败将全额退回已付款项！"));
                } else {
                    listItems.add(new SpeakableListItem(R.string.joinedGroupon, mActivity.getString(R.string.joinedGroupon), "若最终组团失败将全额退回已付款项"));
                }
            } else {
                listItems.add(new SpeakableListItem(R.string.groupOrderStatus, mActivity.getString(R.string.groupOrderStatus), groupOrder.getDescription2()));
                // A refunded order shows only its status with no action row; otherwise the cancel
                // flag picks between applying for a refund and cancelling that application.
                if (groupOrder.isRefund()) {
                    return;
                } else if (!groupOrder.isCancle()) {
                    listItems.add(new SpeakableListItem(R.string.refundApply, mActivity.getString(R.string.refundApply)));
                } else {
                    listItems.add(new SpeakableListItem(R.string.cancelRefundApply, mActivity.getString(R.string.cancelRefundApply)));
                }
            }
        }
    }

    @Override
    public String getPromptText() {
        return "团购活动信息详情界面";
    }

    @Override
    public boolean isBackConfirm() {
        // Stops the countdown so ticks no longer rewrite this page's rows after leaving. It then
        // hands the listener the order if the page was opened with one, otherwise the activity if
        // it has loaded.
        stopCountdown();
        if (handler != null) {
            if (groupOrder == null) {
                if (grouponActivity != null) {
                    handler.onRefreshRequest(grouponActivity);
                }
            } else {
                handler.onRefreshRequest(groupOrder);
            }
        }
        return super.isBackConfirm();
    }

    @Override
    public void onCmdItemClicked(CommandItem item) {
        switch (item.id) {
            case R.string.groupon_activity:
                // grouponActivity is non-null here because this row is only built after the
                // activity has loaded.
                mActivity.setPage(new GrouponGoodsPage(mActivity, grouponActivity.getGrouponGoodInfos()));
                break;
            case R.string.joinedGroupon:      //参与团购
                // Rechecks the end date at click time, because the row may have been built before
                // the deadline passed.
                if (grouponActivity.getGroupon_edate() != null && grouponActivity.getGroupon_edate().getTime() <= System.currentTimeMillis()) {
                    SpeechHelper.speak("此团购活动已截止！");
                } else {
                    // When the join page reports back, the current page is exited first; if an
                    // updated activity comes back, it replaces the stored one and the list is
                    // rebuilt.
                    mActivity.setPage(new GrouponJoinPage(mActivity, new RefreshListener() {
                        @Override
                        public void onRefreshRequest(Object object) {
                            mActivity.exitPage();
                            if (object instanceof GrouponActivity) {
                                grouponActivity = (GrouponActivity) object;
                                refreshListView();
                            }
                        }
                    }, grouponActivity));
                }
                break;
            case R.string.haveJoinedGroupon:
                // Stops the countdown before switching pages so ticks do not keep running while
                // the order list is shown.
                stopCountdown();
                mActivity.setPage(new MyGrouponOrderListPage(mActivity));
                break;
            case R.string.refundApply:
                applyRefund();
                break;
            case R.string.cancelRefundApply:
                cancelRefundApply();
                break;
            default:
                break;
        }
    }

    /**
     * Read-only list of the activity's goods. Each row carries its GrouponGoodInfo so that a click
     * can open the commodity detail page for that good and its spec.
     */
    class GrouponGoodsPage extends ListPage {

        private List<GrouponGoodInfo> goodsList;

        public GrouponGoodsPage(CommonListActivity activity, List<GrouponGoodInfo> goodsList) {
            super(activity);
            this.goodsList = goodsList;
        }

        @Override
        public void fillListView(List<ListItem> listItems) {
            // goodsList must be non-null, and each good's spec repertory must be non-null too,
            // because its base description is read for the subtitle.
            for (GrouponGoodInfo g : goodsList) {
                String title = g.getTitle() + ",数量" + g.getNum() + "件";
                String secondTitle = "规格：" + g.getCommodityEtalonRepertory().getBaseDesc() + "(点击查看更多信息)";
                listItems.add(new BeanListItem(title, secondTitle, g));
            }
        }

        @Override
        public String getPromptText() {
            return "团购商品信息详情界面";
        }

        @Override
        public void onDataItemClicked(ListItem data) {
            // Only rows whose entity is a GrouponGoodInfo react to a click; other rows are
            // ignored.
            if (data instanceof BeanListItem && ((BeanListItem) data).getEntity() instanceof GrouponGoodInfo) {
                GrouponGoodInfo g = (GrouponGoodInfo) ((BeanListItem) data).getEntity();
                CommodityDetailList detail = new CommodityDetailList(mActivity, g.getGood_id(), g.getCommodityEtalonRepertory());
                mActivity.setPage(detail);
            }
        }
    }
}
