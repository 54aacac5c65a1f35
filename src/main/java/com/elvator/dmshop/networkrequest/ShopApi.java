/*
 * Declares the HTTP calls the app makes to its shop backend as Retrofit service interfaces.
 * LoginApi covers sign-in, registration, passwords, the user profile, user mail and area lookups.
 * ShoppingApi covers catalog, cart, orders, payment, coupons, points, group buys, zero-purchase,
 * after-sale and virtual goods. Every method is a POST whose path is one of the string constants
 * below; relative paths resolve against the base URL of the Retrofit instance that builds the
 * interface, while absolute http URLs go straight to their own hosts. Each call returns an rx
 * Observable of the parsed body, so nothing is sent until it is subscribed, and most calls carry a
 * token form field.
 */
package com.elvator.dmshop.networkrequest;

import com.alibaba.fastjson.JSONObject;
import com.elvator.dmshop.entity.Agent;
import com.elvator.dmshop.entity.ApiResponse;
import com.elvator.dmshop.entity.AreaItem;
import com.elvator.dmshop.entity.BaseItem;
import com.elvator.dmshop.entity.Category;
import com.elvator.dmshop.entity.CommodityActivity;
import com.elvator.dmshop.entity.CommodityActivityPurchaseLog;
import com.elvator.dmshop.entity.CommodityDealSnapshoot;
import com.elvator.dmshop.entity.CommodityDiscountCoupon;
import com.elvator.dmshop.entity.CommodityEvaluate;
import com.elvator.dmshop.entity.CommodityMain;
import com.elvator.dmshop.entity.CommodityOrder;
import com.elvator.dmshop.entity.CommodityOrderItems;
import com.elvator.dmshop.entity.CommodityOrderItemsRealDateStatus;
import com.elvator.dmshop.entity.CommodityOrderItemsStatus;
import com.elvator.dmshop.entity.CommodityShoppingCart;
import com.elvator.dmshop.entity.CommoditySubscribeLog;
import com.elvator.dmshop.entity.CommodityVirtual;
import com.elvator.dmshop.entity.CommodityVirtualOrder;
import com.elvator.dmshop.entity.DataResponse;
import com.elvator.dmshop.entity.ExchangeType;
import com.elvator.dmshop.entity.Express;
import com.elvator.dmshop.entity.FlashSaleCommodity;
import com.elvator.dmshop.entity.GiveGiftEntity;
import com.elvator.dmshop.entity.GrouponActivity;
import com.elvator.dmshop.entity.GrouponOrder;
import com.elvator.dmshop.entity.Info;
import com.elvator.dmshop.entity.InfoBeforeBuy;
import com.elvator.dmshop.entity.LoginResponse;
import com.elvator.dmshop.entity.OrderStatusCountInfo;
import com.elvator.dmshop.entity.Parcel;
import com.elvator.dmshop.entity.PayType;
import com.elvator.dmshop.entity.PointsExchangeCommodity;
import com.elvator.dmshop.entity.Proclamation;
import com.elvator.dmshop.entity.Project;
import com.elvator.dmshop.entity.QueryResponse;
import com.elvator.dmshop.entity.ShopActivityEntity;
import com.elvator.dmshop.entity.ShopPartEntity;
import com.elvator.dmshop.entity.SubItem;
import com.elvator.dmshop.entity.UpdateInfo;
import com.elvator.dmshop.entity.User;
import com.elvator.dmshop.entity.UserAddress;
import com.elvator.dmshop.entity.UserCommodityLog;
import com.elvator.dmshop.entity.UserDiscountCoupon;
import com.elvator.dmshop.entity.UserFareCoupon;
import com.elvator.dmshop.entity.UserLog;
import com.elvator.dmshop.entity.UserMail;
import com.elvator.dmshop.entity.UserPointsRecord;
import com.elvator.dmshop.entity.ZeroPurchaseEntity;
import com.elvator.dmshop.entity.ZeroPurchaseRecord;
import com.elvator.dmshop.entity.express.ExpressMessage;
import com.elvator.dmshop.entity.express.Index;
import com.elvator.dmshop.entity.express.Traces;
import com.elvator.dmshop.entity.jd.ApiApplyReason;
import com.elvator.dmshop.entity.jd.ApiLogisticsAddress;
import com.elvator.dmshop.entity.jd.JDCommodityBuyInfo;
import com.elvator.dmshop.entity.jd.JDExpectComp;
import com.elvator.dmshop.entity.jd.JDOrderTrack;
import com.elvator.dmshop.entity.jd.JDReturnComp;
import com.elvator.dmshop.entity.jd.JdOrderStep;
import com.elvator.dmshop.entity.jd.PickWareAddressInfo;

import rx.Observable;

import java.util.List;
import java.util.Map;

import okhttp3.RequestBody;

import retrofit2.http.Field;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.PartMap;

/**
 * Acts only as a holder: it has no instance fields or methods, and both nested interfaces are
 * implicitly static, so they can be handed to Retrofit without any ShopApi object. The constants
 * are package-private, so only code in the networkrequest package can refer to them directly.
 */
public class ShopApi {
    static final String OPEN_VIP_URL = "api/shop/openVip.do";

    /**
     * Because this is a full http URL rather than a relative path, Retrofit sends checkUserExist
     * straight to it, and changing the base URL does not move this call. No other method refers to
     * it.
     */
    static final String QUERY_DINGDONG_COMMODITY_BUY = "http://203.0.113.10:8080/DMAIMiDemo/admin/checkUserExist.do";

    /**
     * Bound to queryJDAddressProvinces, which posts an int type and an int id and reads the reply
     * as an untyped fastjson JSONObject rather than an entity class.
     */
    static final String QUERY_JD_ADDRESS_URL = "api/shop/queryJDAddressProvinces.do";
    /**
     * Bound to addOrUpdateAfterSaleExpress, which sends an int orderId, two Strings and a boxed
     * Long sendGoodsDate; a null date is left out of the body.
     */
    static final String JD_POST_SALE_AFTER_EXPRESS_URL = "api/shop/addOrUpdateAfterSaleExpress.do";
    /**
     * Separate from TAKE_CONFIRM_GOODS_SHOP_URL: jdTake posts an int id and reads a plain
     * ApiResponse, while take posts a Number id plus the ispoints flag and reads order items back.
     */
    static final String JD_TAKE_URL = "api/shop/jdtake.do";
    static final String JD_QUERY_EXPRESS_FOR_JDORDER_URL = "api/shop/queryExpressForJDOrder.do";
    /**
     * queryJdOrderList reads pages of CommodityOrderItems filtered by a status field, while
     * JD_QUERY_JD_ORDERLIST_ITEM_URL below feeds queryJdOrderItemList, which reads CommodityOrder
     * pages and has no status field. Choose by the entity you need, not by the similar names.
     */
    static final String JD_QUERY_JD_ORDERLIST_URL = "api/shop/queryJdOrderList.do";
    //查询整个订单取消售后的平台信息
    static final String JD_BIZ_AFTER_SALE_CUSTOMER_URL = "api/shop/bizaftersalecustomerexpectcompquery.do";
    /**
     * Distinct from JD_CANCELORDER_URL further down, which points at cancelorder.do. Both are
     * reached with the same id, token and accreditcode fields, through cancelorderst and
     * cancelorder respectively, so a maintainer must keep the two paths apart.
     */
    static final String JD_CANCEL_ORDER_URL = "api/shop/cancelorderst.do";
    //查询订单详情
    static final String JD_QUERY_BIZ_ORDER_STEP_DETAL_URL = "api/shop/queryOrderStepDetails.do";
    /**
     * Used by querySaleAfterApplyReason, which sends orderId and afsType as primitive ints, so a
     * value of 0 is still sent rather than omitted.
     */
    static final String JD_QUERY_SALE_AFTER_APPLY_REASON_URL = "api/shop/querySaleAfterApplyReason.do";
    /**
     * Used by querySaleAfterAddress, which reads a single ApiLogisticsAddress wrapped in
     * DataResponse.
     */
    static final String JD_QUERY_SALE_AFTER_ADDRESS_URL = "api/shop/querySaleAfterAddress.do";
    /**
     * Used by jdVerifyBuyInfo, whose commodityIds argument travels as one String field, so several
     * ids must already be packed into that single string by the caller.
     */
    static final String JD_VERIFY_COMMODITY_JD_INFO_URL = "api/shop/verifyCommodityJdInfo.do";
    //商品售后申请京东接口
    static final String JD_APPLY_AFTER_SALE_URL = "api/shop/applyAfterSaleByJd.do";
    //查询是否有售后的详情信息
    static final String JD_QUERY_BIZ_JD_SALE_DETAILS_INFO_URL = "api/shop/querybizJDAfterSaleDetailsInfo.do";
    /**
     * Used by queryJdOrderStatusNum, which reads a map from String keys to Integer counts;
     * queryCommodityCount reads the same shape from a different path.
     */
    static final String JD_QUERY_JD_ORDERSTATUS_NUM_URL = "api/shop/queryJdOrderStatusNum.do";
    /**
     * Used by bizaftersalewarereturnjdcompquery, which reads a page of JDReturnComp entries for
     * the int id it is given.
     */
    static final String JD_BIZ_AFTER_SALE_WARERETURN_COMPQUERY_URL = "api/shop/bizaftersalewarereturnjdcompquery.do";
    //取消服务单
    static final String JD_CANCLE_SERVICE_AUDIT_URL = "api/shop/cancleServiceAudit.do";
    //查询售后状态的详细信息
    static final String JD_QUERY_BIZ_SERVICE_LIST_PAGE_URL = "api/shop/querybizServiceListPage.do";

