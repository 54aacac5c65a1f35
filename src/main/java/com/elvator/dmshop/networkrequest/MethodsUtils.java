/*
 * Static helpers that drive the shop's order flows on a CommonListActivity: joining a chop
 * activity, cancelling, confirming receipt, subscribing, buying, adding to cart, reminding the
 * seller to ship and refunding, plus building the purchase summary text. Most network helpers
 * follow one pattern. Each builds a RetryCallback whose isPassAgain calls the same helper again
 * with the same arguments, wraps it in a RequestCallback with a progress message, and calls the
 * matching endpoint on the HttpMethods singleton. On success it shows a toast, moves pages with
 * setPage or exitPage and notifies a RefreshListener. User actions pass through a ConfirmDialog
 * before any request is sent. BUY_SHOP_SUCESS_BY_ID is shared static state: enterBuyInfo sets it
 * to 0 and a successful buyThisShop sets it to the new order id.
 */
package com.elvator.dmshop.networkrequest;

import com.alibaba.fastjson.JSON;
import com.elvator.common.CommandItem;
import com.elvator.common.ListItem;
import com.elvator.dmshop.R;
import com.elvator.dmshop.request.RequestCallback;
import com.elvator.dmshop.request.RetryCallback;
import com.elvator.dmshop.commodity.CommodityPayPage;
import com.elvator.dmshop.commodity.PurchaseInfoPage;
import com.elvator.dmshop.commodity.ShareChannelPage;
import com.elvator.dmshop.cart.AddressListPage;
import com.elvator.dmshop.cart.ShoppingCartShopPage;
import com.elvator.dmshop.mainui.ShopHomeListPage;
import com.elvator.dmshop.db.PushMessageDb;
import com.elvator.dmshop.entity.ApiResponse;
import com.elvator.dmshop.entity.CommodityActivityPurchaseLog;
import com.elvator.dmshop.entity.CommodityCart;
import com.elvator.dmshop.entity.CommodityMain;
import com.elvator.dmshop.entity.CommodityOrderItems;
import com.elvator.dmshop.entity.CommodityOrderStatus;
import com.elvator.dmshop.entity.CommoditySubscribeLog;
import com.elvator.dmshop.entity.CommodityType;
import com.elvator.dmshop.entity.DataResponse;
import com.elvator.dmshop.entity.GiftCommoditySimpleEntity;
import com.elvator.dmshop.entity.GiftRuleType;
import com.elvator.dmshop.entity.InfoOperate;
import com.elvator.dmshop.entity.Operator;
import com.elvator.dmshop.entity.PayType;
import com.elvator.dmshop.entity.PurchaseCommodity;
import com.elvator.dmshop.entity.PushTag;
import com.elvator.dmshop.entity.QueryResponse;
import com.elvator.dmshop.entity.UserAddress;
import com.elvator.dmshop.entity.express.DraftBoxType;
import com.elvator.dmshop.entity.location.ShopBuyInfo;
import com.elvator.dmshop.entity.location.ShopSubscriber;
import com.elvator.dmshop.listitem.SpeakableListItem;
import com.elvator.dmshop.session.UserSession;
import com.elvator.dmshop.upload.VoiceRemarkUploader;
import com.elvator.dmshop.util.CommonUtils;
import com.elvator.dmshop.util.RxBus;
import com.elvator.support.SpeechHelper;
import com.elvator.support.c.BaseDialog.ResultListener;
import com.elvator.support.c.ConfirmDialog;
import com.elvator.support.ui.CommonListActivity;
import com.elvator.support.ui.ListPage;
import com.elvator.support.ui.ListPage.RefreshListener;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;

public class MethodsUtils {

    /**
     * Holds the id of the order created by the last successful buyThisShop. enterBuyInfo sets it
     * back to 0 before opening the purchase page, so a nonzero value means the current purchase
     * flow has produced an order.
     */
    public static int BUY_SHOP_SUCESS_BY_ID = 0;

