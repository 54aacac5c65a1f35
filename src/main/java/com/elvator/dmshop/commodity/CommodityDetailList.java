/*
 * Shows one shop commodity as a spoken list page and turns row clicks into cart, purchase,
 * subscription, bargain-group and navigation actions. The field operate picks one of three layouts
 * in fillListView: a subscription form, a buy or add-to-cart form, or the full detail view used
 * for any other value. The first fill, with no detail yet, starts an asynchronous query whose
 * result is parsed into the commodity fields; refreshListView then rebuilds the rows and a
 * countdown for an activity or flash sale starts. Buy and add actions open a fresh instance of
 * this class that shares the loaded objects and the chosen spec but switches operate. The
 * countdown rewrites the first row on each tick and must be stopped through closeLoading or
 * isBackConfirm.
 */
package com.elvator.dmshop.commodity;

import android.text.InputType;

import com.elvator.common.CommandItem;
import com.elvator.common.ListItem;
import com.elvator.dmshop.R;
import com.elvator.dmshop.base.PhotoViewDialog;
import com.elvator.dmshop.base.ReadAloudHelper;
import com.elvator.dmshop.base.UseInstructionsList;
import com.elvator.dmshop.cart.AddressListPage;
import com.elvator.dmshop.cart.ClaimableCouponList;
import com.elvator.dmshop.cart.ExchangeRecordList;
import com.elvator.dmshop.dialog.InputDialog;
import com.elvator.dmshop.entity.ApiResponse;
import com.elvator.dmshop.entity.Commodity;
import com.elvator.dmshop.entity.CommodityActivity;
import com.elvator.dmshop.entity.CommodityCart;
import com.elvator.dmshop.entity.CommodityEtalon;
import com.elvator.dmshop.entity.CommodityEtalonRepertory;
import com.elvator.dmshop.entity.CommodityMain;
import com.elvator.dmshop.entity.CommodityRepertorySelect;
import com.elvator.dmshop.entity.CommodityStatus;
import com.elvator.dmshop.entity.CommodityType;
import com.elvator.dmshop.entity.DataResponse;
import com.elvator.dmshop.entity.FlashSaleCommodity;
import com.elvator.dmshop.entity.GiftCommoditySimpleEntity;
import com.elvator.dmshop.entity.InfoOperate;
import com.elvator.dmshop.entity.PurchaseCommodity;
import com.elvator.dmshop.entity.ShopActivityEntity;
import com.elvator.dmshop.entity.UserAddress;
import com.elvator.dmshop.entity.UserType;
import com.elvator.dmshop.entity.location.ShopSubscriber;
import com.elvator.dmshop.countdown.IntervalUtil;
import com.elvator.dmshop.listitem.SpeakableListItem;
import com.elvator.dmshop.networkrequest.HttpMethods;
import com.elvator.dmshop.networkrequest.LoginMethodsUtil;
import com.elvator.dmshop.networkrequest.MethodsUtils;
import com.elvator.dmshop.request.RequestCallback;
import com.elvator.dmshop.session.UserSession;
import com.elvator.dmshop.share.ShareGoodsPage;
import com.elvator.dmshop.util.CommonUtils;
import com.elvator.dmshop.util.ConfigUtils;
import com.elvator.dmshop.util.DateUtils;
import com.elvator.support.SpeechHelper;
import com.elvator.support.c.BaseDialog.ResultListener;
import com.elvator.support.c.ConfirmDialog;
import com.elvator.support.c.InputValidator;
import com.elvator.support.ui.CommonListActivity;
import com.elvator.support.ui.ListPage;
import com.umeng.analytics.MobclickAgent;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.annimon.stream.Stream;
import com.annimon.stream.function.ToIntFunction;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class CommodityDetailList extends ListPage implements IntervalUtil.CountdownListener {
    /**
     * Server key of the commodity to query; the constructors that take a Commodity directly leave
     * it at 0, but such pages never query because commodityMain is already set.
     */
    private int id;
    /**
     * Common part of the loaded detail; null means not yet loaded, which makes fillListView start
     * loadDetail instead of building rows.
     */
    private CommodityMain commodityMain = null;
    /**
     * Set only for normal-type commodities (or when passed in); the buy, cart, spec and
     * subscription paths read it.
     */
    private Commodity commodity = null;
    /**
     * Set instead of commodity when the loaded type is not normal; the raffle and bargain-group
     * rows and the createchop action read it.
     */
    private CommodityActivity commodityActivity = null;
    private InfoOperate operate = null;
    /**
     * Starts at 1 on every new instance, so the buy and add pages opened from the detail view
     * begin with one item again.
     */
    private int quantity = 1;   // 选择的数量
    /**
     * The chosen spec with its stock, prices and commission; null until the user picks one,
     * initRepertorySelect can pick the only one, or a constructor passes one in.
     */
    private CommodityRepertorySelect repertorySelect = null;
    /**
     * Spec given by the caller; after loading a normal commodity it is turned into repertorySelect
     * so the page opens with that spec chosen.
     */
    private CommodityEtalonRepertory etalonRepertory = null;
    /**
     * First row of the list; onTick and onFinish rewrite its description in place and refresh the
     * model.
     */
    private SpeakableListItem countdownItem = null;
    /**
     * Timer for the activity or flash-sale window; it calls back onTick and onFinish on this page.
     */
    private IntervalUtil countdown = new IntervalUtil();
    /**
     * Remaining activity or flash-sale quantity copied in startCountdown and shown in the
     * countdown text.
     */
    private int surplusNum = 0;
    private int saleType = 0;   //1:活动, 2:秒杀

    /**
     * Only the key is known here, so the first fill loads everything from the server.
     */
    public CommodityDetailList(CommonListActivity mActivity, int id) {
        super(mActivity);
        this.id = id;
    }

    /**
     * Loads by key like the first constructor but opens in the given layout.
     */
    public CommodityDetailList(CommonListActivity mActivity, int id, InfoOperate operate) {
        super(mActivity);
        this.id = id;
        this.operate = operate;
    }

    /**
     * The handler goes to the base page and is notified after a purchase completes in buyNow.
     */
    public CommodityDetailList(CommonListActivity mActivity, int id, RefreshListener handler) {
        super(mActivity, handler);
        this.id = id;
    }

    /**
     * The given spec is applied only after a successful load, and only if the commodity turns out
     * to be normal.
     */
    public CommodityDetailList(CommonListActivity mActivity, int id, CommodityEtalonRepertory etalonRepertory) {
        super(mActivity);
        this.id = id;
        this.etalonRepertory = etalonRepertory;
    }

    /**
     * The same object serves as both the common detail and the normal commodity; Commodity must
     * therefore be assignable to CommodityMain.
     */
    public CommodityDetailList(CommonListActivity mActivity, Commodity commodity, InfoOperate operate) {
        super(mActivity);
        this.commodity = commodity;
        this.commodityMain = commodity;
        this.operate = operate;
    }

    /**
     * Used by the buy, add and subscribe actions to open a new layout over already loaded data, so
     * no second server query is made.
     */
    public CommodityDetailList(CommonListActivity mActivity, CommodityMain commodityMain, Commodity commodity,
                               CommodityActivity commodityActivity, InfoOperate operate,
                               CommodityRepertorySelect repertorySelect) {
        super(mActivity);
        this.id = commodityMain.getId();
        this.commodityMain = commodityMain;
        this.commodity = commodity;
        this.commodityActivity = commodityActivity;
        this.operate = operate;
        this.repertorySelect = repertorySelect;
    }

    /**
     * Returns null for a null or empty array, but a list that may be empty when every entry is
     * blank; the photo action checks for both.
     */
    private List<String> filterNonEmpty(String[] array) {
        if(array == null || array.length == 0) {
            return null;
        }
        List<String> nonEmptyList = new ArrayList<>();
        for(String s: array) {
            if(!SpeechHelper.isEmpty2(s)) {
                nonEmptyList.add(s);
            }
        }
        return nonEmptyList;

    }

    /**
     * Opens the address list in buy mode; once an address is picked, this page's countdown is
     * stopped and the top page exits before the confirm dialog, and only a confirmed answer
     * creates the group for the chosen address id.
     */
    private void confirmCreateChop(int cId, String hint, CommodityType type) {
        mActivity.setPage(new AddressListPage(mActivity, new RefreshListener() {
            @Override
            public void onRefreshRequest(Object obj) {
                closeLoading();
                int addressId = ((UserAddress) obj).getId();
                ConfirmDialog.showConfirm(mActivity, hint, new ResultListener() {
                    @Override
                    public void onResult(boolean isConfirm) {
                        if(isConfirm) {
                            MethodsUtils.createChop(mActivity, cId, addressId);
                        }
                    }
                });
            }
        }, InfoOperate.Buy));
    }

    /**
     * Total stock over every spec entry, e.g. counts 3 and 5 give "8件"; when the entry list is
     * empty the fallback text is returned.
     */
    private String stockText() {
        String fallback = "库存不存";
        if(SpeechHelper.isEmpty2(commodityMain.getCommodityEtalonRepertories())) {
            return fallback;
        }
        int stock = Stream.of(commodityMain.getCommodityEtalonRepertories())
                .mapToInt((ToIntFunction<CommodityEtalonRepertory>) CommodityEtalonRepertory::getCount).sum();
        return String.valueOf(stock) + "件";
    }

    /**
     * A true result from the login check means the user was sent to log in, so nothing else
     * happens; the analytics event is sent before validation, so it fires even when
     * buildCartCommodity rejects the input.
     */
    private void addToCart() {
        if(LoginMethodsUtil.getInstance().intentLoginFragment(mActivity)) {
            return;
        }
        Map<String, String> event = new HashMap<>();
        event.put("loginname", UserSession.getOrCreateUser().getLoginname());
        MobclickAgent.onEvent(mActivity, "ADD_SHOP_TO_CART", event);
        // Null here means buildCartCommodity already found a problem; the extra toast is a second
        // message on top of its own.
        CommodityCart cartCommodity = buildCartCommodity();
        if (cartCommodity != null) {
            List<CommodityCart> cartCommodityList = new ArrayList<>();
            cartCommodityList.add(cartCommodity);
            MethodsUtils.addShopToCart(mActivity, cartCommodityList);
        } else {
            CommonUtils.showToast("商品信息填写错误，请重试！");
        }
    }

    /**
     * Wraps the single item in a list, sends it to the order entry flow with its summary title,
     * and on completion leaves this page, stops the countdown through closeLoading and then tells
     * the handler the caller supplied.
     */
    private void buyNow() {
        if(LoginMethodsUtil.getInstance().intentLoginFragment(mActivity)) {
            return;
        }
        PurchaseCommodity purchaseCommodity = buildPurchaseCommodity();
        if (purchaseCommodity != null) {
            List<PurchaseCommodity> purchaseCommodityList = new ArrayList<>();
            purchaseCommodityList.add(purchaseCommodity);
            String title = MethodsUtils.getAllPurchaseInfo(purchaseCommodityList);
            MethodsUtils.enterBuyInfo(mActivity, title, purchaseCommodityList, null, 0,
                    new RefreshListener() {
                        @Override
                        public void onRefreshRequest(Object obj) {
                            mActivity.exitPage();
                            closeLoading();
                            if(handler != null) {
                                handler.onRefreshRequest(null);
                            }
                        }
                    });
        }
    }

    /**
     * When the chosen spec carries an alert with text, the user must confirm a message joining the
     * title, the alert and a question before buying; otherwise the purchase goes ahead at once.
     */
    private void confirmBuy() {
        if(repertorySelect != null && repertorySelect.isAlert() && !SpeechHelper.isEmpty2(repertorySelect.getAlertContent())){
            ConfirmDialog.showConfirm(mActivity, commodityMain.getTitle()+"\n"
                    +repertorySelect.getAlertContent()+"\n确定购买吗？", new ResultListener() {
                @Override
                public void onResult(boolean isConfirm) {
                    if(!isConfirm){
                        return;
                    }
                    buyNow();
                }
            });
        }else {
            buyNow();
        }
    }

    /**
     * Checks run in a fixed order and the first failure shows its toast and returns null: no
     * normal commodity, a quantity of 0, no spec chosen, then quantity above the spec's remaining
     * stock; e.g. quantity 5 with 3 left stops at the last check.
     */
    private PurchaseCommodity buildPurchaseCommodity() {
        if(commodity == null) {
            CommonUtils.showToast("该商品暂不支持购买！");
            return null;
        }
        if(quantity == 0) {
            CommonUtils.showToast("购买数量不可为0！");
            return null;
        }
        if(repertorySelect == null || repertorySelect.getCommodityEtalons().size() == 0) {
            CommonUtils.showToast("商品规格不可为空，请先选择商品规格！");
            return null;
        }
        if(quantity > repertorySelect.getSurplusCount()) {
            CommonUtils.showToast("此规格的商品数量不足，请减少数量再操作！");
            return null;
        }

        PurchaseCommodity purchaseCommodity;
        List<String> al = collectEtalons();
        // Price, VIP price, points, commission and the spec list all come from the chosen spec,
        // while id, gifts and the commodity itself come from commodity.
        double commission = repertorySelect.getMoney();
        purchaseCommodity = new PurchaseCommodity(commission, repertorySelect.getVipPrice(),
                repertorySelect.getPoints(),0);
        purchaseCommodity.setCid(commodity.getId());
        purchaseCommodity.setQuantity(quantity);
        purchaseCommodity.setVipMoney(repertorySelect.getVipPrice());

        purchaseCommodity.setCommodity(commodity);

        purchaseCommodity.setEtalons(al.toArray(new String[0]));
        purchaseCommodity.setDeduct(repertorySelect.getDeduct());
        purchaseCommodity.setGifts(commodity.getGifts());

        return purchaseCommodity;
    }

    /**
     * Needs a chosen spec and a quantity within its stock, as the purchase path does; commodity is
     * read without a null check.
     */
    private CommodityCart buildCartCommodity() {
        CommodityCart cartCommodity;
        if(repertorySelect == null || repertorySelect.getCommodityEtalons().size() == 0) {
            CommonUtils.showToast("商品规格不可为空，请先选择商品规格！");
            return null;
        }
        if(quantity > repertorySelect.getSurplusCount()) {
            CommonUtils.showToast("此规格的商品数量不足，请减少数量再操作！");
            return null;
        }
        List<String> al = collectEtalons();
        cartCommodity = new CommodityCart();
        cartCommodity.setId(commodity.getId());
        cartCommodity.setQuantity(quantity);
        cartCommodity.setEtalons(al.toArray(new String[0]));

        return cartCommodity;
    }

    /**
     * An activity takes precedence over a flash sale; if neither exists both times stay 0,
     * saleType keeps its earlier value and the timer is still started.
     */
    private void startCountdown() {
        if(commodityMain == null) {
            return;
        }
        long startSeconds = 0l, endSeconds = 0l;

        ShopActivityEntity activityEntity = commodityMain.getShopActivityEntity();
        if(activityEntity != null) {
            // Seconds from now until the activity's start and end dates, clamped at 0 once passed.
            startSeconds = (activityEntity.getBegin_date().getTime() - System.currentTimeMillis())/1000;
            startSeconds = startSeconds>0?startSeconds:0;
            endSeconds = (activityEntity.getEnd_date().getTime() - System.currentTimeMillis())/1000;
            endSeconds = endSeconds>0?endSeconds:0;
            surplusNum = activityEntity.getSurplusNum();
            saleType = 1;
        }else {
            FlashSaleCommodity flashSaleCommodity = commodityMain.getFlashSaleCommodity();
            if(flashSaleCommodity != null) {
                // The flash sale is read as daily: start time times 60 is compared with seconds
                // since midnight and the duration is in hours, e.g. start 600 and time 2 with now
                // at 35000 give 1000 seconds to start and 43200 - 35000 = 8200 to end.
                int now = DateUtils.getSecondsOfDay();
                startSeconds = flashSaleCommodity.getStartTime()*60 - now;
                startSeconds = startSeconds>0?startSeconds:0;
                endSeconds = (flashSaleCommodity.getStartTime()*60
                        + flashSaleCommodity.getTime()*60*60) - now;
                endSeconds = endSeconds>0?endSeconds:0;
                surplusNum = flashSaleCommodity.getSurplusNum();
                saleType = 2;
            }
        }

        countdown.startCountdown(startSeconds, endSeconds, this);
    }

    /**
     * Serializes the spec entries under keys 0, 1 and 2 in that order, one JSON string each,
     * skipping missing keys; no other key is read, so at most three entries reach the order or
     * cart.
     */
    private List<String> collectEtalons() {
        List<String> al = new ArrayList<>();

        if (repertorySelect.getCommodityEtalons() != null) {
            LinkedHashMap<Integer, CommodityEtalon> etalonLinkedHashMap = repertorySelect.getCommodityEtalons();
            if(etalonLinkedHashMap.get(0) != null) {
                al.add(JSON.toJSONString(etalonLinkedHashMap.get(0)));
            }
            if(etalonLinkedHashMap.get(1) != null) {
                al.add(JSON.toJSONString(etalonLinkedHashMap.get(1)));
            }
            if(etalonLinkedHashMap.get(2) != null) {
                al.add(JSON.toJSONString(etalonLinkedHashMap.get(2)));
            }
        }

        return al;
    }

    /**
     * Numbers each gift from 1 and adds its title, count and requirement on separate lines;
     * returns null when there is nothing to list, which the gifts action treats as no dialog.
     */
    private String giftsText() {
        if(commodityMain == null || SpeechHelper.isEmpty2(commodityMain.getGifts())){
            return null;
        }
        int index = 0;
        StringBuilder sb = new StringBuilder();
        for(GiftCommoditySimpleEntity gift : commodityMain.getGifts()){
            sb.append("赠品").append(++index).append("：");
            sb.append("\n").append(gift.getTitle()).append("，");
            sb.append(gift.getNum()).append("件。");
            sb.append("\n").append("要求：").append(gift.getRule());
        }
        return sb.toString();
    }

    /**
     * Requires commodity to be set.
     */
    private String subscribeConfirmText() {
        // Reads the chosen spec's text when one exists; the price line shows the unit subscription
        // price, not price times quantity.
        StringBuilder sb = new StringBuilder();
        sb.append("本次预约：");
        sb.append("\n").append("商品：").append(commodity.getTitle()).append(".");
        sb.append("\n").append("预约规格：").append(repertorySelect == null ? "未选择" : repertorySelect.getItem()).append(".");
        sb.append("\n").append("预约价格：").append(commodity.getSubscribeMoney()).append("元.");
        sb.append("\n").append("预约数量：").append(quantity).append("件.");
        sb.append("\n").append("确定要预约吗？");
        return sb.toString();
    }

    // 只有一个库存且只有一级规格时，直接选中该规格
    private void initRepertorySelect() {

        // The shortcut applies only when there is exactly one stock entry, the second and third
        // spec levels are empty, the first is present and it parses to exactly one value.
        if(commodity !=null&&commodity.getCommodityEtalonRepertories()!=null
                &&commodity.getCommodityEtalonRepertories().size() == 1
                &&!CommonUtils.hasAnyContent(commodity.getEtalonB(), commodity.getEtalonC())
                &&!CommonUtils.isAnyEmpty(new String[]{commodity.getEtalonA()})){
            try {
                List<CommodityEtalon> el = JSON.parseArray(commodity.getEtalonA(), CommodityEtalon.class);
                if(el != null && el.size() == 1){
                    CommodityEtalonRepertory ler = commodity.getCommodityEtalonRepertories().get(0);
                    LinkedHashMap<Integer, CommodityEtalon> lhm = new LinkedHashMap<>();
                    lhm.put(0, el.get(0));
                    // The single value is stored under key 0 so collectEtalons finds it, and all
                    // prices and stock come from the lone stock entry.
                    repertorySelect = new CommodityRepertorySelect(commodityMain, ler.isAlert(), ler.getAlertContent(), ler.getImg(), ler.getCount(), (double) ler.getDeduct(), ler.getVipMoney(), ler.getRawmoney(), ler.getMoney(), ler.getPoints(), lhm);
                    return;
                }
            }catch (JSONException e){
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onTick(boolean isBegan, long remainingSeconds) {
        if(isBegan && countdownItem != null) {
            countdownItem.description = "距离开始："+ CommonUtils.formatDuration(remainingSeconds)
                    + (saleType == 1?"，活动数量：":"，秒杀数量：") + surplusNum + "件";
        }else if(!isBegan && countdownItem != null){
            countdownItem.description = "距离结束："+ CommonUtils.formatDuration(remainingSeconds)
                    + "，剩余数量："+ surplusNum + "件";
        }else {
            return;
        }

        this.refreshModel();
    }

    @Override
    public void onFinish() {
        countdownItem.item = commodityMain.getItem();
        countdownItem.description = commodityMain.getDescription2();

        this.refreshModel();
    }

    /**
     * Stops every countdown subscription before leaving the page so no further ticks reach a page
     * that is gone; other methods use it whenever this page or a page above it is closed.
     */
    public void closeLoading() {
        countdown.unsubscribeAll();
        mActivity.exitPage();
    }

    /**
     * The callback shows a loading message while the query for id runs.
     */
    protected void loadDetail() {
        HttpMethods.getInstance().querycommodity(new RequestCallback<DataResponse<Object>>(mActivity, "正在获取商品详情") {
            @Override
            public void onFailure(ApiResponse response, boolean serverError) {
                // Server errors and missing responses get a generic message, code 505 gets the
                // off-sale message, any other code shows the server's own text, and the page then
                // closes.
                CommonUtils.showToast(serverError || response == null
                        ?"商品信息获取失败，请稍后再试！"
                        :(response.getCode() == 505?"此商品已下架！":response.getResult()));
                closeLoading();
            }

            @Override
            public void onSuccessful(DataResponse<Object> response) {
                try {
                    // The generic response object is written back to JSON so the same text can be
                    // parsed into several entity classes.
                    String json = JSON.toJSONString(response.getObject());
                    commodityMain = JSON.parseObject(json, CommodityMain.class);
                    if(commodityMain != null) {
                        if(commodityMain.getType().isNormal()) {
                            // A normal commodity is also parsed as Commodity; a spec passed at
                            // construction is applied only in this branch.
                            commodity = JSON.parseObject(json, Commodity.class);
                            if (etalonRepertory != null) {
                                repertorySelect = new CommodityRepertorySelect(commodity,
                                        etalonRepertory.isAlert(), etalonRepertory.getAlertContent(),
                                        etalonRepertory.getImg(),
                                        etalonRepertory.getCount(),
                                        (double) etalonRepertory.getDeduct(),
                                        etalonRepertory.getVipMoney(),
                                        etalonRepertory.getRawmoney(),
                                        etalonRepertory.getMoney(), etalonRepertory.getPoints(),
                                        etalonRepertory.transToEtalonMap());
                            }
                        }else {
                            commodityActivity = JSON.parseObject(json, CommodityActivity.class);
                        }
                        // Rebuilding calls fillListView again, now with commodityMain set, so the
                        // rows are built; the countdown starts only after that, once countdownItem
                        // exists.
                        refreshListView();
                        startCountdown();
                    }else {
                        // A null parse result leaves the page open with no rows, unlike the
                        // failure paths, which close it.
                        CommonUtils.showToast("商品信息获取失败，请稍后再试！");
                    }
                }catch (JSONException e) {
                    // Bad JSON is treated like a failed request: message, then the page closes.
                    e.printStackTrace();
                    CommonUtils.showToast("商品信息获取失败，请稍后再试！");
                    closeLoading();
                }
            }
        }, id);
    }

    @Override
    public void fillListView(List<ListItem> itemList) {
        // 详情尚未加载时先异步请求
        if(commodityMain == null) {
            loadDetail();
            return;
        }
        // The countdown row is built first with the normal title and description, which onTick
        // later overwrites and onFinish restores.
        String title = commodityMain.getItem();
        String description2 = commodityMain.getDescription2();
        String text;
        countdownItem = new SpeakableListItem(R.string.countdown, title, description2);
        itemList.add(countdownItem);

        // Runs on each rebuild until a spec is chosen, so a commodity with a single spec shows as
        // selected without user action.
        if(repertorySelect == null){
            initRepertorySelect();
        }

        if(operate == InfoOperate.SUBSCRIBE){
            double price = commodityMain.getSubscribeMoney();
            title = mActivity.getString(R.string.selectstandard);
            text = "点击选择";
            if(repertorySelect != null){
                text = repertorySelect.getItem();
            }
            itemList.add(new SpeakableListItem(R.string.selectstandard, title, text));
            title = mActivity.getString(R.string.price);
            // Price grows with quantity unless quantity is 0 or less, e.g. 12.5 per item and
            // quantity 3 give "37.5元".
            text = (quantity<=0?price:quantity*price) + "元";
            itemList.add(new SpeakableListItem(R.string.price, title, text));
            title = mActivity.getString(R.string.subscribequantity);
            text = quantity + "件";
            itemList.add(new SpeakableListItem(R.string.subscribequantity, title, text));
            String s = mActivity.getString(R.string.confirmsubscribe);
            itemList.add(new SpeakableListItem(R.string.confirmsubscribe, s));
        }
        else if(operate == InfoOperate.Buy
                || operate == InfoOperate.ADD) {
            title = mActivity.getString(R.string.selectstandard);
            text = "点击选择";
            if(repertorySelect != null){
                text = repertorySelect.getItem();
            }
            itemList.add(new SpeakableListItem(R.string.selectstandard, title, text));
            title = mActivity.getString(R.string.quantity);
            text = String.valueOf(quantity) + "件";
            itemList.add(new SpeakableListItem(R.string.quantity, title, text));
            // Stock and commission rows appear only once a spec is chosen; commission is per item
            // times quantity, e.g. 2.0 and 3 give 6.0.
            if(repertorySelect != null){
                title = mActivity.getString(R.string.surplusnum);
                text = repertorySelect.getSurplusCount() + "件";
                itemList.add(new SpeakableListItem(R.string.surplusnum, title, text));
                if(UserSession.isAgency()) {
                    title = mActivity.getString(R.string.commission);
                    double deduct = repertorySelect.getDeduct() * quantity;
                    String s = deduct + "元";
                    itemList.add(new SpeakableListItem(R.string.commission, title, s));
                }
            }

            // The closing action row depends on the mode, either buy or add to cart.
            if(operate == InfoOperate.Buy) {
                String s = mActivity.getString(R.string.buy);
                itemList.add(new SpeakableListItem(R.string.buy, s));
            }else {
                String s = mActivity.getString(R.string.add);
                itemList.add(new SpeakableListItem(R.string.add, s));
            }
        } else {
            // 京东商品在标题后面追加（京东商品）
            title = mActivity.getString(R.string.title)+(commodityMain.isJd()?"(京东商品)":"");
            String text1 = commodityMain.getDescription();
            String text2 = commodityMain.isSubscribe()?"此商品为预约商品，暂时尚未上架，您可以使用预约功能来预定该商品！":"";
            itemList.add(new SpeakableListItem(R.string.title, title, text1, text2));

            if (!SpeechHelper.isEmpty2(commodityMain.getSaleStatus())) {
                title = mActivity.getString(R.string.salestatus);
                text = commodityMain.getSaleStatus();
                itemList.add(new SpeakableListItem(R.string.salestatus, title, text));
            }
            if (!SpeechHelper.isEmpty2(commodityMain.getVoice())) {
                title = mActivity.getString(R.string.voice);
                text = "点击播放";
                itemList.add(new SpeakableListItem(R.string.voice, title, text));
            }
            if (commodityMain.getMainImgs() != null && commodityMain.getMainImgs().length > 0
                    && commodityMain.getMainImgs()[0] != null) {
                title = mActivity.getString(R.string.photo);
                text = "点击查看";
                itemList.add(new SpeakableListItem(R.string.photo, title, text));
            }
            // Normal commodities get spec, price, gift, coupon, stock, shipping and purchase rows;
            // other types get activity rows below.
            if(commodity != null){
                if(commodity.isJd()){
                    if(!SpeechHelper.isEmpty2(commodity.getJdEtalon())){
                        title = mActivity.getString(R.string.etalonstandard);
                        text = commodity.getJdEtalon();
                        itemList.add(new SpeakableListItem(R.string.etalonstandard, title, text));
                    }
                    title = mActivity.getString(R.string.priceinfo);
                    text = commodity.getPriviceSection();
                    itemList.add(new SpeakableListItem(R.string.priceinfo, title, text));
                }else {
                    title = mActivity.getString(R.string.standard);
                    // With no spec chosen, a ready spec text is shown as is, and its absence
                    // invites the user to open the spec list.
                    text = (repertorySelect == null?(commodity.getEtalonStr()==null?"点击查看":commodity.getEtalonStr()):repertorySelect.getItem());
                    itemList.add(new SpeakableListItem(R.string.standard, title, text));
                    title = mActivity.getString(R.string.priceinfo);
                    // A chosen spec gives one price, picked by whether the user's VIP is valid;
                    // otherwise the commodity's price range is shown.
                    text = (repertorySelect == null?commodity.getPriviceSection():repertorySelect.getPriviceValue(UserSession.getOrCreateUser().isVipValid()));
                    itemList.add(new SpeakableListItem(R.string.priceinfo, title, text));
                }
                // Without a gift list the row shows any extra gift text or a "none" word; with
                // gifts it invites a click that opens the gift dialog.
                if(SpeechHelper.isEmpty2(commodityMain.getGifts())){
                    title = mActivity.getString(R.string.gifts);
                    text = SpeechHelper.isEmpty2(commodityMain.getExtra_gift())?"暂无":commodityMain.getExtra_gift();
                    itemList.add(new SpeakableListItem(R.string.gifts, title, text));
                }else {
                    title = mActivity.getString(R.string.gifts);
                    text = "点击查看";
                    itemList.add(new SpeakableListItem(R.string.gifts, title, text));
                }

                title = mActivity.getString(R.string.coupon);
                itemList.add(new SpeakableListItem(R.string.coupon, title, "点击查看"));
                SpeakableListItem stockItem;
                // The chosen spec's stock is shown when there is one; otherwise the summed stock
                // of all specs.
                if (repertorySelect != null) {
                    text = repertorySelect.getSurplusCount() + "件";
                    stockItem = new SpeakableListItem(R.string.surplusnum, "库存数量", text);
                } else {
                    text = stockText();
                    stockItem = new SpeakableListItem(R.string.surplusnum, "库存数量", text);
                }
                itemList.add(stockItem);

                if(UserSession.getUserType() == UserType.AGENCY && repertorySelect != null){
                    title = mActivity.getString(R.string.commission);
                    text = repertorySelect.getDeduct() + "元";
                    itemList.add(new SpeakableListItem(R.string.commission, title, text));
                }
                if(!commodity.isJd()) {
                    title = mActivity.getString(R.string.expressinfo);
                    text = commodity.getExpressesDes();
                    itemList.add(new SpeakableListItem(R.string.expressinfo, title, text));
                }

                title = mActivity.getString(R.string.sevendayssales);
                text = commodity.isJd()?"按京东官网商品售后标准":(commodity.isSevenDaysSales()?"是":"否");
                itemList.add(new SpeakableListItem(R.string.sevendayssales, title, text));

                title = mActivity.getString(R.string.payandupdate);
                text = commodity.getPayDeliveryInfo();
                itemList.add(new SpeakableListItem(R.string.payandupdate, title, text));

                // A coupon notice row is added only when coupons are refused, either for the
                // commodity or for its activity or flash sale; when coupons are allowed no row
                // appears.
                if(!commodityMain.isIsDiscount()) {
                    itemList.add(new SpeakableListItem(R.string.usecoupons, mActivity.getString(R.string.usecoupons), "该商品暂不支持使用优惠券"));
                }else if(commodityMain.getShopActivityEntity() != null
                        && !commodityMain.getShopActivityEntity().isSupportCoupon()){
                    itemList.add(new SpeakableListItem(R.string.usecoupons, mActivity.getString(R.string.usecoupons), "该活动商品暂不支持使用优惠券"));
                }else if(commodityMain.getFlashSaleCommodity() != null
                        && !commodityMain.getFlashSaleCommodity().isSupportCoupon()){
                    itemList.add(new SpeakableListItem(R.string.usecoupons, mActivity.getString(R.string.usecoupons), "该秒杀商品暂不支持使用优惠券"));
                }

                // Buy and add rows appear only for the on-market status; any other non-null status
                // shows its description instead.
                if (commodityMain.getStatus() == CommodityStatus.MARKET) {
                    itemList.add(new SpeakableListItem(R.string.buynow, "购买"));
                    itemList.add(new SpeakableListItem(R.string.addcart, "添加到购物车"));
                } else if (commodityMain.getStatus() != null) {
                    text = commodityMain.getStatus().getDescription();
                    itemList.add(new SpeakableListItem(R.string.cmdstatus, "商品状态", text));
                }
                if (commodityMain.isSubscribe()) {
                    itemList.add(new SpeakableListItem(R.string.subscribe, mActivity.getString(R.string.subscribe)));
                }
            }else if(commodityActivity != null){
                CommodityType type = commodityActivity.getType();
                // Raffles show stock and the count already drawn; bargain groups show current and
                // lowest price plus a command to create a group.
                if (type == CommodityType.RAFFLE) {
                    title = mActivity.getString(R.string.rafflerepertory);
                    text = String.valueOf(commodityActivity.getDataRepertory());
                    itemList.add(new SpeakableListItem(R.string.rafflerepertory, title, text));
                    title = mActivity.getString(R.string.raffleprated);
                    text = String.valueOf(commodityActivity.getDataAlready());
                    itemList.add(new SpeakableListItem(R.string.raffleprated, title, text));
                } else if (type == CommodityType.CHOP) {
                    text = "现价"+commodityActivity.getMoney()+"元,最低可砍至"+commodityActivity.getMinimumMoney()+"元";
                    title = mActivity.getString(R.string.priceinfo);
                    itemList.add(new SpeakableListItem(R.string.priceinfo, title, text));
                    itemList.add(new CommandItem(R.string.createchop, mActivity.getString(R.string.createchop)));
                }
            }

            title = mActivity.getString(R.string.sale);
            text = String.valueOf(commodityMain.getSale()) + "件";
            itemList.add(new SpeakableListItem(R.string.sale, title, text));
            if(commodityMain.getEdate() != null) {
                title = mActivity.getString(R.string.edate);
                text = CommonUtils.formatDate(commodityMain.getEdate());
                itemList.add(new SpeakableListItem(R.string.edate, title, text));
            }
            if(commodityMain.getType() == CommodityType.CHOP) {
                title = mActivity.getString(R.string.chopinstruction);
                itemList.add(new CommandItem(R.string.chopinstruction, title));
            }
            text = DateUtils.format(commodityMain.getCdate(), DateUtils.fullDateTimeFormat);
            itemList.add(new SpeakableListItem(R.string.onmarketdate, "上市时间", text));

            String catname = commodityMain.getCategoryAllName();
            if(!SpeechHelper.isEmpty2(catname)) {
                title = mActivity.getString(R.string.category);
                itemList.add(new SpeakableListItem(R.string.category, title, catname));
            }

            title = mActivity.getString(R.string.exchangedetail);
            itemList.add(new SpeakableListItem(R.string.exchangedetail, title));

            // Sharing is offered only for normal commodities.
            if(commodityMain.getType().isNormal()){
                itemList.add(new SpeakableListItem(R.string.share, "分享好物"));
            }

            // Shop info is hidden for commodities from the external store flagged by isJd.
            if (commodityMain.getShop() != null && !commodityMain.isJd()) {
                title = mActivity.getString(R.string.shopinfo);
                text = commodityMain.getShop().getItem();
                itemList.add(new SpeakableListItem(R.string.shopinfo, title, text));
            }

        }
    }

    @Override
    public String getPromptText() {
        return "商品主界面";
    }

    @Override
    public boolean isBackConfirm(){
        countdown.unsubscribeAll();
        return super.isBackConfirm();
    }

    @Override
    public void onCmdItemClicked(CommandItem item) {
        switch (item.id) {
            case R.string.addcart: {
                if(LoginMethodsUtil.getInstance().intentLoginFragment(mActivity)) {
                    return;
                }
                // Opens a new page in add mode that reuses the loaded data and chosen spec;
                // quantity starts again at 1 there.
                mActivity.setPage(new CommodityDetailList(mActivity, commodityMain, commodity, commodityActivity, InfoOperate.ADD, repertorySelect));
                break;
            }
            case R.string.buynow: {
                if(LoginMethodsUtil.getInstance().intentLoginFragment(mActivity)) {
                    return;
                }
                // For isJd commodities the user must first accept a notice suggesting the cart;
                // only a confirmed answer opens the buy page.
                if(commodityMain.isJd()) {

                    ConfirmDialog.showConfirm(mActivity,
                            "友情提醒：如果您要购买多件商品，强烈建议您不要直接付款购买，您可以先把商品添加到购物车，添加到购物车菜单就在购买菜单的上面，商品全部选好添加到购物车后您可以回到商城主页的购物车中统一付款结算，这样您只要付一次快递费，20公斤以内的商品满99元还包邮。您还是要直接付款购买吗？", new ResultListener() {
                                @Override
                                public void onResult(boolean isConfirm) {
                                    if(isConfirm) {
                                        mActivity.setPage(new CommodityDetailList(mActivity, commodityMain, commodity, commodityActivity, InfoOperate.Buy, repertorySelect));
                                    }
                                }
                            });
                }else {
                    mActivity.setPage(new CommodityDetailList(mActivity, commodityMain, commodity, commodityActivity, InfoOperate.Buy, repertorySelect));
                }
                break;
            }
            case R.string.add:
                addToCart();
                break;
            case R.string.buy:
                confirmBuy();
                break;
            // Sends a subscription for the commodity's id and the current quantity after login and
            // confirmation.
            case R.string.confirmsubscribe: {
                if(LoginMethodsUtil.getInstance().intentLoginFragment(mActivity)) {
                    return;
                }
                ConfirmDialog.showConfirm(mActivity, subscribeConfirmText(), new ResultListener() {
                    @Override
                    public void onResult(boolean isConfirm) {
                        if(!isConfirm) {
                            return;
                        }
                        ShopSubscriber shopSubscriber = new ShopSubscriber(commodity.getId(), quantity);
                        MethodsUtils.subscriberShop(mActivity, shopSubscriber);
                    }
                });
                break;
            }
            case R.string.createchop:
                if(LoginMethodsUtil.getInstance().intentLoginFragment(mActivity)) {
                    return;
                }
                // If the group's start date is still ahead, the remaining seconds are shown and
                // nothing is created; e.g. a start 90 seconds away gives duration 90.
                if(commodityActivity.getBdate() != null) {
                    long duration = (commodityActivity.getBdate().getTime()-System.currentTimeMillis())/1000;
                    if(duration > 0) {
                        CommonUtils.showToast("距离创团开始时间还剩"+CommonUtils.formatDuration(duration)+"，请耐心等待！");
                        return;
                    }
                }
                // A group the user has already joined cannot be created twice.
                if(commodityActivity.isEnter()) {
                    CommonUtils.showToast("您已经创建过此砍价团了，不可重复创建！");
                    return;
                }
                confirmCreateChop(commodityMain.getId(), "确定要创建砍价团吗？", CommodityType.CHOP);
                break;
            case R.string.etalonstandard:
            case R.string.title:
                // Copies the row's description text to the clipboard.
                CommonUtils.copyText(mActivity, item.description);
                break;
            case R.string.countdown: {
                // The row opens the description of whichever sale drives the countdown, checked in
                // the same order as startCountdown.
                if(commodityMain.getShopActivityEntity() != null) {
                    mActivity.setPage(new ShopActivityDescPage(mActivity, commodityMain.getShopActivityEntity()));
                }else if(commodityMain.getFlashSaleCommodity() != null) {
                    mActivity.setPage(new FlashSaleDescPage(mActivity, commodityMain.getFlashSaleCommodity()));
                }
                break;
            }
            case R.string.priceinfo:
                mActivity.setPage(new PriceDetailPage(mActivity, commodityMain, repertorySelect));
                break;
            case R.string.standard:
                // 有规格文字时不进入规格选择
                if(commodity.getEtalonStr() != null) {
                    return;
                }
            case R.string.selectstandard:
                if(commodity.getEtalonAName() == null) {
                    CommonUtils.showToast("该商品暂无规格数据！");
                }else {
                    // This local handler shadows the field; it leaves the selection page and, only
                    // when a spec object comes back, stores it, updates the clicked row and
                    // rebuilds the list.
                    RefreshListener handler = obj -> {
                        mActivity.exitPage();

                        if(obj instanceof CommodityRepertorySelect){
                            repertorySelect = (CommodityRepertorySelect) obj;
                            item.description = repertorySelect.getItem();
                            refreshListView();
                        }
                    };

                    mActivity.setPage(new RepertorySelectList(mActivity,
                            handler, operate, commodity));

                }

                break;
            case R.string.jdhttpurl:
                CommonUtils.openUrl(mActivity, commodityMain.getJdHttpUrl());
                break;
            case R.string.exchangedetail: {
                // The config value is passed on unchanged to the exchange record list along with
                // the commodity key.
                String rn = ConfigUtils.getValue("eid", 0);
                mActivity.setPage(new ExchangeRecordList(mActivity, commodityMain.getId(), rn));
                break;
            }
            case R.string.quantity:
                // The validator caps the value at Integer.MAX_VALUE; the new quantity is shown on
                // the clicked row and the list is rebuilt so price and commission rows follow it.
                InputDialog.showInputDialog(mActivity,
                        "请输入需要购买的数量",
                        null,
                        String.valueOf(quantity), InputType.TYPE_CLASS_NUMBER, InputDialog.createValidator(Integer.MAX_VALUE, false),
                        new InputDialog.OnInputListener() {
                            @Override
                            public void onInput(String input) {
                                // Input is limited to digits, and the validator has refused
                                // anything that is not an int before this parses it.
                                quantity = Integer.parseInt(input);
                                item.description = String.valueOf(quantity) + "件";
                                refreshListView();
                            }
                        });
                break;
            case R.string.shopinfo:
                mActivity.setPage(new ShopInfoPage(mActivity, commodityMain.getShop()));
                break;
            case R.string.photo: {
                MobclickAgent.onEvent(mActivity, "LOOK_SHOP_PHOTO");
                List<String> nonEmptyList = filterNonEmpty(commodityMain.getMainImgs());
                if(nonEmptyList == null || nonEmptyList.size() == 0) {
                    CommonUtils.showToast("此商品暂时还没有任何图片哦！");
                    return;
                }
                new PhotoViewDialog(mActivity, nonEmptyList).show();
                break;
            }
            case R.string.coupon:
                mActivity.setPage(new ClaimableCouponList(mActivity, commodityMain.getId()));
                break;
            case R.string.voice:
                MobclickAgent.onEvent(mActivity, "HEAR_SHOP_VOICE");
                ReadAloudHelper.readAloud(mActivity, "语音描述界面",
                        commodityMain.getVoice(),
                        commodityMain.getTitle(),
                        ReadAloudHelper.ContentType.DESCRIPTION);
                break;
            case R.string.subscribequantity: {
                // The validator caps the subscription at the commodity's own maximum, which the
                // prompt also states.
                int maxSubscribeCount = commodity.getMaxSubscribeCount();
                InputValidator validator = InputDialog.createValidator(maxSubscribeCount, false);
                InputDialog.showInputDialog(mActivity,
                        "请输入需要预约的数量,默认一件，最多可预约" + commodity.getMaxSubscribeCount() + "件",
                        String.valueOf(quantity),
                        null, InputType.TYPE_CLASS_NUMBER, validator,
                        new InputDialog.OnInputListener() {
                            @Override
                            public void onInput(String input) {
                                // A null input leaves the quantity unchanged.
                                if(input == null) {
                                    return;
                                }
                                quantity = Integer.parseInt(input);
                                item.description = String.valueOf(quantity) + "件";
                                refreshListView();
                            }
                        });
                break;
            }
            case R.string.gifts:
                // Nothing opens when giftsText returns null or an empty result; otherwise the list
                // is shown in a dialog with no result listener.
                String gifts = giftsText();
                if(SpeechHelper.isEmpty2(gifts)){
                    return;
                }
                ConfirmDialog.showConfirm(mActivity, gifts, null);
                break;
            case R.string.chopinstruction: {
                UseInstructionsList.getInstance(mActivity).startDetail(mActivity, "H_CHOP");
                break;
            }
            case R.string.share:
                mActivity.setPage(new ShareGoodsPage(mActivity, commodityMain));
                break;
            case R.string.subscribe: {
                if(LoginMethodsUtil.getInstance().intentLoginFragment(mActivity)) {
                    return;
                }
                // Opens a subscription page built from commodity alone, so it does not carry over
                // the chosen spec or quantity.
                mActivity.setPage(new CommodityDetailList(mActivity, commodity, InfoOperate.SUBSCRIBE));
                break;
            }
        }
    }
}