    /**
     * The group-buy paths sit under api/groupon/, and the zero-purchase paths further down sit
     * under the same prefix even though their methods appear elsewhere in ShoppingApi.
     */
    static final String GROUPON_QUERY_LIST_URL = "api/groupon/queryGrouponActivity.do";
    /**
     * Used by queryGrouponActivityDetail, which reads one GrouponActivity, while
     * GROUPON_QUERY_LIST_URL reads pages of the same entity type.
     */
    static final String GROUPON_QUERY_Detail_URL = "api/groupon/queryGrouponActivityDetail.do";
    static final String GROUPON_JOIN_ORDER_URL = "api/groupon/joinGroupon.do";
    /**
     * Used by checkGrouponSellStatusForJd, which reads the same JDCommodityBuyInfo type as
     * jdVerifyBuyInfo, so one result handler can serve both checks.
     */
    static final String GROUPON_CHECK_GROUPON_SELL_STATUS_FORJD_URL = "api/groupon/checkGrouponSellStatusForJd.do";
    static final String GROUPON_MINE_JOIN_ORDER_URL = "api/groupon/queryMyGrouponOrderList.do";
    static final String GROUPON_APPLY_REFUND_ORDER_URL = "api/groupon/applyRefundGroupon.do";
    static final String GROUPON_CANCLE_APPLY_REFUND_ORDER_URL = "api/groupon/cancleApplyRefundGroupon.do";
    /**
     * Although it is listed among the group-buy paths, this one lives under api/shop/;
     * querySpecialAreaList sends its order argument as the type field and t_id as the category
     * field.
     */
    static final String QUERY_SPECIAL_AREA_URL = "api/shop/querySpecialAreaList.do";

    /**
     * Bound to queryJdOrderItemList; see the note on JD_QUERY_JD_ORDERLIST_URL for how it differs
     * from the similarly named list call.
     */
    static final String JD_QUERY_JD_ORDERLIST_ITEM_URL = "api/shop/queryJdOrderItemList.do";

    /**
     * These three sign-in paths and the other api/auth/ paths are used from LoginApi, except
     * CHECKOUT_UPDATE_URL, which ShoppingApi's checkUpdate uses.
     */
    static final String DMCLOUD_LOGIN_URL = "api/auth/logincloud.do";
    static final String ALIPAY_LOGIN_SIGN_URL = "api/auth/alipayloginsign.do";
    static final String ALIPAY_LOGIN_URL = "api/auth/alipaylogin.do";

    static final String QUERYPROJECTLIST_URL = "api/vouchercenter/queryprojectlist.do";
    static final String deleteCommodityVirtualOrder = "api/vouchercenter/deletecommodityvirtualorder.do";
    static final String purchaseCommodityVirtual = "api/vouchercenter/purchasecommodityvirtual.do";
    static final String queryCommodityVirtualList = "api/vouchercenter/querycommodityvirtuallist.do";
    static final String queryCommodityVirtualOrderList = "api/vouchercenter/querycommodityvirtualorderList.do";

    /**
     * Despite the constant's name, this is the queryaccreditcode.do path, reached through
     * LoginApi.queryaccreditcode, which posts one field named token.
     */
    static final String SHOP_CODE_OPERATOR = "api/auth/queryaccreditcode.do";

    /**
     * Used by activitypay, whose Java parameter payType is sent under the form field name type.
     */
    static final String ACTIVITY_PAY_URL = "api/shop/activitypay.do";
    /**
     * The two participation paths differ in what they accept: commodityparticipation sends id,
     * type, uaid, pid and count, while newcommodityparticipation sends only id and uaid besides
     * token and accreditcode.
     */
    static final String COMMOTITY_PARTICIPATION_URL = "api/shop/commodityparticipation.do";
    static final String NEWCOMMODITY_PARTCIPATION_URL = "api/shop/newcommodityparticipation.do";
    static final String QUERY_COMMODITY_COUNT_URL = "api/shop/newquerycommoditycount.do";

    /**
     * The user-mail paths here and the mail actions near SETTING_ALLREADED_URL all sit under
     * api/user/ and are bound to LoginApi methods, not to ShoppingApi.
     */
    static final String QUERY_NEW_USERMAIL_URL = "api/user/querynewusermail.do";
    static final String QUERY_USERMAIL_URL = "api/user/queryusermail.do";
    static final String QUERY_USERMAILLIST_URL = "api/user/queryusermaillist.do";

    /**
     * Used by uploadremarkfile, which sends its paths argument as a single form field named path.
     */
    static final String UPLOAD_REMARKFILE_URL = "api/shop/uploadremarkfile.do";

    /**
     * The three cart paths are bound to querycommodityshoppingcartlist,
     * updatecommodityshoppingcart and addordelcommodityshoppingcart, each of which sends
     * accreditcode as well as token.
     */
    static final String QUERTCOMMODITY_SHOPPING_CARTLIST_URL = "api/shop/querycommodityshoppingcartlist.do";
    static final String UPDATE_COMMODITY_SHOPPING_CART_URL = "api/shop/updatecommodityshoppingcart.do";
    static final String ADDORDEL_COMMODITY_SHOPPING_CART_URL = "api/shop/addordelcommodityshoppingcart.do";

    /**
     * Used by purchasecommodity, which is multipart rather than form-encoded, so every value it
     * sends, token included, must be put into the part map by the caller.
     */
    static final String PURCHASECOMMODITY_SHOP_URL = "api/shop/purchasecommodity.do";

    static final String QUERY_COUPON_LIST_URL = "api/shop/querycouponlist.do";

    /**
     * The api/auth/ constants from here to BINGING_YUN_URL back LoginApi's login, loginvc,
     * register, updatepassword, resetpassword, logoutyun, verify, verifycode and binding, while
     * CHECKOUT_UPDATE_URL backs ShoppingApi's checkUpdate.
     */
    static final String LOGIN_YUN_URL = "api/auth/login.do";
    static final String LOGINVC_YUN_URL = "api/auth/loginvc.do";
    static final String REGISTER_YUN_URL = "api/auth/register.do";
    static final String UPDATAPASSWORD_YUN_URL = "api/auth/updatepassword.do";
    static final String RESETPASSWORD_YUN_URL = "api/auth/resetpassword.do";
    static final String LOGOUT_YUN_URL = "api/auth/exit.do";
    /**
     * VERITY_YUN_URL and VERITYCODE_YUN_URL are different calls: verify posts tel, type and a
     * Number vc, while verifycode posts tel, type and a String sn.
     */
    static final String VERITY_YUN_URL = "api/auth/verify.do";
    static final String VERITYCODE_YUN_URL = "api/auth/verifycode.do";
    static final String CHECKOUT_UPDATE_URL = "api/auth/checkupdate.do";
    static final String BINGING_YUN_URL = "api/auth/bind.do";


    /**
     * Used by weixinLogin, which shares the umtoken, coordinate, address and device fields of the
     * other third-party sign-ins.
     */
    static final String WEIXIN_LOGIN_URL = "api/auth/weixinlogin.do";

    /**
     * The address paths are bound to queryuseraddresslist, addorupuseraddress and
     * updefaultuseraddress; the last one sends a Number vs alongside the id.
     */
    static final String QUERY_USER_ADDRESSLIST_URL = "api/shop/queryuseraddresslist.do";
    static final String ADDORUPDATE_USER_ADDRESS_URL = "api/shop/addorupuseraddress.do";
    static final String UPDEFAUL_USER_ADDRESS_URL = "api/shop/updefaultuseraddress.do";

    /**
     * These api/user/ paths are bound to LoginApi methods: queryuserlist and
     * queryusercommodityloglist use the shared paged fields, while queryuser and updateuser read a
     * single User.
     */
    static final String QUERY_USERLIST_URL = "api/user/queryuserlist.do";
    static final String QUERY_USERCOMMODITY_LOGLIST_URL = "api/user/queryusercommodityloglist.do";
    static final String QUERY_USER = "api/user/queryuser.do";
    static final String UPDATE_USER = "api/user/updateuser.do";

    /**
     * The zero-purchase constants from here to ZERO_PURCHASE_RECORD_QUERY_LIST_URL back
     * queryzeropurchaselist, queryzeropurchaseinfo, joinzeropurchase, jointhiszeropurchaserecord
     * and queryzeropurchaserecordlist.
     */
    static final String ZERO_PURCHASE_QUERY_LIST_URL = "api/groupon/queryzeropurchaselist.do";
    static final String ZERO_PURCHASE_QUERY_INFO = "api/groupon/queryzeropurchaseinfo.do";
    static final String ZERO_PURCHASE_JOIN_URL = "api/groupon/joinzeropurchase.do";
    static final String ZERO_PURCHASE_JOIN_THIS_RESCORD_URL = "api/groupon/jointhiszeropurchaserecord.do";

    static final String ZERO_PURCHASE_RECORD_QUERY_LIST_URL = "api/groupon/queryzeropurchaserecordlist.do";
    /**
     * The gift paths back querygivegiftlist, which pages with a Number page, and buyGiveGiftGoods,
     * which sends an int id and an int uaid.
     */
    static final String QUERY_GIVEGIFT_LIST_URL = "api/shop/querygivegiftlist.do";
    static final String BUY_GIVEGIFT_URL = "api/shop/buyGiveGiftGoods.do";
    
    /**
     * Used by pay, which sends payorderid, a type field taken from its pparameter argument, a
     * String vc, token and accreditcode, and reads order items back.
     */
    static final String DM_SHOP_PAY_URL = "api/shop/pay.do";

