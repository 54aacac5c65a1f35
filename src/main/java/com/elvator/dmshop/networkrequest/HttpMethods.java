/*
 * Wraps the shop's Retrofit service interfaces behind one lazily created singleton, turning each
 * call into an RxJava request that runs on the io scheduler and is delivered to a caller-supplied
 * subscriber on the Android main thread. The constructor builds a single OkHttp client, with
 * timeouts, a logging interceptor and a header interceptor that records server time in the static
 * sLastReceivedMillis, plus a Gson converter that moves dates as epoch milliseconds. Many
 * operations first call queryaccreditcode to fetch an accredit code with the session token and
 * then send the real request from inside its listener, so they cost two round trips. A few methods
 * combine several requests with zip, and two helpers download files through DownloadThread and
 * report back through a Handler.
 */
package com.elvator.dmshop.networkrequest;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.elvator.common.DownloadThread;
import com.elvator.dmshop.callback.CodeListener;
import com.elvator.dmshop.callback.ConfirmListener;
import com.elvator.dmshop.entity.Agent;
import com.elvator.dmshop.entity.ApiResponse;
import com.elvator.dmshop.entity.AreaItem;
import com.elvator.dmshop.entity.BaseItem;
import com.elvator.dmshop.entity.Category;
import com.elvator.dmshop.entity.CommodityActivity;
import com.elvator.dmshop.entity.CommodityActivityPurchaseLog;
import com.elvator.dmshop.entity.CommodityCart;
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
import com.elvator.dmshop.entity.InfoType;
import com.elvator.dmshop.entity.LocationParameter;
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
import com.elvator.dmshop.entity.VerifyCodeType;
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
import com.elvator.dmshop.entity.location.LoginInfo;
import com.elvator.dmshop.entity.location.ShopBuyInfo;
import com.elvator.dmshop.request.RequestCallback;
import com.elvator.dmshop.session.AppPreferences;
import com.elvator.dmshop.session.UserSession;
import com.elvator.dmshop.mainui.ShopHomeListPage;
import com.elvator.dmshop.util.CommonUtils;
import com.elvator.dmshop.util.JsonUtil;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonPrimitive;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.functions.Func2;
import rx.functions.Func5;
import rx.schedulers.Schedulers;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Type;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Headers;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.RequestBody;
import okhttp3.Response;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Instances come only from getInstance, since the constructor is private. Every public method
 * reads the session token from UserSession.getLastToken at call time rather than keeping it in a
 * field, so a token change applies to the next call without rebuilding anything.
 */
public class HttpMethods {

    /**
     * Seconds, applied to both the connect timeout and the read timeout. A request that waits
     * longer than this ends in the subscriber's onError instead of onNext.
     */
    private static final int DEFAULT_TIMEOUT = 10;

    /**
     * Built once in the constructor and left null if construction throws. Both API getters call
     * create on it, so every request in this class depends on it.
     */
    private Retrofit retrofit;

    /**
     * Singleton slot shared by getInstance and setInstance. Clearing it with setInstance(null)
     * makes the next getInstance build a fresh client, which reads the server address again.
     */
    private static HttpMethods instance;

    /**
     * Read only by the constructor, which installs RequestInterceptor while this is true. It is
     * only assigned here, so it is true for every instance.
     */
    private boolean debug = true;

    /**
     * Created by getLoginApi on first use and then reused for every later login-side request.
     */
    private ShopApi.LoginApi loginApi;

    /**
     * Created by getShopAPi on first use and then reused for every later shop-side request.
     */
    private ShopApi.ShoppingApi shoppingApi;

    private static final String BASE_IP = "";

    /**
     * Public constant holding the same address that getBase_Url falls back to when no server
     * property is set.
     */
    public static final String BASE_URL_2 = "http://shop.example/";

    /**
     * Returns the system property named by RequestInterceptor.SERVER_PROPERTY, or the fixed
     * fallback address when that property is absent. It is read once, when the constructor builds
     * Retrofit, so a later change to the property only takes effect for a new instance.
     */
    private String getBase_Url() {
        return System.getProperty(RequestInterceptor.SERVER_PROPERTY, "http://shop.example/");
    }

    private HttpMethods(){
        try {
            // One OkHttp client carries both interceptors and both timeouts for every request made
            // through this class.
            okhttp3.OkHttpClient.Builder builder = new OkHttpClient.Builder();
            builder.connectTimeout(DEFAULT_TIMEOUT, TimeUnit.SECONDS);
            builder.readTimeout(DEFAULT_TIMEOUT, TimeUnit.SECONDS);

            // When this holds, RequestInterceptor is added before the server-time interceptor, so
            // it runs first on each call.
            if(debug){
                builder.addInterceptor(new RequestInterceptor());
            }
            // 根据响应头 Date 记录服务器时间（换算为东八区）
            builder.addInterceptor(new Interceptor() {
                @Override
                public Response intercept(Chain chain) throws IOException {
                    // The request proceeds first so the response headers can be read. The response
                    // itself is returned unchanged.
                    Response response = chain.proceed(chain.request());
                    Headers headers = response.headers();
                    // Walks the headers by index looking for one named exactly Date;
                    // TextUtils.equals compares case-sensitively. If no such header exists,
                    // sLastReceivedMillis keeps its previous value.
                    for (int i = 0, size = headers.size(); i < size; i++) {
                        if (!TextUtils.equals(headers.name(i), "Date")) {
                            continue;
                        }
                        String serverTime = headers.value(i);
                        // Locale.US makes English day and month names parse whatever the device
                        // language is. A new formatter is made for each response, so no
                        // SimpleDateFormat instance is shared across OkHttp threads.
                        SimpleDateFormat sdf = new SimpleDateFormat("EEE,d MMM yyyy HH:mm:ss 'GMT'", Locale.US);
                        try {
                            Date serverDate = sdf.parse(serverTime);
                            // Adds 1000*60*60*8 = 28,800,000 ms, that is eight hours, to the
                            // parsed instant before storing it.
                            sLastReceivedMillis = serverDate.getTime() + 1000*60*60*8;
                        } catch (ParseException e) {
                            e.printStackTrace();
                            // When parsing fails, the device clock is stored instead and the
                            // eight-hour offset is not added.
                            sLastReceivedMillis = System.currentTimeMillis();
                        }
                        // Only the first matching Date header is used.
                        break;
                    }
                    return response;
                }
            });

            GsonBuilder gsonBuilder = new GsonBuilder();
            // Date.class also gets its own serializer and deserializer below, so Date fields go
            // over the wire as epoch milliseconds and are read back from numbers.
            gsonBuilder.setDateFormat("yyyy-MM-dd HH:mm:ss");
            gsonBuilder.registerTypeAdapter(Date.class, new DateSerializer());
            gsonBuilder.setDateFormat(1);
            gsonBuilder.registerTypeAdapter(Date.class, new DateDeserializer());
            gsonBuilder.setDateFormat(1);
            // This Gson instance is what GsonConverterFactory uses to write every request body and
            // read every response of this client.
            Gson gson = gsonBuilder.create();

            // Retrofit ties together the client, the Gson converter and the RxJava call adapter.
            // Each API interface method therefore returns an Observable whose HTTP call starts
            // only when something subscribes.
            retrofit = new Retrofit.Builder()
                    .client(builder.build())
                    .addConverterFactory(GsonConverterFactory.create(gson))
                    .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                    .baseUrl(getBase_Url())
                    .build();
        } catch (Exception ex) {
            // Failures are only printed, and retrofit then stays null.
            ex.printStackTrace();
        }
    }

    /**
     * Written by the Date interceptor on OkHttp's threads and readable from anywhere through the
     * class. It stays 0 until the first response that carries a Date header has been processed.
     */
    public static long sLastReceivedMillis;
    /**
     * 自定义Gson序列化，日期转为毫秒时间戳
     */
    private class DateSerializer implements JsonSerializer<Date> {


        @Override
        public JsonElement serialize(Date date, Type type, JsonSerializationContext context) {
            // Writes the date as a JSON number of milliseconds since the epoch. For example, a
            // Date at 1000 ms becomes the number 1000.
            return new JsonPrimitive(Long.valueOf(date.getTime()));
        }
    }

    private class DateDeserializer implements JsonDeserializer<Date> {


        @Override
        public Date deserialize(JsonElement json, Type type, JsonDeserializationContext context) {
            // Reads the element as a primitive and takes its long value, so the number 1000, or
            // the string "1000", becomes a Date at 1000 ms. A JSON object or array here makes
            // getAsJsonPrimitive throw.
            return new Date(json.getAsJsonPrimitive().getAsLong());
        }
    }

    /**
     * Synchronized so that concurrent first calls build only one instance. The constructor, with
     * all its client setup, runs on the thread of whoever calls this first.
     */
    public static synchronized HttpMethods getInstance(){
        if (instance == null)
            instance = new HttpMethods();
        return instance;
    }

    /**
     * Replaces the shared instance outright. Passing null forces the next getInstance to rebuild
     * the client.
     */
    public static void setInstance(HttpMethods instance) {
        HttpMethods.instance = instance;
    }

    /**
     * Calls retrofit.create on first use and caches the proxy in loginApi.
     */
    private ShopApi.LoginApi getLoginApi() {
        if (loginApi == null) loginApi = retrofit.create(ShopApi.LoginApi.class);
        return loginApi;
    }

    /**
     * Calls retrofit.create on first use and caches the proxy in shoppingApi.
     */
    private ShopApi.ShoppingApi getShopAPi(){
        if (shoppingApi == null)
            shoppingApi = retrofit.create(ShopApi.ShoppingApi.class);
        return shoppingApi;
    }


