/*
 * Shows one points-exchange offer as a list of speakable items and handles the commands those
 * items raise. The page starts with no data: the first fillListView call starts loadExchangeData,
 * whose success callback stores the offer, its commodity main record and, for normal types, a
 * Commodity, then refreshes so fillListView builds the rows. The fields pointsExchange,
 * commodityMain, commodity and repertorySelect are shared between list building and command
 * handling. The market command either trades points for a coupon after a confirmation, or builds a
 * one-unit purchase from the selected spec and hands it to the buy flow; both paths exit the page
 * and then notify the caller's listener.
 */
package com.elvator.dmshop.commodity;

import com.elvator.common.CommandItem;
import com.elvator.common.ListItem;
import com.elvator.dmshop.R;
import com.elvator.dmshop.base.PhotoViewDialog;
import com.elvator.dmshop.base.ReadAloudHelper;
import com.elvator.dmshop.request.RequestCallback;
import com.elvator.dmshop.cart.ExchangeRecordList;
import com.elvator.dmshop.entity.ApiResponse;
import com.elvator.dmshop.entity.Commodity;
import com.elvator.dmshop.entity.CommodityEtalon;
import com.elvator.dmshop.entity.CommodityEtalonRepertory;
import com.elvator.dmshop.entity.CommodityMain;
import com.elvator.dmshop.entity.CommodityRepertorySelect;
import com.elvator.dmshop.entity.CommodityStatus;
import com.elvator.dmshop.entity.DataResponse;
import com.elvator.dmshop.entity.ExchangeType;
import com.elvator.dmshop.entity.PointsExchangeCommodity;
import com.elvator.dmshop.entity.PurchaseCommodity;
import com.elvator.dmshop.entity.UserDiscountCoupon;
import com.elvator.dmshop.entity.UserType;
import com.elvator.dmshop.listitem.SpeakableListItem;
import com.elvator.dmshop.networkrequest.HttpMethods;
import com.elvator.dmshop.networkrequest.LoginMethodsUtil;
import com.elvator.dmshop.networkrequest.MethodsUtils;
import com.elvator.dmshop.session.UserSession;
import com.elvator.dmshop.util.CommonUtils;
import com.elvator.dmshop.util.DateUtils;
import com.elvator.dmshop.util.JsonUtil;
import com.elvator.support.SpeechHelper;
import com.elvator.support.c.ConfirmDialog;
import com.elvator.support.ui.CommonListActivity;
import com.elvator.support.ui.ListPage;
import com.umeng.analytics.MobclickAgent;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

public class PointsExchangeDetailPage extends ListPage {

    /**
     * Offer id sent with the query request; set once by the constructor.
     */
    private int exchangeId;

    /**
     * Stays null until loadExchangeData succeeds; fillListView treats null as the signal to start
     * loading.
     */
    private PointsExchangeCommodity pointsExchange;

    /**
     * Taken from pointsExchange on load; commodity is only filled when the main record's type
     * isNormal, otherwise it stays null and the spec rows and purchase building are skipped or
     * refused.
     */
    private CommodityMain commodityMain;
    private Commodity commodity;
    /**
     * Chosen spec, set either by initRepertorySelect for single-spec goods or by the
     * RepertorySelectList result handler.
     */
    private CommodityRepertorySelect repertorySelect = null;


    public PointsExchangeDetailPage(CommonListActivity mActivity, RefreshListener handler, int exchangeId) {
        super(mActivity, handler);
        this.exchangeId = exchangeId;
    }

    /**
     * Returns null for a null or zero-length array, otherwise a new list without the entries
     * SpeechHelper.isEmpty2 flags; the result can still be empty if every entry is skipped, which
     * the picture command checks.
     */
    private List<String> nonEmptyStrings(String[] strings) {
        if (strings == null || strings.length == 0) return null;

        List<String> result = new ArrayList<>();
        for (String s : strings) {
            if (SpeechHelper.isEmpty2(s)) continue;
            result.add(s);
        }
        return result;
    }