    /**
     * Finds the first CommandItem whose id matches, replaces its description and redraws the page.
     * The loop stops after the first match, so a later duplicate id keeps its old text. Items that
     * are not CommandItem are skipped, and if nothing matches the page is not refreshed.
     */
    public static void updateListItem(ListPage page, int id, String value) {
        CommonListActivity activity = page.getActivity();
        List<ListItem> itemList = activity.getItemList();
        for (int i = 0; i < itemList.size(); i++) {
            ListItem listItem = itemList.get(i);
            if (listItem instanceof CommandItem) {
                CommandItem cmd = (CommandItem) listItem;
                if (id == cmd.id) {
                    cmd.description = value;
                    // Writes the same instance back at its index; the description change already
                    // took effect through the reference.
                    activity.getItemList().set(i, cmd);
                    page.refreshModel();
                    break;
                }
            }

        }
    }


    /**
     * Registers participation in the chop activity for commodity id with address uaid. On success
     * it asks whether to share. Yes opens ShareChannelPage tagged CHOP for the new log's id, and
     * that page's refresh callback pops one page. No pops one page at once.
     */
    public static void createChop(final CommonListActivity mActivity, final Number id, final Number uaid) {
        RetryCallback retryCallback = new RetryCallback() {
            @Override
            public void isPassAgain() {
                // A retry rebuilds both callbacks and sends a fresh request with the same id and
                // uaid.
                createChop(mActivity, id, uaid);
            }

            @Override
            public void isPassBack(ApiResponse response) {
            }
        };
        HttpMethods.getInstance().newcommodityparticipation(new RequestCallback<DataResponse<CommodityActivityPurchaseLog>>(mActivity,
                "正在创建，请稍候！", retryCallback) {
            @Override
            public void onSuccessful(DataResponse<CommodityActivityPurchaseLog> obj) {
                // 创建成功。
                String tip = mActivity.getString(R.string.commodity_sharehelp);
                ConfirmDialog.showConfirm(mActivity, tip, new ResultListener() {

                    @Override
                    public void onResult(boolean result) {
                        if (result) {
                            mActivity.setPage(new ShareChannelPage(mActivity, new RefreshListener() {

                                @Override
                                public void onRefreshRequest(Object result) {
                                    mActivity.exitPage();
                                }
                            }, false, PushTag.CHOP, obj.getObject().getId()));
                        } else {
                            mActivity.exitPage();
                        }
                    }
                });
            }
        }, id, uaid);
    }

    /**
     * Returns with an error toast when SpeechHelper.isEmpty2 reports the pay order id as empty.
     * Otherwise it sends the close request only after the user confirms that cancelling cannot be
     * undone.
     */
    public static void closeOrderItems(final CommonListActivity mActivity, final String payOrderId, final RefreshListener handler) {
        if (SpeechHelper.isEmpty2(payOrderId)) {
            CommonUtils.showToast("交易订单出错，不可取消此订单！");
            return;
        }
        String msg = "确定取消此订单吗?取消之后订单失效不可恢复。";
        ConfirmDialog.showConfirm(mActivity, msg, new ResultListener() {
            @Override
            public void onResult(boolean result) {
                if (!result) {
                    return;
                }
                MethodsUtils.closeOrderItemsConfirm(mActivity, payOrderId, handler);
            }
        });
    }

    /**
     * Sends the close request. On success it clears the pending flag and passes
     * CommodityOrderStatus.CLOSE to handler so the caller can update the order's state. handler is
     * called without a null check, so callers must supply one.
     */
    private static void closeOrderItemsConfirm(final CommonListActivity mActivity, final String payOrderId, final RefreshListener handler) {
        RetryCallback retryCallback = new RetryCallback() {
            @Override
            public void isPassAgain() {
                // Retry goes back through closeOrderItems, so the user is asked to confirm again
                // before the request is repeated.
                closeOrderItems(mActivity, payOrderId, handler);
            }

            @Override
            public void isPassBack(ApiResponse response) {
            }
        };
        HttpMethods.getInstance().closeorderitems(new RequestCallback<ApiResponse>(mActivity, "正在取消订单！", retryCallback) {
            @Override
            public void onSuccessful(ApiResponse obj) {
                CommonUtils.showToast("交易订单已关闭！");
                UserSession.clearPendingFlag(true);
                handler.onRefreshRequest(CommodityOrderStatus.CLOSE);
            }
        }, payOrderId);
    }

