/*
 * Shows the shopping cart as a list of cart entries and runs the spoken buy and remove flows for
 * them. Each entry becomes a BeanListItem with the cart as its entity and "数量：N件" as its
 * description. The initial list comes from the constructor, and loadPage rebuilds it from the
 * server. A tap either opens the item's detail page or toggles its selection. Command entries such
 * as buy all, buy selected, select all and clear selection go through onCmdItemClicked. The
 * menuItems reference saved by fillListView must exist before onItemAction or onCmdItemClicked
 * rewrite its slots 0 and 1.
 */
package com.elvator.dmshop.cart;

import android.annotation.SuppressLint;
import android.widget.AdapterView;

import com.alibaba.fastjson.JSON;
import com.elvator.common.CommandItem;
import com.elvator.common.ListItem;
import com.elvator.dmshop.R;
import com.elvator.dmshop.base.BaseListPage;
import com.elvator.dmshop.base.CommandListPage;
import com.elvator.dmshop.request.RequestCallback;
import com.elvator.dmshop.request.RetryCallback;
import com.elvator.dmshop.commodity.CartItemDetailPage;
import com.elvator.dmshop.entity.ApiResponse;
import com.elvator.dmshop.entity.BeanListItem;
import com.elvator.dmshop.entity.Commodity;
import com.elvator.dmshop.entity.CommodityCart;
import com.elvator.dmshop.entity.CommodityEtalon;
import com.elvator.dmshop.entity.CommodityEtalonRepertory;
import com.elvator.dmshop.entity.CommodityRepertorySelect;
import com.elvator.dmshop.entity.CommodityShoppingCart;
import com.elvator.dmshop.entity.GiftCommoditySimpleEntity;
import com.elvator.dmshop.entity.GiftRuleType;
import com.elvator.dmshop.entity.InfoOperate;
import com.elvator.dmshop.entity.Operator;
import com.elvator.dmshop.entity.PurchaseCommodity;
import com.elvator.dmshop.entity.QueryResponse;
import com.elvator.dmshop.entity.Shop;
import com.elvator.dmshop.listitem.SpeakableListItem;
import com.elvator.dmshop.networkrequest.HttpMethods;
import com.elvator.dmshop.networkrequest.MethodsUtils;
import com.elvator.dmshop.session.UserSession;
import com.elvator.dmshop.util.CommonUtils;
import com.elvator.dmshop.util.RxBus;
import com.elvator.support.SpeechHelper;
import com.elvator.support.c.BaseDialog;
import com.elvator.support.c.ConfirmDialog;
import com.elvator.support.ui.CommonListActivity;
import com.elvator.support.ui.ListPage;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

//购物车页面
public class ShoppingCartPage extends BaseListPage {
    /**
     * The command list last passed to fillListView. Slots 0 and 1 are later replaced in place, so
     * in multi-select mode they must hold the buy-selected entry and the select-all/clear-all
     * entry.
     */
    private List<ListItem> menuItems;
    /**
     * Passed unchanged as the search argument of the cart query in loadPage; nothing in this class
     * assigns it.
     */
    private String searchKey = null;

    /**
     * Builds the first page from carts already fetched by the caller, so no request is made here.
     */
    public ShoppingCartPage(CommonListActivity activity, List<CommodityShoppingCart> items) {
        super(activity);

        List<ListItem> listItems = new ArrayList<>();
        for (CommodityShoppingCart shoppingCart : items) {
            listItems.add(new BeanListItem(shoppingCart.getItem(), "数量：" + shoppingCart.getCommodityCount() + "件", shoppingCart));
        }

        // A null page info is passed because these items did not come from a paged query.
        updateItems(listItems, null);
    }