    /**
     * Most methods below follow this shape. The Observable from the API interface is subscribed on
     * the io scheduler and unsubscribed there too, and results are observed on the Android main
     * thread, so the callback may touch views. Nothing is sent until subscribe, which is always
     * the last call. This endpoint is given only a null argument.
     */
    public void alipaySign(RequestCallback<DataResponse<String>> callback){
        getLoginApi().alipayloginsign(null)
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(callback);
    }

    /**
     * 支付宝登录
     * @param callback
     * @param authCode
     * @param loc
     */
    public void alipayLogin(RequestCallback<DataResponse<User>> callback, String authCode, LocationParameter loc){
        // Reads the stored value from AppPreferences.getThemeUmToken before building the request.
        // loc must be non-null, because its longitude, latitude and current position are read
        // here, and the device id is sent along with them.
        String umToken = AppPreferences.getInstance().getThemeUmToken();
        getLoginApi().alipaylogin(authCode,umToken,loc.getLongitude(),loc.getLatitude(),loc.getCurrentPosition(), CommonUtils.getDeviceId())
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(callback);
    }

    public void dmcloudLogin(RequestCallback<DataResponse<User>> callback, String authCode, LocationParameter loc){
        String umToken = AppPreferences.getInstance().getThemeUmToken();
        // Same argument list, preconditions and threading as alipayLogin, but sent to the
        // dmcloudLogin endpoint.
        getLoginApi().dmcloudLogin(authCode,umToken,loc.getLongitude(),loc.getLatitude(),loc.getCurrentPosition(), CommonUtils.getDeviceId())
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(callback);
    }

    /**
     * 微信登录
     * @param callback
     * @param authCode
     * @param loc
     */
    public void weixinLogin(RequestCallback<DataResponse<User>> callback, String authCode, LocationParameter loc){
        String umToken = AppPreferences.getInstance().getThemeUmToken();
        // Same shape as the other third-party logins: the auth code, the stored theme token,
        // location fields from a non-null loc and the device id, all sent to weixinLogin.
        getLoginApi().weixinLogin(authCode,umToken,loc.getLongitude(),loc.getLatitude(),loc.getCurrentPosition(), CommonUtils.getDeviceId())
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(callback);
    }

    /**
     * 获取 省 列表
     */
    public void getProvinces(RequestCallback<List<AreaItem>> callback) {
        // No session token is sent. The callback receives a bare list of AreaItem with no response
        // wrapper.
        getLoginApi().queryprovincelist(null)
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(callback);
    }


    /**
     * 获取市列表
     *
     * @param pid
     */
    public void getCities(RequestCallback<List<AreaItem>> callback, String pid) {
        // pid is forwarded unchanged, and the result is again a bare list rather than a
        // DataResponse.
        getLoginApi().querycitylist(pid)
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(callback);
    }

    /**
     * 通过市id,查询县/市 列表
     *
     * @param cid
     */
    public void getCounties(RequestCallback<List<AreaItem>> callback, String cid) {
        // cid is forwarded unchanged, and the callback receives a bare list of areas.
        getLoginApi().querycountylist(cid)
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(callback);
    }


    /**
     * 检查更新
     */
    public void checkUpdate(RequestCallback<DataResponse<UpdateInfo>> callback) {
        // Sent with a single null argument and no token.
        getShopAPi().checkUpdate(null)
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(callback);
    }

    /**
     * 检查购买前
     */
    public void checkbeforebuy(RequestCallback<DataResponse<InfoBeforeBuy>> callback, String info) {
        // The current token and the info string are sent as given. No accredit code is fetched for
        // this call.
        getShopAPi().checkbeforebuy(UserSession.getLastToken(), info)
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(callback);
    }

    /**
     * 查询后台数据信息
     */
    public void queryInfo(RequestCallback<DataResponse<Info>> callback, String key) {
        // The key comes before the token in this call. queryMainMethod and queryMainMethodToken
        // call the same endpoint with InfoType.USEINFO.
        getShopAPi().queryInfo(key, UserSession.getLastToken())
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(callback);
    }

    /**
     * 查询系统公告列表
     *
     * @param orderby
     */
    public void queryproclamationlist(RequestCallback<QueryResponse<Proclamation>> callback, String criteria, String orderby) {
        // criteria and orderby may both be null, which is how queryMainMethod calls the same
        // endpoint.
        getShopAPi().queryproclamationlist(criteria, orderby, UserSession.getLastToken())
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(callback);
    }


    /**
     * 查询商品类别 列表
     */
    public void querycategoryall(RequestCallback<QueryResponse<Category>> callback, Boolean exchange) {
        // exchange is a nullable Boolean and is passed through to the endpoint exactly as
        // received.
        getShopAPi().querycategoryall(UserSession.getLastToken(), exchange)
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(callback);
    }

    /**
     * 查询商品
     *
     * @param cid
     */
    public void querycommodity(RequestCallback<DataResponse<Object>> callback, Number cid) {
        // The payload type is Object, so the caller must inspect or convert the data itself.
        getShopAPi().querycommodity(cid, UserSession.getLastToken())
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(callback);
    }

    /**
     * 批量添加或删除购物车项
     */
    public void addordelcommodityshoppingcart(RequestCallback<ApiResponse> subscriber, List<CommodityCart> commoditycartlist, final int virtual){
        // Waits for an accredit code, then sets ShopHomeListPage.flashSaleRefreshPending before
        // the cart request goes out. The flag is therefore set even when the code came back null
        // or the cart request later fails.
        queryaccreditcode(accreditCode -> {
            ShopHomeListPage.flashSaleRefreshPending = true;
            // The whole list is serialised with fastjson into one JSON string parameter, and
            // virtual is sent alongside it.
            String result = JSON.toJSONString(commoditycartlist);
            getShopAPi().addordelcommodityshoppingcart(result,virtual,UserSession.getLastToken(),accreditCode)
                    .subscribeOn(Schedulers.io())
                    .unsubscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(subscriber);
        });
    }

    /**
     * 修改购物车项
     */
    public void updatecommodityshoppingcart(RequestCallback<ApiResponse> subscriber, CommodityCart commoditycart,int num){
        // After the accredit code arrives, the single cart entry is serialised with fastjson and
        // sent together with the quantity num.
        queryaccreditcode(accreditCode -> {
            String result = JSON.toJSONString(commoditycart);
            getShopAPi().updatecommodityshoppingcart(result,num,UserSession.getLastToken(),accreditCode)
                    .subscribeOn(Schedulers.io())
                    .unsubscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(subscriber);
        });
    }

    /**
     * 查询购物车列表
     */
    public void querycommodityshoppingcartlist(RequestCallback<QueryResponse<CommodityShoppingCart>> subscriber, Number page, String criteria, String orderby) {
        // Even this read request waits for an accredit code first, so a page of the cart costs two
        // round trips.
        queryaccreditcode(accreditCode -> {
            getShopAPi().querycommodityshoppingcartlist(page,criteria,orderby,UserSession.getLastToken(),accreditCode)
                        .subscribeOn(Schedulers.io())
                        .unsubscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(subscriber);
        });
    }

    /**
     * 注销云端信息
     *
     * @param callback
     */
    public void logoutyun(RequestCallback<ApiResponse> callback){
        // Sent with only the token; no accredit code is fetched.
        getLoginApi().logoutyun(UserSession.getLastToken())
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(callback);
    }

    /**
     * 用户是否已经全部阅读
     *
     * @param subscriber
     */
    public void isuserreadall(RequestCallback<ApiResponse> subscriber) {
        // Fetches an accredit code, then sends it together with the token to the login API.
        queryaccreditcode(accreditCode -> {
            getLoginApi().isuserreadall(UserSession.getLastToken(), accreditCode)
                    .subscribeOn(Schedulers.io())
                    .unsubscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(subscriber);
        });
    }

    /**
     * 查询新通知
     *
     * @param callback
     */
    public void queryunreadproclamations(RequestCallback<QueryResponse<Proclamation>> callback) {
        // Sent with only the token. The result arrives in the same QueryResponse<Proclamation>
        // type as queryproclamationlist.
        getShopAPi().queryunreadproclamations(UserSession.getLastToken())
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(callback);
    }


    /**
     * 刷新用户的资料
     *
     * @param callback
     */
    public void queryuser(RequestCallback<DataResponse<User>> callback) {
        // Sent with only the token. queryMainMethodToken calls the same endpoint with a token it
        // captured once.
        getLoginApi().queryuser(UserSession.getLastToken())
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(callback);
    }

    /**
     * 查询用户列表
     */
    public void queryuserlist(RequestCallback<QueryResponse<User>> callback, Number page, String criteria, String orderby) {
        // Paging and filter arguments are passed as given, followed by the token.
        getLoginApi().queryuserlist(page, criteria, orderby, UserSession.getLastToken())
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(callback);
    }


    /**
     * 用户登录
     *
     * @param callback
     * @param loginname
     * @param password
     * @param loginparameter
     */
    public void login(RequestCallback<DataResponse<User>> callback, String loginname, String password, LocationParameter loginparameter, String cid) {
        // loginparameter must be non-null. The third argument is a literal null, and cid is
        // appended last, after the device id.
        getLoginApi().login(loginname, password, null, loginparameter.getLongitude(), loginparameter.getLatitude(), loginparameter.getCurrentPosition(), CommonUtils.getDeviceId(), cid)
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(callback);
    }

    /**
     * 用注册短信验证码登录，手机号登录
     *
     * @param callback
     * @param loginname
     * @param vc
     * @param loginparameter
     */
    public void loginvc(RequestCallback<LoginResponse> callback, String loginname, Number vc, LocationParameter loginparameter) {
        // Only the position is taken from loginparameter here, not longitude or latitude. The
        // third argument is an empty string, and the result type is LoginResponse rather than
        // DataResponse<User>.
        getLoginApi().loginvc(loginname, vc, "", loginparameter.getCurrentPosition(),CommonUtils.getDeviceId())
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(callback);
    }

