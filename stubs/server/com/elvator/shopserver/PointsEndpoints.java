package com.elvator.shopserver;

import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** Points records and points exchange (goods go through exchangecommodity.do in OrderEndpoints). */
public class PointsEndpoints implements ShopServer.Endpoints {
    @Override
    public void register(ShopServer server) {
        server.route("api/shop/queryminepointsrecordlist.do", this::records);
        server.route("api/shop/querypoinsexchangelist.do", r -> {
            List<JSONObject> list = new ArrayList<>();
            for (JSONObject pe : r.store().table("pointsexchanges")) {
                if (r.str("type") == null || r.str("type").equals(pe.getString("type"))) {
                    list.add(view(r, pe));
                }
            }
            return Reply.page(r, list);
        });
        server.route("api/shop/querypointsexchange.do", r -> Reply.data(view(r, r.store().require("pointsexchanges", r.intOrNull("id"), "兑换项目不存在！"))));
        server.route("api/shop/pointsexchangetocoupon.do", this::toCoupon);
    }

    /** Changes the user's points by delta and records it. */
    static void add(Store store, JSONObject user, int delta, String title, String description) {
        user.put("points", user.getIntValue("points") + delta);
        JSONObject record = new JSONObject(true);
        record.put("uid", user.getIntValue("id"));
        record.put("title", title);
        record.put("description", description);
        record.put("points", delta);
        store.insert("pointsrecords", record);
    }

    private JSONObject view(Request r, JSONObject pe) {
        JSONObject view = Store.copy(pe);
        JSONObject c = r.store().get("commodities", pe.getIntValue("cid"));
        view.put("commodity", c == null ? null : BrowseEndpoints.view(r.store(), c));
        view.put("userExchangeCount", used(r.store(), r.user(), pe));
        return view;
    }

    /** How often the user (may be null) has exchanged this item: its points records. */
    static int used(Store store, JSONObject user, JSONObject pe) {
        int used = 0;
        for (JSONObject rec : store.table("pointsrecords")) {
            used += user != null && rec.getIntValue("uid") == user.getIntValue("id") && pe.getString("title").equals(rec.getString("description")) ? 1 : 0;
        }
        return used;
    }

    private Object records(Request r) throws ShopServer.ApiException {
        JSONObject user = r.login();
        List<JSONObject> list = r.store().where("pointsrecords", "uid", user.getIntValue("id"));
        Collections.reverse(list);
        return Reply.dict(Reply.page(r, list), "points", user.getIntValue("points"));
    }

    private Object toCoupon(Request r) throws ShopServer.ApiException {
        JSONObject user = r.login();
        JSONObject pe = r.store().require("pointsexchanges", r.intOrNull("id"), "兑换项目不存在！");
        JSONObject coupon = r.store().get("coupons", pe.getIntValue("couponId"));
        if (!"POINTS_COUPON".equals(pe.getString("type")) || coupon == null) {
            throw Reply.fail(400, "该项目不能兑换优惠券！");
        }
        if (used(r.store(), user, pe) >= pe.getIntValue("limitCount") && pe.getIntValue("limitCount") > 0) {
            throw Reply.fail(7, "已达到兑换次数上限！");
        }
        if (user.getIntValue("points") < pe.getIntValue("point")) {
            throw Reply.fail(7, "积分不足，需要" + pe.getIntValue("point") + "积分！");
        }
        add(r.store(), user, -pe.getIntValue("point"), "积分兑换", pe.getString("title"));
        return Reply.dict(Reply.data(CouponEndpoints.give(r.store(), user, coupon, -2), "兑换成功！"), "points", user.getIntValue("points"));
    }
}