    static final String QUERY_COMMODITYACTIVITY_PURCHASELOGLIST_URL = "api/shop/querycommodityactivitypurchaseloglist.do";
    /**
     * Bound to closeorderitems, which sends the field payOrderId; form field names are
     * case-sensitive, so this differs from the payorderid field that refund and pay send.
     */
    static final String CLOSE_ORDERITEMS_URL = "api/shop/closeorderitems.do";
    static final String DELORDER_SHOP_URL = "api/shop/delorder.do";
    static final String QUERY_AGENT_BUY_ORDER_ITEMS_URL = "api/shop/queryagentbuyorderlist.do";
    static final String REMINDSHIPMENTS_SHOP_URL = "api/shop/remindshipments.do";
    /**
     * SHOP_REFUND_URL (refund.do) and APPLY_REFOUND_URL (applyrefund.do) are separate endpoints:
     * refund sends only a pay order id, while applyrefund sends a remark, ids, money and express
     * details.
     */
    static final String SHOP_REFUND_URL = "api/shop/refund.do";

    /**
     * See JD_TAKE_URL for how this take call differs from jdTake.
     */
    static final String TAKE_CONFIRM_GOODS_SHOP_URL = "api/shop/take.do";
    static final String SHARE_DMQ_URL = "api/shop/sharedmq.do";
    /**
     * SUBSCRIBER_SHOP_URL and SUBSCRIBER_SHOP_PAY_URL back subscribe and subscribepay; both send
     * int id and int count, and only the pay variant adds a payType field.
     */
    static final String SUBSCRIBER_SHOP_URL = "api/shop/subscribe.do";
    static final String SUBSCRIBER_SHOP_PAY_URL = "api/shop/subscribepay.do";

    /**
     * Used by querycategoryall, whose Boolean isJd goes out as the text true or false, or is left
     * out entirely when null.
     */
    static final String QUERYCATEGORYALL_SHOP_URL = "api/shop/querycategoryall.do";
    static final String QUERYNEWCOMMODITYLIST_SHOP_URL = "api/shop/querynewcommoditys.do";
    static final String QUERY_HOT_COMMODITY_LIST_URL = "api/shop/queryhotcommoditylist.do";

    static final String QUERYCOMMODITY_EVALUATELIST_URL = "api/shop/querycommodityevaluatelist.do";
    /**
     * Used by querycommoditydealsnapshoot, which reads a single CommodityDealSnapshoot for a
     * Number id.
     */
    static final String QUERY_COMMODITY_DEALSNAPSHOOT_SHOP_URL = "api/shop/querycommoditydealsnapshoot.do";
    static final String POST_EVALUATE_URL = "api/shop/postevaluate.do";
    static final String QUERYCOMMODITYLIST_SHOP_URL = "api/shop/querycommoditylist.do";
    /**
     * Two ShoppingApi methods post to this same path: querycommodity reads the payload as an
     * untyped Object and querycommodityActivity reads it as CommodityActivity. The request is
     * identical; only the type the body is parsed into differs.
     */
    static final String QUERYCOMMODITY_SHOP_URL = "api/shop/querycommodity.do";
    /**
     * Used by querycommoditySubscribeLoglist with the shared page, order, criteria and token
     * fields.
     */
    static final String QUERY_MINE_SUBSCRIBER_URL = "api/shop/querycommoditySubscribeLoglist.do";

    static final String QUERY_AGENT_LIST_URL = "api/shop/queryagentlist.do";

    static final String QUERY_USER_POINTS_RECORD_LIST_URL = "api/shop/queryminepointsrecordlist.do";

    /**
     * Used by index; the same Index response type is also read by queryvip and purchaseLogcount
     * from their own paths.
     */
    static final String QUERY_INDEX_URL = "api/shop/index.do";
    static final String QUERY_INFO_URL = "api/shop/queryinfo.do";
    static final String QUERY_COMMODITY_ORDERS_URL = "api/shop/querycommodityorderlist.do";
    /**
     * Used by querycommodityorderitemslist, which adds a status field to the shared paged fields;
     * see the note on that method for how the value is turned into text.
     */
    static final String QUERY_COMMODITY_ORDER_ITEMS_URL = "api/shop/querycommodityorderitemslist.do";

    static final String QUERY_ALL_EXPRESS_URL = "api/shop/queryexpresslist.do";
    /**
     * Used by queryTrajectory, which asks the backend for tracking traces by int id, unlike
     * queryExpressInfo, which posts to a hard-coded absolute URL with a caller-built field map.
     */
    static final String QUERY_EXPRESS_INFO_URL = "api/shop/queryexpressinfo.do";
    /**
     * Used by exchangecommodity, which, like purchasecommodity, is multipart, so all its values
     * come from the caller's part map.
     */
    static final String EXCHANGECOMMODITY_SHOP_URL = "api/shop/exchangecommodity.do";

    /**
     * QUERY_VALID_COUPONS and CHECK_BEFORE_BUY both take the same purchasecommoditys string, so a
     * caller can build it once and pass it to queryvalidcoupons and checkbeforebuy.
     */
    static final String QUERY_VALID_COUPONS = "api/shop/queryvalidcoupons.do";
    static final String CHECK_BEFORE_BUY = "api/shop/checkbeforebuy.do";
    static final String QUERY_PARCEL_LIST_URL = "api/shop/queryparcellist.do";
    static final String QUERY_FLASH_SALE_URL = "api/shop/queryflashsalelist.do";
    static final String QUERY_PROCLAMATION_LIST_URL = "api/shop/queryproclamationlist.do";
    static final String QUERY_UNREAD_PROCLAMATION_LIST_URL = "api/shop/queryunreadproclamations.do";
    /**
     * The mail actions from here to DELETE_USERMAIL_URL back LoginApi's isuserreadall,
     * drawusermailadjunct, deletetusermailall and deleteusermail; each sends accreditcode besides
     * token.
     */
    static final String SETTING_ALLREADED_URL = "api/user/isuserreadall.do";
    static final String DRAW_USERMAIL_ADJUNCT_URL = "api/user/drawusermailadjunct.do";
    static final String DELETE_ALL_USERMAIL_URL = "api/user/deletetusermailall.do";
    static final String DELETE_USERMAIL_URL = "api/user/deleteusermail.do";
    /**
     * Used by queryproclamationcount, which reads SubItem entries rather than Proclamation
     * objects.
     */
    static final String QUERY_PROCLAMATION_COUNT_URL = "api/shop/queryproclamationcount.do";

    static final String QUERY_MINE_VIP_COUPON_LIST_URL = "api/shop/queryminevipcoupons.do";
    /**
     * Used by userdiscountcouponemptypast, which sends only token and accreditcode.
     */
    static final String CLEAR_ALL_USERPSTCOUNPONS = "api/user/userdiscountcouponemptypast.do";

    static final String QUERY_VIP_INFO_URL = "api/shop/queryvip.do";
    static final String QUERY_PURCHASELOGCOUNT_URL = "api/shop/purchaseLogcount.do";
    static final String QUERY_ORDER_ITEMS_LOG_LIST_URL = "api/shop/queryorderitemslogs.do";
    /**
     * The path ends in queryordercountformap2.do while the method bound to it is named
     * queryordercountformap; search by the constant, not the method name, when tracing this call.
     */
    static final String QUERY_ORDERITEMS_COUNT_LIST_URL = "api/shop/queryordercountformap2.do";

    /**
     * Used by querypointsexchange, which sends its pecId argument under the form field name id.
     */
    static final String QUERY_POINTS_EXCHANGE_URL = "api/shop/querypointsexchange.do";
    static final String QUERY_MINE_FARE_COUPON_LIST_URL = "api/shop/queryminefarecoupons.do";


    static final String QUERY_SHOP_PART_URL = "api/shop/queryshoppartlist.do";
    /**
     * The path text is querypoinsexchangelist.do, and the method querypoinsexchangelist repeats
     * that spelling; the server matches the path exactly, so it has to stay as written.
     */
    static final String QUERY_POINTS_EXCHANGE_LIST_URL = "api/shop/querypoinsexchangelist.do";
    static final String POINTS_EXCHANGE_TO_COUPON_URL = "api/shop/pointsexchangetocoupon.do";
    static final String REWARD_COUPON_URL = "api/shop/rewardcoupon.do";

    /**
     * The three area URLs are absolute and point at a host other than the base URL, so they are
     * unaffected by it. Their LoginApi methods read a bare List of AreaItem, not a DataResponse or
     * QueryResponse wrapper.
     */
    static final String QUERY_COUNTY_URL = "http://area-api.example/api/location/queryarealist.do";
    static final String QUERY_PROVINCE_URL = "http://area-api.example/api/location/queryprovincelist.do";
    static final String QUERY_CITY_URL = "http://area-api.example/api/location/querycitylist.do";

    /**
     * Despite the constant's name, the path is adduserdiscountcouponlist.do, reached through
     * adduserdiscountcouponlist with payorderid, token and accreditcode fields.
     */
    static final String QUERY_AGENT_LIST_SUCESSFULPAY_URL = "api/shop/adduserdiscountcouponlist.do";
    static final String APPLY_REFOUND_URL = "api/shop/applyrefund.do";

    /**
     * Used by queryuserdiscountcouponlist, which sends its couponId argument under the field name
     * type.
     */
    static final String QUERY_MINE_COUPON_URL = "api/user/queryuserdiscountcouponlist.do";

    /**
     * Used by queryapplyaftersaletype, which reads a page of JDExpectComp entries for an int id.
     */
    static final String JD_QUERY_APPLY_AFTER_SALE_TYPE_URL = "api/shop/queryapplyaftersaletype.do";

    /**
     * See JD_CANCEL_ORDER_URL above; this is the other, separate cancel path, used by cancelorder.
     */
    static final String JD_CANCELORDER_URL = "api/shop/cancelorder.do";

    public interface LoginApi {