    /**
     * 绑定用户信息
     *
     * @param callback
     * @param phone
     * @param verifycode
     * @param password
     */
    public void binding(RequestCallback<ApiResponse> callback, String phone, Number verifycode, String password) {
        // Runs only after the accredit code arrives. An empty string is sent between the
        // verification code and the password, and the token and accredit code go last.
        queryaccreditcode(accreditCode -> {
            getLoginApi().binding(phone, verifycode,"",password,UserSession.getLastToken(),accreditCode)
                    .subscribeOn(Schedulers.io())
                    .unsubscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(callback);
        });
    }


    /**
     * 用户注册
     *
     * @param callback
     * @param loginname
     * @param password
     * @param vc
     * @param loginparameter
     */
    public void register(RequestCallback<DataResponse<User>> callback, String loginname, String password, Number vc, LocationParameter loginparameter) {
        queryaccreditcode(accreditCode -> {
            // Runs after the accredit code fetch. Unlike login, it sends no cid and places an
            // empty string before the verification code. loginparameter must be non-null, since
            // all three of its location getters are read.
            getLoginApi().register(loginname, password, "", vc, loginparameter.getLongitude(), loginparameter.getLatitude(), loginparameter.getCurrentPosition(), CommonUtils.getDeviceId(), accreditCode)
                    .subscribeOn(Schedulers.io())
                    .unsubscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(callback);
        });
    }


    /**
     * 发送短信验证码
     *
     * @param callback
     * @param loginname
     * @param verifycodetype
     */
    public void verifycode(RequestCallback<ApiResponse> callback, final String loginname, VerifyCodeType verifycodetype) {
        // A new nonce is made on every call, so two sends for the same number carry different
        // nonces. verifycodetype must be non-null because it is sent by its enum name.
        String nonce = CommonUtils.generateNonce();
        getLoginApi().verifycode(loginname, verifycodetype.name(),nonce)
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(callback);
    }

    /**
     * 重置密码
     *
     * @param callback
     * @param loginname
     * @param vc
     * @param newpassword
     */
    public void resetpassword(RequestCallback<ApiResponse> callback, String loginname, Number vc, String newpassword) {
        // No token or accredit code is sent; the request carries only the login name, the code and
        // the new password.
        getLoginApi().resetpassword(loginname, vc, newpassword)
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(callback);
    }


    /**
     * 完善资料
     *
     * @param callback
     * @param user
     */
    public void updateuser(RequestCallback<DataResponse<User>> callback, User user) {
        queryaccreditcode(accreditCode -> {
            // Only the nickname, the name and the value from getAlipayAccount are read from user;
            // its other fields are not sent. In this call the accredit code comes before the
            // token.
            getLoginApi().updateuser(user.getNickname(), user.getName(),user.getAlipayAccount(),accreditCode, UserSession.getLastToken())
                    .subscribeOn(Schedulers.io())
                    .unsubscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(callback);
        });
    }

    /**
     * 修改密码
     *
     * @param callback
     * @param oldpassword
     * @param newpassword
     */
    public void updatepassword(RequestCallback<ApiResponse> callback, String oldpassword, String newpassword) {
        queryaccreditcode(accreditCode -> {
            // The old and new passwords are sent together with the token and the accredit code
            // fetched just before.
            getLoginApi().updatepassword(oldpassword, newpassword, UserSession.getLastToken(), accreditCode)
                    .subscribeOn(Schedulers.io())
                    .unsubscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(callback);
        });
    }

    /**
     * 查询收件箱
     *
     * @param callback
     * @param page
     * @param criteria
     * @param orderby
     */
    public void queryusermaillist(RequestCallback<QueryResponse<UserMail>> callback,  Number page, String criteria, String orderby) {
        // Read-only inbox query that uses the token only, with no accredit code.
        getLoginApi().queryusermaillist(page, criteria, orderby, UserSession.getLastToken())
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(callback);
    }

    /**
     * 查询新消息
     *
     * @param subscriber
     * @param page
     */
    public void querynewusermail(RequestCallback<DataResponse<UserMail>> subscriber, Number page) {
        queryaccreditcode(accreditCode -> {
            // page is forwarded after the accredit code arrives, and the callback receives a
            // single UserMail wrapper.
            getLoginApi().querynewusermail(page, UserSession.getLastToken(), accreditCode)
                    .subscribeOn(Schedulers.io())
                    .unsubscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(subscriber);
        });
    }

    /**
     * 查询消息
     *
     * @param subscriber
     * @param mid
     */
    public void queryusermail(RequestCallback<DataResponse<UserMail>> subscriber, Number mid) {
        queryaccreditcode(accreditCode -> {
            // Fetches one message by mid once the accredit code is available.
            getLoginApi().queryusermail(mid,UserSession.getLastToken(),accreditCode)
                    .subscribeOn(Schedulers.io())
                    .unsubscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(subscriber);
        });
    }

    /**
     * 删除收件
     *
     * @param subscriber
     * @param mids
     */
    public void deleteusermail(RequestCallback<ApiResponse> subscriber, String mids) {
        queryaccreditcode(accreditCode -> {
            // mids is a single String that is forwarded unchanged. Any joining of several ids has
            // to happen before this call.
            getLoginApi().deleteusermail(mids, UserSession.getLastToken(), accreditCode)
                    .subscribeOn(Schedulers.io())
                    .unsubscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(subscriber);
        });
    }

    /**
     * 删除收件全部
     *
     * @param subscriber
     */
    public void deletetusermailall(RequestCallback<ApiResponse> subscriber) {
        // Expression-bodied variant of the same pattern: the accredit code is fetched first, then
        // the delete-all request is sent with the token.
        queryaccreditcode(accreditCode ->
            getLoginApi().deletetusermailall(UserSession.getLastToken(), accreditCode)
                    .subscribeOn(Schedulers.io())
                    .unsubscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(subscriber)
        );
    }

    /**
     * 提取附件
     *
     * @param subscriber
     * @param umid
     */
    public void drawusermailadjunct(RequestCallback<QueryResponse<Object>> subscriber, Number umid) {
        queryaccreditcode(accreditCode -> {
            // Runs after the accredit code fetch. The result is typed as a QueryResponse of
            // Object, so callers must interpret each entry themselves.
            getLoginApi().drawusermailadjunct(umid,UserSession.getLastToken(),accreditCode)
                    .subscribeOn(Schedulers.io())
                    .unsubscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(subscriber);
        });
    }


    /**
     * 查询用户商品记录
     *
     * @param callback
     * @param page
     * @param criteria
     * @param orderby
     */
    public void queryusercommodityloglist(RequestCallback<QueryResponse<UserCommodityLog>> callback, Number page, String criteria, String orderby) {
        // Sent with the token only, with paging and filter arguments passed as given.
        getLoginApi().queryusercommodityloglist(page, criteria, orderby, UserSession.getLastToken())
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(callback);
    }

    /**
     * 查询商城信息
     *
     * @param callback
     */
    public void queryshoppartlist(RequestCallback<QueryResponse<ShopPartEntity>> callback, Integer partysource, String keyword) {
        // partysource and keyword may be null and are passed through with the token.
        getShopAPi().queryshoppartlist(UserSession.getLastToken(), partysource, keyword)
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(callback);
    }

    /**
     * 查询 优惠券
     *
     * @param callback
     * @param couponmcid
     */
    public void queryuserdiscountcouponlist(RequestCallback<QueryResponse<UserDiscountCoupon>> callback, Number page, String criteria, String orderby, Integer couponmcid) {
        // couponmcid may be null, which is how queryMainMethodToken calls this endpoint. The token
        // is sent before it.
        getShopAPi().queryuserdiscountcouponlist(page, criteria, orderby, UserSession.getLastToken(), couponmcid)
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(callback);
    }

    /**
     * Sends payorderid after fetching an accredit code, and reads the response as a list of
     * UserDiscountCoupon.
     */
    public void adduserdiscountcouponlist(RequestCallback<QueryResponse<UserDiscountCoupon>> subscriber, String payorderid){
        queryaccreditcode(accreditCode -> {
            getShopAPi().adduserdiscountcouponlist(payorderid,UserSession.getLastToken(),accreditCode)
                    .subscribeOn(Schedulers.io())
                    .unsubscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(subscriber);
        });
    }

    /**
     * 清空过期优惠券
     */
    public void userDiscountCouponEmptyPast(RequestCallback<ApiResponse> subscriber){
        queryaccreditcode(accreditCode -> {
            // Needs only the token and the accredit code; no coupon ids are sent.
            getShopAPi().userdiscountcouponemptypast(UserSession.getLastToken(),accreditCode)
                    .subscribeOn(Schedulers.io())
                    .unsubscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(subscriber);
        });
    }

    /**
     * 查询收货地址列表
     *
     * @param callback
     * @param page
     * @param criteria
     * @param orderby
     */
    public void queryuseraddresslist(RequestCallback<QueryResponse<UserAddress>> callback, Number page, String criteria, String orderby) {
        // Sent with the token only. queryMainMethodToken calls the same endpoint with page -1.
        getShopAPi().queryuseraddresslist(page, criteria, orderby, UserSession.getLastToken())
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(callback);
    }