    /**
     * Finds the stock record that matches the chosen specifications, or returns null when the
     * specifications, the stock list or a match is missing.
     */
    private CommodityRepertorySelect findRepertorySelect(Commodity commodity, List<CommodityEtalon> etalons) {
        List<CommodityEtalonRepertory> repertoryList = new ArrayList<>();

        // The JSON string form wins over the object list when both are present. With neither
        // present, the list stays empty and null is returned below.
        if (commodity.getCommodityEtalonRepertoryJSONStr() != null) {
            repertoryList = JSON.parseArray(commodity.getCommodityEtalonRepertoryJSONStr(),
                    CommodityEtalonRepertory.class);
        } else if (commodity.getCommodityEtalonRepertories() != null) {
            repertoryList = commodity.getCommodityEtalonRepertories();
        }

        if (etalons.size() == 0 || repertoryList.size() == 0) {
            return null;
        }
        // 按规格序号拼接三位库存键，缺少的位补0
        StringBuffer stringBuffer1 = new StringBuffer();
        // A null specification contributes 0, and unused positions are padded with 0. For example,
        // indices 2 and 1 give the key "210", and a single index 3 gives "300".
        if (etalons.size() == 1) {

            int firstIndex = etalons.get(0) == null ? 0 : etalons.get(0).getIndex();
            stringBuffer1.append(firstIndex);

            stringBuffer1.append(0);
            stringBuffer1.append(0);
        } else if (etalons.size() == 2) {
            int firstIndex = etalons.get(0) == null ? 0 : etalons.get(0).getIndex();
            stringBuffer1.append(firstIndex);
            stringBuffer1.append(etalons.get(1) == null ? 0 : etalons.get(1).getIndex());
            stringBuffer1.append(0);
        } else if (etalons.size() == 3) {
            int firstIndex = etalons.get(0) == null ? 0 : etalons.get(0).getIndex();
            stringBuffer1.append(firstIndex);
            stringBuffer1.append(etalons.get(1) == null ? 0 : etalons.get(1).getIndex());
            stringBuffer1.append(etalons.get(2) == null ? 0 : etalons.get(2).getIndex());
        }
        String index = stringBuffer1.toString();
        for (CommodityEtalonRepertory repertory : repertoryList) {
            // The first stock record whose key equals the built string is used. Later duplicates
            // are ignored.
            if (index.equals(repertory.getRepertoryHashMapKey2())) {
                return new CommodityRepertorySelect(commodity,
                        repertory.isAlert(),
                        repertory.getAlertContent(),
                        repertory.getImg(),
                        repertory.getCount(),
                        repertory.getDeduct(),
                        repertory.getVipMoney(),
                        repertory.getRawmoney(),
                        repertory.getMoney(),
                        repertory.getPoints(),
                        null);
            }
        }

        return null;
    }