        /**
         * The Java parameter cloudToken goes out as cloudtoken. Coordinates are sent via
         * Double.toString, so 116.4 becomes 116.4 but 0.0001 becomes 1.0E-4; a null coordinate
         * drops that field.
         */
        @FormUrlEncoded
        @POST(DMCLOUD_LOGIN_URL)
        Observable<DataResponse<User>> dmcloudLogin(@Field("cloudtoken") String cloudToken, @Field("umtoken") String umToken, @Field("longitude") Double longitude, @Field("latitude") Double latitude,
                                              @Field("address") String address, @Field("device") String device);

        /**
         * The single field is named token although the Java parameter is content; the DataResponse
         * payload is read as a plain String.
         */
        @FormUrlEncoded
        @POST(ALIPAY_LOGIN_SIGN_URL)
        Observable<DataResponse<String>> alipayloginsign(@Field("token") String content);

        /**
         * The auth_code argument is sent under the field name alipaylogin; the remaining five
         * fields match dmcloudLogin and weixinLogin, so one caller-side helper can supply them.
         */
        @FormUrlEncoded
        @POST(ALIPAY_LOGIN_URL)
        Observable<DataResponse<User>> alipaylogin(@Field("alipaylogin") String auth_code, @Field("umtoken") String umToken, @Field("longitude") Double longitude, @Field("latitude") Double latitude,
                                             @Field("address") String address, @Field("device") String device);


        /**
         * Posts only the token field; the reply payload is a String, read the same way as
         * alipayloginsign's.
         */
        @FormUrlEncoded
        @POST(SHOP_CODE_OPERATOR)
        Observable<DataResponse<String>> queryaccreditcode(@Field("token") String content);


        /**
         * Eight fields, several of them Strings in a row (ip, address, device, umtoken); the
         * compiler cannot catch two swapped String arguments, so keep call sites in this parameter
         * order. umtoken comes last here but second in dmcloudLogin.
         */
        @FormUrlEncoded
        @POST(LOGIN_YUN_URL)
        Observable<DataResponse<User>> login(@Field("loginname") String loginname, @Field("password") String password,
                                       @Field("ip") String ip, @Field("longitude") Double longitude, @Field("latitude") Double latitude,
                                       @Field("address") String address, @Field("device") String device, @Field("umtoken") String umToken);

        /**
         * Sends tel, a Number vc, ip, password, token and accreditcode, and reads only an
         * ApiResponse with no typed payload.
         */
        @FormUrlEncoded
        @POST(BINGING_YUN_URL)
        Observable<ApiResponse> binding(@Field("tel") String tel, @Field("vc") Number vc, @Field("ip") String ip, @Field("password") String password,
                                  @Field("token") String token, @Field("accreditcode") String accreditcode);

        /**
         * Unlike the other sign-ins, this reads a LoginResponse rather than a DataResponse of
         * User, and sends no umtoken or coordinates.
         */
        @FormUrlEncoded
        @POST(LOGINVC_YUN_URL)
        Observable<LoginResponse> loginvc(@Field("loginname") String loginname, @Field("vc") Number vc,
                                    @Field("ip") String ip, @Field("address") String address, @Field("device") String device);

        /**
         * The weixin argument is sent under the field name weixin; otherwise the field set matches
         * dmcloudLogin.
         */
        @FormUrlEncoded
        @POST(WEIXIN_LOGIN_URL)
        Observable<DataResponse<User>> weixinLogin(@Field("weixin") String weixin, @Field("umtoken") String umToken, @Field("longitude") Double longitude, @Field("latitude") Double latitude,
                                             @Field("address") String address, @Field("device") String device);


        /**
         * Nine fields, including a Number vc and accreditcode; null coordinates or address are
         * left out of the body while the call still proceeds.
         */
        @FormUrlEncoded
        @POST(REGISTER_YUN_URL)
        Observable<DataResponse<User>> register(@Field("loginname") String loginname, @Field("password") String password,
                                          @Field("ip") String ip, @Field("vc") Number vc,
                                          @Field("longitude") Double longitude, @Field("latitude") Double latitude,
                                          @Field("address") String address, @Field("device") String device, @Field("accreditcode") String accreditcode);

        /**
         * The old password goes out as password and the new one as newpassword, so the field names
         * do not follow the Java parameter names.
         */
        @FormUrlEncoded
        @POST(UPDATAPASSWORD_YUN_URL)
        Observable<ApiResponse> updatepassword(@Field("password") String oldpsd, @Field("newpassword") String newpsd,
                                         @Field("token") String token, @Field("accreditcode") String accreditcode);

        /**
         * The loginname argument is sent under the field name tel, and the call carries no token
         * field.
         */
        @FormUrlEncoded
        @POST(RESETPASSWORD_YUN_URL)
        Observable<ApiResponse> resetpassword(@Field("tel") String loginname, @Field("vc") Number vc, @Field("password") String password);


        /**
         * Sends only the token field and reads a bare ApiResponse.
         */
        @FormUrlEncoded
        @POST(LOGOUT_YUN_URL)
        Observable<ApiResponse> logoutyun(@Field("token") String token);

        /**
         * Compared with verify, this sends a String sn in place of the Number vc; both share tel
         * and type.
         */
        @FormUrlEncoded
        @POST(VERITYCODE_YUN_URL)
        Observable<ApiResponse> verifycode(@Field("tel") String tel, @Field("type") String type, @Field("sn") String sn);

        @FormUrlEncoded
        @POST(VERITY_YUN_URL)
        Observable<ApiResponse> verify(@Field("tel") String tel, @Field("type") String type, @Field("vc") Number vc);

        /**
         * Reads the User for the given token; updateuser below reads the same type back after a
         * change.
         */
        @FormUrlEncoded
        @POST(QUERY_USER)
        Observable<DataResponse<User>> queryuser(@Field("token") String token);

        /**
         * Because null String arguments are dropped from the form body, a caller can leave out,
         * for example, alipayAccount by passing null instead of sending an empty value.
         */
        @FormUrlEncoded
        @POST(UPDATE_USER)
        Observable<DataResponse<User>> updateuser(@Field("nickname") String nickname, @Field("name") String name,
                                            @Field("alipayAccount") String alipayAccount,@Field("accreditcode") String accreditcode,
                                            @Field("token") String token);

        /**
         * Same three fields as querynewusermail but a different path; both read a single UserMail.
         */
        @FormUrlEncoded
        @POST(QUERY_USERMAIL_URL)
        Observable<DataResponse<UserMail>> queryusermail(@Field("id") Number id, @Field("token") String token, @Field("accreditcode") String accreditcode);

        /**
         * The page, order, criteria and token fields form the paging pattern shared by many list
         * calls in both interfaces. page is a Number sent through toString, so Integer 2 goes out
         * as 2, and a null order or criteria is omitted.
         */
        @FormUrlEncoded
        @POST(QUERY_USERMAILLIST_URL)
        Observable<QueryResponse<UserMail>> queryusermaillist(@Field("page") Number page, @Field("order") String order,
                                                        @Field("criteria") String criteria, @Field("token") String token);


        @FormUrlEncoded
        @POST(QUERY_NEW_USERMAIL_URL)
        Observable<DataResponse<UserMail>> querynewusermail(@Field("id") Number id, @Field("token") String token, @Field("accreditcode") String accreditcode);

        //查询所有的省份信息
        @FormUrlEncoded
        @POST(QUERY_PROVINCE_URL)
        Observable<List<AreaItem>> queryprovincelist(@Field("province") String province);

        //查询城市信息
        @FormUrlEncoded
        @POST(QUERY_CITY_URL)
        Observable<List<AreaItem>> querycitylist(@Field("code") String code);

        //查询区县
        @FormUrlEncoded
        @POST(QUERY_COUNTY_URL)
        Observable<List<AreaItem>> querycountylist(@Field("code") String code);


        /**
         * Uses the shared paged fields and reads pages of UserCommodityLog.
         */
        @FormUrlEncoded
        @POST(QUERY_USERCOMMODITY_LOGLIST_URL)
        Observable<QueryResponse<UserCommodityLog>> queryusercommodityloglist(@Field("page") Number page, @Field("order") String order,
                                                                        @Field("criteria") String criteria, @Field("token") String token);

        /**
         * Uses the shared paged fields and reads pages of User.
         */
        @FormUrlEncoded
        @POST(QUERY_USERLIST_URL)
        Observable<QueryResponse<User>> queryuserlist(@Field("page") Number page, @Field("order") String order,
                                                @Field("criteria") String criteria, @Field("token") String token);

        /**
         * Sends only token and accreditcode, with no id, unlike deleteusermail.
         */
        @FormUrlEncoded
        @POST(DELETE_ALL_USERMAIL_URL)
        Observable<ApiResponse> deletetusermailall(@Field("token") String token, @Field("accreditcode") String accreditcode);

        /**
         * ids is one String field, so several mail ids must be packed into that single string by
         * the caller before this call.
         */
        @FormUrlEncoded
        @POST(DELETE_USERMAIL_URL)
        Observable<ApiResponse> deleteusermail(@Field("ids") String ids, @Field("token") String token, @Field("accreditcode") String accreditcode);

        /**
         * The reply is a QueryResponse of Object, so its items are not bound to any entity type
         * here.
         */
        @FormUrlEncoded
        @POST(DRAW_USERMAIL_ADJUNCT_URL)
        Observable<QueryResponse<Object>> drawusermailadjunct(@Field("id") Number id, @Field("token") String token, @Field("accreditcode") String accreditcode);

        /**
         * Sends only token and accreditcode and reads a bare ApiResponse.
         */
        @FormUrlEncoded
        @POST(SETTING_ALLREADED_URL)
        Observable<ApiResponse> isuserreadall(@Field("token") String token, @Field("accreditcode") String accreditcode);

    }

    /**
     * Holds most of the shop calls. Most methods are form-encoded like LoginApi, but
     * purchasecommodity and exchangecommodity are multipart and take a part map, and
     * queryExpressInfo takes a field map and an absolute URL written directly in its annotation.
     * Constants with absolute URLs bypass the base URL.
     */
    public interface ShoppingApi {

