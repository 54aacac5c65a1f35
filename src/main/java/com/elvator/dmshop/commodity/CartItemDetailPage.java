/*
 * Shows one shopping-cart entry as a spoken list page and lets the user change its quantity or
 * spec, buy it, or remove it. The constructor copies prices, counts and specs out of the cart
 * entry and looks up the matching stock entry. Row clicks open confirm and input dialogs. Quantity
 * and spec edits first recompute money, points and commission from the unit values, then send the
 * change through updateCartItem, which writes the result back into cartItem and refreshes the
 * list. Buying hands a one-item PurchaseCommodity to MethodsUtils.enterBuyInfo, and removing sends
 * a DELETE request; both leave the page and notify the handler afterwards.
 */
package com.elvator.dmshop.commodity;

import android.text.InputType;
import com.alibaba.fastjson.JSON;
import com.elvator.common.CommandItem;
import com.elvator.common.ListItem;
import com.elvator.dmshop.R;
import com.elvator.dmshop.base.PhotoViewDialog;
import com.elvator.dmshop.request.RequestCallback;
import com.elvator.dmshop.request.RetryCallback;
import com.elvator.dmshop.cart.ShoppingCartShopPage;
import com.elvator.dmshop.dialog.InputDialog;
import com.elvator.dmshop.entity.ApiResponse;
import com.elvator.dmshop.entity.Commodity;
import com.elvator.dmshop.entity.CommodityCart;
import com.elvator.dmshop.entity.CommodityEtalon;
import com.elvator.dmshop.entity.CommodityEtalonRepertory;
import com.elvator.dmshop.entity.CommodityRepertorySelect;
import com.elvator.dmshop.entity.CommodityShoppingCart;
import com.elvator.dmshop.entity.InfoOperate;
import com.elvator.dmshop.entity.Operator;
import com.elvator.dmshop.entity.PurchaseCommodity;
import com.elvator.dmshop.entity.UserType;
import com.elvator.dmshop.listitem.SpeakableListItem;
import com.elvator.dmshop.networkrequest.HttpMethods;
import com.elvator.dmshop.networkrequest.MethodsUtils;
import com.elvator.dmshop.session.UserSession;
import com.elvator.dmshop.util.CommonUtils;
import com.elvator.dmshop.util.RxBus;
import com.elvator.support.SpeechHelper;
import com.elvator.support.c.BaseDialog.ResultListener;
import com.elvator.support.c.ConfirmDialog;
import com.elvator.support.c.InputDialog.OnInputListener;
import com.elvator.support.ui.CommonListActivity;
import com.elvator.support.ui.ListPage;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class CartItemDetailPage extends ListPage {
    /**
     * The cart entry shown on this page. updateCartItem writes successful edits back into it, and
     * isBackConfirm passes it to the handler.
     */
    CommodityShoppingCart cartItem = null;
    Commodity commodity = null;

    /**
     * Line total. It is recomputed as unitMoney times commodityCount after each edit and copied
     * into cartItem once the server accepts the update.
     */
    double money = 0.0d;
    int commodityCount = 0;
    int points = 0;
    /**
     * Starts at 0 and is only set after a quantity or spec edit, as deduct times commodityCount.
     * Until then the commission row and the commission text in the purchase summary stay hidden.
     */
    double agencyCommission = 0.0d;
    private Date createDate = null;
    private String mainImage = null;
    List<CommodityEtalon> etalons = new ArrayList<>();
    /**
     * False until a spec is picked on this page. It decides whether getEtalonArray returns the
     * cart's stored spec strings or serializes the etalons list.
     */
    boolean specChosen = false;
    /**
     * Stock entry matching the current specs, or null when none matched or when a spec change is
     * in progress. Its alert flag and content gate the buy command.
     */
    CommodityRepertorySelect repertorySelect;
    double unitMoney;
    int unitPoints;
    double deduct;
    /**
     * Remaining stock of the chosen spec. It is only filled after a spec pick; 0 hides the stock
     * row and skips the stock check in submitPurchase.
     */
    int stock = 0;

    /**
     * When commodityShoppingCart is non-null, its commodity must be non-null too, because it is
     * dereferenced directly below.
     */
    public CartItemDetailPage(CommonListActivity commonListActivity, RefreshListener refreshListener, CommodityShoppingCart commodityShoppingCart) {
        super(commonListActivity, refreshListener);
        this.cartItem = commodityShoppingCart;
        if (commodityShoppingCart != null) {
            this.commodity = commodityShoppingCart.getCommodity();
            this.money = commodityShoppingCart.getMoney();
            // Only the first main image is kept. It is null when the commodity has no image array
            // or an empty one.
            mainImage = commodityShoppingCart.getCommodity().getMainImgs() == null || commodityShoppingCart.getCommodity().getMainImgs().length == 0 ? null : commodityShoppingCart.getCommodity().getMainImgs()[0];
            this.commodityCount = commodityShoppingCart.getCommodityCount();
            this.points = commodityShoppingCart.getPoints();
            this.createDate = commodityShoppingCart.getCdate();
            // Without a spec string, etalons stays the empty list created at its declaration, so
            // findRepertorySelect finds no match.
            if (commodityShoppingCart.getEtalonStr() != null) {
                this.etalons = JSON.parseArray(commodityShoppingCart.getEtalonStr(), CommodityEtalon.class);
            }
            // Must run after commodity and etalons are assigned, since the lookup reads both.
            this.repertorySelect = findRepertorySelect();
            unitMoney = commodityShoppingCart.getsinglenowMoney();
            unitPoints = commodityShoppingCart.getsinglePoints();
            // If no stock entry matches, deduct stays 0 and later commission totals are 0.
            if (repertorySelect != null)
                deduct = repertorySelect.getDeduct();
        }
    }

    /**
     * Gathers the specs stored under keys 0, 1 and 2, in that order, skipping absent keys and
     * ignoring any other key. For example, a map {0:A, 2:C} gives [A, C].
     */
    private List<CommodityEtalon> collectEtalons(CommodityRepertorySelect select) {
        List<CommodityEtalon> list = new ArrayList<>();
        if (select.getCommodityEtalons() != null) {
            LinkedHashMap<Integer, CommodityEtalon> commodityEtalons = select.getCommodityEtalons();
            if (commodityEtalons.get(0) != null) {
                list.add(commodityEtalons.get(0));
            }
            if (commodityEtalons.get(1) != null) {
                list.add(commodityEtalons.get(1));
            }
            if (commodityEtalons.get(2) != null) {
                list.add(commodityEtalons.get(2));
            }
        }
        return list;
    }

    /**
     * The caller has already updated commodityCount, money and points before this request. On
     * success those values, plus the quantity and specs sent in cart, are copied into cartItem.
     * The list is then rebuilt, and an RxBus post keyed on ShoppingCartShopPage tells that page to
     * reload.
     */
    final void updateCartItem(final CommodityCart cart, int shoppingCartId) {
        HttpMethods.getInstance().updatecommodityshoppingcart(new RequestCallback<ApiResponse>(this.mActivity, "正在修改！") {
            @Override
            public void onSuccessful(ApiResponse apiResponse) {
                cartItem.setCommodityCount(cart.getQuantity());
                cartItem.setMoney(money);
                cartItem.setPoints(points);
                cartItem.setEtalons(cart.getEtalons());
                refreshListView();
                CommonUtils.showToast("修改成功~");
                RxBus.getInstance().post(ShoppingCartShopPage.class, null);
            }
        }, cart, shoppingCartId);
    }

    private void removeFromCart(final List<CommodityCart> list) {
        // A retry re-sends the same list through a fresh call; isPassBack does nothing.
        RetryCallback retryCallback = new RetryCallback() {
            @Override
            public void isPassAgain() {
                removeFromCart(list);
            }

            @Override
            public void isPassBack(ApiResponse apiResponse) {
            }
        };
        HttpMethods.getInstance().addordelcommodityshoppingcart(new RequestCallback<ApiResponse>(this.mActivity, "正在清空购物车商品", retryCallback) {
            // After removal the page is left and the handler gets null rather than the item, since
            // the entry no longer exists.
            @Override
            public void onSuccessful(ApiResponse apiResponse) {
                CommonUtils.showToast("移除成功！");
                RxBus.getInstance().post(ShoppingCartShopPage.class, null);
                CartItemDetailPage.this.mActivity.exitPage();
                CartItemDetailPage.this.handler.onRefreshRequest(null);
            }
        }, list, Operator.DELETE.ordinal());
    }

    private void submitPurchase() {
        // A null spec array blocks the purchase. That happens when no spec was picked and the cart
        // holds none, or when a picked spec yielded an empty list.
        if (getEtalonArray() == null) {
            CommonUtils.showToast("商品规格不可为空，请先选择商品规格！");
        } else if (this.stock != 0 && this.commodityCount > this.stock) {
            CommonUtils.showToast("此规格的商品数量不足，请减少数量再操作！");
        } else {
            Map<String, String> hashMap = new HashMap();
            hashMap.put("loginname", UserSession.getOrCreateUser().getLoginname());
            // Records an analytics event tagged with the user's login name before the order is
            // built.
            MobclickAgent.onEvent(this.mActivity, "BUY_SHOP_BY_CART", hashMap);
            PurchaseCommodity purchaseCommodity = new PurchaseCommodity();
            purchaseCommodity.setCid(this.commodity.getId());
            // The unit price, not the line total, is sent, together with the quantity and the
            // cart's VIP price.
            purchaseCommodity.setMoney(unitMoney);
            purchaseCommodity.setQuantity(commodityCount);
            purchaseCommodity.setEtalons(getEtalonArray());
            purchaseCommodity.setVipMoney(cartItem.getVipMoney());
            purchaseCommodity.setDeduct(agencyCommission);
            purchaseCommodity.setCommodity(this.commodity);
            List<PurchaseCommodity> purchaseCommodities = new ArrayList<>();
            purchaseCommodities.add(purchaseCommodity);
            List<Integer> cartIds = new ArrayList<>();
            // The single cart id is sent as a JSON array, so the shape matches a multi-item cart
            // purchase.
            cartIds.add(cartItem.getId());
            String cartIdsJson = JSON.toJSONString(cartIds);
            String detailText = buildDetailText();
            // When the buy flow reports back, this page closes and the handler is told to refresh
            // with null.
            MethodsUtils.enterBuyInfo(this.mActivity, detailText, purchaseCommodities, cartIdsJson, 1, result -> {
                mActivity.exitPage();
                handler.onRefreshRequest(null);
            });
        }
    }

    /**
     * Uses the VIP price only when the user's VIP is valid and the VIP price is above 0 and below
     * unitMoney; in that case it also sets the cart item's price tag. For example, unit 10, VIP 8
     * and count 3 give 24 formatted as money plus the tag. Otherwise the existing tag, if any, is
     * appended unchanged.
     */
    private String buildPriceText() {
        boolean isVipValid = UserSession.getOrCreateUser().isVipValid();
        double vipMoney = cartItem.getVipMoney();
        if (isVipValid && vipMoney > 0.0d && vipMoney < unitMoney) {
            cartItem.setPriceTag("会员价");
        } else {
            vipMoney = unitMoney;
        }
        StringBuilder sb = new StringBuilder();
        sb.append(CommonUtils.formatMoney(vipMoney * commodityCount));
        sb.append("元");
        sb.append(SpeechHelper.isEmpty2(cartItem.getPriceTag()) ? "" : "，" + cartItem.getPriceTag());
        return sb.toString();
    }

    private String buildDetailText() {
        StringBuffer stringBuffer = new StringBuffer();
        boolean isJd = this.commodity.isJd();
        boolean isVipValid = UserSession.getOrCreateUser().isVipValid();
        double vipMoney = cartItem.getVipMoney();
        // Same VIP rule as buildPriceText. The chosen unit price is appended as a raw double, so 8
        // reads as 8.0.
        double unitPrice = (!isVipValid || !(vipMoney > 0.0d) || !(vipMoney < unitMoney)) ? unitMoney : vipMoney;
        stringBuffer.append("规格：");
        stringBuffer.append(buildEtalonText());
        stringBuffer.append("，数量：");
        stringBuffer.append(commodityCount);
        stringBuffer.append("件，");
        stringBuffer.append("单价：");
        stringBuffer.append(unitPrice);
        stringBuffer.append("元");
        stringBuffer.append("，商品总额：");
        stringBuffer.append(buildPriceText());
        // The express fee is left out for commodities that report isJd.
        stringBuffer.append(isJd ? "" : "，快递费用：" + this.commodity.getExpressInfo());
        stringBuffer.append("。");
        // The commission sentence is added only for agency users with a nonzero commission, which
        // requires an earlier quantity or spec edit.
        if (UserSession.isAgency() && agencyCommission != 0.0d) {
            stringBuffer.append("代理提成：");
            stringBuffer.append(agencyCommission);
            stringBuffer.append("元");
            stringBuffer.append("。");
        }
        stringBuffer.append("\n");
        return stringBuffer.toString();
    }

    /**
     * Returns the stock entry whose key matches the current spec indices, and also stores it in
     * repertorySelect. Returns null when there are no specs, no stock entries, or no match.
     */
    private CommodityRepertorySelect findRepertorySelect() {
        List<CommodityEtalonRepertory> repertories;
        // A JSON stock string takes priority over the parsed list; if neither exists the list is
        // empty.
        if (this.commodity.getCommodityEtalonRepertoryJSONStr() != null) {
            repertories = JSON.parseArray(this.commodity.getCommodityEtalonRepertoryJSONStr(), CommodityEtalonRepertory.class);
        } else if (this.commodity.getCommodityEtalonRepertories() == null) {
            repertories = new ArrayList<>();
        } else {
            repertories = this.commodity.getCommodityEtalonRepertories();
        }
        if (this.etalons.size() == 0 || repertories.size() == 0) {
            return null;
        }
        // The repertory key is the index of each chosen spec, padded with 0 to three digits
        StringBuffer stringBuffer = new StringBuffer();
        // For example, specs with indices 2 and 1 give the key "210". A null spec adds 0, and more
        // than three specs leave the key empty, so nothing matches.
        if (this.etalons.size() == 1) {
            stringBuffer.append(this.etalons.get(0) == null ? 0 : this.etalons.get(0).getIndex());
            stringBuffer.append(0);
            stringBuffer.append(0);
        } else if (this.etalons.size() == 2) {
            stringBuffer.append(this.etalons.get(0) == null ? 0 : this.etalons.get(0).getIndex());
            stringBuffer.append(this.etalons.get(1) == null ? 0 : this.etalons.get(1).getIndex());
            stringBuffer.append(0);
        } else if (this.etalons.size() == 3) {
            stringBuffer.append(this.etalons.get(0) == null ? 0 : this.etalons.get(0).getIndex());
            stringBuffer.append(this.etalons.get(1) == null ? 0 : this.etalons.get(1).getIndex());
            stringBuffer.append(this.etalons.get(2) == null ? 0 : this.etalons.get(2).getIndex());
        }
        String stringBuffer2 = stringBuffer.toString();
        // The first stock entry with an equal key wins.
        for (CommodityEtalonRepertory commodityEtalonRepertory : repertories) {
            if (stringBuffer2.equals(commodityEtalonRepertory.getRepertoryHashMapKey2())) {
                this.repertorySelect = new CommodityRepertorySelect(this.commodity, commodityEtalonRepertory.isAlert(), commodityEtalonRepertory.getAlertContent(), commodityEtalonRepertory.getImg(), commodityEtalonRepertory.getCount(), commodityEtalonRepertory.getDeduct(), commodityEtalonRepertory.getVipMoney(), commodityEtalonRepertory.getRawmoney(), commodityEtalonRepertory.getMoney(), commodityEtalonRepertory.getPoints(), null);
                return this.repertorySelect;
            }
        }
        return null;
    }

    private String buildEtalonText() {
        // With no specs, the prompt text replaces the spec names in both the list row and the
        // purchase summary.
        if (this.etalons.size() == 0) {
            return "您还没有选择商品规格！";
        }
        StringBuffer stringBuffer = new StringBuffer();
        // Spec names are joined with a full-width comma, in list order.
        for (CommodityEtalon commodityEtalon : this.etalons) {
            if (stringBuffer.length() > 0) {
                stringBuffer.append("，");
            }
            stringBuffer.append(commodityEtalon.getName());
        }
        return stringBuffer.toString();
    }

    private String[] getEtalonArray() {
        // Before a spec is picked on this page, the cart's stored spec strings are reused as they
        // are, and may be null.
        if (!this.specChosen) {
            return cartItem.getEtalons();
        }
        List<CommodityEtalon> list = this.etalons;
        if (list == null || list.size() == 0) {
            return null;
        }
        // After a spec pick, each spec is sent as its own JSON string.
        String[] strArr = new String[this.etalons.size()];
        for (int i = 0; i < this.etalons.size(); i++) {
            strArr[i] = JSON.toJSONString(this.etalons.get(i));
        }
        return strArr;
    }

    /**
     * Each row uses its string resource id as its command id, which onCmdItemClicked switches on.
     * The image, commission and stock rows appear only when their values exist or are nonzero.
     * buildPriceText may set the price tag as a side effect.
     */
    @Override
    public void fillListView(List<ListItem> list) {
        list.add(new SpeakableListItem(R.string.q_shopName, cartItem.getItem(), cartItem.getDescribeWord()));
        list.add(new SpeakableListItem(R.string.q_description, mActivity.getString(R.string.q_description), cartItem.getDescription()));
        if (!SpeechHelper.isEmpty2(mainImage)) {
            list.add(new SpeakableListItem(R.string.lookImage, mActivity.getString(R.string.lookImage), "点击查看"));
        }
        list.add(new SpeakableListItem(R.string.q_commodityCount, mActivity.getString(R.string.q_commodityCount), String.valueOf(this.commodityCount) + "，点击可修改"));
        list.add(new SpeakableListItem(R.string.q_totalPrice, mActivity.getString(R.string.q_totalPrice), buildPriceText()));
        list.add(new SpeakableListItem(R.string.q_datetime, mActivity.getString(R.string.q_datetime), CommonUtils.formatDate(this.createDate)));
        list.add(new SpeakableListItem(R.string.q_commodity_spec, mActivity.getString(R.string.q_commodity_spec), buildEtalonText() + "，点击可修改"));
        if (UserSession.getUserType() == UserType.AGENCY && agencyCommission != 0.0d) {
            list.add(new SpeakableListItem(R.string.q_commodityCommision, mActivity.getString(R.string.q_commodityCommision), this.agencyCommission + "元"));
        }
        if (this.stock != 0) {
            list.add(new SpeakableListItem(R.string.q_commodity_shengyu, mActivity.getString(R.string.q_commodity_shengyu), this.stock + "件"));
        }
        list.add(new SpeakableListItem(R.string.q_buy, mActivity.getString(R.string.q_buy)));
        list.add(new SpeakableListItem(R.string.q_RemoveFromCart, mActivity.getString(R.string.q_RemoveFromCart)));
    }

    @Override
    public String getPromptText() {
        return "购物车商品详情界面";
    }

    /**
     * Hands the possibly edited cart entry to the handler before the default back handling, so the
     * calling page can update its view.
     */
    @Override
    public boolean isBackConfirm() {
        RefreshListener refreshListener = this.handler;
        if (refreshListener != null) {
            refreshListener.onRefreshRequest(this.cartItem);
        }
        return super.isBackConfirm();
    }

    @Override
    public void onCmdItemClicked(final CommandItem commandItem) {
        switch (commandItem.id) {
            case R.string.lookImage :
                // Only the first main image is shown in the viewer.
                if (SpeechHelper.isEmpty2(mainImage)) {
                    CommonUtils.showToast("此商品暂时还没有任何图片哦！");
                    return;
                }
                List<String> images = new ArrayList<>();
                images.add(mainImage);
                new PhotoViewDialog(this.mActivity, images).show();
                return;
            case R.string.q_RemoveFromCart :
                ConfirmDialog.showConfirm(this.mActivity, "确定要将此商品移出购物车吗？", new ResultListener() {
                    @Override
                    public void onResult(boolean confirmed) {
                        if (confirmed) {
                            List<CommodityCart> carts = new ArrayList<>();
                            // Removal identifies the entry by commodity id and stored spec
                            // strings. Those strings are refreshed after each successful update.
                            carts.add(new CommodityCart(cartItem.getCommodity().getId(), cartItem.getEtalons()));
                            removeFromCart(carts);
                        }
                    }
                });
                return;
            case R.string.q_buy :
                // A stock entry marked with an alert and non-empty alert text needs an extra
                // confirmation showing the title and alert before buying.
                if (this.repertorySelect != null && this.repertorySelect.isAlert() && !SpeechHelper.isEmpty2(this.repertorySelect.getAlertContent())) {
                    ConfirmDialog.showConfirm(this.mActivity, this.commodity.getTitle() + this.repertorySelect.getAlertContent() + "\n确定购买吗？", new ResultListener() {
                        @Override
                        public void onResult(boolean confirmed) {
                            if (confirmed) {
                                submitPurchase();
                            }
                        }
                    });
                    return;
                } else {
                    submitPurchase();
                    return;
                }
            case R.string.q_description :
                CommonUtils.showText(this.mActivity, commandItem.description);
                return;
            case R.string.q_commodityCount :
                ConfirmDialog.showConfirmForPrompt(this, "确定要修改要购买的商品数量吗？", new ResultListener() {
                    @Override
                    public void onResult(boolean confirmed) {
                        if (confirmed) {
                            // The dialog is pre-filled with the current count and uses the numeric
                            // keyboard; the validator's limit is Integer.MAX_VALUE.
                            InputDialog.showInput(CartItemDetailPage.this, "请输入要修改的数量？", String.valueOf(commodityCount), InputType.TYPE_CLASS_NUMBER, InputDialog.createValidator(Integer.MAX_VALUE, false), new OnInputListener() {
                                @Override
                                public void onInput(String count) {
                                    // Totals are recomputed from unit values. For example,
                                    // unitMoney 12.5 and count 4 give money 50, and points and
                                    // commission scale the same way.
                                    commodityCount = Integer.parseInt(count);
                                    money = unitMoney * commodityCount;
                                    points = unitPoints * commodityCount;
                                    agencyCommission = deduct * commodityCount;
                                    commandItem.description = count;
                                    // A quantity-only change reuses the cart's stored specs.
                                    CommodityCart commodityCart = new CommodityCart(cartItem.getCommodity().getId(), cartItem.getEtalons(), commodityCount);
                                    updateCartItem(commodityCart, cartItem.getId());
                                }
                            });
                        }
                    }
                });
                return;
            case R.string.q_commodity_spec :
                ConfirmDialog.showConfirmForPrompt(this, "确定要修改要购买的商品规格吗？", new ResultListener() {
                    @Override
                    public void onResult(boolean confirmed) {
                        if (confirmed) {
                            // Cleared before the picker opens, so backing out without a choice
                            // leaves no stock entry and the buy alert is skipped.
                            repertorySelect = null;
                            mActivity.setPage(new RepertorySelectList(mActivity, new RefreshListener() {
                                @Override
                                public void onRefreshRequest(Object obj) {
                                    // The picker page is closed first. A null or wrong-type result
                                    // then leaves every other field unchanged.
                                    mActivity.exitPage();
                                    if (obj == null || !(obj instanceof CommodityRepertorySelect)) {
                                        return;
                                    }
                                    repertorySelect = (CommodityRepertorySelect) obj;
                                    specChosen = true;
                                    etalons.clear();
                                    // The unit values, stock and spec list all come from the new
                                    // pick, and the totals are recomputed for the current count.
                                    unitMoney = repertorySelect.getMoney();
                                    unitPoints = repertorySelect.getPoints();
                                    deduct = repertorySelect.getDeduct();
                                    stock = repertorySelect.getSurplusCount();
                                    etalons.addAll(collectEtalons(repertorySelect));
                                    money = unitMoney * commodityCount;
                                    points = unitPoints * commodityCount;
                                    agencyCommission = deduct * commodityCount;
                                    commandItem.description = repertorySelect.getItem();
                                    // specChosen is already true here, so getEtalonArray
                                    // serializes the new specs for the update request.
                                    CommodityCart commodityCart = new CommodityCart(cartItem.getCommodity().getId(), getEtalonArray(), commodityCount);
                                    updateCartItem(commodityCart, cartItem.getId());
                                }
                            }, InfoOperate.Buy, commodity));
                        }
                    }
                });
                return;
            default :
                return;
        }
    }
}