    /**
     * 添加或更新收货地址
     *
     * @param subscriber
     * @param data
     */
    public void addorupuseraddress(RequestCallback<DataResponse<UserAddress>> subscriber, UserAddress data) {
        queryaccreditcode(accreditCode -> {
            // The entire UserAddress is serialised with fastjson into one string. The client makes
            // no add-or-update decision; the same call carries both cases.
            String result = JSON.toJSONString(data);
            getShopAPi().addorupuseraddress(result, UserSession.getLastToken(),accreditCode)
                    .subscribeOn(Schedulers.io())
                    .unsubscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(subscriber);
        });
    }

    /**
     * 设置默认 收货地址
     *
     * @param subscriber
     * @param id
     */
    public void updefaultuseraddress(RequestCallback<ApiResponse> subscriber, Number id, int virtual) {
        queryaccreditcode(accreditCode -> {
            // virtual is forwarded together with the address id after the accredit code arrives.
            getShopAPi().updefaultuseraddress(id,virtual, UserSession.getLastToken(),accreditCode)
                    .subscribeOn(Schedulers.io())
                    .unsubscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(subscriber);
        });
    }

    /**
     * 上传备注文件
     *
     * @param id 订单id
     */
    public void uploadremarkfile(RequestCallback<DataResponse<CommodityOrderItems>> subscriber, int id, String path){
        queryaccreditcode(accreditCode -> {
            // path is sent as a String argument together with the order id, token and accredit
            // code.
            getShopAPi().uploadremarkfile(id,path, UserSession.getLastToken(), accreditCode)
                    .subscribeOn(Schedulers.io())
                    .unsubscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(subscriber);
        });
    }


    /**
     * 查询购买记录个数
     *
     * @param callback
     */
    public void purchaseLogcount(RequestCallback<QueryResponse<Index>> callback) {
        // Sent with the token only, and the result is read as a list of Index entries.
        getShopAPi().purchaseLogcount(UserSession.getLastToken())
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(callback);
    }

    /**
     * 购买商品
     *
     * @param callback
     * @param carids
     * @param buyInfo 购买信息
     * @param isGift
     * @param req 为 true 时走兑换接口
     */
    public void purchasecommodity(RequestCallback<QueryResponse<CommodityOrderItems>> callback, String carids, ShopBuyInfo buyInfo, String isGift, Boolean req) {
        // A null buyInfo shows a toast and returns without touching callback, so the caller
        // receives neither onNext nor onError in that case.
        if (buyInfo == null) {
            CommonUtils.showToast("购买商品信息填写错误，请重试！");
            return;
        }
        // All values are gathered as strings for CommonUtils.sign. String.valueOf turns a null
        // isGift or a null agent mobile into the text "null". agencyId and useCouponId, by
        // contrast, are stored as real nulls when there is no agent or no selected coupon.
        Map<String,String> params = new HashMap<>();
        params.put("token",UserSession.getLastToken());
        params.put("purchasecommoditys", buyInfo.getPurchasecommoditys());
        // buyInfo.getUserAddress() must be non-null, because its id is read unconditionally.
        params.put("uaid",String.valueOf(buyInfo.getUserAddress().getId()));
        params.put("mobile",String.valueOf(buyInfo.getAgentMobile()));
        params.put("carids",carids);
        params.put("remark",buyInfo.getRemark());
        params.put("agencyId",buyInfo.getAgentUser() == null ? null : String.valueOf(buyInfo.getAgentUser().getUid()));
        params.put("isGift",String.valueOf(isGift));
        params.put("useFareCoupon", String.valueOf(buyInfo.isUseFareCoupon()));
        params.put("useCouponId", buyInfo.getSelectCouponId() != null ? String.valueOf(buyInfo.getSelectCouponId()) : null);
        // The signed body map is built before the accredit code is known. doOnNext adds the code
        // to this same map later.
        final Map<String, RequestBody> requestBodyMap = CommonUtils.sign(params);
        // Unlike the shared queryaccreditcode helper, the code request here is chained directly
        // into the purchase. A failure of the code request therefore reaches callback.onError
        // instead of turning into a null code.
        getLoginApi().queryaccreditcode(UserSession.getLastToken())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext((Action1<DataResponse<String>>) response -> {
                    // Runs on the main thread. It stores the encrypted code under accreditcode, or
                    // null when the response carries no object.
                    requestBodyMap.put("accreditcode", response.getObject() == null ? null : CommonUtils.encrypt(response.getObject()));
                })
                .observeOn(Schedulers.io())
                .flatMap((Func1) ((Func1<DataResponse<String>, Observable>) subscribe -> {
                    // A null req counts as false, so only Boolean.TRUE goes to exchangecommodity.
                    // Every other case goes to purchasecommodity, and both receive the same body
                    // map.
                    if (req != null && req){
                        return getShopAPi().exchangecommodity(requestBodyMap);
                    }
                    return getShopAPi().purchasecommodity(requestBodyMap);
                }))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(callback);
    }

    /**
     * 计数
     */
    public void queryCommodityCount(RequestCallback<DataResponse<Map<String,Integer>>> callback){
        // Sent with a single null argument. The callback receives a map from string keys to
        // integer counts.
        getShopAPi().queryCommodityCount(null)
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(callback);
    }

    /**
     * 查询购买记录列表
     *
     * @param callback
     * @param state
     * @param page
     * @param criteria
     * @param orderby
     */
    public void querycommodityorderitemslist(RequestCallback<QueryResponse<CommodityOrderItems>> callback, Number state, String page, String criteria, CommodityOrderItemsStatus orderby) {
        // orderby here is a CommodityOrderItemsStatus value rather than a sort string, and page is
        // a String.
        getShopAPi().querycommodityorderitemslist(state, page, criteria, orderby, UserSession.getLastToken())
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(callback);
    }

    /**
     * 查询订单列表
     */
    public void querycommodityorderlist(RequestCallback<QueryResponse<CommodityOrder>> callback, Number page, String criteria, String orderby) {
        // Paging, criteria and orderby are sent as given, followed by the token.
        getShopAPi().querycommodityorderlist(page, criteria, orderby, UserSession.getLastToken())
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(callback);
    }

    /**
     * 查询各状态订单数
     */
    public void queryordercountformap(RequestCallback<DataResponse<List<OrderStatusCountInfo>>> callback, Boolean exchange) {
        // exchange may be null and is forwarded as is. The result is a list of per-status counts.
        getShopAPi().queryordercountformap(UserSession.getLastToken(), exchange)
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(callback);
    }

    /**
     * 查询订单状态记录
     */
    public void queryorderitemslogs(RequestCallback<QueryResponse<CommodityOrderItemsRealDateStatus>> callback, int id) {
        // The token is sent before the order id here.
        getShopAPi().queryorderitemslogs(UserSession.getLastToken(), id)
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(callback);
    }

    /**
     * 查询包裹列表
     */
    public void queryparcellist(RequestCallback<QueryResponse<Parcel>> callback, int page, String criteria, String orderby) {
        // page is a primitive int here, unlike the Number pages used in most list queries.
        getShopAPi().queryparcellist(page, criteria, orderby, UserSession.getLastToken())
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(callback);
    }

    /**
     * 查询项目列表
     */
    public void queryprojectlist(RequestCallback<QueryResponse<Project>> callback, int page, String criteria, String orderby) {
        // Same argument order as queryparcellist: int page, criteria, orderby, then the token.
        getShopAPi().queryprojectlist(page, criteria, orderby, UserSession.getLastToken())
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(callback);
    }

    /**
     * 查询物流详情
     *
     * @param subscriber
     * @param coid
     */
    public void queryTrajectory(Subscriber<DataResponse<List<Traces>>> subscriber, int coid) {
        // Takes a plain RxJava Subscriber rather than a RequestCallback, so any subscriber can
        // receive the trace list.
        getShopAPi().queryTrajectory(coid, UserSession.getLastToken())
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(subscriber);
    }

    /**
     * 查询快递信息
     */
    public void queryExpressInfo(Subscriber<ExpressMessage> subscriber, String expressNo) {
        // The query map is built locally by KdniaoTrackQueryAPI.getOrderJson from the express
        // number. It is sent without a session token, and the result is a raw ExpressMessage.
        Map<String, String> orderJson = KdniaoTrackQueryAPI.getInstance().getOrderJson(expressNo);
        getShopAPi().queryExpressInfo(orderJson)
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(subscriber);
    }

    /**
     * 刷新用户虚拟商品订单列表
     * pageSize：分页大小
     * pageNo：第几页(页数）
     * keyword：查找内容
     * */
    public void queryCommodityVirtualOrderList(RequestCallback<QueryResponse<CommodityVirtualOrder>> callback, int pageSize, String pageNo, String keyword){
        // pageSize is an int while pageNo is a String. The token is sent last.
        getShopAPi()
                .queryCommodityVirtualOrderList(pageSize,pageNo,keyword,UserSession.getLastToken())
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(callback);
    }

    /**
     * 刷新虚拟商品列表
     * pageSize：分页大小
     * pageNo：第几页(页数）
     * */
    public void queryCommodityVirtualList(RequestCallback<QueryResponse<CommodityVirtual>> callback, int pageSize, String pageNo, String keyword){
        // Same parameter shape as queryCommodityVirtualOrderList, but against the virtual
        // commodity list endpoint.
        getShopAPi()
                .queryCommodityVirtualList(pageSize,pageNo,keyword,UserSession.getLastToken())
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(callback);
    }

    /**
     * 购买虚拟商品
     * goodsid：商品id
     * count：购买数量
     * */
    public void purchaseCommodityVirtual(RequestCallback<DataResponse<CommodityVirtualOrder>> subscriber, int goodsid, String username, int count, PayType p){
        queryaccreditcode(accreditCode -> {
            // A null p is allowed: pay stays null and is sent that way. Otherwise p's enum name is
            // sent.
            String pay = null;
            if (p != null)
                pay = p.name();
            getShopAPi()
                    .purchaseCommodityVirtual(goodsid,username,count,pay,UserSession.getLastToken(),accreditCode)
                    .subscribeOn(Schedulers.io())
                    .unsubscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(subscriber);
        });
    }