        /**
         * Posts to an absolute URL, so it does not use the base URL; the from argument is sent
         * under the field name loginname, and no token is sent.
         */
        @FormUrlEncoded
        @POST(QUERY_DINGDONG_COMMODITY_BUY)
        Observable<ApiResponse> checkUserExist(@Field("loginname") String from);


        /**
         * 售后寄回物流信息的添加或修改
         *
         * @param orderId          订单id
         * @param logisticsCompany 物流公司
         * @param waybillCode      物流单号
         * @param sendGoodsDate    发货时间
         * @param token            token
         * @return PickWareAddressInfo:
         */
        @FormUrlEncoded
        @POST(JD_POST_SALE_AFTER_EXPRESS_URL)
        Observable<DataResponse<PickWareAddressInfo>> addOrUpdateAfterSaleExpress(@Field("orderId") int orderId, @Field("logisticsCompany") String logisticsCompany, @Field("waybillCode") String waybillCode, @Field("sendGoodsDate") Long sendGoodsDate, @Field("token") String token);

        /**
         * id is a primitive int, so it is always sent, even as 0; accreditcode written as value =
         * "accreditcode" is the same field name as the short form.
         */
        @FormUrlEncoded
        @POST(JD_TAKE_URL)
        Observable<ApiResponse> jdTake(@Field("id") int id, @Field("token") String token,
                                 @Field(value = "accreditcode") String accreditcode);

        //订单物流信息
        @FormUrlEncoded
        @POST(JD_QUERY_EXPRESS_FOR_JDORDER_URL)
        Observable<QueryResponse<JDOrderTrack>> queryExpressForJDOrder(@Field("jdOrderId") String jdOrderId, @Field("token") String token, @Field("accreditcode") String accreditcode);

        //查询获取京东的省市区(参数id：根据parantId来查询返回对应的区域的信息)
        @FormUrlEncoded
        @POST(QUERY_JD_ADDRESS_URL)
        Observable<DataResponse<JSONObject>> queryJDAddressProvinces(@Field("type") int type, @Field("id") int id, @Field("token") String token);

        //查询京东订单集合
        @FormUrlEncoded
        @POST(JD_QUERY_JD_ORDERLIST_URL)
        Observable<QueryResponse<CommodityOrderItems>> queryJdOrderList(@Field("page") Number page, @Field("order") String order,
                                                                  @Field("criteria") String criteria, @Field("status") CommodityOrderItemsStatus status, @Field("token") String token);

        //查询京东订单的取消和售后信息
        @FormUrlEncoded
        @POST(JD_BIZ_AFTER_SALE_CUSTOMER_URL)
        Observable<ApiResponse> bizaftersalecustomerexpectcompquery(@Field("id") int id, @Field("token") String token);

        /**
         * See JD_CANCEL_ORDER_URL for how this differs from cancelorder; all three fields are
         * required in type, and id is always present.
         */
        @FormUrlEncoded
        @POST(JD_CANCEL_ORDER_URL)
        Observable<ApiResponse> cancelorderst(@Field("id") int id, @Field("token") String token, @Field("accreditcode") String accreditcode);

        //查询订单详情
        @FormUrlEncoded
        @POST(JD_QUERY_BIZ_ORDER_STEP_DETAL_URL)
        Observable<QueryResponse<JdOrderStep>> queryOrderStepDetails(@Field("id") int id, @Field("token") String token);

        //查询tdid的售后服务的最原始的必填信息
        @FormUrlEncoded
        @POST(JD_QUERY_SALE_AFTER_APPLY_REASON_URL)
        Observable<DataResponse<List<ApiApplyReason>>> querySaleAfterApplyReason(@Field("orderId") int orderId, @Field("afsType") int afsType,
                                                                           @Field("token") String token, @Field("accreditcode") String accreditcode);

        /**
         * Sends only orderId and token, with no accreditcode, unlike querySaleAfterApplyReason.
         */
        @FormUrlEncoded
        @POST(JD_QUERY_SALE_AFTER_ADDRESS_URL)
        Observable<DataResponse<ApiLogisticsAddress>> querySaleAfterAddress(@Field("orderId") int orderId, @Field("token") String token);

        /**
         * uaid is a primitive int and is always sent; the reply type is shared with
         * checkGrouponSellStatusForJd.
         */
        @FormUrlEncoded
        @POST(JD_VERIFY_COMMODITY_JD_INFO_URL)
        Observable<DataResponse<JDCommodityBuyInfo>> jdVerifyBuyInfo(@Field("commodityIds") String commodityIds, @Field("uaid") int uaid, @Field("token") String token);

        //提交商品的售后
        @FormUrlEncoded
        @POST(JD_APPLY_AFTER_SALE_URL)
        Observable<ApiResponse> applyAfterSaleByJd(@Field("commodityOrder") String commditOrder, @Field("token") String token, @Field(value = "accreditcode") String accreditcode);

        //查询是否存在售后 存在返回对应的信息
        @FormUrlEncoded
        @POST(JD_QUERY_BIZ_JD_SALE_DETAILS_INFO_URL)
        Observable<DataResponse<String>> querybizJDAfterSaleDetailsInfo(@Field("refundServiceId") String refundServiceId,
                                                                  @Field("id") int id, @Field("token") String token);

        /**
         * Reads status counts as a map from String key to Integer; the keys come from the server
         * and are not fixed in this interface.
         */
        @FormUrlEncoded
        @POST(JD_QUERY_JD_ORDERSTATUS_NUM_URL)
        Observable<DataResponse<Map<String, Integer>>> queryJdOrderStatusNum(@Field("token") String token);

        //查询填写物流的平台
        @FormUrlEncoded
        @POST(JD_BIZ_AFTER_SALE_WARERETURN_COMPQUERY_URL)
        Observable<QueryResponse<JDReturnComp>> bizaftersalewarereturnjdcompquery(@Field("id") int id, @Field("token") String token);

        /**
         * The afsId argument is sent under the field name serviceIds, alongside the int order id.
         */
        @FormUrlEncoded
        @POST(JD_CANCLE_SERVICE_AUDIT_URL)
        Observable<ApiResponse> cancleServiceAudit(@Field("serviceIds") String afsId, @Field("id") int id, @Field("token") String token, @Field(value = "accreditcode") String accreditcode);
        /**
         * Uses the shared paged fields without a status field; see JD_QUERY_JD_ORDERLIST_URL for
         * how it differs from queryJdOrderList.
         */
        @FormUrlEncoded
        @POST(JD_QUERY_JD_ORDERLIST_ITEM_URL)
        Observable<QueryResponse<CommodityOrder>> queryJdOrderItemList(@Field("page") Number page, @Field("order") String order,
                                                                 @Field("criteria") String criteria, @Field("token") String token);
        /**
         * Posts to cancelorder.do; cancelorderst above posts the same three fields to
         * cancelorderst.do.
         */
        @FormUrlEncoded
        @POST(JD_CANCELORDER_URL)
        Observable<ApiResponse> cancelorder(@Field("id") int id, @Field("token") String token, @Field("accreditcode") String accreditcode);
        /**
         * Reads a page of JDExpectComp for the given int id, with only token besides it.
         */
        @FormUrlEncoded
        @POST(JD_QUERY_APPLY_AFTER_SALE_TYPE_URL)
        Observable<QueryResponse<JDExpectComp>> queryapplyaftersaletype(@Field("id") int id, @Field("token") String token);
        /**
         * The index argument is sent under the field name page, and the items are read as
         * BaseItem.
         */
        @FormUrlEncoded
        @POST(JD_QUERY_BIZ_SERVICE_LIST_PAGE_URL)
        Observable<QueryResponse<BaseItem>> querybizServiceListPage(@Field("page") Number index, @Field("id") int id, @Field("token") String token);

    //参团或开团下单
    @FormUrlEncoded
    @POST(GROUPON_JOIN_ORDER_URL)
    Observable<DataResponse<String>> joinGroupon(@Field("id") int id, @Field("join_num") int jionNum, @Field("payType") String PayType, @Field("uaid") int uaid, @Field("remark") String remark, @Field("agencyId") Integer agencyId, @Field("token") String token, @Field("accreditcode") String accreditcode);

    // 检查是否可以拼团或者开团
    @FormUrlEncoded
    @POST(GROUPON_CHECK_GROUPON_SELL_STATUS_FORJD_URL)
    Observable<DataResponse<JDCommodityBuyInfo>> checkGrouponSellStatusForJd(@Field("id") int id, @Field("join_num") int jionNum, @Field("uaid") int uaid, @Field("token") String token);

    // 查询我的拼团订单
    @FormUrlEncoded
    @POST(GROUPON_MINE_JOIN_ORDER_URL)
    Observable<QueryResponse<GrouponOrder>> queryMyGrouponOrderList(@Field("page") Integer index, @Field("order") String order, @Field("criteria") String criteria, @Field("token") String token);

    // 退款申请
    @FormUrlEncoded
    @POST(GROUPON_APPLY_REFUND_ORDER_URL)
    Observable<ApiResponse> applyRefundGroupon(@Field("id") int id, @Field("token") String token, @Field("accreditcode") String accreditcode);

    // 取消退款申请
    @FormUrlEncoded
    @POST(GROUPON_CANCLE_APPLY_REFUND_ORDER_URL)
    Observable<ApiResponse> cancleApplyRefundGroupon(@Field("id") int id, @Field("token") String token);

    //活动专区
    @FormUrlEncoded
    @POST(QUERY_SPECIAL_AREA_URL)
    Observable<QueryResponse<ShopActivityEntity>> querySpecialAreaList(@Field("token") String token, @Field("page") Integer page, @Field("type") String order, @Field("category") Integer t_id);