    @SuppressLint("UseSparseArrays")
    private void buySelectedItems(List<BeanListItem> selectedItems) {
        if (selectedItems == null || selectedItems.size() == 0) {
            CommonUtils.speak("购物车还没有任何商品，请添加后再试！");
            return;
        }

        StringBuilder alertContent = new StringBuilder();
        // Keyed by shop id, so several items from the same shop count once. Only the number of
        // distinct shops matters here.
        Map<Integer, Shop> shopMap = new HashMap<>();//选中的商品只能从一个商家下单
        for (BeanListItem listItem : selectedItems) {
            CommodityShoppingCart cart = (CommodityShoppingCart) listItem.getEntity();
            // Entries without a cart or commodity are skipped both here and when the order is
            // built.
            if (cart == null || cart.getCommodity() == null) {
                continue;
            }

            Commodity commodity = cart.getCommodity();
            if (commodity != null && commodity.getShop() != null) {
                Shop shop = commodity.getShop();
                shopMap.put(shop.getId(), shop);
            }
            if (cart.getEtalonStr() != null && commodity != null) {
                // 查找所选规格对应的库存信息，收集需要提醒的内容
                CommodityRepertorySelect repertorySelect = findRepertorySelect(commodity, JSON.parseArray(cart.getEtalonStr(), CommodityEtalon.class));
                if (repertorySelect != null && repertorySelect.isAlert()) {
                    if (!SpeechHelper.isEmpty2(repertorySelect.getAlertContent())) {
                        // Each alert becomes a line made of the commodity title, the alert text
                        // and a newline. Together they form the confirm text, ending with the
                        // question added below.
                        alertContent.append(commodity.getTitle()).append(repertorySelect.getAlertContent()).append("\n");
                    }
                }
            }
        }

        // Rejects the purchase before any dialog when items span more than one shop.
        if (shopMap.size() > 1) {
            //选中的商品存在多个店铺，不能一起买
            CommonUtils.showToast("您选中的商品存在不同店铺的商品，因售后地址不同，不可同时购买！");
            return;
        }

        if (alertContent.length() > 0) {
            alertContent.append("确定购买吗？");
        }
        // Without stock alerts, a generic confirmation question is shown instead.
        ConfirmDialog.showConfirm(mActivity, alertContent.length() > 0
                ? alertContent.toString() : "确定要购买选中的商品吗？", new BaseDialog.ResultListener() {
            @Override
            public void onResult(boolean result) {
                if (result) {
                    Map<String, String> userLoginName = new HashMap<>();
                    // Reports a BUY_SHOP_BY_CART analytics event tagged with the current login
                    // name.
                    userLoginName.put("loginname", UserSession.getOrCreateUser().getLoginname());
                    MobclickAgent.onEvent(mActivity, "BUY_SHOP_BY_CART", userLoginName);
                    List<PurchaseCommodity> purchaseCommodities = new ArrayList<>();
                    List<Integer> shoppingCartIds = new ArrayList<>();
                    for (BeanListItem listItem : selectedItems) {
                        CommodityShoppingCart cart = (CommodityShoppingCart) listItem.getEntity();
                        if (cart == null || cart.getCommodity() == null) {
                            continue;
                        }
                        // The unit price is the cart line total divided by its count. For example,
                        // 30 for 3 items gives 10 each.
                        PurchaseCommodity cmd = new PurchaseCommodity(cart.getCommodity().getId(), cart.getCommodityCount(), cart.getMoney() / cart.getCommodityCount(), cart.getVipMoney(), cart.getPoints(), cart.getCommodity().getTitle(), cart.getEtalons(), cart.getCommodity().getExemptionPostage());
                        cmd.setCommodity(cart.getCommodity());
                        cmd.setGifts(cart.getGifts());
                        shoppingCartIds.add(cart.getId());
                        purchaseCommodities.add(cmd);
                    }
                    // Can happen when every selected entry lacked a cart or commodity.
                    // buildPurchaseText needs at least one element.
                    if (purchaseCommodities.isEmpty()) {
                        CommonUtils.speak("购物车还没有任何商品，请添加后再试！");
                        return;
                    }

                    // The cart record ids are sent as a JSON array string so the order flow can
                    // clear those cart rows.
                    String spCommodityCarts = JSON.toJSONString(shoppingCartIds);

                    String description = buildPurchaseText(purchaseCommodities);

                    // Key gestures are released before the order entry screen takes over.
                    unbindKeyGestures();

                    // After the order flow reports back, the bought entries leave the list and the
                    // selection is emptied.
                    MethodsUtils.enterBuyInfo(mActivity, description, purchaseCommodities, spCommodityCarts, selectedItems.size(), result1 -> {
                        items.removeAll(selectedItems);
                        ShoppingCartPage.this.selectedItems.clear();
                        refreshListView();
                    });
                }
            }
        });
    }

    /**
     * Sends a delete for the given cart entries and, on success, removes the matching list items
     * locally.
     */
    private void removeFromCart(List<CommodityCart> shoppingCartList, List<BeanListItem> selectedItems) {
        RetryCallback retryCallback = new RetryCallback() {
            @Override
            public void isPassAgain() {
                // A retry repeats the same request with the same arguments. isPassBack ignores the
                // response.
                removeFromCart(shoppingCartList, selectedItems);
            }

            @Override
            public void isPassBack(ApiResponse message) {
            }
        };

        HttpMethods.getInstance().addordelcommodityshoppingcart(
                new RequestCallback<ApiResponse>(mActivity, "正在清空购物车商品", retryCallback) {
                    @Override
                    public void onSuccessful(ApiResponse result) {
                        // Posts an empty event keyed to ShoppingCartShopPage so that page can
                        // react to the change.
                        RxBus.getInstance().post(ShoppingCartShopPage.class, null);

                        CommonUtils.showToast("移除成功！");

                        items.removeAll(selectedItems);
                        ShoppingCartPage.this.selectedItems.clear();
                        refreshListView();
                    }
                }, shoppingCartList, Operator.DELETE.ordinal());
    }