    /**
     * 删除虚拟商品订单
     * orderId：订单ID
     * */
    public void deleteCommodityVirtualOrder(RequestCallback<ApiResponse> subscriber, int orderId){
        queryaccreditcode(accreditCode -> {
            // Sends the order id with the token and the accredit code once the code arrives.
            getShopAPi()
                    .deleteCommodityVirtualOrder(orderId,UserSession.getLastToken(),accreditCode)
                    .subscribeOn(Schedulers.io())
                    .unsubscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(subscriber);
        });
    }
    /**
     * 确认收货
     *
     * @param subscriber
     * @param coid
     */
    public void take(RequestCallback<DataResponse<CommodityOrderItems>> subscriber, Number coid, boolean ispoints) {
        queryaccreditcode(accreditCode -> {
            // ispoints is forwarded next to the order id, ahead of the token and the accredit
            // code.
            getShopAPi().take(coid,ispoints, UserSession.getLastToken(),accreditCode)
                    .subscribeOn(Schedulers.io())
                    .unsubscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(subscriber);
        });
    }

    /**
     * 提醒发货
     * @param callback
     * @param coid
     */
    public void remindshipments(RequestCallback<ApiResponse> callback, Number coid) {
        // Sent without an accredit code; only the order id and the token go out.
        getShopAPi().remindshipments(coid, UserSession.getLastToken())
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(callback);
    }

    /**
     * 取消订单
     *
     * @param subscriber
     * @param coid
     */
    public void cancelorder(RequestCallback<ApiResponse> subscriber, int coid) {
        queryaccreditcode(accreditCode -> {
            // Fetches an accredit code, then cancels by coid. cancelorderst has the same shape but
            // uses a different endpoint.
            getShopAPi().cancelorder(coid, UserSession.getLastToken(),accreditCode)
                    .subscribeOn(Schedulers.io())
                    .unsubscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(subscriber);
        });
    }

    /**
     * 取消订单ST
     *
     * @param subscriber
     * @param coid
     */
    public void cancelorderst(RequestCallback<ApiResponse> subscriber, int coid) {
        queryaccreditcode(accreditCode -> {
            // Same argument list as cancelorder, sent to the cancelorderst endpoint instead.
            getShopAPi().cancelorderst(coid, UserSession.getLastToken(),accreditCode)
                    .subscribeOn(Schedulers.io())
                    .unsubscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(subscriber);
        });
    }
    /**
     * 退款
     *
     * @param subscriber
     * @param coid
     */
    public void refund(RequestCallback<ApiResponse> subscriber, String coid) {
        queryaccreditcode(accreditCode -> {
            // In this call the accredit code comes before the token.
            getShopAPi().refund(coid, accreditCode,UserSession.getLastToken())
                    .subscribeOn(Schedulers.io())
                    .unsubscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(subscriber);
        });
    }

    /**
     * 查询商品购买订单
     *
     * @param callback
     * @param page
     * @param criteria
     * @param orderby
     */
    public void queryJdOrderList(RequestCallback<QueryResponse<CommodityOrderItems>> callback, Integer state, String page, String criteria, CommodityOrderItemsStatus orderby) {
        // state is a nullable Integer here, where querycommodityorderitemslist takes a Number.
        // orderby is again a CommodityOrderItemsStatus.
        getShopAPi().queryJdOrderList(state,page, criteria, orderby, UserSession.getLastToken())
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(callback);
    }

    /**
     * Sent with the token only. The callback receives counts keyed by string.
     */
    public void queryJdOrderStatusNum(RequestCallback<DataResponse<Map<String,Integer>>> callback){
        getShopAPi().queryJdOrderStatusNum(UserSession.getLastToken())
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(callback);
    }

    public void queryJdOrderItemList(RequestCallback<QueryResponse<CommodityOrder>> callback, int id, String page, String criteria){
        // The order id is sent first, then page, criteria and the token.
        getShopAPi().queryJdOrderItemList(id, page, criteria, UserSession.getLastToken())
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(callback);
    }

    /**
     * The order id is a String here, and an accredit code is fetched before the track query goes
     * out.
     */
    public void queryExpressForJDOrder(RequestCallback<QueryResponse<JDOrderTrack>> subscriber, String orderId){
        queryaccreditcode(accreditCode -> {
            getShopAPi().queryExpressForJDOrder(orderId,UserSession.getLastToken(),accreditCode)
                    .subscribeOn(Schedulers.io())
                    .unsubscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(subscriber);
        });
    }

    /** 查询评价列表*/
    public void querycommodityevaluatelist(RequestCallback<QueryResponse<CommodityEvaluate>> subscriber, Number coid, String page, String criteria, Number cid) {
        // Even this read waits for an accredit code. cid is sent after the token and before the
        // code.
        queryaccreditcode(accreditCode -> {
            getShopAPi().querycommodityevaluatelist(coid, page, criteria, UserSession.getLastToken(),cid,accreditCode)
                    .subscribeOn(Schedulers.io())
                    .unsubscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(subscriber);
        });
    }

    /**查询商品交易快照*/
    public void querycommoditydealsnapshoot(RequestCallback<DataResponse<CommodityDealSnapshoot>> callback, Number id){

        // No accredit code is fetched; only the id and the token are sent.
        getShopAPi().querycommoditydealsnapshoot(id, UserSession.getLastToken())
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(callback);
    }

    /** 提交评价 */
    public void postevaluate(RequestCallback<DataResponse<UserLog>> subscriber, Number id, String content) {
        // The evaluation content is sent after the accredit code arrives, and the result is read
        // as a UserLog.
        queryaccreditcode(accreditCode -> {
            getShopAPi().postevaluate(id, content, UserSession.getLastToken(),accreditCode)
                    .subscribeOn(Schedulers.io())
                    .unsubscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(subscriber);
        });
    }

    /**
     * 删除订单
     *
     * @param id
     */
    public void delorder(RequestCallback<ApiResponse> subscriber, Number id) {
        queryaccreditcode(accreditCode -> {
            // Deletes by id after the accredit code fetch.
            getShopAPi().delorder(id, UserSession.getLastToken(),accreditCode)
                    .subscribeOn(Schedulers.io())
                    .unsubscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(subscriber);
        });
    }

    /**
     * 订阅支付
     *
     * @param subscriber
     * @param username
     */
    public void subscribepayr(RequestCallback<DataResponse<CommoditySubscribeLog>> subscriber, int cid, int count, PayType username) {
        queryaccreditcode(accreditCode -> {
            // The PayType argument username must be non-null, because name() is called on it
            // inside the listener.
            getShopAPi().subscribepay(cid, count, username.name(), UserSession.getLastToken(),accreditCode)
                    .subscribeOn(Schedulers.io())
                    .unsubscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(subscriber);
        });
    }

    /**
     * 订阅商品
     *
     * @param subscriber
     */
    public void subscriber(RequestCallback<DataResponse<CommoditySubscribeLog>> subscriber, int cid, int count) {
        queryaccreditcode(accreditCode -> {
            // Same shape as subscribepayr without a payment type: cid, count, token and accredit
            // code.
            getShopAPi().subscribe(cid, count, UserSession.getLastToken(),accreditCode)
                    .subscribeOn(Schedulers.io())
                    .unsubscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(subscriber);
        });
    }

    /**
     * 支付
     *
     * @param coid 支付订单id
     */
    public void pay(RequestCallback<QueryResponse<CommodityOrderItems>> subscriber, String coid, PayType type, String cid){
        queryaccreditcode(accreditCode -> {
            // type must be non-null because its name() is sent. coid and cid are Strings and are
            // passed unchanged.
            getShopAPi().pay(coid,type.name(),cid, UserSession.getLastToken(),accreditCode)
                    .subscribeOn(Schedulers.io())
                    .unsubscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(subscriber);
        });
    }



    /**
     * 活动支付
     *
     * @param coid
     */
    public void activitypay(RequestCallback<DataResponse<CommodityActivityPurchaseLog>> subscriber, Number coid, PayType payType){
        queryaccreditcode(accreditCode -> {
            // payType must be non-null, because name() is called on it once the code arrives.
            getShopAPi().activitypay(coid, payType.name(), UserSession.getLastToken(),accreditCode)
                    .subscribeOn(Schedulers.io())
                    .unsubscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(subscriber);
        });
    }

    /**
     * 开通会员
     */
    public void openVip(RequestCallback<DataResponse<String>> callback, PayType payType){
        // The PayType is passed as the enum object itself, not as name(), so its conversion is
        // left to the API interface. Here the accredit code comes after the token.
        queryaccreditcode(accreditCode -> getShopAPi().openVip(UserSession.getLastToken(), payType, accreditCode)
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(callback));
    }

    /**校验验证码*/
    public void verify(RequestCallback<ApiResponse> subscriber, final String phone, VerifyCodeType verifyCodeType, Number vc){
        // Checks a code without a token or an accredit code. verifyCodeType must be non-null
        // because it is sent by name.
        getLoginApi().verify(phone, verifyCodeType.name(), vc)
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(subscriber);

    }
    /**校验活动是否到达上限*/
    public void commodityparticipation(RequestCallback<DataResponse<CommodityActivityPurchaseLog>> subscriber, Number coid, Number cid, Number pid, Number participationway, Number participationcount){
        queryaccreditcode(accreditCode -> {
            // All five Number arguments are forwarded unchanged after the accredit code arrives.
            getShopAPi().commodityparticipation(coid, cid, pid, participationway, participationcount, UserSession.getLastToken(),accreditCode)
                    .subscribeOn(Schedulers.io())
                    .unsubscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(subscriber);
        });
    }

