/*
 * Collects what is needed to join a group-buy: quantity, delivery address, an optional remark and,
 * for users who are not agencies, an agent. It then opens the inner PayTypeList, which creates the
 * order and starts payment. Goods type 0 adds two steps. First, fillListView builds no rows while
 * the chosen address fails isJdAddress(), and sends the user through a confirm dialog to
 * AddressInfoPage. Second, joining first checks stock with checkGrouponSellStatusForJd, which may
 * announce gift info before payment. The inner page reads the outer fields when it places the
 * order, and in onPayTypeSelected hands the updated groupon to the outer RefreshListener.
 */
package com.elvator.dmshop.commodity;

import android.app.ProgressDialog;
import android.os.Handler;
import android.text.InputType;

import com.elvator.common.CommandItem;
import com.elvator.common.ListItem;
import com.elvator.dmshop.R;
import com.elvator.dmshop.entity.Agent;
import com.elvator.dmshop.entity.DataResponse;
import com.elvator.dmshop.entity.GrouponActivity;
import com.elvator.dmshop.entity.InfoOperate;
import com.elvator.dmshop.entity.PayType;
import com.elvator.dmshop.entity.UserAddress;
import com.elvator.dmshop.entity.jd.JDCommodityBuyInfo;
import com.elvator.dmshop.callback.PayTypeListener;
import com.elvator.dmshop.cart.AddressListPage;
import com.elvator.dmshop.dialog.InputDialog;
import com.elvator.dmshop.listitem.SpeakableListItem;
import com.elvator.dmshop.session.UserSession;
import com.elvator.dmshop.request.RequestCallback;
import com.elvator.dmshop.networkrequest.HttpMethods;
import com.elvator.dmshop.util.CommonUtils;
import com.elvator.dmshop.util.PayManager;
import com.elvator.support.SpeechHelper;
import com.elvator.support.c.BaseDialog;
import com.elvator.support.c.ConfirmDialog;
import com.elvator.support.c.InputDialog.OnInputListener;
import com.elvator.support.ui.CommonListActivity;
import com.elvator.support.ui.ListPage;

import java.util.List;

public class GrouponJoinPage extends ListPage {

    /**
     * The quantity to buy. It starts at 1 and is changed only through the number dialog, whose
     * validator is built from the groupon's join_single_max_count.
     */
    private int buyCount = 1;
    /**
     * The chosen delivery address. It is null until picked, and the join button refuses to go on
     * while it is null.
     */
    private UserAddress address;
    private GrouponActivity groupon;
    /**
     * An optional remark. When null or empty, the row shows the not-filled text, and the value is
     * sent with the order as it is.
     */
    private String remark;
    /**
     * An optional agent; its id is sent as null when no agent is chosen.
     */
    private Agent agent;

    public GrouponJoinPage(CommonListActivity mActivity, RefreshListener handler, GrouponActivity groupon) {
        super(mActivity, handler);
        this.groupon = groupon;
    }

    /**
     * Precondition: address is non-null, because its id is read when the request is built. The
     * join button checks this before calling.
     */
    private void checkStockAndJoin() {
        HttpMethods.getInstance().checkGrouponSellStatusForJd(new RequestCallback<DataResponse<JDCommodityBuyInfo>>(mActivity) {
            @Override
            public void onSuccessful(DataResponse<JDCommodityBuyInfo> response) {
                JDCommodityBuyInfo info = response.getObject();
                // An empty sku id list is the case that proceeds. Any ids mean a spoken no-stock
                // message, and the user stays on this page.
                if (SpeechHelper.isEmpty2(info.getSkuIds())) {
                    String allGiftGoodsInfo = info.getAllGiftGoodsInfo();
                    if (SpeechHelper.isEmpty2(allGiftGoodsInfo)) {
                        mActivity.setPage(new PayTypeList(mActivity));
                    } else {
                        // The gift info is only announced. The listener ignores isConfirmed, so
                        // either answer goes on to payment.
                        ConfirmDialog.showConfirmForPrompt(GrouponJoinPage.this, "本次京东团购赠品信息：" + allGiftGoodsInfo, new BaseDialog.ResultListener() {
                            @Override
                            public void onResult(boolean isConfirmed) {
                                mActivity.setPage(new PayTypeList(mActivity));
                            }
                        });
                    }
                } else {
                    SpeechHelper.speak("您当前区域无货，暂时不可参与本次团购！");
                }
            }
        }, groupon.getId(), buyCount, address.getId());
    }

    private void updateJdAddress() {
        // AddressInfoPage opens in JDADDRESSUPDATE mode with the current address. Its callback
        // stores the returned address and refreshes, so fillListView checks needsJdAddressUpdate
        // again against it.
        mActivity.setPage(new AddressInfoPage(mActivity, new RefreshListener() {
            @Override
            public void onRefreshRequest(Object obj) {
                address = (UserAddress) obj;
                refreshListView();
            }
        }, InfoOperate.JDADDRESSUPDATE, address));
    }