    /**
     * When isPoints is false, takeGoods runs at once with its flag set to true. Otherwise a
     * two-option ListPage is pushed. The first option sends the flag true, the second false, and
     * each sends only after its own confirmation. A click on any other item id returns without
     * action.
     */
    public static void enterTakeOrders(final CommonListActivity mActivity, final int packageId, boolean isPoints, final RefreshListener refresHhandler) {
        if (!isPoints) {
            takeGoods(mActivity, packageId, refresHhandler, true);
        } else {
            mActivity.setPage(new ListPage(mActivity, refresHhandler) {

                @Override
                public void onCmdItemClicked(CommandItem cmdItem) {

                    boolean isFree = false;
                    String msg = null;
                    // Options are matched by their string resource ids, which fillListView also
                    // uses as the item ids.
                    if (cmdItem.id == R.string.commodityorderlist_repudiatefee) {
                        isFree = true;
                        msg = "右划确定收货，此操作代表您将放弃七天无理由退货权益，确定之后积分将立即到账。确定吗？";
                    } else if (cmdItem.id == R.string.commodityorderlist_repudiatenofee) {
                        msg = "右划确定收货，此操作积分最迟将15天后才会到您账户上。确认收货之后不可更改！确定吗？";
                    }

                    if (msg == null) {
                        return;
                    }

                    // isFree is reassigned above, so the lambda needs this effectively final copy.
                    final boolean finalIsFree = isFree;
                    ConfirmDialog.showConfirm(mActivity, msg, confirmed -> {
                        if (confirmed)
                            MethodsUtils.takeGoods(mActivity, packageId, refresHhandler, finalIsFree);
                    });
                }

                @Override
                public String getPromptText() {
                    return "确认收货方式选择界面";
                }

                @Override
                public void fillListView(List<ListItem> itemList) {
                    itemList.add(new SpeakableListItem(R.string.commodityorderlist_repudiatefee, mActivity.getString(R.string.commodityorderlist_repudiatefee)));
                    itemList.add(new SpeakableListItem(R.string.commodityorderlist_repudiatenofee, mActivity.getString(R.string.commodityorderlist_repudiatenofee)));
                }
            });
        }
    }

    /**
     * Confirms receipt of the package; the flag is sent to the server and also picks the toast.
     * Then it notifies handler when one is given and pops the current page.
     */
    private static void takeGoods(final CommonListActivity mActivity, final Number packageId, final RefreshListener handler, final boolean isPoints) {
        RetryCallback retryCallback = new RetryCallback() {
            @Override
            public void isPassAgain() {
                takeGoods(mActivity, packageId, handler, isPoints);
            }

            @Override
            public void isPassBack(ApiResponse response) {

            }
        };
        HttpMethods.getInstance().take(new RequestCallback<DataResponse<CommodityOrderItems>>(mActivity, "正在确认收货！", retryCallback) {
            @Override
            public void onSuccessful(DataResponse<CommodityOrderItems> obj) {
                UserSession.clearPendingFlag(true);
                String info = "";
                CommodityOrderItems billsDTO = obj.getObject();
                // Cash-on-delivery orders ignore the flag: a verified order reports the credited
                // points, and an unverified one says the points wait for customer service. For any
                // other pay type, the flag alone decides whether the points amount appears. For
                // example, a prepaid order with the flag false gets the message without a points
                // figure.
                if (billsDTO.getPayType() == PayType.PAYDELIVERY) {//货到付款
                    if (billsDTO.isVerify()) {//已审核
                        info = "确认收货完成！" + billsDTO.getPoints() + "积分已到账！评价此次订单可另获积分，快去评价吧！";
                    } else {
                        info = "确认收货成功！由于您本次购物为货到付款，确认收货获取积分需要等待客服确定才行，请耐心等待！";
                    }
                } else {
                    if (isPoints) {
                        info = "确认收货完成！" + billsDTO.getPoints() + "积分已到账！评价此次订单可另获积分，快去评价吧！";
                    } else {
                        info = "确认收货完成！评价此次订单可另获积分，快去评价吧！";
                    }
                }
                CommonUtils.showToast(info);
                if (handler != null) {
                    handler.onRefreshRequest(null);
                }
                mActivity.exitPage();
            }

        }, packageId, isPoints);
    }