    /**新品活动参与*/
    public void newcommodityparticipation(RequestCallback<DataResponse<CommodityActivityPurchaseLog>> subscriber, Number id, Number uaid){
        queryaccreditcode(accreditCode -> {
            // The id and the address id uaid are sent with the token and the accredit code.
            getShopAPi().newcommodityparticipation(id, uaid, UserSession.getLastToken(),accreditCode)
                    .subscribeOn(Schedulers.io())
                    .unsubscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(subscriber);
        });
    }

    /** 查询商品活动*/
    public void querycommodityActivity(RequestCallback<DataResponse<CommodityActivity>> subscriber, Number cid){
        // Sent with cid and the token only.
        getShopAPi().querycommodityActivity(cid, UserSession.getLastToken())
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(subscriber);
    }


    /** 查询商品活动订阅记录*/
    public void querycommoditySubscribeLoglist(RequestCallback<QueryResponse<CommoditySubscribeLog>> subscriber, Number page, String criteria, String orderby){
        // Paging and filters are passed as given, followed by the token.
        getShopAPi().querycommoditySubscribeLoglist(page, criteria, orderby, UserSession.getLastToken())
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(subscriber);
    }


    /**
     * 查询商品参与活动记录
     */
    public void querycommodityactivitypurchaseloglist(RequestCallback<QueryResponse<CommodityActivityPurchaseLog>> subscriber, Number page, String criteria, String orderby){
        // Same argument shape as querycommoditySubscribeLoglist, against the activity purchase log
        // endpoint.
        getShopAPi().querycommodityactivitypurchaseloglist(page, criteria, orderby, UserSession.getLastToken())
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(subscriber);
    }

    /**查询可用优惠券列表*/
    public void queryvalidcoupons(RequestCallback<QueryResponse<UserDiscountCoupon>> subscriber, String page){
        // The token comes before page in this call, and page is a String.
        getShopAPi().queryvalidcoupons(UserSession.getLastToken(),page)
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(subscriber);
    }

    /**查询专区寄语*/
    public void queryproclamationcount(RequestCallback<QueryResponse<SubItem>> subscriber){
        // Sent with the token only. The result is read as a list of SubItem.
        getShopAPi().queryproclamationcount(UserSession.getLastToken())
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(subscriber);

    }

    /**
     * 查询赠品
     */
    public void querygivegiftlist(RequestCallback<QueryResponse<GiveGiftEntity>> subscriber, Number cid){
        // cid is sent before the token, with no accredit code.
        getShopAPi().querygivegiftlist(cid, UserSession.getLastToken())
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(subscriber);
    }

    /**
     * 查询批量
     */
    public void querycommoditylist(RequestCallback<QueryResponse<CommodityMain>> callback, Number page, String criteria, String country, Boolean homologous_commodity, Boolean sort, Integer order, Integer categoryid, Integer is_voucher_commodity){
        // Every filter after page is a nullable wrapper type and is passed through unchanged, with
        // the token sent last.
        getShopAPi().querycommoditylist(page, criteria, country, homologous_commodity, sort, order, categoryid, is_voucher_commodity, UserSession.getLastToken())
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(callback);
    }

    /**
     * 查询批量(new)
     */
    public void querynewcommoditylist(RequestCallback<QueryResponse<CommodityMain>> callback){
        // Sent with the token only, and the result uses the same CommodityMain list type as
        // querycommoditylist.
        getShopAPi().querynewcommoditys(UserSession.getLastToken())
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(callback);
    }

    /**
     * 查询限时抢购列表
     */
    public void queryFlashSaleList(RequestCallback<QueryResponse<FlashSaleCommodity>> callback){
        // Sent with the token only.
        getShopAPi().queryflashsalelist(UserSession.getLastToken())
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(callback);
    }

    /**
     * 积分商品(new)
     */
    public void querypoinsexchangelist(RequestCallback<QueryResponse<PointsExchangeCommodity>> callback, Integer pageSize, ExchangeType exchangeType){
        // pageSize and exchangeType may be null and follow the token.
        getShopAPi().querypoinsexchangelist(UserSession.getLastToken(),pageSize,exchangeType)
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(callback);
    }

    /**
     * 积分商品详情
     * goodsid：商品
     * */
    public void querypointsexchange(RequestCallback<DataResponse<PointsExchangeCommodity>> callback, int goodsid){
        // The token is sent before goodsid.
        getShopAPi().querypointsexchange(UserSession.getLastToken(),goodsid)
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(callback);
    }

    /**
     * 积分兑换优惠券
     * id：商品
     * */
    public void pointsexchangetocoupon(RequestCallback<DataResponse<UserDiscountCoupon>> callback, int id){
        // The token is sent before the id, with no accredit code. The result is the single coupon
        // produced.
        getShopAPi().pointsexchangetocoupon(UserSession.getLastToken(),id)
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(callback);
    }

    /**
     * 查询批量(new)
     */
    public void queryhotcommoditylist(RequestCallback<QueryResponse<CommodityMain>> callback){
        // Sent with the token only.
        getShopAPi().queryhotcommoditylist(UserSession.getLastToken())
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(callback);
    }

    /**
     * 校验jd商品购买信息
     * */
    public void jdVerifyBuyInfo(RequestCallback<DataResponse<JDCommodityBuyInfo>> callback, String jdvc, int cid){
        // jdvc and cid are sent before the token.
        getShopAPi().jdVerifyBuyInfo(jdvc,cid,UserSession.getLastToken())
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(callback);
    }

    /**
     * 确认收货JD
     * id：id
     * */
    public void jdTake(RequestCallback<ApiResponse> subscriber, int id){
        queryaccreditcode(accreditCode -> {
            // Confirms by id after fetching an accredit code.
            getShopAPi().jdTake(id,UserSession.getLastToken(),accreditCode)
                    .subscribeOn(Schedulers.io())
                    .unsubscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(subscriber);
        });
    }

    /**
     * 批量（专区）
     * */
    public void querySperialAreaList(RequestCallback<QueryResponse<ShopActivityEntity>> callback,Integer pageSize,String pageNo,Integer activitytype){
        // The token comes first here, followed by pageSize, pageNo and activitytype, any of which
        // may be null.
        getShopAPi().querySpecialAreaList(UserSession.getLastToken(),pageSize,pageNo,activitytype)
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(callback);
    }

    /**
     * 查询首页
     * */
    public void index(RequestCallback<QueryResponse<Index>> callback){
        // Sent with the token only, and the result is read as a list of Index.
        getShopAPi().index(UserSession.getLastToken())
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(callback);
    }

    /**
     * 查询VIP
     * */
    public void queryvip(RequestCallback<QueryResponse<Index>> callback){
        // Same result type as index, sent to the queryvip endpoint.
        getShopAPi().queryvip(UserSession.getLastToken())
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(callback);
    }

    /**
     * 查询物流
     * */
    public void queryexpresslist(RequestCallback<QueryResponse<Express>> callback){
        // Sent with a single null argument and no token.
        getShopAPi().queryexpresslist(null)
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(callback);
    }

    /**
     * 查询零购
     * */
    public void queryzeropurchaselist(RequestCallback<QueryResponse<ZeroPurchaseEntity>> callback, Integer pageSize, String name,String pageNo){
        // pageSize, name and pageNo are sent in that order, followed by the token.
        getShopAPi().queryzeropurchaselist(pageSize,name,pageNo,UserSession.getLastToken())
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(callback);
    }

    /**
     * 查询零购记录
     * */
    public void queryzeropurchaserecordlist(RequestCallback<QueryResponse<ZeroPurchaseRecord>> callback, Integer pageSize, String name,String pageNo){
        // Same argument shape as queryzeropurchaselist, against the record list endpoint.
        getShopAPi().queryzeropurchaserecordlist(pageSize,name,pageNo,UserSession.getLastToken())
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(callback);
    }

    /**
     * 查询零购信息
     * */
    public void queryzeropurchaseinfo(RequestCallback<DataResponse<Object>> callback, int zpid, int elid){
        // The payload type is Object, so the caller interprets the result. zpid and elid are sent
        // before the token.
        getShopAPi().queryzeropurchaseinfo(zpid,elid,UserSession.getLastToken())
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(callback);
    }

    /**
     * 判断是否可以参加【零购】
     * id：商品ID
     * */
    public void joinzeropurchase(RequestCallback<DataResponse<ZeroPurchaseRecord>> callback, int id, int count){
        // The id and the count are sent with the token, without an accredit code.
        getShopAPi().joinzeropurchase(id,count,UserSession.getLastToken())
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(callback);
    }

    /**
     * 查询是否已【零购】
     * id：商品ID
     * */
    public void jointhiszeropurchaserecord(RequestCallback<DataResponse<ZeroPurchaseRecord>> subscriber, int id){
        queryaccreditcode(accreditCode -> {
            // Fetches an accredit code before checking the record for this id.
            getShopAPi().jointhiszeropurchaserecord(id,UserSession.getLastToken(),accreditCode)
                    .subscribeOn(Schedulers.io())
                    .unsubscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(subscriber);
        });
    }

    /**
     * 查询我的vip券
     */
    public void queryminevipcoupons(RequestCallback<QueryResponse<UserDiscountCoupon>> callback) {
        // Sent with the token only.
        getShopAPi().queryminevipcoupons(UserSession.getLastToken())
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(callback);
    }