    private void confirmAddressUpdate() {
        ConfirmDialog.showConfirmForPrompt(this, "此团购为京东团购，必须更新收货地址，确定去更新吗？" , new BaseDialog.ResultListener() {
            @Override
            public void onResult(boolean isConfirmed) {
                // Declining leaves this page, because the rows are not built while the address
                // still needs the update.
                if (!isConfirmed) {
                    mActivity.exitPage();
                } else {
                    updateJdAddress();
                }
            }
        });
    }

    // goods type 0 is a JD groupon, which needs an address updated for JD
    private boolean needsJdAddressUpdate() {
        // A null address skips this check, so the rows show first and the check applies once an
        // address has been picked.
        return address != null && groupon.getGoodsInfoType() == 0 && !address.isJdAddress();
    }

    private void chooseAddress() {
        // isJd is passed to AddressListPage along with InfoOperate.Buy. The callback exits the
        // list page first, then stores the picked address and refreshes.
        final boolean isJd = groupon.getGoodsInfoType() == 0;
        mActivity.setPage(new AddressListPage(mActivity, new RefreshListener() {
            @Override
            public void onRefreshRequest(Object obj) {
                mActivity.exitPage();
                address = (UserAddress) obj;
                refreshListView();
            }
        }, InfoOperate.Buy, isJd));
    }

    @Override
    public void fillListView(List<ListItem> listItems) {
        // Returning early leaves listItems empty while the confirm dialog is up.
        if (needsJdAddressUpdate()) {
            confirmAddressUpdate();
            return;
        }
        // The quantity row uses the listitem_mobile_number id and label resource, and
        // onCmdItemClicked treats that id as the quantity editor.
        listItems.add(new SpeakableListItem(R.id.listitem_mobile_number, mActivity.getString(R.string.listitem_mobile_number), buyCount + "件,(点击可修改)"));
        listItems.add(new SpeakableListItem(R.id.listitem_address_id, mActivity.getString(R.string.listitem_address_id),
                null == address ? "未填写" : address.getAddressAllInfo()));
        listItems.add(new SpeakableListItem(R.id.listitem_remark, mActivity.getString(R.string.listitem_remark), SpeechHelper.isEmpty2(remark) ? "未填写(最多可输入100个字)" : remark));
        // Agencies get no agent row, so for them agent stays null and is sent as null.
        if (!UserSession.isAgency()) {
            listItems.add(new SpeakableListItem(R.id.listitem_agent_id, mActivity.getString(R.string.listitem_agent_id), null == agent ? "未选择" : agent.getItem()));
        }
        listItems.add(new SpeakableListItem(R.id.listitem_join_groupon, mActivity.getString(R.string.listitem_join_groupon)));
    }

    @Override
    public String getPromptText() {
        return "参与团购信息填写界面";
    }

    @Override
    public void onCmdItemClicked(final CommandItem item) {
        switch (item.id) {
        case R.id.listitem_mobile_number:
            // limit is read on each click and used both for the validator and in the spoken error.
            // For example, a limit of 5 tells the user that at most 5 items can be bought.
            int limit = groupon.getJoin_single_max_count();
            InputDialog.showInputDialog(mActivity, "请输入团购购买数量", "", "" + buyCount, InputType.TYPE_CLASS_NUMBER, InputDialog.createValidator(limit, false), new OnInputListener() {
                @Override
                public void onInput(String input) {
                    try {
                        // Integer.valueOf throws on non-numeric or out-of-range input; the catch
                        // keeps the old buyCount. On success, only this row's description is
                        // patched in place and refreshModel is called, with no full list rebuild.
                        buyCount = Integer.valueOf(input);
                        item.description = buyCount + "件,(点击可修改)";
                        refreshModel();
                    } catch (Exception e) {
                        SpeechHelper.speakIfEnabled("请输入有效数字,本次最多可购买" + limit + "件！");
                    }
                }
            });
            break;
        case R.id.listitem_address_id:
            chooseAddress();
            break;
        case R.id.listitem_join_groupon:
            // The address is the only field checked here. The quantity has a default, and the
            // remark and agent are optional.
            if (address == null) {
                CommonUtils.showToast("收货地址不可为空！");
                return;
            }

            // Only goods type 0 goes through the stock check; other types go straight to payment
            // selection.
            if (groupon.getGoodsInfoType() == 0) {
                checkStockAndJoin();
            } else {
                mActivity.setPage(new PayTypeList(mActivity));
            }
            break;
        case R.id.listitem_remark:
            // The remark input uses InputDialog.lengthValidator. An empty result brings back the
            // not-filled text in the row.
            InputDialog.showInputDialog(mActivity, "请输入备注信息，此备注将作为您购买此商品的新增信息，我们客服会根据您备注的信息来参考发货", "", remark, InputType.TYPE_CLASS_TEXT, InputDialog.lengthValidator, new OnInputListener() {
                @Override
                public void onInput(String input) {
                    remark = input;
                    item.description = SpeechHelper.isEmpty2(remark) ? "未填写(最多可输入100个字)" : remark;
                    refreshModel();
                }
            });
            break;
        case R.id.listitem_agent_id:
            RefreshListener listener = new RefreshListener() {
                @Override
                public void onRefreshRequest(Object obj) {
                    // The agent picker is exited before its result is used. A null result clears
                    // the agent, an Agent replaces it, and any other object leaves the agent
                    // unchanged without a refresh.
                    mActivity.exitPage();
                    if (obj == null) {
                        agent = null;
                        refreshListView();
                        return;
                    }
                    if (obj instanceof Agent) {
                        agent = (Agent) obj;
                        refreshListView();
                    }
                }
            };
            PurchaseInfoPage.selectAgent(mActivity, item, listener);
            break;
        }
    }