    /**
     * A null subscriber returns silently. Otherwise it sends the subscriber's id and count.
     */
    public static void subscriberShop(final CommonListActivity mActivity, final ShopSubscriber shopSubscriber) {
        if (shopSubscriber == null) {
            return;
        }
        RetryCallback retryCallback = new RetryCallback() {
            @Override
            public void isPassAgain() {
                subscriberShop(mActivity, shopSubscriber);
            }

            @Override
            public void isPassBack(ApiResponse response) {

            }
        };
        HttpMethods.getInstance().subscriber(new RequestCallback<DataResponse<CommoditySubscribeLog>>(mActivity,
                        "正在预约，请稍后！", retryCallback) {
                    @Override
                    public void onSuccessful(DataResponse<CommoditySubscribeLog> obj) {
                        // The current page is popped before the pay page is pushed, so the pay
                        // page takes its place. If the server returns no log, only the toast
                        // follows the pop.
                        mActivity.exitPage();
                        // 直接生成订单。
                        CommoditySubscribeLog order = obj.getObject();
                        CommonUtils.showToast("生成订单成功！");
                        if (order != null) {
                            // Uses the same mode value 3 that buyThisShop passes to
                            // CommodityPayPage.
                            mActivity.setPage(new CommodityPayPage(mActivity, order, 3));
                        }
                    }
                }, shopSubscriber.getId(), shopSubscriber.getCount());

    }

    /**
     * Same flow with isExchange fixed to false.
     */
    public static void enterBuyInfo(final CommonListActivity mActivity, final String header, final List<PurchaseCommodity> itemList, final String carids, final int count, final RefreshListener handler) {
        enterBuyInfo(false, mActivity, header, itemList, carids, count, handler);
    }

    /**
     * Opens PurchaseInfoPage, whose listener ignores a null result or anything that is not a
     * ShopBuyInfo. An info without a user address gets an error toast and no dialog. Otherwise the
     * header and the info's text are shown for confirmation, and on yes the order is placed
     * through buyThisShop.
     */
    public static void enterBuyInfo(final boolean isExchange, final CommonListActivity mActivity, final String header, final List<PurchaseCommodity> itemList, final String carids, final int count, final RefreshListener handler) {
        RefreshListener listener = result -> {
            if (result == null)
                return;

            if (result instanceof ShopBuyInfo) {
                ShopBuyInfo shopInfo = (ShopBuyInfo) result;
                UserAddress destinationAddress = shopInfo.getUserAddress();
                if (destinationAddress == null) {
                    CommonUtils.showToast("购物信息填写错误，请重新填写！");
                    return;
                }
                String purchaseInfo = "本次购物：\n" + header + shopInfo.getAllInfo() + "\n确定购买吗？";
                ConfirmDialog.showConfirm(mActivity, purchaseInfo, confirmed -> {
                    if (confirmed) {
                        // cid comes from the first item, or 0 for a null or empty list.
                        // buyThisShop also uses it as the draft key.
                        int cid = itemList != null && itemList.size() > 0 ? itemList.get(0).getCid() : 0;
                        // The gift label is searched in the whole confirmation text, header
                        // included. For example, text containing "赠品：" sends "MayBe"; otherwise
                        // isGift is null.
                        String isGift = purchaseInfo.contains("赠品：") ? "MayBe" : null;
                        MethodsUtils.buyThisShop(mActivity, carids, cid, count, shopInfo, handler, isGift, isExchange);
                    }
                });
            }
        };

        // 进入购买信息页面前重置BUY_SHOP_SUCESS_BY_ID。
        BUY_SHOP_SUCESS_BY_ID = 0;
        // The field is reset before the page opens, so it reads 0 until this purchase succeeds.
        mActivity.setPage(new PurchaseInfoPage(mActivity, itemList, listener, isExchange));
    }