    /**
     * Builds the spoken order summary: one line per item, the shipping info, the grand total, then
     * gift hints and granted gifts. The list must be non-empty because element index 0 is read
     * after the loop.
     */
    private String buildPurchaseText(List<PurchaseCommodity> purchaseCommodities) {
        StringBuffer desc = new StringBuffer();

        double totalCommodityMoney = 0;
        int index = 0;
        Map<Integer, GiftCommoditySimpleEntity> findGifts = new HashMap<>();//所选商品的赠品信息
        for (int i = 0; i < purchaseCommodities.size(); i++) {
            PurchaseCommodity pc = purchaseCommodities.get(i);
            // Uses the VIP price only while the user's VIP status is valid, then scales it by
            // quantity to get the line total.
            double money = pc.getRealMoney(UserSession.getOrCreateUser().isVipValid());
            money = money * pc.getQuantity();
            totalCommodityMoney += money;
            String title = pc.getCommodity().getTitle();
            desc.append("\n第").append(i + 1).append("件。").append(title).append("，").append("规格：").append(pc.getEtalonsInfo()).append("，").append(pc.getQuantity()).append("件，").append("商品总价：").append(money).append("元").append("。"+"\n");
            // Tracks the item with the highest exemption-postage value, keeping the earliest on
            // ties. For example, values 0, 50, 50 select the second item.
            if (purchaseCommodities.get(i).getCommodity().getExemptionPostage() > purchaseCommodities.get(index).getCommodity().getExemptionPostage()) {
                index = i;
            }
            if (!SpeechHelper.isEmpty2(pc.getGifts())) {
                for (GiftCommoditySimpleEntity giftEntity : pc.getGifts()) {
                    // An OVER_TYPE gift whose threshold exceeds this item's line total gets a hint
                    // text stored on the gift. For example, a threshold of 100 against a line
                    // total of 60 yields a "buy and reach 100" hint.
                    if (giftEntity.getRuleType() == GiftRuleType.OVER_TYPE) {
                        if (giftEntity.getMoney() > money) {
                            giftEntity.setFinalResult("购买" + title + "且满" + giftEntity.getMoney() + "元赠送" + giftEntity.getTitle());
                        }
                    }
                    // Gifts are collected by id, so a gift shared by several items appears once
                    // and the last copy wins.
                    findGifts.put(giftEntity.getId(), giftEntity);
                }
            }

        }
        // Shipping info comes from the item chosen above and is left out when that item is a JD
        // item.
        if (!purchaseCommodities.get(index).getCommodity().isJd()) {
            desc.append("\n快递费用：").append(purchaseCommodities.get(index).getExpressInfo());
        }

        // The total is a double, so appending it prints a decimal form such as "30.0".
        desc.append("\n本次购物总价格：").append(totalCommodityMoney).append("元").append("。"+"\n");
        // 处理赠品相关的提示信息，包括满..可赠送..，购买...就送...
        if (!SpeechHelper.isEmpty2(findGifts) && findGifts.size() > 0) {
            StringBuilder givenGifts = new StringBuilder();
            StringBuilder hintsInfo = new StringBuilder();
            for (Map.Entry<Integer, GiftCommoditySimpleEntity> entry : findGifts.entrySet()) {
                GiftCommoditySimpleEntity giftInfo = entry.getValue();
                // A gift with a stored hint is listed as a hint. A FULL_DELIVERY gift above the
                // grand total also becomes a hint. Every other gift is reported as granted with
                // this order.
                if (!SpeechHelper.isEmpty2(giftInfo.getFinalResult())) {
                    if (hintsInfo.length() > 0) {
                        hintsInfo.append("、");
                    }
                    hintsInfo.append(giftInfo.getFinalResult());
                } else {
                    if (giftInfo.getRuleType() == GiftRuleType.FULL_DELIVERY && giftInfo.getMoney() > totalCommodityMoney) {
                        if (hintsInfo.length() > 0) {
                            hintsInfo.append("、");
                        }
                        hintsInfo.append("总金额达到").append(giftInfo.getMoney()).append("元赠送").append(giftInfo.getTitle());
                        continue;
                    }

                    if (givenGifts.length() > 0) {
                        givenGifts.append("、");
                    }
                    // 本次满送赠品信息
                    givenGifts.append(giftInfo.getTitle());
                }
            }

            if (hintsInfo.length() > 0) {
                desc.append("\n温馨提示：\n").append(hintsInfo.toString()).append("。");
            }

            if (givenGifts.length() > 0) {
                desc.append("\n赠品：\n").append(givenGifts.toString()).append("。\n由于赠品数量有限，先到先得，请尽快付款！");
            }
            desc.append("\n\n");
        }
        return desc.toString();
    }