    //查询拼团信息
    @FormUrlEncoded
    @POST(GROUPON_QUERY_LIST_URL)
    Observable<QueryResponse<GrouponActivity>> queryGrouponActivity(@Field("page") Integer index, @Field("order") String order, @Field("criteria") String criteria, @Field("token") String token);

    /**
     * Reads a single GrouponActivity wrapped in DataResponse for an int id.
     */
    @FormUrlEncoded
    @POST(GROUPON_QUERY_Detail_URL)
    Observable<DataResponse<GrouponActivity>> queryGrouponActivityDetail(@Field("id") int id, @Field("token") String token);


        /**
         * The payType argument is sent under the field name type, not payType as in subscribepay
         * or purchaseCommodityVirtual.
         */
        @FormUrlEncoded
        @POST(ACTIVITY_PAY_URL)
        Observable<DataResponse<CommodityActivityPurchaseLog>> activitypay(@Field("id") Number id,@Field("type") String payType,
        @Field("token") String token,@Field("accreditcode") String accreditcode);

        /**
         * All five numeric arguments are boxed Number, so any left null, for example pid, is
         * omitted from the body rather than sent as 0.
         */
        @FormUrlEncoded
        @POST(COMMOTITY_PARTICIPATION_URL)
        Observable<DataResponse<CommodityActivityPurchaseLog>> commodityparticipation(@Field("id") Number id, @Field("type") Number type, @Field("uaid") Number uaid, @Field("pid") Number pid,
                                                                                @Field("count") Number count, @Field("token") String token, @Field("accreditcode") String accreditcode);

        /**
         * A shorter variant of commodityparticipation that sends only id and uaid with token and
         * accreditcode.
         */
        @FormUrlEncoded
        @POST(NEWCOMMODITY_PARTCIPATION_URL)
        Observable<DataResponse<CommodityActivityPurchaseLog>> newcommodityparticipation(@Field("id") Number id, @Field("uaid") Number uaid, @Field("token") String token, @Field("accreditcode") String accreditcode);

        /**
         * Reads a map from String keys to Integer counts, the same shape as queryJdOrderStatusNum.
         */
        @FormUrlEncoded
        @POST(QUERY_COMMODITY_COUNT_URL)
        Observable<DataResponse<Map<String, Integer>>> queryCommodityCount(@Field("token") String token);

        /**
         * id is a primitive int; the paths argument travels as one field named path, so several
         * paths must already be joined by the caller.
         */
        @FormUrlEncoded
        @POST(UPLOAD_REMARKFILE_URL)
        Observable<DataResponse<CommodityOrderItems>> uploadremarkfile(@Field("id") int id,
                                                                 @Field("path") String paths, @Field("token") String token, @Field("accreditcode") String accreditcode);

        /**
         * page is a boxed Integer, so a null page is omitted rather than sent.
         */
        @FormUrlEncoded
        @POST(ZERO_PURCHASE_QUERY_LIST_URL)
        Observable<QueryResponse<ZeroPurchaseEntity>> queryzeropurchaselist(@Field("page") Integer index, @Field("order") String order, @Field("criteria") String criteria, @Field("token") String token);

        /**
         * The payload is declared as Object, so it is not bound to one entity; the int type is
         * always sent, even when 0.
         */
        @FormUrlEncoded
        @POST(ZERO_PURCHASE_QUERY_INFO)
        Observable<DataResponse<Object>> queryzeropurchaseinfo(@Field("id") int id, @Field("type") int type, @Field("token") String token);

        /**
         * Starts a zero-purchase with id and uaid, while jointhiszeropurchaserecord joins an
         * existing record by id and also needs accreditcode.
         */
        @FormUrlEncoded
        @POST(ZERO_PURCHASE_JOIN_URL)
        Observable<DataResponse<ZeroPurchaseRecord>> joinzeropurchase(@Field("id") int id, @Field("uaid") int uaid, @Field("token") String token);

        /**
         * Uses the shared paged fields and reads ZeroPurchaseRecord pages, the same type the two
         * join calls return.
         */
        @FormUrlEncoded
        @POST(ZERO_PURCHASE_RECORD_QUERY_LIST_URL)
        Observable<QueryResponse<ZeroPurchaseRecord>> queryzeropurchaserecordlist(@Field("page") Integer page, @Field("order") String order, @Field("criteria") String criteria, @Field("token") String token);

        /**
         * Adds accreditcode, which joinzeropurchase does not send.
         */
        @FormUrlEncoded
        @POST(ZERO_PURCHASE_JOIN_THIS_RESCORD_URL)
        Observable<DataResponse<ZeroPurchaseRecord>> jointhiszeropurchaserecord(@Field("id") int id, @Field("token") String token, @Field("accreditcode") String accreditcode);

        /**
         * Unlike most paged lists, this also sends accreditcode.
         */
        @FormUrlEncoded
        @POST(QUERTCOMMODITY_SHOPPING_CARTLIST_URL)
        Observable<QueryResponse<CommodityShoppingCart>> querycommodityshoppingcartlist(@Field("page") Number page,
                                                                                  @Field("order") String order, @Field("criteria") String criteria, @Field("token") String token, @Field("accreditcode") String accreditcode);

        /**
         * The cart list text is sent as a single commoditycartlist field, percent-encoded by the
         * form encoding, together with an int id.
         */
        @FormUrlEncoded
        @POST(UPDATE_COMMODITY_SHOPPING_CART_URL)
        Observable<ApiResponse> updatecommodityshoppingcart(@Field("commoditycartlist") String CommodityCartListJson, @Field("id") int id,
                                                      @Field("token") String token, @Field("accreditcode") String accreditcode);

        /**
         * Shares the commoditycartlist field with updatecommodityshoppingcart but sends a Number
         * vs instead of an int id.
         */
        @FormUrlEncoded
        @POST(ADDORDEL_COMMODITY_SHOPPING_CART_URL)
        Observable<ApiResponse> addordelcommodityshoppingcart(@Field("commoditycartlist") String CommodityCartListJson, @Field("vs") Number vs,
                                                        @Field("token") String token, @Field("accreditcode") String accreditcode);

        @Multipart
        @POST(PURCHASECOMMODITY_SHOP_URL)
        Observable<QueryResponse<CommodityOrderItems>> purchasecommodity(@PartMap Map<String, RequestBody> params);

        /**
         * id is a boxed Integer, so passing null sends only the token field.
         */
        @FormUrlEncoded
        @POST(QUERY_COUPON_LIST_URL)
        Observable<QueryResponse<CommodityDiscountCoupon>> querycouponlist(@Field("token") String token, @Field("id") Integer id);

        /**
         * Uses the shared paged fields and reads UserAddress pages.
         */
        @FormUrlEncoded
        @POST(QUERY_USER_ADDRESSLIST_URL)
        Observable<QueryResponse<UserAddress>> queryuseraddresslist(@Field("page") Number page, @Field("order") String order,
                                                              @Field("criteria") String criteria, @Field("token") String token);

        /**
         * The whole address is sent as one String field named useraddress and comes back as a
         * UserAddress.
         */
        @FormUrlEncoded
        @POST(ADDORUPDATE_USER_ADDRESS_URL)
        Observable<DataResponse<UserAddress>> addorupuseraddress(@Field("useraddress") String useraddress, @Field("token") String token, @Field("accreditcode") String accreditcode);


        /**
         * Both id and vs are boxed Number, so a null either one is left out of the body.
         */
        @FormUrlEncoded
        @POST(UPDEFAUL_USER_ADDRESS_URL)
        Observable<ApiResponse> updefaultuseraddress(@Field("id") Number id, @Field("vs") Number vs,
                                               @Field("token") String token, @Field("accreditcode") String accreditcode);


        /**
         * A null isJd is omitted; true or false goes out as the text true or false.
         */
        @FormUrlEncoded
        @POST(QUERYCATEGORYALL_SHOP_URL)
        Observable<QueryResponse<Category>> querycategoryall(@Field("token") String token,@Field("isJd") Boolean isJd);

        /**
         * Takes only token; queryhotcommoditylist below has the same shape on a different path.
         */
        @FormUrlEncoded
        @POST(QUERYNEWCOMMODITYLIST_SHOP_URL)
        Observable<QueryResponse<CommodityMain>> querynewcommoditys(@Field("token") String token);

        /**
         * Reads the same CommodityMain pages as querynewcommoditys.
         */
        @FormUrlEncoded
        @POST(QUERY_HOT_COMMODITY_LIST_URL)
        Observable<QueryResponse<CommodityMain>> queryhotcommoditylist(@Field("token") String token);

        /**
         * Adds a Number cid and accreditcode to the shared paged fields; a null cid is omitted.
         */
        @FormUrlEncoded
        @POST(QUERYCOMMODITY_EVALUATELIST_URL)
        Observable<QueryResponse<CommodityEvaluate>> querycommodityevaluatelist(@Field("page") Number page, @Field("order") String order,
                                                                          @Field("criteria") String criteria, @Field("token") String token, @Field("cid") Number cid, @Field("accreditcode") String accreditcode);

        /**
         * Reads a single CommodityDealSnapshoot for a Number id.
         */
        @FormUrlEncoded
        @POST(QUERY_COMMODITY_DEALSNAPSHOOT_SHOP_URL)
        Observable<DataResponse<CommodityDealSnapshoot>> querycommoditydealsnapshoot(@Field("id") Number id, @Field("token") String token);

        /**
         * Sends the evaluation text as content and reads a UserLog back rather than a
         * CommodityEvaluate.
         */
        @FormUrlEncoded
        @POST(POST_EVALUATE_URL)
        Observable<DataResponse<UserLog>> postevaluate(@Field("id") Number id, @Field("content") String content,
                                                 @Field("token") String token, @Field("accreditcode") String accreditcode);