    /**
     * Places the order for carids (or a single purchase when carids is null) with the given buy
     * info, gift flag and exchange flag. The callback overrides add extra handling for success, a
     * special error, failure, errors and the server's confirm dialog.
     */
    public static void buyThisShop(final CommonListActivity mActivity, final String carids, final int cid, final int count, final ShopBuyInfo shopBuyInfo,
                                   final RefreshListener handler, final String isGift, final Boolean isExchange) {
        RetryCallback retryCallback = new RetryCallback() {
            @Override
            public void isPassAgain() {
                buyThisShop(mActivity, carids, cid, count, shopBuyInfo, handler, isGift, isExchange);
            }

            @Override
            public void isPassBack(ApiResponse response) {

            }
        };
        HttpMethods.getInstance().purchasecommodity(new RequestCallback<QueryResponse<CommodityOrderItems>>(mActivity, "正在为您生成订单", retryCallback) {
            @Override
            public void onSuccessful(QueryResponse<CommodityOrderItems> obj) {
                // Only the first returned order is used. A null entry ends the handler before any
                // state changes.
                CommodityOrderItems orderItems = obj.getItems().get(0);
                if (orderItems == null) {
                    return;
                }

                BUY_SHOP_SUCESS_BY_ID = orderItems.getId();
                CommonUtils.showToast("生成订单成功！");
                // The voice remark upload starts only after the order exists, so it can attach to
                // a real order.
                if (shopBuyInfo.getRemarkfile() != null) {
                    VoiceRemarkUploader t = new VoiceRemarkUploader(shopBuyInfo.getRemarkfile(), mActivity);
                    t.start();
                }

                // 不管是购物车购买以还是单独购买，都尝试删除本地购物草稿。
                PushMessageDb.getInstance().deleteDraft(DraftBoxType.buyshopInfo, cid);
                // Pops the info page before the optional pay page is pushed, so the pay page
                // replaces it.
                mActivity.exitPage();
                if (handler != null) {
                    handler.onRefreshRequest(null);
                }
                ShopHomeListPage.flashSaleRefreshPending = true;

                // 选择到付之后付款方式修改。
                if (shopBuyInfo.getJdDeivery() != null) {
                    // Overrides the pay-delivery choice on the local order object before it is
                    // handed to the pay page.
                    orderItems.setPaydelivery(shopBuyInfo.getJdDeivery());
                }

                // An order with a money value of 0 or less skips the pay page; the toast and
                // refreshes above still happen.
                if (orderItems.getMoney() > 0) {
                    mActivity.setPage(new CommodityPayPage(mActivity, orderItems, 3));
                }

                // Posts with a null payload keyed by ShoppingCartShopPage, whether or not a pay
                // page was opened.
                RxBus.getInstance().post(ShoppingCartShopPage.class, null);
            }

            @Override
            public void onSpecialErrorAction() {
                // 以isGift为OK重新下单。
                buyThisShop(mActivity, carids, cid, count, shopBuyInfo, handler, "OK", isExchange);
            }

            @Override
            public void onFailure(ApiResponse response, boolean isNetOk) {
                // 下单失败时保存购物草稿。
                PushMessageDb.getInstance().saveDraft(DraftBoxType.buyshopInfo, cid, JSON.toJSONString(shopBuyInfo));
                // response can be null, so it is checked before reading the code. Code 4 gets the
                // contact-not-found toast instead of the default handling.
                if (response != null && response.getCode() == 4) {
                    CommonUtils.showToast("没有找到此联系人或此联系人还没有登陆过点明商城，请重新填写");
                } else {
                    super.onFailure(response, isNetOk);
                }
            }

            @Override
            public void onError(Throwable e) {
                // The default error handling runs first, then the draft is saved the same way as
                // in onFailure.
                super.onError(e);
                PushMessageDb.getInstance().saveDraft(DraftBoxType.buyshopInfo, cid, JSON.toJSONString(shopBuyInfo));
            }

            @Override
            public void showConfirmDialog(ApiResponse response, String hint) {
                // 只有购物车生成的订单在返回码为-1时特殊处理。
                if ((carids != null) && (response != null) && (response.getCode() == -1)) {
                    // Runs pageCount - 1 times, since i counts down independently of exitPage. For
                    // example, pageCount 4 gives 3 exitPage calls and leaves one page.
                    for (int i = mActivity.pageCount; i > 1; i--) {
                        mActivity.exitPage();
                    }
                    CommonUtils.showToast(response.getResult());
                } else {
                    super.showConfirmDialog(response, hint);
                }
            }

        }, carids, shopBuyInfo, isGift, isExchange);
    }