    // 构建规格选项
    private void initRepertorySelect(CommodityMain commodityMain) {
        // Preselects a spec only when there is exactly one repertory entry, so the user does not
        // have to open the picker for a single option.
        if (commodityMain == null || commodityMain.getCommodityEtalonRepertories() == null
                || commodityMain.getCommodityEtalonRepertories().size() != 1) {
            return;
        }
        // Also requires a one-dimension spec: etalonB and etalonC must have no content and etalonA
        // must not be empty.
        if (CommonUtils.hasAnyContent(commodityMain.getEtalonB(), commodityMain.getEtalonC())
                || CommonUtils.isAnyEmpty(new String[]{commodityMain.getEtalonA()})) return;

        try {
            // etalonA holds a JSON array of options and exactly one is required; a parse error is
            // caught and leaves repertorySelect null, so the user must pick through the spec menu
            // instead.
            List<CommodityEtalon> etalonA = JSON.parseArray(commodityMain.getEtalonA(), CommodityEtalon.class);
            if (etalonA == null || etalonA.size() != 1) return;

            CommodityEtalonRepertory repertory = commodityMain.getCommodityEtalonRepertories().get(0);
            LinkedHashMap<Integer, CommodityEtalon> etalonMap = new LinkedHashMap<>();
            // Key 0 is the first slot that collectEtalons reads, so this single option ends up in
            // the purchase's etalons.
            etalonMap.put(0, etalonA.get(0));
            repertorySelect = new CommodityRepertorySelect(null, repertory.isAlert(), repertory.getAlertContent(),
                    repertory.getImg(), repertory.getCount(), repertory.getDeduct(), 0.0, repertory.getRawmoney(),
                    repertory.getMoney(), repertory.getPoints(), etalonMap);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Wraps the single purchase in a list and passes both its JSON form from getAllPurchaseInfo
     * and the list itself to enterBuyInfo; when that flow calls back, the page exits first and
     * then the listener is asked to refresh with null.
     */
    private void submitPurchase() {
        // A null result means one of the checks in buildPurchaseCommodity failed and its toast has
        // already been shown.
        PurchaseCommodity tmpCol = buildPurchaseCommodity();
        if (tmpCol != null) {
            List<PurchaseCommodity> listPurchase = new ArrayList<>();
            listPurchase.add(tmpCol);
            String json = MethodsUtils.getAllPurchaseInfo(listPurchase);
            MethodsUtils.enterBuyInfo(true, mActivity, json, listPurchase, null, 0,
                    data -> {
                        mActivity.exitPage();
                        if (handler != null) handler.onRefreshRequest(null);
                    });
        }
    }

    // 确认提交
    private void confirmExchange(){
        // 兑换优惠券
        if (pointsExchange.getType() == ExchangeType.POINTS_COUPON) {
            // Coupon offers ask for confirmation with the points, title and coupon amount; only a
            // positive answer sends the exchange request.
            ConfirmDialog.showConfirm(mActivity, "" + pointsExchange.getPoint() + "" + commodityMain.getTitle() + "" + pointsExchange.getCoupon_money() + "", hook -> {
                if (!hook) return;
                exchangePointsToCoupon();
            });
            // Returning here keeps coupon offers away from the spec check below, since they need
            // no spec.
            return;
        }

        // 兑换商品
        if (repertorySelect == null) {
            // Goods offers cannot proceed without a chosen spec.
            CommonUtils.showToast("");
            return;
        }

        checkAlertAndPurchase();

    }

    private void checkAlertAndPurchase(){
        // 规格带有提示内容时先确认
        if ((repertorySelect != null && repertorySelect.isAlert()) && !SpeechHelper.isEmpty2(repertorySelect.getAlertContent())) {
            // A spec flagged as alert with non-empty alert text must be confirmed by the user
            // before submitPurchase runs; otherwise the purchase is submitted straight away.
            ConfirmDialog.showConfirm(mActivity, "" + commodityMain.getTitle() + "" + repertorySelect.getAlertContent() + "", hook -> {
                if (!hook) return;
                submitPurchase();
            });
            return;
        }

        // 判断完提交兑换
        submitPurchase();
    }



    // 构建商品信息
    private PurchaseCommodity buildPurchaseCommodity() {
        // Checks run in order (commodity present, spec with at least one option, stock for one
        // unit); each failure shows a toast and returns null.
        if (commodity == null) {
            CommonUtils.showToast("");
            return null;
        }

        if (repertorySelect == null || repertorySelect.getCommodityEtalons().size() == 0) {
            CommonUtils.showToast("商品规格不可为空，请先选择商品规格！");
            return null;
        }

        // Quantity is fixed at 1, so only a surplus below 1 blocks: a surplus of 0 fails, 1
        // passes.
        if (1 > repertorySelect.getSurplusCount()) {
            CommonUtils.showToast("此规格的商品数量不足，请减少数量再操作！");
            return null;
        }

        List<String> etalonsList = collectEtalons();
        // The offer's extra money goes in as the first constructor value and the spec's points as
        // the third, while needPoints below comes from the offer itself.
        double logisticsCostStr = pointsExchange.getExtra_money();
        PurchaseCommodity tmpCol = new PurchaseCommodity(logisticsCostStr, 0.0, repertorySelect.getPoints(), 0.0);

        // Writes the offer's exemption-postage value onto the commodity field object, which is
        // also attached to the purchase below.
        commodity.setExemptionPostage(pointsExchange.getExemptionPostage());

        tmpCol.setCid(commodity.getId());
        tmpCol.setQuantity(1);
        tmpCol.setNeedPoints(pointsExchange.getPoint());
        tmpCol.setCommodity(commodity);
        // Spec options are sent as JSON strings in slot order 0, 1, 2.
        tmpCol.setEtalons(etalonsList.toArray(new String[0]));

        tmpCol.setDeduct(repertorySelect.getDeduct());

        tmpCol.setGifts(commodity.getGifts());
        return tmpCol;
    }


    /**
     * 兑换优惠劵
     */
    private void exchangePointsToCoupon() {
        // Sends the offer id; on success the server's "points" value becomes the user's session
        // balance, the page exits, and the listener receives the new points.
        HttpMethods.getInstance().pointsexchangetocoupon(new RequestCallback<DataResponse<UserDiscountCoupon>>(mActivity) {
            @Override
            public void onSuccessful(DataResponse<UserDiscountCoupon> result) {
                // The dictionary value is cast to Double and truncated to int, so 120.0 becomes
                // 120.
                int points = ((Double)result.findDictionariesValue("points")).intValue();
                CommonUtils.showToast("优惠券兑换成功，注意：优惠券兑换后有效期为7天，请尽快使用～");
                UserSession.getOrCreateUser().setPoints(points);
                mActivity.exitPage();
                if(handler!=null) handler.onRefreshRequest(points);
            }
        }, pointsExchange.getId());
    }


    /**
     * Reads map keys 0, 1 and 2 in that order and serializes each present option to JSON; a map
     * holding only key 0 gives a one-element list, and a null map gives an empty list.
     */
    private List<String> collectEtalons() {
        List<String> etalonsList = new ArrayList<>();
        if (repertorySelect.getCommodityEtalons() == null) return etalonsList;

        LinkedHashMap<Integer, CommodityEtalon> lst = repertorySelect.getCommodityEtalons();
        if (lst.get(0) != null) {
            etalonsList.add(JSON.toJSONString(lst.get(0)));
        }
        if (lst.get(1) != null) {
            etalonsList.add(JSON.toJSONString(lst.get(1)));
        }
        if (lst.get(2) != null) {
            etalonsList.add(JSON.toJSONString(lst.get(2)));
        }

        return etalonsList;
    }

    @Override
    public void fillListView(List<ListItem> listItemArray) {
        // On the first fill the list stays empty while the request runs; its success handler calls
        // refreshListView, which comes back here with data.
        if(pointsExchange == null){
            loadExchangeData();
            return;
        }

        // 商品标题
        String title = commodityMain.getTitle();
        // After the title row, initRepertorySelect runs if no spec is chosen yet, so the spec,
        // stock and share rows below can already show a preselected single option.
        listItemArray.add(new SpeakableListItem(R.string.ym_textitem_goods_name, title, null));

        // 构建规格选项
        if (repertorySelect == null) initRepertorySelect(commodityMain);

        // 商品编号
        String j = mActivity.getString(R.string.ym_textitem_goods_id) + (commodityMain.isJd() ? ("") : (""));
        String k = commodityMain.getDescription();

        String l = "";
        if (commodityMain.isSubscribe()) {
            l = "此商品为预约商品，暂时尚未上架，您可以使用预约功能来预定该商品！";
        }
        // The subscribe notice l stays an empty string unless the goods are marked as subscribe.
        listItemArray.add(new SpeakableListItem(R.string.ym_textitem_goods_id, j, k, l));


        //处理内容文字项
        if (!SpeechHelper.isEmpty2(commodityMain.getSaleStatus())) {
            String s = mActivity.getString(R.string.ym_textitem_sale_status);
            String d = commodityMain.getSaleStatus();
            listItemArray.add(new SpeakableListItem(R.string.ym_textitem_sale_status, s, d));
        }

        //商品语音介绍
        if (!SpeechHelper.isEmpty2(commodityMain.getVoice())) {
            String s = mActivity.getString(R.string.ym_textitem_voice_describe);
            listItemArray.add(new SpeakableListItem(R.string.ym_textitem_voice_describe, s, ""));
        }

        // The picture row needs a non-null first image; the click handler filters the whole array
        // again before showing it.
        if (commodityMain.getMainImgs() != null && commodityMain.getMainImgs().length > 0
                && commodityMain.getMainImgs()[0] != null) {
            String s = mActivity.getString(R.string.ym_textitem_goods_pic);
            String d = "";
            listItemArray.add(new SpeakableListItem(R.string.ym_textitem_goods_pic, s, d));
        }

        // 商品规格
        if (commodity != null) {
            // isJd goods only get a read-only spec preview; other goods get the selectable spec
            // row, showing the chosen spec or else etalonStr, with an empty string when both are
            // missing.
            if (commodity.isJd()) {
                if (!SpeechHelper.isEmpty2(commodity.getJdEtalon())) {
                    String etalonTitle = mActivity.getString(R.string.ym_textitem_etalon_preview);
                    String jdEtalon = "" + commodity.getJdEtalon() + "";
                    listItemArray.add(new SpeakableListItem(R.string.ym_textitem_etalon_preview, etalonTitle, jdEtalon));
                }
            } else {
                String costTitle = mActivity.getString(R.string.ym_textitem_select_cost);
                String selectedEtalon = repertorySelect == null ? (commodity.getEtalonStr() == null ? "" : commodity.getEtalonStr()) : repertorySelect.getItem();
                listItemArray.add(new SpeakableListItem(R.string.ym_textitem_select_cost, costTitle, selectedEtalon));
            }
        }

        // Stock and agency share are shown only once a spec is known, and the share only to agency
        // users.
        if (repertorySelect != null) {
            // 库存数量
            String surplusCount = repertorySelect.getSurplusCount() + "";
            listItemArray.add(new SpeakableListItem(R.string.ym_textitem_cost_count, "", surplusCount));
        }

        if (UserSession.getUserType() == UserType.AGENCY && repertorySelect != null) {
            String agencyShare = mActivity.getString(R.string.ym_textitem_agency_share);
            String share = repertorySelect.getDeduct() + "";
            listItemArray.add(new SpeakableListItem(R.string.ym_textitem_agency_share, agencyShare, share));
        }

        // 兑换者须知
        if (pointsExchange.getType() != ExchangeType.POINTS_COUPON) {
            // The notice row is left out for coupon offers.
            listItemArray.add(new SpeakableListItem(R.string.ym_textitem_exemption_desc, mActivity.getString(R.string.ym_textitem_exemption_desc), pointsExchange.getExemptionDesc()));
        }

        // 兑换附加说明
        String j3 = pointsExchange.getType() == ExchangeType.POINTS_MONEY ? ("") : ("");
        String k3 = pointsExchange.getRequire();
        listItemArray.add(new SpeakableListItem(R.string.ym_text_item_use_hints, j3, k3));

        // 购买次数
        if (pointsExchange.getLimitCount() > 0) {
            // Shown only for a positive limit, together with how many the user has already
            // exchanged.
            listItemArray.add(new SpeakableListItem(R.string.ym_textitem_action_count, mActivity.getString(R.string.ym_textitem_action_count), pointsExchange.getLimitCount() + "件，当前已购买过" + pointsExchange.getUserExchangeCount() + ""));
        }

        // The exchange command row appears only for MARKET status; any other non-null status shows
        // its description instead, and a null status adds neither row.
        if (commodityMain.getStatus() == CommodityStatus.MARKET) {
            String buyAction = pointsExchange.getType() == ExchangeType.POINTS_MONEY ? ("") : ("");
            listItemArray.add(new SpeakableListItem(R.string.ym_textitem_market, buyAction));
        }else if(commodityMain.getStatus() != null){
            listItemArray.add(new SpeakableListItem(R.string.ym_textitem_goods_status, "", commodityMain.getStatus().getDescription()));
        }

        //加入显示销售量
        listItemArray.add(new SpeakableListItem(R.string.ym_textitem_sale_count, mActivity.getString(R.string.ym_textitem_sale_count), commodityMain.getSale() + ""));

        //加入操作：商品上架时间
        String j10 = DateUtils.format(commodityMain.getCdate(), DateUtils.fullDateTimeFormat);
        // The publish date is formatted with DateUtils.fullDateTimeFormat.
        listItemArray.add(new SpeakableListItem(R.string.ym_textitem_cost_publish_date, "", j10));

        //加入操作：商品分类信息
        String j11 = commodityMain.getCategoryAllName();
        if (!SpeechHelper.isEmpty2(j11)) {
            listItemArray.add(new SpeakableListItem(R.string.ym_textitem_cost_type, mActivity.getString(R.string.ym_textitem_cost_type), j11));
        }

        //加入操作：兑换记录
        listItemArray.add(new SpeakableListItem(R.string.ym_textitem_goods_act_history, mActivity.getString(R.string.ym_textitem_goods_act_history)));

        //商品所属的店铺
        if (commodityMain.getShop() != null && !commodityMain.isJd()) {
            String shopName = mActivity.getString(R.string.ym_textitem_coms_shop);
            String shop = commodityMain.getShop().getItem();
            // Shop rows are hidden for isJd goods.
            listItemArray.add(new SpeakableListItem(R.string.ym_textitem_coms_shop, shopName, shop));
        }
    }


    @Override
    public String getPromptText() {
        return "";
    }

    @Override
    public void onCmdItemClicked(CommandItem cmdItem) {
        // Items are told apart by the string resource id they were created with.
        switch (cmdItem.id) {
            case R.string.ym_textitem_market:
                // A true result means the login flow was opened instead, so the exchange stops.
                if(LoginMethodsUtil.getInstance().intentLoginFragment(mActivity)) return;

                confirmExchange();
                return;
            case R.string.ym_textitem_select_cost:
            case R.string.points_etalon:
                // 打开商品规格选单
                if (commodity != null && commodity.getEtalonStr() == null) {
                    // The picker opens only when commodity exists and has no fixed etalonStr;
                    // without etalonAName a toast is shown instead.
                    String s = "";
                    if (commodity.getEtalonAName() != null) {
                        // This local handler shadows the page's listener: it closes the picker,
                        // ignores any result that is not a CommodityRepertorySelect, stores the
                        // choice, updates the clicked item's description and rebuilds the list.
                        ListPage.RefreshListener handler = hook -> { // 打开操作完之后要执行的代码
                            mActivity.exitPage();
                            if (!(hook instanceof CommodityRepertorySelect)) return;

                            repertorySelect = (CommodityRepertorySelect) hook;
                            cmdItem.description = repertorySelect.getItem();
                            refreshListView();
                        };
                        mActivity.setPage(new RepertorySelectList(mActivity, handler, null, commodity));
                    } else {
                        s = "";
                        CommonUtils.showToast(s);
                    }
                }
                return;
            case R.string.ym_textitem_goods_pic:
                // Records an analytics event before the photo check.
                MobclickAgent.onEvent(mActivity, "LOOK_SHOP_PHOTO");
                // Empty entries are dropped before the photo viewer gets the list; no usable image
                // shows a toast.
                List<String> imgsList = nonEmptyStrings(commodityMain.getMainImgs());
                if (imgsList == null || imgsList.size() == 0) {
                    String s = "";
                    CommonUtils.showToast(s);
                    return;
                }
                new PhotoViewDialog(mActivity, imgsList).show();
                return;
            case R.string.ym_textitem_voice_describe:
                MobclickAgent.onEvent(mActivity, "HEAR_SHOP_VOICE");
                ReadAloudHelper.readAloud(mActivity, "语音描述界面", commodityMain.getVoice(), commodityMain.getTitle(), ReadAloudHelper.ContentType.DESCRIPTION);
                return;
            case R.string.ym_textitem_goods_id:
            case R.string.ym_textitem_etalon_preview:
                // These rows just repeat their description as a toast.
                CommonUtils.showToast(cmdItem.description);
                return;
            case R.string.ym_textitem_goods_act_history:
                String gson = JsonUtil.object("", 0);
                // Opens the exchange record list for this commodity's id.
                mActivity.setPage(new ExchangeRecordList(mActivity, commodityMain.getId(), gson));
                return;
            case R.string.ym_textitem_coms_shop:
                mActivity.setPage(new ShopInfoPage(mActivity, commodityMain.getShop()));
                return;
            default:
                return;
        }
    }


    /**
     * On failure the server's result text is shown and the page exits; on success the shared
     * fields are filled and the list rebuilt.
     */
    protected void loadExchangeData(){
        HttpMethods.getInstance().querypointsexchange(new RequestCallback<DataResponse<PointsExchangeCommodity>>(mActivity, "") {
            @Override
            public void onFailure(ApiResponse result, boolean isConnected) {
                CommonUtils.showToast(result.getResult());
                mActivity.exitPage();
            }

            @Override
            public void onSuccessful(DataResponse<PointsExchangeCommodity> result) {
                pointsExchange = result.getObject();
                commodityMain = pointsExchange.getCommodity();
                if(commodityMain.getType().isNormal()){
                    // Builds the Commodity by serializing commodityMain to JSON and reading it
                    // back through CommonUtils.fromJson; for other types commodity stays null.
                    commodity = CommonUtils.fromJson(JSON.toJSONString(commodityMain), Commodity.class);
                }
                refreshListView();
            }
        },exchangeId);
    }
}
