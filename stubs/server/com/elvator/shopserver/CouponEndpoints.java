package com.elvator.shopserver;

import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;

/** Coupon centre, the user's coupons (usercoupons; type 0 usable, 1 expired, 2 used), fare coupons, VIP centre. */
public class CouponEndpoints implements ShopServer.Endpoints {
    @Override
    public void register(ShopServer server) {
        server.route("api/shop/querycouponlist.do", this::claimable);
        server.route("api/shop/rewardcoupon.do", this::claim);
        server.route("api/user/queryuserdiscountcouponlist.do", r -> {
            Integer type = r.intOrNull("type");
            List<JSONObject> list = mine(r, null);
            list.removeIf(uc -> type != null && type != (uc.getIntValue("oid") != 0 ? 2 : uc.getLongValue("edate") < System.currentTimeMillis() ? 1 : 0));
            return Reply.page(r, Criteria.select(r, "usercoupons", list));
        });
        server.route("api/shop/queryminevipcoupons.do", r -> Reply.list(mine(r, -1)));
        server.route("api/shop/queryminefarecoupons.do", this::fareCoupons);
        server.route("api/user/userdiscountcouponemptypast.do", r -> {
            JSONObject user = r.login();
            r.accredit();
            r.store().table("usercoupons").removeIf(uc -> uc.getIntValue("uid") == user.getIntValue("id")
                    && uc.getIntValue("oid") == 0 && uc.getLongValue("edate") < System.currentTimeMillis());
            return Reply.ok("已清空过期优惠券！");
        });
        server.route("api/shop/queryvip.do", this::vip);
        server.route("api/shop/openVip.do", r -> {
            r.login();
            r.accredit();
            return Reply.data("vip=" + r.store().object("shop").getDoubleValue("vipMoney") + "&payType=" + r.required("payType"));
        });
    }

    /** A UserDiscountCoupon: its coupon setting included, vs while unused. */
    static JSONObject userCouponView(Store store, JSONObject uc) {
        JSONObject view = Store.copy(uc);
        view.put("commodityDiscountCoupon", store.get("coupons", uc.getIntValue("couponId")));
        view.put("vs", uc.getIntValue("oid") == 0);
        return view;
    }

    /** Whether the coupon applies to the commodity: the whole shop, the commodity or its category. */
    static boolean fits(JSONObject coupon, JSONObject commodity) {
        String type = coupon.getString("type");
        return "WHOLE".equals(type) || "SHOP".equals(type)
                || "COMMODITY".equals(type) && coupon.getIntValue("cid") == commodity.getIntValue("id")
                || "CATEGORY".equals(type) && coupon.getIntValue("cid") == commodity.getIntValue("cid");
    }

    /** Adds a coupon for the user, valid for the coupon's edate hours (sourceId 0 claimed, -1 VIP gift, -2 points exchange). */
    static JSONObject give(Store store, JSONObject user, JSONObject coupon, int sourceId) {
        JSONObject uc = new JSONObject(true);
        uc.put("uid", user.getIntValue("id"));
        uc.put("couponId", coupon.getIntValue("id"));
        uc.put("edate", System.currentTimeMillis() + coupon.getIntValue("edate") * 3600000L);
        uc.put("oid", 0);
        uc.put("sourceId", sourceId);
        uc.put("quantity", 1);
        coupon.put("useCount", coupon.getIntValue("useCount") + 1);
        return userCouponView(store, store.insert("usercoupons", uc));
    }

    private List<JSONObject> mine(Request r, Integer source) throws ShopServer.ApiException {
        JSONObject user = r.login();
        List<JSONObject> list = new ArrayList<>();
        for (JSONObject uc : r.store().table("usercoupons")) {
            if (uc.getIntValue("uid") == user.getIntValue("id") && (source == null || uc.getIntValue("sourceId") == source)) {
                list.add(userCouponView(r.store(), uc));
            }
        }
        return list;
    }

    private Object claimable(Request r) {
        JSONObject user = r.user();
        JSONObject commodity = r.store().get("commodities", r.intOrNull("id"));
        List<JSONObject> list = new ArrayList<>();
        for (JSONObject coupon : r.store().table("coupons")) {
            if (BrowseEndpoints.claimable(coupon) && (commodity == null || fits(coupon, commodity))) {
                JSONObject view = Store.copy(coupon);
                view.put("received", user != null && r.store().table("usercoupons").stream().anyMatch(uc ->
                        uc.getIntValue("uid") == user.getIntValue("id") && uc.getIntValue("couponId") == coupon.getIntValue("id")));
                list.add(view);
            }
        }
        return Reply.list(list);
    }

    private Object claim(Request r) throws ShopServer.ApiException {
        JSONObject user = r.login();
        JSONObject coupon = r.store().require("coupons", r.intOrNull("id"), "优惠券不存在！");
        if (!BrowseEndpoints.claimable(coupon)) {
            throw Reply.fail(10, "优惠券已领完或已过期！");
        }
        for (JSONObject uc : r.store().table("usercoupons")) {
            if (uc.getIntValue("uid") == user.getIntValue("id") && uc.getIntValue("couponId") == coupon.getIntValue("id")) {
                throw Reply.fail(10, "您已经领取过该优惠券！");
            }
        }
        give(r.store(), user, coupon, 0);
        return Reply.ok("领取成功！");
    }

    private Object fareCoupons(Request r) throws ShopServer.ApiException {
        return Reply.list(r.store().where("farecoupons", "uid", r.login().getIntValue("id")));
    }

    private Object vip(Request r) throws ShopServer.ApiException {
        JSONObject user = r.login();
        List<JSONObject> items = new ArrayList<>();
        boolean vip = CartEndpoints.isVip(user);
        String[][] rows = {{"vip_free", vip ? "续费会员" : "开通会员"}, {"vip_remark", "会员权益"},
                {"vip_fare_coupons", "运费券"}, {"vip_system_coupons", "会员优惠券"}};
        int[] counts = {0, 0, r.store().where("farecoupons", "uid", user.getIntValue("id")).size(), mine(r, -1).size()};
        for (int i = 0; i < rows.length; i++) {
            JSONObject item = new JSONObject(true);
            item.put("tag", rows[i][0]);
            item.put("title", rows[i][1]);
            item.put("desc", i == 0 ? (vip ? "会员有效期至" + new java.text.SimpleDateFormat("yyyy-MM-dd").format(user.getLongValue("vipDate"))
                    : r.store().object("shop").getDoubleValue("vipMoney") + "元/年") : i == 1 ? r.store().object("shop").getString("vipRemark") : null);
            item.put("count", counts[i]);
            items.add(item);
        }
        return Reply.list(items);
    }
}