    /**
     * Sends the cart entries with the ordinal of Operator.ADD as the operation code, so reordering
     * Operator's constants changes the value sent. On success it pops the current page and shows a
     * toast.
     */
    public static void addShopToCart(final CommonListActivity mActivity, final List<CommodityCart> cartsDTO) {
        RetryCallback retryCallback = new RetryCallback() {
            @Override
            public void isPassAgain() {
                addShopToCart(mActivity, cartsDTO);
            }

            @Override
            public void isPassBack(ApiResponse response) {

            }
        };
        HttpMethods.getInstance().addordelcommodityshoppingcart(new RequestCallback<ApiResponse>(mActivity, "正在添加商品到购物车", retryCallback) {
            @Override
            public void onSuccessful(ApiResponse obj) {
                mActivity.exitPage();
                CommonUtils.showToast("商品已经添加到购物车！");
            }
        }, cartsDTO, Operator.ADD.ordinal());
    }

    /**
     * Pushes AddressListPage in Buy mode. When an address is reported, that page is popped and the
     * user confirms prompts, then createChop runs with commodityId and the address id. The
     * reported entity must be a non-null UserAddress, since it is cast and read without checks.
     */
    public static void enterJoinUserAddress(final CommonListActivity mActivity, final int commodityId, final String prompts, final CommodityType type) {
        RefreshListener refresHhandler = new RefreshListener() {
            @Override
            public void onRefreshRequest(Object entity) {
                mActivity.exitPage();
                final UserAddress userAddress = (UserAddress) entity;
                final int uAid = userAddress.getId();
                ConfirmDialog.showConfirm(mActivity, prompts,
                        new ResultListener() {

                            @Override
                            public void onResult(boolean result) {
                                if (result) {
                                    MethodsUtils.createChop(mActivity, commodityId, uAid);
                                }
                            }
                        });
            }

        };
        mActivity.setPage(new AddressListPage(mActivity, refresHhandler, InfoOperate.Buy));
    }

    /**
     * Rejects order id 0, and rejects calls when fewer than 36000 ms have passed since
     * remind_time. For example, a remind_time 20000 ms ago is blocked, while one 40000 ms ago goes
     * through. On success handler, if given, is notified before the toast.
     */
    public static void orderForRemind(final CommonListActivity mActivity, final int orderItemId, final long remind_time, final ListPage.RefreshListener handle) {
        if (orderItemId == 0) {
            CommonUtils.showToast("交易订单出错！请稍后再试！");
            return;
        }
        if ((System.currentTimeMillis() - remind_time) < 36000) {
            CommonUtils.showToast("10秒内不可重复提醒，请稍后再试！");
            return;
        }
        RetryCallback retryCallback = new RetryCallback() {
            @Override
            public void isPassAgain() {
                // The retry keeps the original remind_time. Time only moves forward, so the
                // throttle check that passed on the first call passes again.
                orderForRemind(mActivity, orderItemId, remind_time, handle);
            }

            @Override
            public void isPassBack(ApiResponse response) {

            }
        };
        HttpMethods.getInstance().remindshipments(new RequestCallback<ApiResponse>(mActivity, "正在提醒发货！", retryCallback) {
                    @Override
                    public void onSuccessful(ApiResponse obj) {
                        // 刷新当前界面。
                        if (handle != null) {
                            handle.onRefreshRequest(null);
                        }
                        CommonUtils.showToast("卖家已收到了您的提醒!");
                    }
                }, orderItemId);
    }