    @Override
    protected void onItemAction(BeanListItem listItem) {
        if (toggleItemSelection(listItem)) {
            if (selectedItems != null && selectedItems.size() > 0) {
                // Slot 0 becomes buy-selected when at least one item is selected, and the help
                // entry when none is.
                menuItems.set(0, new SpeakableListItem(R.string.cmddes_buyselecteditem, mActivity.getString(R.string.cmddes_buyselecteditem)));
            } else {
                menuItems.set(0, new SpeakableListItem(R.string.cmddes_helpshoppingcart, "操作说明", "点击选中，右划进入多选商品操作界面，左划退出多选模式！"));
            }
            // Slot 1 offers clear-all only when every item is selected, and select-all otherwise.
            if (selectedItems != null && selectedItems.size() == items.size()) {
                menuItems.set(1, new SpeakableListItem(R.string.cmddes_disselectallitem, "取消全部选中"));
            } else {
                menuItems.set(1, new SpeakableListItem(R.string.cmddes_selectallitem, "全部选中"));
            }
            refreshModel();
            return;
        }

        if (listItem.getEntity() instanceof CommodityShoppingCart) {
            CommodityShoppingCart shoppingCart = (CommodityShoppingCart) listItem.getEntity();
            // The detail page reports null when the cart entry is gone, so the row is dropped. A
            // cart object updates the title, count text and entity in place.
            ListPage.RefreshListener listener = result -> {
                if (result == null) {
                    items.remove(listItem);
                    refreshListView();
                } else if (result instanceof CommodityShoppingCart) {
                    CommodityShoppingCart shoppingCart1 = ((CommodityShoppingCart) result);
                    listItem.setItem(shoppingCart1.getItem());
                    listItem.setDescription("数量：" + shoppingCart1.getCommodityCount() + "件");
                    listItem.setEntity(shoppingCart1);
                    refreshModel();
                }
            };
            openPage(new CartItemDetailPage(mActivity, listener, shoppingCart));
        }
    }

    @Override
    protected void loadPage(int page) {
        HttpMethods.getInstance().querycommodityshoppingcartlist(new RequestCallback<QueryResponse<CommodityShoppingCart>>(mActivity, "正在获取购物车列表", listener) {
            @Override
            public void onFailure(ApiResponse errMsg, boolean showMessage) {
                // A failure that wants a message is treated as an empty cart, and the page is
                // closed. Other failures get the default handling.
                if (showMessage) {
                    CommonUtils.showToast("购物车为空，请到商品界面添加再试！");
                    mActivity.exitPage();
                } else {
                    super.onFailure(errMsg, showMessage);
                }
            }

            @Override
            public void onSuccessful(QueryResponse<CommodityShoppingCart> result) {
                List<CommodityShoppingCart> items = result.getItems();

                List<ListItem> listItems = new ArrayList<>();
                for (CommodityShoppingCart shoppingCart : items) {
                    listItems.add(new BeanListItem(shoppingCart.getItem(), "数量：" + shoppingCart.getCommodityCount() + "件", shoppingCart));
                }

                // The query's page info is kept so later loads can page on from it.
                updateItems(listItems, result.getPage());
            }
        }, -1, null, searchKey);
    }

    @Override
    protected void onConfirmSelection() {
        openPage(
                new CommandListPage(mActivity, "多选模式下的购买操作界面", new ListPage.RefreshListener() {
                    @Override
                    public void onRefreshRequest(Object result) {
                        mActivity.exitPage();
                        InfoOperate operate = (InfoOperate) result;
                        // Removal asks for confirmation and sends only the selected items still
                        // marked multi-selected, each identified by commodity id and
                        // specifications.
                        if (InfoOperate.DELETEALL == operate) {
                            ConfirmDialog.showConfirm(mActivity, "确定要将所选中的商品移出购物车吗？", new BaseDialog.ResultListener() {
                                @Override
                                public void onResult(boolean result) {
                                    if (result) {
                                        List<CommodityCart> shoppingCartList = new ArrayList<>();
                                        for (BeanListItem listItem : selectedItems) {
                                            if (listItem.isMultiSelected()) {
                                                CommodityShoppingCart shoppingCart = (CommodityShoppingCart) listItem.getEntity();
                                                shoppingCartList.add(new CommodityCart(shoppingCart.getCommodity().getId(), shoppingCart.getEtalons()));
                                            }
                                        }

                                        removeFromCart(shoppingCartList, selectedItems);
                                    }
                                }
                            });
                        } else if (InfoOperate.BUYALL == operate) {
                            buySelectedItems(selectedItems);
                        }
                    }
                }, 11));
    }