    /**
     * The second step, offering two payment methods. It reads the outer groupon, buyCount,
     * address, remark and agent when the order is created, and registers itself with PayManager to
     * receive the payment outcome.
     */
    private class PayTypeList extends ListPage implements PayTypeListener {

        /**
         * Closes the failure dialog after a delay. It is separate from the outer page's handler
         * field, which is reached as GrouponJoinPage.this.handler.
         */
        private Handler handler = new Handler();
        /**
         * The last dialog shown; it is null until a pay callback has run, which is why onCancel
         * checks it.
         */
        private ProgressDialog progressDialog;

        public PayTypeList(CommonListActivity mActivity) {
            super(mActivity);
        }

        private void payWith(final PayType payType) {
            // The order is created first, with the PayType sent as its name string. The string the
            // server returns is passed to payAlipay or payWeChat.
            HttpMethods.getInstance().joinGroupon(
                    new RequestCallback<DataResponse<String>>(mActivity, "正在生成订单") {
                        @Override
                        public void onSuccessful(DataResponse<String> response) {
                            // The listener is set before the pay call, so the outcome callbacks
                            // reach this page.
                            PayManager.getInstance().setListener(PayTypeList.this);
                            if (payType == PayType.ALIPAY) {
                                PayManager.getInstance().payAlipay(mActivity,
                                        response.getObject());
                            } else if (payType == PayType.WEIXINPPAY) {
                                PayManager.getInstance().payWeChat(mActivity,
                                        response.getObject());
                            }
                        }
                    }, groupon.getId(), buyCount, payType.name(), address.getId(), remark, agent == null ? null : agent.getId());
        }

        @Override
        public void onCancel() {
            if (null != progressDialog) {
                progressDialog.cancel();
            }
        }

        @Override
        public void onPayTypeSelected(PayType payType) {
            // The dialog is shown and cancelled at once. The page then exits and the groupon is
            // updated locally: it is marked joined and join_people_num rises by buyCount, so 8
            // with a quantity of 2 becomes 10. The outer listener then receives the groupon.
            progressDialog = ProgressDialog.show(mActivity, null,
                    "支付成功!");
            progressDialog.cancel();
            mActivity.exitPage();
            groupon.setUserJoined(true);
            groupon.setJoin_people_num(groupon.getJoin_people_num() + buyCount);
            GrouponJoinPage.this.handler.onRefreshRequest(groupon);
        }

        @Override
        public void onPayResult(String errorMsg) {
            // A null message falls back to a generic failure text. The text is shown as a toast
            // and also in a dialog that the handler cancels after 1000 ms.
            if (errorMsg == null) {
                errorMsg = "支付失败，请重试!";
            }

            CommonUtils.showToast(errorMsg);
            progressDialog = ProgressDialog.show(mActivity, null, errorMsg);
            handler.postDelayed(new Runnable() {

                @Override
                public void run() {
                    progressDialog.cancel();
                }
            }, 1000);
        }

        @Override
        public void fillListView(List<ListItem> listItems) {
            listItems.add(new CommandItem(R.id.listitem_alipay_pay, mActivity.getString(R.string.listitem_alipay_pay)));
            listItems.add(new CommandItem(R.id.listitem_wx_pay, mActivity.getString(R.string.listitem_wx_pay)));
        }

        @Override
        public String getPromptText() {
            return "支付类型选择界面";
        }

        @Override
        public void onCmdItemClicked(CommandItem item) {
            // Unknown ids return early, so payWith always receives ALIPAY or WEIXINPPAY.
            PayType payType = null;
            switch (item.id) {
            case R.id.listitem_wx_pay:
                payType = PayType.WEIXINPPAY;
                break;
            case R.id.listitem_alipay_pay:
                payType = PayType.ALIPAY;
                break;
            default:
                return;
            }
            payWith(payType);
        }
    }
}