    /**
     * Charges a fee when the order's cdate is at least 86,400,000 ms (24 hours) old, and shows a
     * matching confirmation. After a yes it sends the refund for the pay order id, without a
     * RetryCallback or progress text. cdate must be non-null.
     */
    public static void toReturnGoods(final CommonListActivity mActivity, final CommodityOrderItems commodityOrderItems, final ListPage.RefreshListener handler) {
        boolean refundWithFee = false;// 下单超过一天退款需扣除手续费
        if ((System.currentTimeMillis() - commodityOrderItems.getCdate().getTime()) >= (24 * 3600 * 1000)) {
            refundWithFee = true;
        }
        // Copied into a final local so the anonymous listeners can read it.
        final boolean isFinalRefound = refundWithFee;

        String msg = isFinalRefound ? "申请退款将扣除一部分的手续费，确定要退款吗？" : "确定要退款吗？本次退款无需手续费！";

        ResultListener listener = new ResultListener() {
            @Override
            public void onResult(boolean result) {
                if (result) {
                    HttpMethods.getInstance().refund(new RequestCallback<ApiResponse>(mActivity) {
                        @Override
                        public void onSuccessful(ApiResponse obj) {
                            String infos = "退款成功！本次退款无需手续费！";
                            if (isFinalRefound) {
                                // Worked example: money 99 plus exemption postage 1 gives 100, the
                                // fee is formatMoney(1.0), and the remainder is 100 minus that
                                // string parsed back. The parse requires formatMoney to return a
                                // plain number. The remainder is printed as a raw double.
                                double realMoney = commodityOrderItems.getMoney() + commodityOrderItems.getExemptionPostage();
                                String poundage = CommonUtils.formatMoney(0.01 * realMoney); //手续费;
                                infos = "退款成功！扣除" + poundage + "元手续费，剩余退款金额：" + (realMoney - Double.parseDouble(poundage)) + "元";
                            }

                            // On success it clears the pending flag and passes
                            // CommodityOrderStatus.REFUNDED to handler when one is given.
                            UserSession.clearPendingFlag(true);
                            CommonUtils.showToast(infos);
                            if (handler != null) {
                                handler.onRefreshRequest(CommodityOrderStatus.REFUNDED);
                            }
                        }
                    }, commodityOrderItems.getPayOrderId());
                }
            }
        };

        ConfirmDialog.showConfirm(mActivity, msg, listener);

    }