    /**
     * 查询我的运费券
     */
    public void queryminefarecoupons(RequestCallback<QueryResponse<UserFareCoupon>> callback) {
        // Sent with the token only. The result type is UserFareCoupon rather than
        // UserDiscountCoupon.
        getShopAPi().queryminefarecoupons(UserSession.getLastToken())
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(callback);
    }

    /**
     * 查询商品优惠券
     * */
    public void querycouponlist(RequestCallback<QueryResponse<CommodityDiscountCoupon>> callback, Integer parameter){
        // parameter may be null and follows the token.
        getShopAPi().querycouponlist(UserSession.getLastToken(),parameter)
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(callback);
    }

    /**
     * 查询积分对账
     * */
    public void queryminepointsrecordlist(RequestCallback<QueryResponse<UserPointsRecord>> callback, Number keyword){
        // keyword is a Number and is sent before the token.
        getShopAPi().queryminepointsrecordlist(keyword,UserSession.getLastToken())
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(callback);
    }

    /**
     * 奖励优惠券
     * goodsaleormark：标记
     * */
    public void rewardcoupon(RequestCallback<ApiResponse> callback, int goodsaleormark){
        // The token comes before goodsaleormark, and no accredit code is fetched.
        getShopAPi().rewardcoupon(UserSession.getLastToken(),goodsaleormark)
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(callback);
    }

    /**
     * The accredit code is sent before the token in this call.
     */
    public void share(RequestCallback<ApiResponse> subscriber, Number id){
        queryaccreditcode(accreditCode -> {
            getShopAPi().share(id, accreditCode, UserSession.getLastToken())
                    .subscribeOn(Schedulers.io())
                    .unsubscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(subscriber);
        });
    }

    /**
     * 检查京东拼团商品的售卖状态
     */
    public void checkGrouponSellStatusForJd(RequestCallback<DataResponse<JDCommodityBuyInfo>> callback, int jdid, int grouponid, int agencyId){
        // The three int ids are sent in the given order, followed by the token.
        getShopAPi().checkGrouponSellStatusForJd(jdid,grouponid,agencyId,UserSession.getLastToken())
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(callback);
    }

    /**
     * 查询服务列表
     */
    public void querybizServiceListPage(RequestCallback<QueryResponse<BaseItem>> callback, int jdid, int orderid){
        // jdid and orderid are sent with the token only.
        getShopAPi().querybizServiceListPage(jdid,orderid,UserSession.getLastToken())
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(callback);
    }

    /**
     * 查询(jd售后)申请理由
     */
    public void querySaleAfterApplyReason(RequestCallback<DataResponse<List<ApiApplyReason>>> subscriber, int orderid, int type){
        queryaccreditcode(accreditCode -> {
            // orderid and type are sent after the accredit code arrives. The result is a list of
            // ApiApplyReason.
            getShopAPi().querySaleAfterApplyReason(orderid,type,UserSession.getLastToken(),accreditCode)
                    .subscribeOn(Schedulers.io())
                    .unsubscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(subscriber);
        });
    }

    /**
     * 查询售后寄回地址
     */
    public void querySaleAfterAddress(RequestCallback<DataResponse<ApiLogisticsAddress>> callback, int orderid){
        // Sent with orderid and the token only.
        getShopAPi().querySaleAfterAddress(orderid,UserSession.getLastToken())
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(callback);
    }

    /**
     * 查询预期申请理由（订单）
     */
    public void queryapplyaftersaletype(RequestCallback<QueryResponse<JDExpectComp>> callback, int orderid){
        // Sent with orderid and the token only, and the result is a list of JDExpectComp.
        getShopAPi().queryapplyaftersaletype(orderid,UserSession.getLastToken())
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(callback);
    }

    /**
     * 售后详情
     */
    public void bizaftersalecustomerexpectcompquery(RequestCallback<ApiResponse> callback, int apiId){
        // apiId is sent with the token. The callback only receives the generic ApiResponse.
        getShopAPi().bizaftersalecustomerexpectcompquery(apiId,UserSession.getLastToken())
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(callback);
    }

    /**
     * 查询京东售后详情信息
     */
    public void querybizJDAfterSaleDetailsInfo(RequestCallback<DataResponse<String>> callback, String serviceId, int orderId){
        // serviceId is a String and orderId an int. The detail comes back as a String payload.
        getShopAPi().querybizJDAfterSaleDetailsInfo(serviceId,orderId,UserSession.getLastToken())
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(callback);
    }

    /**
     * 取消售后申请
     */
    public void cancleServiceAudit(RequestCallback<ApiResponse> subscriber, String desc, int apiid){
        queryaccreditcode(accreditCode -> {
            // The description and apiid are sent after the accredit code arrives.
            getShopAPi().cancleServiceAudit(desc,apiid,UserSession.getLastToken(),accreditCode)
                    .subscribeOn(Schedulers.io())
                    .unsubscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(subscriber);
        });
    }

    /**
     * 售后--提交申请
     */
    public void applyrefund(RequestCallback<ApiResponse> subscriber, String way, String cause, Number expressName, Double money, String expressNo){
        queryaccreditcode(accreditCode -> {
            // expressName is a Number and money a Double, and both are forwarded unchanged. Any of
            // the wrapper arguments may be null.
            getShopAPi().applyrefund(way,cause,expressName,money,expressNo,UserSession.getLastToken(),accreditCode)
                    .subscribeOn(Schedulers.io())
                    .unsubscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(subscriber);
        });
    }

    /**
     * 查询京东地址省份
     */
    public void queryJDAddressProvinces(RequestCallback<DataResponse<JSONObject>> callback, int ordersId, int type){
        // The endpoint receives type before ordersId, the reverse of this method's own parameter
        // order.
        getShopAPi().queryJDAddressProvinces(type,ordersId,UserSession.getLastToken())
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(callback);
    }

    /**
     * 查询京东售后返件方式
     */
    public void bizaftersalewarereturnjdcompquery(RequestCallback<QueryResponse<JDReturnComp>> callback, int orderid){
        // Sent with orderid and the token only.
        getShopAPi().bizaftersalewarereturnjdcompquery(orderid,UserSession.getLastToken())
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(callback);
    }

    /**
     * 申请京东售后提交
     */
    public void applyAfterSaleByJd(RequestCallback<ApiResponse> subscriber, String bizafterjdsalesubmitvo){
        queryaccreditcode(accreditCode -> {
            // bizafterjdsalesubmitvo is sent as one string exactly as the caller built it.
            getShopAPi().applyAfterSaleByJd(bizafterjdsalesubmitvo,UserSession.getLastToken(),accreditCode)
                    .subscribeOn(Schedulers.io())
                    .unsubscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(subscriber);
        });
    }

    /**
     * 申请售后后重填售后地址
     */
    public void addOrUpdateAfterSaleExpress(RequestCallback<DataResponse<PickWareAddressInfo>> callback, int expressCompanyId, String addressId, String expressId, Long operateTime){
        // operateTime is a nullable Long. All values are sent with the token and no accredit code.
        getShopAPi().addOrUpdateAfterSaleExpress(expressCompanyId,addressId,expressId,operateTime,UserSession.getLastToken())
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(callback);
    }

    /**
     * 主页查询使用说明与公告
     * @param callback
     */
    public void queryMainMethod(Subscriber<LoginInfo> callback) {
        // Combines two requests with zip, each subscribed on its own io thread so they run in
        // parallel. Exactly one LoginInfo is emitted once both have answered, and an error from
        // either one ends the stream in onError.
        Observable.zip(
                AppPreferences.getInstance().isUseInfo()
                        ? Observable.<DataResponse<Info>>just(null)
                        : getShopAPi().queryInfo(InfoType.USEINFO.name(), UserSession.getLastToken()).subscribeOn(Schedulers.io()),
                getShopAPi().queryproclamationlist(null, null, UserSession.getLastToken()).subscribeOn(Schedulers.io()),
                new Func2<DataResponse<Info>, QueryResponse<Proclamation>, LoginInfo>() {
                    @Override
                    public LoginInfo call(DataResponse<Info> dataResponse, QueryResponse<Proclamation> subscribe) {
                        // dataResponse is null when AppPreferences.isUseInfo() was true, because
                        // that source was then Observable.just(null) instead of a network call.
                        return new LoginInfo(dataResponse, subscribe);
                    }
                }
        ).unsubscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(callback);

    }

    public void queryMainMethodToken(Subscriber<LoginInfo> callback) {
        // The token is captured once and reused for the coupon, address and user requests. The
        // info and proclamation requests read UserSession.getLastToken again at call time.
        final String token = UserSession.getLastToken();
        // When AppPreferences.isUseInfo() is true, no info request is made and the first zip slot
        // receives null.
        Observable oInfo = AppPreferences.getInstance().isUseInfo()
                ? Observable.just(null)
                : getShopAPi().queryInfo(InfoType.USEINFO.name(), UserSession.getLastToken()).subscribeOn(Schedulers.io());
        Observable oProckamation = getShopAPi().queryproclamationlist(null, null, UserSession.getLastToken()).subscribeOn(Schedulers.io());

        // Builds the coupon query string by joining a vs entry of 1 with an edate entry for the
        // current moment through JsonUtil.
        String parameter = JsonUtil.join(JsonUtil.object("vs", 1)
                , JsonUtil.dateParam("edate", new Date()));
        // page -1 is sent for coupons, parameter goes in the orderby position and couponmcid is
        // null. The address query below uses the same page value.
        Observable oCoupons = getShopAPi().queryuserdiscountcouponlist(-1, null, parameter, token, null).subscribeOn(Schedulers.io());
        Observable oAddresses = getShopAPi().queryuseraddresslist(-1, null, null,token).subscribeOn(Schedulers.io());
        Observable oUser = getLoginApi().queryuser(token).subscribeOn(Schedulers.io());
        // zip waits for all five sources and builds a single LoginInfo from one result of each. If
        // any source fails, the subscriber gets onError and no LoginInfo.
        Observable.zip(
                oInfo,
                oProckamation,
                oCoupons,
                oAddresses,
                oUser,
                new Func5<DataResponse<Info>, QueryResponse<Proclamation>, QueryResponse<UserDiscountCoupon>, QueryResponse<UserAddress>, DataResponse<User>, LoginInfo>() {
            @Override
            public LoginInfo call(DataResponse<Info> dataResponse, QueryResponse<Proclamation> subscribe, QueryResponse<UserDiscountCoupon> userCoupons, QueryResponse<UserAddress> userAddresses, DataResponse<User> userDataResponse) {
                return new LoginInfo(dataResponse, subscribe, userCoupons, userAddresses, userDataResponse);
            }
        }).unsubscribeOn(Schedulers.io())
          .observeOn(AndroidSchedulers.mainThread())
          .subscribe(callback);
    }

