/*
 * Collects what a shopper fills in before buying and shows it as a spoken list page: discount
 * coupon, delivery address, agent phone or agent, text and voice remarks, JD express details and
 * the fare-coupon choice. When the shopper confirms, it passes a ShopBuyInfo with a price summary
 * to handler. The constructor restores a saved draft keyed by the first commodity, reads the
 * stored address and starts the checkbeforebuy request. Each network result or sub-page result
 * writes a field and calls refreshListView, and fillListView then rebuilds the rows from the
 * current fields. For JD orders, fillListView shows only the coupon row until the address is a JD
 * address and verifyBuyInfo has filled jdBuyInfo. saveDraft stores the entered fields under the
 * same key that restoreDraft reads.
 */
package com.elvator.dmshop.commodity;

import com.elvator.common.CommandItem;
import com.elvator.common.ListItem;
import com.elvator.dmshop.R;
import com.elvator.dmshop.afterSale.JdAfterSaleService;
import com.elvator.dmshop.base.ReadAloudHelper;
import com.elvator.dmshop.base.VoiceRecorder;
import com.elvator.dmshop.callback.ConfirmListener;
import com.elvator.dmshop.cart.AddressListPage;
import com.elvator.dmshop.cart.UserCouponList;
import com.elvator.dmshop.db.PushMessageDb;
import com.elvator.dmshop.entity.Agent;
import com.elvator.dmshop.entity.ApiResponse;
import com.elvator.dmshop.entity.BeanListItem;
import com.elvator.dmshop.entity.CommodityMain;
import com.elvator.dmshop.entity.DataResponse;
import com.elvator.dmshop.entity.InfoBeforeBuy;
import com.elvator.dmshop.entity.InfoOperate;
import com.elvator.dmshop.entity.PurchaseCommodity;
import com.elvator.dmshop.entity.QueryResponse;
import com.elvator.dmshop.entity.UserAddress;
import com.elvator.dmshop.entity.UserDiscountCoupon;
import com.elvator.dmshop.entity.express.DraftBox;
import com.elvator.dmshop.entity.express.DraftBoxType;
import com.elvator.dmshop.entity.jd.JDCommodityBuyInfo;
import com.elvator.dmshop.entity.location.ShopBuyInfo;
import com.elvator.dmshop.listitem.SpeakableListItem;
import com.elvator.dmshop.request.RequestCallback;
import com.elvator.dmshop.networkrequest.HttpMethods;
import com.elvator.dmshop.session.AppPreferences;
import com.elvator.dmshop.session.UserSession;
import com.elvator.dmshop.util.CommonUtils;
import com.elvator.support.SpeechHelper;
import com.elvator.support.c.BaseDialog;
import com.elvator.support.c.ConfirmDialog;
import com.elvator.support.c.InputDialog;
import com.elvator.support.ui.CommonListActivity;
import com.elvator.support.ui.ListPage;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.serializer.SerializerFeature;
import com.alibaba.fastjson.serializer.SimplePropertyPreFilter;
import com.annimon.stream.Stream;
import com.annimon.stream.function.Predicate;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class PurchaseInfoPage extends ListPage {
    /**
     * Line items being bought; the first entry decides the draft key and whether this is a JD
     * order, so the list must not be empty.
     */
    private List<PurchaseCommodity> commodities;
    private UserAddress address;
    private String remark, agentMobile;
    private File remarkFile;
    /**
     * True when any commodity needs express delivery; fillListView can also set it to true once JD
     * express money is positive, but nothing here sets it back to false.
     */
    private boolean expressNeeded = false;
    /**
     * Starts true, so the confirm step subtracts the fare coupon whenever one applies, even if the
     * toggle row was never shown.
     */
    private boolean useFareCoupon = true;
    /**
     * Null means no coupon is chosen; it is also set back to null when the coupon list returns
     * null.
     */
    private UserDiscountCoupon discountCoupon = null;
    /**
     * Null until checkbeforebuy succeeds; until then the fare-coupon row is hidden and confirm
     * skips both the free-shipping check and the fare coupon.
     */
    private InfoBeforeBuy beforeBuyInfo;

    /**
     * Hides the coupon row and the agency phone row; the coupon row is then not at index 0.
     */
    private boolean couponHidden = false;
    /**
     * Agent picked by a non-agency user from selectAgent; agency users type agentMobile instead.
     */
    private Agent agent;
    private boolean isJdOrder = false;

    /**
     * Null until verifyBuyInfo answers; a null answer is replaced by an empty object so the page
     * stops waiting for it.
     */
    private JDCommodityBuyInfo jdBuyInfo = null;

    public PurchaseInfoPage(CommonListActivity commonListActivity, List<PurchaseCommodity> commodities, RefreshListener handler, boolean couponHidden) {
        super(commonListActivity, handler);
        this.commodities = commodities;
        // restoreDraft may set address, but the next lines assign address from AppPreferences
        // without a check, so the preference value wins even when it is null.
        restoreDraft();
        // A JD order needs both the JD flag and a non-empty JD sku id on the first commodity; the
        // other entries are not checked.
        this.isJdOrder = commodities.get(0).getCommodity().isJd() && !SpeechHelper.isEmpty2(commodities.get(0).getCommodity().getJdSkuId());
        this.address = AppPreferences.getInstance().getAddress();
        this.couponHidden = couponHidden;
        expressNeeded = hasExpress(commodities);
        // Runs last so the request goes out with the commodity list already in place; its reply
        // arrives later and triggers a refresh.
        checkBeforeBuy();
    }

    private boolean hasExpress(List<PurchaseCommodity> cs) {
        // Uses anyMatch, so a single express line item makes the whole order need express, and an
        // empty list gives false.
        return Stream.of(cs).anyMatch((Predicate<PurchaseCommodity>) PurchaseCommodity::hasExpress);
    }

    /**
     * Pushes a one-off agent picker. The listener receives the chosen Agent, or null when the
     * shopper picks nothing or the list fails to load. The caller's listener is expected to call
     * exitPage.
     */
    public static void selectAgent(CommonListActivity commonListActivity, CommandItem item, RefreshListener listener) {
        commonListActivity.setPage(new ListPage(commonListActivity, listener) {
            private List<Agent> agents;

            @Override
            public String getPromptText() {
                return "代理选择界面";
            }

            @Override
            public void fillListView(List<ListItem> data) {
                // The first fill finds agents null, starts loading and adds no rows; the success
                // callback refills the page.
                if (agents == null) {
                    loadAgents();
                } else {
                    for (Agent a : agents) {
                        data.add(new BeanListItem(a.getItem(), a.getDescription(), a));
                    }
                    // A "select nothing" row is always added after the agents, so an empty list
                    // from the server still gives the shopper a way out.
                    data.add(new CommandItem(R.string.nothing_select, "不选择任何代理"));
                }
            }

            private void loadAgents() {
                HttpMethods.getInstance().queryagentlist(new RequestCallback<QueryResponse<Agent>>(mActivity, "正在获取代理列表") {
                    @Override
                    public void onSuccessful(QueryResponse<Agent> response) {
                        agents = response.getItems();
                        refreshListView();
                    }

                    @Override
                    public void onFailure(ApiResponse response, boolean isNetworkError) {
                        // A failed load sends null, which the caller treats the same as choosing
                        // no agent.
                        listener.onRefreshRequest(null);
                        CommonUtils.showToast("沒有获取到代理列表或者代理列表为空，请稍后再试！");
                    }
                }, -1, null, null);
            }

            @Override
            public void onCmdItemClicked(CommandItem cmd) {
                if (cmd.id == R.string.nothing_select) {
                    listener.onRefreshRequest(null);
                }
            }

            @Override
            public void onDataItemClicked(ListItem listItem) {
                if (listItem instanceof BeanListItem) {
                    final BeanListItem item = (BeanListItem) listItem;
                    // Asks the shopper to confirm before passing the agent on; if they decline,
                    // the page stays open and nothing is sent.
                    ConfirmDialog.showConfirm(mActivity, "确定将" + item.getItem() + "作为本次购物的代理人吗？", new BaseDialog.ResultListener() {
                        @Override
                        public void onResult(boolean isOk) {
                            if (isOk) {
                                listener.onRefreshRequest(item.getEntity());
                            }
                        }
                    });
                }
            }
        });
    }

    /**
     * With a null handler the new file is stored straight into remarkFile; with a handler, such as
     * the remark-menu listener, the file is passed on and the handler does the storing.
     */
    private void recordVoiceRemark(RefreshListener handler) {
        VoiceRecorder.startRecord(this.mActivity, null, new ConfirmListener() {
            @Override
            public void onInput(String fileName) {
                // The old recording is deleted as soon as a result comes back, before checking
                // whether the new file exists.
                if (PurchaseInfoPage.this.remarkFile != null && PurchaseInfoPage.this.remarkFile.exists()) {
                    PurchaseInfoPage.this.remarkFile.delete();
                }
                File file = new File(fileName);
                if (file.exists()) {
                    CommonUtils.showToast("语音备注文件已保存");
                    if (handler == null) {
                        PurchaseInfoPage.this.remarkFile = file;
                        PurchaseInfoPage.this.refreshListView();
                    } else {
                        handler.onRefreshRequest(file);
                    }
                } else {
                    CommonUtils.showToast("录制语音文件失败，请重新录制！");
                }
            }

            @Override
            public void onCancel() {
                CommonUtils.showToast("录制语音文件失败，请重新录制！");
            }
        });
    }

    //修改京东地址
    private void updateJdAddressIfNeeded(boolean loadBuyInfo) {
        // A JD order with a non-JD address cannot go on: declining the prompt leaves the page, and
        // accepting opens the JD address editor.
        if (address != null && !address.isJdAddress() && isJdOrder) {
            ConfirmDialog.showConfirmForPrompt(this, "此订单为京东订单，必须更新收货地址，确定去更新吗？", isOk -> {
                if (!isOk) {
                    mActivity.exitPage();
                } else {
                    editJdAddress();
                }
            });
        } else if (address != null && address.isJdAddress() && isJdOrder && loadBuyInfo) {
            // Builds one {skuId, num} object per line item; for example, two units of sku A and
            // one of sku B give [{A,2},{B,1}], which is checked against the address id.
            List<JSONObject> args = new ArrayList<>();
            for (PurchaseCommodity c : commodities) {
                JSONObject arg = new JSONObject();
                arg.put("skuId", c.getCommodity().getJdSkuId());
                arg.put("num", c.getQuantity());
                args.add(arg);
            }
            JdAfterSaleService.getInstance().verifyBuyInfo(mActivity, args, address.getId(), new RefreshListener() {
                @Override
                public void onRefreshRequest(Object obj) {
                    // Storing an empty object on a null result makes needsJdInfo false, so the
                    // next fill shows the full form instead of asking again.
                    if (obj != null) {
                        jdBuyInfo = (JDCommodityBuyInfo) obj;
                    } else {
                        jdBuyInfo = new JDCommodityBuyInfo();
                    }
                    refreshListView();
                }
            });
        }
    }

    /**
     * Adds each line item's exemption postage once, regardless of quantity; for example, items
     * with postage 6 (quantity 3) and 8 (quantity 1) give 14.
     */
    private double sumExemptionPostage() {
        double totalExemptionPostage = 0;
        for (PurchaseCommodity c : commodities) {
            CommodityMain commo = c.getCommodity();
            double money = c.getRealMoney(UserSession.getOrCreateUser().isVipValid());
            int count = c.getQuantity();
            totalExemptionPostage += commo.getExemptionPostage();
        }
        return totalExemptionPostage;
    }

    /**
     * Returns {total, org, postage, points}, which confirm_buy reads by these indexes. The money
     * value is the VIP or normal price depending on whether VIP is still valid.
     */
    private double[] computeTotals() {
        double total = 0;
        double totalExemptionPostage = 0;
        int org = 0;
        int points = 0;
        for (PurchaseCommodity c : commodities) {
            CommodityMain commo = c.getCommodity();
            double money = c.getRealMoney(UserSession.getOrCreateUser().isVipValid());
            int count = c.getQuantity();
            total += money * count;
            // org is an int, so the compound assignment truncates the running sum at each step;
            // two items at 9.9 give 9, then 18, while total gives 19.8.
            org += money * count;
            totalExemptionPostage += commo.getExemptionPostage();
            points += c.getNeedPoints() * c.getQuantity();
        }
        return new double[]{total,org,totalExemptionPostage,points};
    }

    private void checkBeforeBuy() {
        // Sends only cid, quantity, userDiscountCouponId and etalons for each line item; the same
        // filter is used for the confirm payload and the draft.
        String cs = JSON.toJSONString(commodities, new SimplePropertyPreFilter(PurchaseCommodity.class, "cid", "quantity", "userDiscountCouponId", "etalons"), new SerializerFeature[0]);
        HttpMethods.getInstance().checkbeforebuy(new RequestCallback<DataResponse<InfoBeforeBuy>>(mActivity, "正在获取购物信息") {
            @Override
            public void onSuccessful(DataResponse<InfoBeforeBuy> response) {
                beforeBuyInfo = response.getObject();
                refreshListView();
            }
        }, cs);
    }

    /**
     * After the edit, refreshListView runs fillListView. needsJdInfo is still true there, so
     * updateJdAddressIfNeeded runs again and now moves on to verifyBuyInfo for the JD address.
     */
    private void editJdAddress() {
        mActivity.setPage(new AddressInfoPage(mActivity, o -> {
            address = (UserAddress) o;
            refreshListView();
        }, InfoOperate.JDADDRESSUPDATE, address));
    }

    private void showRemarkFileMenu() {
        // Shared callback for the remark menu: it closes the menu and stores the result, which is
        // null after a delete or the new file after re-recording.
        RefreshListener modify = new RefreshListener() {
            @Override
            public void onRefreshRequest(Object obj) {
                mActivity.exitPage();
                PurchaseInfoPage.this.remarkFile = (File) obj;
                refreshListView();
            }
        };
        mActivity.setPage(new ListPage(mActivity, modify) {
            @Override
            public String getPromptText() {
                return "语音备注操作界面";
            }

            @Override
            public void fillListView(List<ListItem> data) {
                data.add(new CommandItem(R.string.taskplay_task_listen, mActivity.getString(R.string.taskplay_task_listen)));
                data.add(new CommandItem(R.string.taskplay_task_re_record1, mActivity.getString(R.string.taskplay_task_re_record1)));
                data.add(new CommandItem(R.string.taskplay_delete_record, mActivity.getString(R.string.taskplay_delete_record)));
            }

            @Override
            public void onCmdItemClicked(CommandItem cmd) {
                switch (cmd.id) {
                    case R.string.taskplay_delete_record:
                        if (PurchaseInfoPage.this.remarkFile != null && PurchaseInfoPage.this.remarkFile.exists()) {
                            PurchaseInfoPage.this.remarkFile.delete();
                        }
                        CommonUtils.showToast("语音文件已删除！");
                        modify.onRefreshRequest(null);
                        break;

                    case R.string.taskplay_task_listen:
                        // Only reachable when remarkFile is set, because this menu opens only in
                        // that case.
                        ReadAloudHelper.readAloud(mActivity, "此界面为录音试听界面", PurchaseInfoPage.this.remarkFile.getAbsolutePath(), PurchaseInfoPage.this.remarkFile.getName(), ReadAloudHelper.ContentType.REMARK);
                        break;

                    case R.string.taskplay_task_re_record1:
                        // Passing modify makes the new recording close this menu and replace
                        // remarkFile.
                        recordVoiceRemark(modify);
                        break;
                }
            }
        });

    }

    private void chooseAddress() {
        // Selecting the same address id, or any address when none was set, only refreshes. For a
        // JD order, a different address also clears the way for a new verification through
        // updateJdAddressIfNeeded.
        RefreshListener handler = o -> {
            mActivity.exitPage();
            UserAddress newAddress = (UserAddress) o;
            if (address == null || newAddress.getId() == address.getId()) {
                address = newAddress;
                refreshListView();
            } else {
                address = newAddress;
                if (isJdOrder) {
                    updateJdAddressIfNeeded(true);
                }
            }
        };
        mActivity.setPage(new AddressListPage(mActivity, handler, InfoOperate.Buy, isJdOrder));
    }

    /**
     * True only while a JD order with an address is still waiting for verifyBuyInfo; fillListView
     * then shows only the coupon row.
     */
    private boolean needsJdInfo() {
        return address != null && isJdOrder && jdBuyInfo == null;
    }

    /**
     * Drafts are keyed by the first commodity's cid. A voice file that no longer exists is
     * dropped. A JSONException failure is printed and leaves the fields unset.
     */
    private void restoreDraft() {
        int cid = commodities.get(0).getCid();
        DraftBox draft = PushMessageDb.getInstance().queryDraft(DraftBoxType.buyshopInfo, cid);
        if (draft != null && draft.getContent() != null) {
            try {
                ShopBuyInfo shopBuyInfo = JSON.parseObject(draft.getContent(), ShopBuyInfo.class);
                if (shopBuyInfo != null) {
                    // Whatever is restored here is replaced by the constructor's AppPreferences
                    // address right after.
                    address = shopBuyInfo.getUserAddress();
                    agentMobile = shopBuyInfo.getAgentMobile();
                    remark = shopBuyInfo.getRemark();
                    if (shopBuyInfo.getRemarkfile() != null) {
                        remarkFile = new File(shopBuyInfo.getRemarkfile());
                        if (!remarkFile.exists()) {
                            remarkFile = null;
                        }
                    }
                    agent = shopBuyInfo.getAgentUser();
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void fillListView(List<ListItem> data) {
        // The coupon row is added first, so when shown it sits at index 0; the coupon callback in
        // onCmdItemClicked writes to that index.
        if (!couponHidden) {
            data.add(new SpeakableListItem(R.string.i_have_discount_coupon, mActivity.getString(R.string.i_have_discount_coupon), discountCoupon == null ? "未使用" : discountCoupon.getMoneyStr()));
        }
        if (needsJdInfo()) {
            // The argument is always true here, because needsJdInfo already required jdBuyInfo to
            // be null; the early return also leaves out the confirm row.
            updateJdAddressIfNeeded(jdBuyInfo == null);
            return;
        } else {
            data.add(new SpeakableListItem(R.string.address, mActivity.getString(R.string.address), address == null ? "未填写" : address.getAddressAllInfo()));
            // Agency users type the customer's phone, while other users pick an agent from a list,
            // so only one of these rows appears.
            if (!couponHidden && UserSession.isAgency()) {
                data.add(new SpeakableListItem(R.string.agent_mobile, mActivity.getString(R.string.agent_mobile), SpeechHelper.isEmpty2(agentMobile) ? "未填写" : agentMobile));
            }
            if (!UserSession.isAgency()) {
                data.add(new SpeakableListItem(R.string.agent_mobile_list, mActivity.getString(R.string.agent_mobile_list), agent == null ? "未选择" : agent.getItem()));
            }
            data.add(new SpeakableListItem(R.string.paybill_remark_input, mActivity.getString(R.string.paybill_remark_input), SpeechHelper.isEmpty2(remark) ? "未填写(最多可输入100个字)" : remark));
            data.add(new SpeakableListItem(R.string.paybill_voice_remark, mActivity.getString(R.string.paybill_voice_remark), remarkFile != null ? "已填写" : "未填写"));
            if (jdBuyInfo != null) {
                if (!expressNeeded) {
                    // Only ever raises the flag; a zero JD express fee leaves an earlier true
                    // unchanged.
                    expressNeeded = jdBuyInfo.getExpressMoney() > 0 ? true : false;
                }
                data.add(new SpeakableListItem(R.string.jd_express, mActivity.getString(R.string.jd_express), jdBuyInfo.getExpressMoney() == 0 ? "包邮！" : jdBuyInfo.getExpressMoney() + "元"));
                data.add(new SpeakableListItem(R.string.jd_buy_limit, mActivity.getString(R.string.jd_buy_limit), jdBuyInfo.buyLimit(commodities)));
            }
            double byseExemptionPostage = sumExemptionPostage();
            // The fare-coupon toggle appears only for valid VIPs, when the server offers a fare
            // coupon and some item carries exemption postage.
            if (UserSession.getOrCreateUser().isVipValid() && beforeBuyInfo != null && beforeBuyInfo.getFareCouponMoney() > 0 && byseExemptionPostage > 0) {
                data.add(new SpeakableListItem(R.string.use_fare_coupon, mActivity.getString(R.string.use_fare_coupon), useFareCoupon ? "使用" : "不使用"));
            }
        }
        data.add(new SpeakableListItem(R.string.confirm_buy, mActivity.getString(R.string.confirm_buy)));
    }

    @Override
    public String getPromptText() {
        return "购买商品信息填写界面";
    }

    @Override
    public void onCmdItemClicked(CommandItem item) {
        switch (item.id) {
            case R.string.address:
                chooseAddress();
                break;
            case R.string.agent_mobile:
                CommonListActivity commonListActivity = mActivity;
                UserAddress userAddress = address;
                // The prompt is prefilled with the address phone when an address is set, otherwise
                // with an empty string.
                com.elvator.dmshop.dialog.InputDialog.showInputDialog(
                        commonListActivity,
                        "请输入帮忙代理购买的用户手机号",
                        "",
                        userAddress == null ? "" : userAddress.getTel(),
                        1,
                        InputDialog.defaultValidator,
                        new InputDialog.OnInputListener() {
                            @Override
                            public void onInput(String s) {
                                agentMobile = s;
                                // The row text is updated in place and refreshModel is called,
                                // rather than refilling the list through fillListView.
                                item.description = agentMobile;
                                refreshModel();
                            }
                        }
                );
                break;
            case R.string.agent_mobile_list:
                // The agent picker sends null both for "nothing" and for a load failure, and
                // either one clears any earlier agent.
                RefreshListener onAgentSelected = o -> {
                    mActivity.exitPage();
                    if (o == null) {
                        agent = null;
                        refreshListView();
                    } else if (o instanceof Agent) {
                        agent = (Agent) o;
                        refreshListView();
                    }
                };
                selectAgent(mActivity, item, onAgentSelected);
                break;
            case R.string.paybill_remark_input:
                com.elvator.dmshop.dialog.InputDialog.showInputDialog(
                        mActivity,
                        "请输入备注信息，此备注将作为您购买此商品的新增信息，我们客服会根据您备注的信息来参考发货",
                        "",
                        remark,
                        1,
                        com.elvator.dmshop.dialog.InputDialog.lengthValidator,
                        new InputDialog.OnInputListener() {
                            @Override
                            public void onInput(String s) {
                                remark = s;
                                // An emptied remark shows the placeholder again rather than a
                                // blank row.
                                item.description = SpeechHelper.isEmpty2(remark) ? "未填写(最多可输入100个字)" : remark;
                                refreshModel();
                            }
                        }
                );

                break;
            case R.string.paybill_voice_remark:
                if (remarkFile == null) {
                    recordVoiceRemark(null);
                } else {
                    showRemarkFileMenu();
                }
                break;
            case R.string.use_fare_coupon:
                useFareCoupon = !useFareCoupon;
                item.description = useFareCoupon ? "使用" : "不使用";
                CommonUtils.showToast("已切换为" + item.description);
                refreshModel();
                break;
            case R.string.i_have_discount_coupon:
                // A supportCoupon message from the server means coupons cannot be chosen; it is
                // spoken as a toast and the list is not opened.
                if (beforeBuyInfo != null && !SpeechHelper.isEmpty2(beforeBuyInfo.getSupportCoupon())) {
                    CommonUtils.showToast(beforeBuyInfo.getSupportCoupon());
                } else {
                    mActivity.setPage(new UserCouponList(mActivity, o -> {
                        mActivity.exitPage();
                        if (o == null) {
                            discountCoupon = null;
                            item.description = null;
                        } else if (o instanceof UserDiscountCoupon) {
                            discountCoupon = (UserDiscountCoupon) o;
                            item.description = discountCoupon.getMoneyStr();
                        } else {
                            // Any other result type leaves the coupon and the row unchanged and
                            // skips the refresh.
                            return;
                        }
                        // Relies on the coupon row being at index 0, which holds because this row
                        // is only shown when couponHidden is false.
                        mActivity.getItemList().set(0, item);
                        refreshModel();
                    }, commodities));
                }
                break;
            case R.string.confirm_buy:
                double total, org,totalExemptionPostage, totalPointsNeeded;
                // The checks run in order: missing address first, then a missing agency phone,
                // then JD items over their buy limit; only the first failure is shown.
                if (address == null) {
                    CommonUtils.showToast("收货地址不可为空！");
                } else if (UserSession.isAgency() && SpeechHelper.isEmpty2(agentMobile)) {
                    CommonUtils.showToast("代理必须填写代理用户的手机号");
                } else if (isJdOrder && jdBuyInfo != null && !SpeechHelper.isEmpty2(jdBuyInfo.getSkuIds())) {
                    CommonUtils.showToast(jdBuyInfo.buyLimit(commodities) + ",请移除之后再试！");
                } else {
                    double[] doubles=computeTotals();
                    total=doubles[0];
                    org=doubles[1];
                    totalExemptionPostage=doubles[2];
                    totalPointsNeeded=doubles[3];
                    StringBuilder tip = new StringBuilder();

                    if (discountCoupon != null) {
                        if (tip.length() == 0) {
                            tip.append("已使用优惠券：\n");
                        }
                        tip.append(discountCoupon.getType().getDescription()).append(discountCoupon.getMoneyStr()).append("。\n");
                        double money = discountCoupon.getMoney();
                        tip.append("优惠金额：").append(money).append("元。\n");
                        // The coupon is subtracted before the free-shipping check, so the
                        // threshold is compared with the discounted total.
                        total -= money;
                    }
                    // Example: goods 100, coupon 10, so total is 90. With a threshold of 99
                    // shipping is not free, postage 8 brings it to 98, and a fare coupon of 5
                    // makes 93.
                    if (beforeBuyInfo != null && (beforeBuyInfo.getFreightFreeMoney() <= total) && totalExemptionPostage > 0) {
                        tip.append("该订单已满").append(beforeBuyInfo.getFreightFreeMoney()).append("元，快递包邮。\n");
                    } else {
                        // When no item has exemption postage this adds zero, and the fare-coupon
                        // branch is skipped.
                        total+=totalExemptionPostage;
                        if (beforeBuyInfo != null && totalExemptionPostage > 0
                                && beforeBuyInfo.getFareCouponMoney() > 0 && useFareCoupon) {
                            tip.append("使用运费券：").append(beforeBuyInfo.getFareCouponMoney()).append("元。\n");
                            total -= beforeBuyInfo.getFareCouponMoney();
                        }
                    }
                    if (totalPointsNeeded > 0) {
                        tip.append("消耗积分：").append((int) totalPointsNeeded).append("。\n");
                    }
                    tip.append("应付总额：").append(total).append("元。\n");
                    // Earned points use org, the truncated pre-discount goods sum, times the VIP
                    // multiple, cast down to an int.
                    tip.append("可获积分：").append((int) (org * UserSession.getOrCreateUser().getVipPointsMultiple())).append("。\n");

                    String cs = JSON.toJSONString(commodities, new SimplePropertyPreFilter(PurchaseCommodity.class, "cid", "quantity", "userDiscountCouponId", "etalons"), new SerializerFeature[0]);
                    // The coupon id is boxed so that "no coupon" is sent as null rather than a
                    // number.
                    ShopBuyInfo newBuyInfo = new ShopBuyInfo(tip.toString(), cs, address, remark, remarkFile == null ? null : remarkFile.getAbsolutePath(), agentMobile, agent, discountCoupon == null ? null : Integer.valueOf(discountCoupon.getId()));
                    if (isJdOrder && jdBuyInfo != null) {
                        // JD delivery details are added only when verification data exists; the
                        // express money and gift info come straight from it.
                        newBuyInfo.setJdDeivery(false);
                        newBuyInfo.setJdExpressMoney(jdBuyInfo.getExpressMoney());
                        newBuyInfo.setJdGiftInfo(jdBuyInfo.getAllGiftGoodsInfo());
                    }
                    newBuyInfo.setUseFareCoupon(useFareCoupon);
                    // The finished order info goes to the owner's listener; this page does not
                    // submit the order itself.
                    handler.onRefreshRequest(newBuyInfo);
                }
                break;
        }
    }

    public void saveDraft() {
        // Writes only when at least one entered field is set; otherwise nothing is written. The
        // coupon and the fare-coupon toggle are never stored.
        if (address != null || remark != null || remarkFile != null || agentMobile != null || agent != null) {
            String cs = JSON.toJSONString(commodities, new SimplePropertyPreFilter(PurchaseCommodity.class, "cid", "quantity", "userDiscountCouponId", "etalons"), new SerializerFeature[0]);
            ShopBuyInfo newShopBuyInfo = new ShopBuyInfo(null, cs, address, remark, remarkFile == null ? null : remarkFile.getAbsolutePath(), agentMobile, agent, null);
            // Uses the first commodity's cid, the same key restoreDraft reads, so drafts for lists
            // that begin with the same item overwrite each other.
            int cid = commodities.get(0).getCid();
            PushMessageDb.getInstance().saveDraft(DraftBoxType.buyshopInfo, cid, JSON.toJSONString(newShopBuyInfo));
        }
    }
}