    /**
     * 功 能----拼装所有购物信息。
     */
    public static String getAllPurchaseInfo(List<PurchaseCommodity> itemList) {
        // Returns "" for a null or empty list. Otherwise each item gets a line with title, spec,
        // quantity, unit price, item total, express info (except for isJd items) and, for agency
        // users, commission. After that comes a line of extra gift names, then a tips section for
        // gifts whose threshold is not met and a gift section for the rest.
        if (itemList == null || itemList.size() == 0) {
            return "";
        }

        StringBuffer sb = new StringBuffer();
        // Keyed by gift id, so a gift attached to several items appears once, and a later put
        // replaces the earlier object.
        Map<Integer, GiftCommoditySimpleEntity> finalGifts = new HashMap<>();

        double totalPrice = 0;
        StringBuilder prev = new StringBuilder();
        for (PurchaseCommodity purItemDT : itemList) {
            CommodityMain mainDTO = purItemDT.getCommodity();
            // Adds the separator before every item after the first; it follows the previous item's
            // trailing newline.
            if (sb.length() > 0) {
                sb.append("，");
            }
            String goodsName = "";
            if (purItemDT.getCommodity() != null) {
                goodsName = purItemDT.getCommodity().getTitle();
                sb.append(goodsName).append("，");
            }

            boolean isJDShop = mainDTO.isJd();
            // The unit price depends on whether the session user's VIP status is valid.
            double commodityPrice = purItemDT.getRealMoney(UserSession.getOrCreateUser().isVipValid());
            double totalCommodityPrice = purItemDT.getQuantity() * commodityPrice; // 该件商品总额
            // Exemption postage is added once per item line, not per unit. For example, 2 x 10
            // with postage 5 plus 1 x 30 with postage 0 gives 55.
            totalPrice = totalPrice + totalCommodityPrice + mainDTO.getExemptionPostage();// 购物车总额

            sb.append("规格：").append(purItemDT.getEtalonsInfo());
            sb.append("，数量：").append(purItemDT.getQuantity()).append("件，");
            sb.append("单价：").append(commodityPrice).append("元");
            sb.append("，商品总额：").append(totalCommodityPrice).append("元");
            // isJd items omit the express fee text.
            sb.append(isJDShop ? "" : "，快递费用：" + purItemDT.getExpressInfo());
            sb.append("。");
            if (UserSession.isAgency()) {
                sb.append("代理提成：");
                // Commission is deduct times quantity; for example, 1.5 x 4 gives 6.0.
                sb.append(purItemDT.getDeduct() * purItemDT.getQuantity());
                sb.append("元。");
            }

            sb.append("\n");
            if (!SpeechHelper.isEmpty2(purItemDT.getGifts())) {
                for (GiftCommoditySimpleEntity gift : purItemDT.getGifts()) {
                    // An over-amount gift whose threshold exceeds this item's total gets a hint
                    // text stored on the gift object itself. For example, threshold 100 against an
                    // item total of 80 sets the hint; against 120 the gift stays plain.
                    if ((gift.getRuleType() == GiftRuleType.OVER_TYPE) && (gift.getMoney() > totalCommodityPrice)) {
                        gift.setFinalResult("购买" + goodsName + "且满" + gift.getMoney() + "元赠送" + gift.getTitle());
                    }
                    finalGifts.put(gift.getId(), gift);
                }
            }

            if (!SpeechHelper.isEmpty2(mainDTO.getExtra_gift())) {
                // Extra gift names are joined with "、"; the trailing separator is cut when the
                // line is written.
                prev.append(mainDTO.getExtra_gift()).append("、");
            }
        }

        if (prev.length() > 0) {
            // substring drops the last "、" added in the loop.
            sb.append("赠品：").append(prev.substring(0, prev.length() - 1)).append("。\n");
        }

        if (!SpeechHelper.isEmpty2(finalGifts) && finalGifts.size() > 0) {
            StringBuilder gSb = new StringBuilder();
            StringBuilder sbHint = new StringBuilder();
            // HashMap iteration order is unspecified, so gifts and hints may come out in a
            // different order from the items.
            Iterator<Entry<Integer, GiftCommoditySimpleEntity>> it = finalGifts.entrySet().iterator();
            while (it.hasNext()) {
                GiftCommoditySimpleEntity giftDT = it.next().getValue();
                // Any gift with a finalResult goes to the tips. A result set by an earlier call on
                // the same object is not cleared here, so it still counts.
                if (!SpeechHelper.isEmpty2(giftDT.getFinalResult())) {
                    if (sbHint.length() > 0) { // 超额赠送
                        sbHint.append("、");
                    }
                    sbHint.append(giftDT.getFinalResult());
                    continue;
                }

                // Full-delivery gifts compare their threshold with totalPrice across all items,
                // postage included. For example, threshold 200 against 150 becomes a tip, while
                // against 250 the gift is listed.
                if ((giftDT.getRuleType() == GiftRuleType.FULL_DELIVERY)
                        && (giftDT.getMoney() > totalPrice)) { // 满额赠送
                    if (sbHint.length() > 0) {
                        sbHint.append("、");
                    }
                    sbHint.append("总金额达到").append(giftDT.getMoney()).append("元赠送").append(giftDT.getTitle());
                    continue;
                }

                // A gift reaches this point only when it qualifies, so it is listed as an actual
                // gift.
                if (gSb.length() > 0) {
                    gSb.append("、");
                }
                gSb.append(giftDT.getTitle());
            }

            // Tips are written before the gift list; each section is written only when it has
            // entries.
            if (sbHint.length() > 0) {
                sb.append("\n温馨提示：\n").append(sbHint.toString()).append("。");
            }

            if (gSb.length() > 0) {
                sb.append("\n赠品：\n").append(gSb.toString()).append("。\n由于赠品数量有限，先到先得，请尽快付款！");
            }

            sb.append("\n\n");
        }
        return sb.toString();
    }

}