        /**
         * Every filter is boxed, so nulls are left out: passing page 1, jdActivity true, cid1 5,
         * token t and null for the rest sends only page=1, jdActivity=true, cid1=5 and token=t.
         */
        @FormUrlEncoded
        @POST(QUERYCOMMODITYLIST_SHOP_URL)
        Observable<QueryResponse<CommodityMain>> querycommoditylist(@Field("page") Number page, @Field("order") String order,
                                                              @Field("criteria") String criteria, @Field("jdActivity") Boolean jdActivity,
                                                              @Field("jdShowCheap") Boolean jdShowCheap, @Field("cid1")  Integer categoryId1,
                                                              @Field("cid2")  Integer categoryId2, @Field("cid3")  Integer categoryId3, @Field("token") String token);

        /**
         * Shares QUERYCOMMODITY_SHOP_URL with querycommodityActivity; the payload is read as
         * Object here.
         */
        @FormUrlEncoded
        @POST(QUERYCOMMODITY_SHOP_URL)
        Observable<DataResponse<Object>> querycommodity(@Field("id") Number id, @Field("token") String token);

        /**
         * Same request as querycommodity, with the payload read as CommodityActivity.
         */
        @FormUrlEncoded
        @POST(QUERYCOMMODITY_SHOP_URL)
        Observable<DataResponse<CommodityActivity>> querycommodityActivity(@Field("id") Number id, @Field("token") String token);

        /**
         * Reads a QueryResponse of Index from the express package, the same type queryvip and
         * purchaseLogcount read.
         */
        @FormUrlEncoded
        @POST(QUERY_INDEX_URL)
        Observable<QueryResponse<Index>> index(@Field("token") String token);

        /**
         * type is a String; a null type is left out, leaving only token.
         */
        @FormUrlEncoded
        @POST(QUERY_INFO_URL)
        Observable<DataResponse<Info>> queryInfo(@Field("type") String type, @Field("token") String token);

        /**
         * Both int arguments are always sent; payType goes out as the payType field.
         */
        @FormUrlEncoded
        @POST(SUBSCRIBER_SHOP_PAY_URL)
        Observable<DataResponse<CommoditySubscribeLog>> subscribepay(@Field("id") int id, @Field("count") int count, @Field("payType") String payType,
                                                               @Field("token") String token, @Field("accreditcode") String accreditcode);

        /**
         * ispoints is a primitive boolean, so it is always sent as true or false.
         */
        @FormUrlEncoded
        @POST(TAKE_CONFIRM_GOODS_SHOP_URL)
        Observable<DataResponse<CommodityOrderItems>> take(@Field("id") Number id, @Field("ispoints") boolean ispoints,
                                                     @Field("token") String token, @Field("accreditcode") String accreditcode);

        /**
         * Uses the shared paged fields and reads CommodityOrder pages.
         */
        @FormUrlEncoded
        @POST(QUERY_COMMODITY_ORDERS_URL)
        Observable<QueryResponse<CommodityOrder>> querycommodityorderlist(@Field("page") Number page, @Field("order") String order,
                                                                    @Field("criteria") String criteria, @Field("token") String token);

        /**
         * status is an enum-like CommodityOrderItemsStatus; Retrofit turns it into text through
         * its string conversion, which by default calls toString, and a null status is omitted.
         */
        @FormUrlEncoded
        @POST(QUERY_COMMODITY_ORDER_ITEMS_URL)
        Observable<QueryResponse<CommodityOrderItems>> querycommodityorderitemslist(@Field("page") Number page, @Field("order") String order, @Field("criteria") String criteria,
                                                                              @Field("status") CommodityOrderItemsStatus status, @Field("token") String token);

        /**
         * oid is a primitive int and is always sent with the token.
         */
        @FormUrlEncoded
        @POST(QUERY_ORDER_ITEMS_LOG_LIST_URL)
        Observable<QueryResponse<CommodityOrderItemsRealDateStatus>> queryorderitemslogs(@Field("token") String token, @Field("oid") int oid);

        /**
         * The isJd argument is sent under the field name jd; a null value is omitted. The path
         * behind it ends in formap2.do.
         */
        @FormUrlEncoded
        @POST(QUERY_ORDERITEMS_COUNT_LIST_URL)
        Observable<DataResponse<List<OrderStatusCountInfo>>> queryordercountformap(@Field("token")String token, @Field("jd") Boolean isJd);

        /**
         * Takes only token and reads Express pages.
         */
        @FormUrlEncoded
        @POST(QUERY_ALL_EXPRESS_URL)
        Observable<QueryResponse<Express>> queryexpresslist(@Field("token") String token);

        /**
         * The int id is always sent; the payload is a list of Traces wrapped in DataResponse.
         */
        @FormUrlEncoded
        @POST(QUERY_EXPRESS_INFO_URL)
        Observable<DataResponse<List<Traces>>> queryTrajectory(@Field("id") int id, @Field("token") String token);

        // 快递鸟物流轨迹查询
        @FormUrlEncoded
        @POST("http://api.kdniao.cc/Ebusiness/EbusinessOrderHandle.aspx")
        Observable<ExpressMessage> queryExpressInfo(@FieldMap Map<String, String> params);

        /**
         * Follows the same part-map rules as purchasecommodity: every value, token included, comes
         * from the map, and null keys or values are rejected.
         */
        @Multipart
        @POST(EXCHANGECOMMODITY_SHOP_URL)
        Observable<QueryResponse<CommodityOrderItems>> exchangecommodity(@PartMap Map<String, RequestBody> params);

        /**
         * Same id and count as subscribepay but without payType.
         */
        @FormUrlEncoded
        @POST(SUBSCRIBER_SHOP_URL)
        Observable<DataResponse<CommoditySubscribeLog>> subscribe(@Field("id") int id, @Field("count") int count,
                                                            @Field("token") String token, @Field("accreditcode") String accreditcode);

        /**
         * purchasecommoditys is one String field; checkbeforebuy takes the same field.
         */
        @FormUrlEncoded
        @POST(QUERY_VALID_COUPONS)
        Observable<QueryResponse<UserDiscountCoupon>> queryvalidcoupons(@Field("token") String token, @Field("purchasecommoditys") String purchasecommoditys);

        /**
         * Reads an InfoBeforeBuy wrapped in DataResponse.
         */
        @FormUrlEncoded
        @POST(CHECK_BEFORE_BUY)
        Observable<DataResponse<InfoBeforeBuy>> checkbeforebuy(@Field("token") String token, @Field("purchasecommoditys") String purchasecommoditys);

        /**
         * Uses the shared paged fields and reads Parcel pages.
         */
        @FormUrlEncoded
        @POST(QUERY_PARCEL_LIST_URL)
        Observable<QueryResponse<Parcel>> queryparcellist(@Field("page") Number page, @Field("order") String order,
                                                    @Field("criteria") String criteria, @Field("token") String token);

        /**
         * Takes only token and reads FlashSaleCommodity pages.
         */
        @FormUrlEncoded
        @POST(QUERY_FLASH_SALE_URL)
        Observable<QueryResponse<FlashSaleCommodity>> queryflashsalelist(@Field("token") String token);

        /**
         * Unlike the other list calls, this sends order and criteria but no page field.
         */
        @FormUrlEncoded
        @POST(QUERY_PROCLAMATION_LIST_URL)
        Observable<QueryResponse<Proclamation>> queryproclamationlist(@Field("order") String order,
                                                                @Field("criteria") String criteria, @Field("token") String token);

        /**
         * Takes only token and reads Proclamation pages, the same type queryproclamationlist
         * returns.
         */
        @FormUrlEncoded
        @POST(QUERY_UNREAD_PROCLAMATION_LIST_URL)
        Observable<QueryResponse<Proclamation>> queryunreadproclamations(@Field("token") String token);


        /**
         * Uses the shared paged fields and reads CommoditySubscribeLog pages.
         */
        @FormUrlEncoded
        @POST(QUERY_MINE_SUBSCRIBER_URL)
        Observable<QueryResponse<CommoditySubscribeLog>> querycommoditySubscribeLoglist(@Field("page") Number page, @Field("order") String order,
                                                                                  @Field("criteria") String criteria, @Field("token") String token);

        /**
         * Uses the shared paged fields and reads CommodityActivityPurchaseLog pages, the type that
         * activitypay and the participation calls return.
         */
        @FormUrlEncoded
        @POST(QUERY_COMMODITYACTIVITY_PURCHASELOGLIST_URL)
        Observable<QueryResponse<CommodityActivityPurchaseLog>> querycommodityactivitypurchaseloglist(@Field("page") Number page, @Field("order") String order,
                                                                                                @Field("criteria") String criteria, @Field("token") String token);

        /**
         * id is a boxed Number; a null id is omitted.
         */
        @FormUrlEncoded
        @POST(SHARE_DMQ_URL)
        Observable<ApiResponse> share(@Field("id") Number id, @Field("accreditcode") String accreditcode, @Field("token") String token);

        /**
         * Sends a Number id and the token only.
         */
        @FormUrlEncoded
        @POST(REMINDSHIPMENTS_SHOP_URL)
        Observable<ApiResponse> remindshipments(@Field("id") Number id, @Field("token") String token);

        /**
         * The order id goes out as payorderid in lower case, unlike the payOrderId field in
         * closeorderitems.
         */
        @FormUrlEncoded
        @POST(SHOP_REFUND_URL)
        Observable<ApiResponse> refund(@Field("payorderid") String payorderid, @Field("accreditcode") String accreditcode, @Field("token") String token);