    @Override
    public void doSomethingWithItemList() {
        super.doSomethingWithItemList();

        if (mActivity.getItemList().size() == 0) {
            mActivity.setItemClickListener((AdapterView.OnItemClickListener) this);
            mActivity.getListAdapter().notifyDataSetChanged();
            mActivity.exitPage();
        }
    }

    @Override
    public void fillListView(List<ListItem> menuItems) {
        if (multiSelectMode) {
            // In multi-select mode, slots 0 and 1 get buy-selected and then select-all, or
            // clear-all when no item is left unselected. The help entry is appended only when
            // either list is null.
            if (selectedItems != null && items != null) {
                menuItems.add(0, new SpeakableListItem(R.string.cmddes_buyselecteditem, mActivity.getString(R.string.cmddes_buyselecteditem)));
                if (selectedItems.size() < items.size()) {
                    menuItems.add(1, new SpeakableListItem(R.string.cmddes_selectallitem, "全部选中"));
                } else {
                    menuItems.add(1, new SpeakableListItem(R.string.cmddes_disselectallitem, "取消全部选中"));
                }
            } else {
                menuItems.add(new SpeakableListItem(R.string.cmddes_helpshoppingcart,
                        "操作说明", "点击进入单个商品操作界面，长按进入多选模式！多选模式下右划进入商品操作界面"));
            }
        } else {
            // Outside multi-select mode, the help and buy-all entries are appended after any
            // existing entries.
            menuItems.add(new SpeakableListItem(R.string.cmddes_helpshoppingcart, "操作说明",
                    "点击进入单个商品操作界面，长按进入多选模式！多选模式下右划进入商品操作界面"));
            menuItems.add(new SpeakableListItem(R.string.cmddes_buyall, mActivity.getString(R.string.cmddes_buyall)));
        }
        super.fillListView(menuItems);
        this.menuItems = menuItems;
    }

    @Override
    public String getPromptText() {
        return "购物车界面";
    }

    @Override
    public boolean isBackConfirm() {
        // Key gestures are released before the default back confirmation runs.
        unbindKeyGestures();
        return super.isBackConfirm();
    }


    @Override
    public void onCmdItemClicked(CommandItem cmdItem) {
        switch (cmdItem.id) {
            // Select-all marks every item and replaces the selection with the full list. Slot 0
            // switches to buy-selected and slot 1 to clear-all.
            case R.string.cmddes_selectallitem:
                menuItems.set(0, new SpeakableListItem(R.string.cmddes_buyselecteditem, mActivity.getString(R.string.cmddes_buyselecteditem)));
                menuItems.set(1, new SpeakableListItem(R.string.cmddes_disselectallitem, "取消全部选中"));
                for (BeanListItem item : items) {
                    item.setMultiSelected(true);
                }
                selectedItems.clear();
                selectedItems.addAll(items);
                CommonUtils.speak("已全部选中！");
                refreshModel();
                break;
            // Clear-all unmarks every item and empties the selection. The two slots return to the
            // help and select-all entries.
            case R.string.cmddes_disselectallitem:
                menuItems.set(0, new SpeakableListItem(R.string.cmddes_helpshoppingcart, "操作说明", "点击进入单个商品操作界面，长按进入多选模式！多选模式下右划进入商品操作界面"));
                menuItems.set(1, new SpeakableListItem(R.string.cmddes_selectallitem, "全部选中"));
                for (BeanListItem item : items) {
                    item.setMultiSelected(false);
                }
                selectedItems.clear();
                CommonUtils.speak("已取消全部选中！");
                refreshModel();
                break;
            case R.string.cmddes_buyall:
                // Buy-all passes the whole item list, so the same shop and alert checks apply to
                // every cart entry.
                buySelectedItems(items);
                break;
            case R.string.cmddes_buyselecteditem:
                buySelectedItems(selectedItems);
                break;
        }
        super.onCmdItemClicked(cmdItem);
    }
}