    /**
     * 获取code令牌
     */
    public synchronized void queryaccreditcode(CodeListener codeInterface){
        // synchronized only covers building and subscribing the request. The answer arrives later
        // on the main thread, so overlapping callers each start their own code request, and each
        // listener runs on the main thread, where the follow-up requests are then built.
        getLoginApi().queryaccreditcode(UserSession.getLastToken())
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new RequestCallback<DataResponse<String>>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable throwable) {

                        // Errors become a null code, so the caller's follow-up request is still
                        // sent, carrying a null accredit code.
                        codeInterface.getCode(null);

                    }

                    @Override
                    public void onNext(DataResponse<String> stringDataResponse) {
                        // The response's object is handed on as the code; a null response also
                        // yields null. The listener is called once per onNext.
                        if (stringDataResponse != null){
                            codeInterface.getCode(stringDataResponse.getObject());
                        } else
                            codeInterface.getCode(null);
                    }

                    // Left empty, as is onCompleted; only onNext and onError reach the listener.
                    @Override
                    public void onSuccessful(DataResponse<String> stringDataResponse) {

                    }
                })

        ;

    }

    /**
     * 查询jd订单物流
     * @param callback
     */
    public void queryOrderStepDetails(RequestCallback<QueryResponse<JdOrderStep>> callback, int orderId) {
        // orderId is sent before the token.
        getShopAPi().queryOrderStepDetails(orderId, UserSession.getLastToken())
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(callback);
    }

    /**
     * 取消拼团退款申请
     * @param callback
     */
    public void cancleApplyRefundGroupon(RequestCallback<ApiResponse> callback, int id) {
        // Sent with the id and the token, without an accredit code, unlike applyRefundGroupon.
        getShopAPi().cancleApplyRefundGroupon(id, UserSession.getLastToken())
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(callback);
    }

    /**
     * 申请拼团退款
     * @param subscriber
     */
    public void applyRefundGroupon(RequestCallback<ApiResponse> subscriber, int id) {
        queryaccreditcode(accreditCode -> {
            // Fetches an accredit code before sending the request for this id.
            getShopAPi().applyRefundGroupon(id, UserSession.getLastToken(),accreditCode)
                    .subscribeOn(Schedulers.io())
                    .unsubscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(subscriber);
        });
    }

    /**
     * 用户是否已经存在
     * @param callback
     */
    public void buyDingdongCommodity(RequestCallback<ApiResponse> callback, String loginname) {
        // Asks the checkUserExist endpoint about the given login name. No token is sent.
        getShopAPi().checkUserExist(loginname)
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(callback);
    }

    /**
     * payType is a String here, not a PayType, and is sent as given after the accredit code
     * arrives.
     */
    public void buyGiveGiftGoods(RequestCallback<DataResponse<CommodityOrderItems>> subscriber, int id, int count, String payType) {
        queryaccreditcode(accreditCode -> {
            getShopAPi().buyGiveGiftGoods(id, count,payType,UserSession.getLastToken(),accreditCode)
                    .subscribeOn(Schedulers.io())
                    .unsubscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(subscriber);
        });
    }

    /**
     * agencyId may be null, while uaid is a required int. All values go out after the accredit
     * code arrives.
     */
    public void joinGroupon(RequestCallback<DataResponse<String>> subscriber, int gaid, int join_num, String payType, int uaid,String remark, Integer agencyId) {
        queryaccreditcode(accreditCode -> {
            getShopAPi().joinGroupon(gaid, join_num, payType, uaid,remark,agencyId,UserSession.getLastToken(),accreditCode)
                    .subscribeOn(Schedulers.io())
                    .unsubscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(subscriber);
        });
    }

    /**
     * pageSize, pageNo and keyword may be null and precede the token.
     */
    public void queryGrouponActivity(RequestCallback<QueryResponse<GrouponActivity>> callback, Integer pageSize, String pageNo, String keyword){
        getShopAPi().queryGrouponActivity(pageSize,pageNo,keyword,UserSession.getLastToken())
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(callback);
    }

    /**
     * Sent with cid and the token only.
     */
    public void queryGrouponActivityDetail(RequestCallback<DataResponse<GrouponActivity>> callback, int cid){
        getShopAPi().queryGrouponActivityDetail(cid,UserSession.getLastToken())
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(callback);
    }

    /**
     * keyword is an Integer here and is sent first, before page, criteria and the token.
     */
    public void queryMyGrouponOrderList(RequestCallback<QueryResponse<GrouponOrder>> callback, Integer keyword, String page, String criteria){
        getShopAPi().queryMyGrouponOrderList(keyword,page, criteria, UserSession.getLastToken())
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(callback);
    }

    /**
     * pagesize is a Number and pageno a String, and both are sent as given.
     */
    public void queryagentlist(RequestCallback<QueryResponse<Agent>> callback, Number pagesize, String pageno, String criteria){
        getShopAPi().queryagentlist(pagesize,pageno,criteria,UserSession.getLastToken())
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(callback);
    }

    /**
     * auid and orderby are sent with the token only.
     */
    public void queryagentbuyorderlist(RequestCallback<QueryResponse<CommodityOrderItems>> callback, Number auid, String orderby){
        getShopAPi().queryagentbuyorderlist(auid,orderby,UserSession.getLastToken())
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(callback);
    }

    /**
     * The anonymous Handler binds to the Looper of the calling thread, so the method must be
     * called on a thread that has one, normally the main thread. The lint warning about that
     * Handler is suppressed here.
     */
    @SuppressLint("HandlerLeak")
    public void showPhoto(final Activity activity, String url, ConfirmListener onResultBackInterface) {
        //兼容http标准
        if (url.startsWith("//")) url = "http:" + url;
        final String md5Str = CommonUtils.md5(url) + ".jpg";
        final File file = CommonUtils.getCacheFile(activity, md5Str);
        // A download is needed when there is no cache file, the file is missing or empty, or its
        // path does not end with the expected name. Otherwise the cached path is handed back at
        // once.
        if (file == null || (! file.exists()) || file.length() < 1 || (!file.getAbsolutePath().endsWith(md5Str))) {
            final Handler handler = new Handler(){
                @Override
                public void handleMessage(Message msg) {
                    // what 1 reports the file's absolute path, and 3 calls onCancel. Any other
                    // value, 2 included, does nothing.
                    switch (msg.what){
                        case 1:
                            onResultBackInterface.onInput(file.getAbsolutePath());
                            break;
                        case 2:break;
                        case 3:
                            onResultBackInterface.onCancel();
                            break;
                    }
                }
            };
            // 开启线程下载
            new DownloadThread(RequestInterceptor.redirect(url),file.getParent(),file.getName(), handler).start();
            // Returns right after the thread starts, and the listener is called later from
            // handleMessage. The download uses the url as rewritten by
            // RequestInterceptor.redirect.
            return;
        }
        // Cache hit: the listener is called synchronously on the caller's thread, before this
        // method returns.
        onResultBackInterface.onInput(file.getAbsolutePath());
    }

    /**
     * Unlike showPhoto, the target path comes from the caller, and the url is downloaded as given,
     * without RequestInterceptor.redirect.
     */
    @SuppressLint("HandlerLeak")
    public void downloadFile(final Activity activity, String url, String path, ConfirmListener onResultBackInterface) {
        final File file = new File(path);
        // An existing non-empty file counts as already downloaded. An empty leftover file is
        // downloaded again.
        if (file.exists() && file.length() > 0) {
            onResultBackInterface.onInput(file.getAbsolutePath());
            return;
        }
        try {
            // Creates the file if it is absent and leaves an existing one in place. An
            // IOException, for example from a missing parent directory, is only printed, and the
            // listener is then never called.
            file.createNewFile();
            final Handler handler = new Handler(){
                @Override
                public void handleMessage(Message msg) {
                    // Same codes as in showPhoto: 1 reports the path, 3 cancels, and any other
                    // value is ignored.
                    switch (msg.what){
                        case 1:
                            onResultBackInterface.onInput(file.getAbsolutePath());
                            break;
                        case 2:break;
                        case 3:
                            onResultBackInterface.onCancel();
                            break;
                    }
                }
            };
            // Downloads into the directory and file name of the given path, and the result comes
            // back through handler.
            new DownloadThread(url, file.getParent(), file.getName(), handler).start();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public void closeorderitems(RequestCallback<ApiResponse> subscriber, String payOrderId){
        queryaccreditcode(accreditCode -> {
            // Sends payOrderId with the token and the accredit code once that code has been
            // fetched.
            getShopAPi().closeorderitems(payOrderId,UserSession.getLastToken(),accreditCode)
                    .subscribeOn(Schedulers.io())
                    .unsubscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(subscriber);
        });
    }

}