        /**
         * The field name is payOrderId; form field names are case-sensitive, so this is not
         * interchangeable with refund's payorderid.
         */
        @FormUrlEncoded
        @POST(CLOSE_ORDERITEMS_URL)
        Observable<ApiResponse> closeorderitems(@Field("payOrderId") String payorderid, @Field("token") String token, @Field("accreditcode") String accreditcode);

        /**
         * Seven fields: the Number id goes out as applyRefundExpressId while the separate String
         * expressId goes out as expressId; a null money or id is omitted.
         */
        @FormUrlEncoded
        @POST(APPLY_REFOUND_URL)
        Observable<ApiResponse> applyrefund(@Field("applyRefundRemark") String remark, @Field("ids") String ids,
                                      @Field("applyRefundExpressId") Number id, @Field("money") Double money, @Field("expressId") String expressId,
                                      @Field("token") String token, @Field("accreditcode") String accreditcode);

        /**
         * Sends a Number id with token and accreditcode and reads a bare ApiResponse.
         */
        @FormUrlEncoded
        @POST(DELORDER_SHOP_URL)
        Observable<ApiResponse> delorder(@Field("id") Number id, @Field("token") String token, @Field("accreditcode") String accreditcode);

        /**
         * Sends page and criteria but no order field.
         */
        @FormUrlEncoded
        @POST(QUERY_AGENT_BUY_ORDER_ITEMS_URL)
        Observable<QueryResponse<CommodityOrderItems>> queryagentbuyorderlist(@Field("page") Number page, @Field("criteria") String criteria,
                                                                        @Field("token") String token);

        /**
         * Uses the shared paged fields and reads Agent pages.
         */
        @FormUrlEncoded
        @POST(QUERY_AGENT_LIST_URL)
        Observable<QueryResponse<Agent>> queryagentlist(@Field("page") Number page, @Field("order") String order,
                                                  @Field("criteria") String criteria, @Field("token") String token);

        /**
         * pparameter is sent as the type field and vc is a String here, unlike the Number vc of
         * the auth calls.
         */
        @FormUrlEncoded
        @POST(DM_SHOP_PAY_URL)
        Observable<QueryResponse<CommodityOrderItems>> pay(@Field("payorderid") String payorderid,@Field("type") String pparameter,@Field("vc") String vc,
        @Field("token") String token, @Field("accreditcode") String accreditcode);

        /**
         * id and uaId are primitive ints and always sent; uaId goes out as uaid.
         */
        @FormUrlEncoded
        @POST(BUY_GIVEGIFT_URL)
        Observable<DataResponse<CommodityOrderItems>> buyGiveGiftGoods(@Field("id") int id, @Field("uaid") int uaId, @Field("remark") String remark, @Field("token") String token,
                                                                 @Field("accreditcode") String accreditcode);

        /**
         * Sends page and token only and reads GiveGiftEntity pages.
         */
        @FormUrlEncoded
            @POST(QUERY_GIVEGIFT_LIST_URL)
         Observable<QueryResponse<GiveGiftEntity>> querygivegiftlist(@Field("page") Number page, @Field("token") String token);

        /**
         * The int id is always sent, after token.
         */
        @FormUrlEncoded
        @POST(REWARD_COUPON_URL)
        Observable<ApiResponse> rewardcoupon(@Field("token") String token, @Field("id") int id);

        /**
         * Reads the resulting UserDiscountCoupon wrapped in DataResponse.
         */
        @FormUrlEncoded
        @POST(POINTS_EXCHANGE_TO_COUPON_URL)
        Observable<DataResponse<UserDiscountCoupon>> pointsexchangetocoupon(@Field("token") String token, @Field("id") int id);

        /**
         * pecId is sent under the field name id.
         */
        @FormUrlEncoded
        @POST(QUERY_POINTS_EXCHANGE_URL)
        Observable<DataResponse<PointsExchangeCommodity>> querypointsexchange(@Field("token") String token, @Field("id") int pecId);

        /**
         * page is a boxed Integer; the ExchangeType value is turned into text by Retrofit's string
         * conversion and sent as type, or left out if null.
         */
        @FormUrlEncoded
        @POST(QUERY_POINTS_EXCHANGE_LIST_URL)
        Observable<QueryResponse<PointsExchangeCommodity>> querypoinsexchangelist(@Field("token") String token, @Field("page") Integer index, @Field("type") ExchangeType exchangeType);

        /**
         * page is a boxed Integer and criteria a String; either is omitted when null.
         */
        @FormUrlEncoded
        @POST(QUERY_SHOP_PART_URL)
        Observable<QueryResponse<ShopPartEntity>> queryshoppartlist(@Field("token") String token, @Field("page") Integer index, @Field("criteria") String criteria);

        /**
         * Sends page and token only and reads UserPointsRecord pages.
         */
        @FormUrlEncoded
        @POST(QUERY_USER_POINTS_RECORD_LIST_URL)
        Observable<QueryResponse<UserPointsRecord>> queryminepointsrecordlist(@Field("page") Number page, @Field("token") String token);

        /**
         * Takes only token and reads UserFareCoupon pages.
         */
        @FormUrlEncoded
        @POST(QUERY_MINE_FARE_COUPON_LIST_URL)
        Observable<QueryResponse<UserFareCoupon>> queryminefarecoupons(@Field("token") String token);

        /**
         * The couponId argument is sent under the field name type; a null value is omitted.
         */
        @FormUrlEncoded
        @POST(QUERY_MINE_COUPON_URL)
        Observable<QueryResponse<UserDiscountCoupon>> queryuserdiscountcouponlist(@Field("page") Number page, @Field("order") String order,
                                                                            @Field("criteria") String criteria, @Field("token") String token, @Field("type") Integer couponId);

        /**
         * Reads the same QueryResponse of Index type as index and purchaseLogcount.
         */
        @FormUrlEncoded
        @POST(QUERY_VIP_INFO_URL)
        Observable<QueryResponse<Index>> queryvip(@Field("token") String token);

        /**
         * The PayType value is turned into text by Retrofit's string conversion and sent as
         * payType; the payload is a String.
         */
        @FormUrlEncoded
        @POST(OPEN_VIP_URL)
        Observable<DataResponse<String>> openVip(@Field("token") String token, @Field("payType") PayType payType, @Field("accreditcode") String accreditcode);

        /**
         * Sends only token and accreditcode.
         */
        @FormUrlEncoded
        @POST(CLEAR_ALL_USERPSTCOUNPONS)
        Observable<ApiResponse> userdiscountcouponemptypast(@Field("token") String token, @Field("accreditcode") String accreditcode);

        /**
         * Takes only token and reads UserDiscountCoupon pages.
         */
        @FormUrlEncoded
        @POST(QUERY_MINE_VIP_COUPON_LIST_URL)
        Observable<QueryResponse<UserDiscountCoupon>> queryminevipcoupons(@Field("token") String token);

        /**
         * Reads SubItem entries, not Proclamation objects.
         */
        @FormUrlEncoded
        @POST(QUERY_PROCLAMATION_COUNT_URL)
        Observable<QueryResponse<SubItem>> queryproclamationcount(@Field("token") String token);

        /**
         * Reads a QueryResponse of Index like index and queryvip.
         */
        @FormUrlEncoded
        @POST(QUERY_PURCHASELOGCOUNT_URL)
        Observable<QueryResponse<Index>> purchaseLogcount(@Field("token") String token);

        /**
         * Bound to the constant QUERY_AGENT_LIST_SUCESSFULPAY_URL, whose path is
         * adduserdiscountcouponlist.do.
         */
        @FormUrlEncoded
        @POST(QUERY_AGENT_LIST_SUCESSFULPAY_URL)
        Observable<QueryResponse<UserDiscountCoupon>> adduserdiscountcouponlist(@Field("payorderid") String payorderId, @Field("token") String token, @Field("accreditcode") String accreditcode);

        /**
         * Uses the shared paged fields and reads Project pages.
         */
        @FormUrlEncoded
        @POST(QUERYPROJECTLIST_URL)
        Observable<QueryResponse<Project>> queryprojectlist(@Field("page") Number page, @Field("order") String order,
                                                      @Field("criteria") String criteria,@Field("token") String token);

        @FormUrlEncoded
        @POST(queryCommodityVirtualList)
        Observable<QueryResponse<CommodityVirtual>> queryCommodityVirtualList(@Field("page") Number page, @Field("order") String order,
                                                                        @Field("criteria") String criteria, @Field("token") String token);

        /**
         * Like queryCommodityVirtualList, the annotation refers to the same-named constant, not to
         * this method.
         */
        @FormUrlEncoded
        @POST(queryCommodityVirtualOrderList)
        Observable<QueryResponse<CommodityVirtualOrder>> queryCommodityVirtualOrderList(@Field("page") Number page, @Field("order") String order,
                                                                                  @Field("criteria") String criteria, @Field("token") String token);

        /**
         * id and quantity are primitive ints and always sent; values is one String field.
         */
        @FormUrlEncoded
        @POST(purchaseCommodityVirtual)
        Observable<DataResponse<CommodityVirtualOrder>> purchaseCommodityVirtual(@Field("id") int id, @Field("values") String values, @Field("quantity") int quantity,
                                                                           @Field("payType") String payType, @Field("token") String token, @Field("accreditcode") String accreditcode);

        /**
         * The int id is always sent with token and accreditcode.
         */
        @FormUrlEncoded
        @POST(deleteCommodityVirtualOrder)
        Observable<ApiResponse> deleteCommodityVirtualOrder(@Field("id") int id, @Field("token") String token, @Field("accreditcode") String accreditcode);

        /**
         * Posts to api/auth/checkupdate.do and reads an UpdateInfo wrapped in DataResponse.
         */
        @FormUrlEncoded
        @POST(CHECKOUT_UPDATE_URL)
        Observable<DataResponse<UpdateInfo>> checkUpdate(@Field("token") String token);

    }
}
