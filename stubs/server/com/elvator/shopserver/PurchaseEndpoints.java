package com.elvator.shopserver;

import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * Subscriptions (pre-orders) of subscribable commodities and their payment, and the check of the
 * purchase signature (the sorted fields joined as k=v&amp;..., md5 hex in "sign").
 */
public class PurchaseEndpoints implements ShopServer.Endpoints {
    @Override
    public void register(ShopServer server) {
        server.route("api/shop/subscribe.do", this::subscribe);
        server.route("api/shop/querycommoditySubscribeLoglist.do", r -> {
            List<JSONObject> list = new ArrayList<>();
            for (JSONObject log : r.store().table("subscribelogs")) {
                if (log.getIntValue("uid") == r.login().getIntValue("id")) {
                    list.add(view(r.store(), log));
                }
            }
            list.sort(Store.NEWEST);
            return Reply.page(r, Criteria.select(r, "subscribelogs", list));
        });
        server.route("api/shop/subscribepay.do", this::pay);
    }

    /** Refuses a signed request whose fields (all but sign and accreditcode) do not give its sign. */
    static void checkSign(Request r) throws ShopServer.ApiException {
        Map<String, String> sorted = new TreeMap<>(r.fields());
        String sign = sorted.remove("sign");
        sorted.remove("accreditcode");
        StringBuilder text = new StringBuilder();
        for (Map.Entry<String, String> e : sorted.entrySet()) {
            text.append(text.length() == 0 ? "" : "&").append(e.getKey()).append('=').append(e.getValue());
        }
        if (sign == null || !sign.equalsIgnoreCase(Store.md5(text.toString()))) {
            throw Reply.fail(401, "签名错误，请重试！");
        }
    }

    private static JSONObject view(Store store, JSONObject log) {
        JSONObject view = Store.copy(log);
        JSONObject commodity = store.get("commodities", log.getIntValue("cid"));
        view.put("commodity", commodity == null ? null : BrowseEndpoints.view(store, commodity));
        return view;
    }

    private Object subscribe(Request r) throws ShopServer.ApiException {
        JSONObject user = r.login();
        r.accredit();
        JSONObject commodity = r.store().require("commodities", r.intOrNull("id"), "商品不存在！");
        if (!commodity.getBooleanValue("subscribe")) {
            throw Reply.fail(400, "此商品不支持预约！");
        }
        int count = r.integer("count", 0);
        if (count < 1 || count > commodity.getIntValue("maxSubscribeCount")) {
            throw Reply.fail(400, "预约数量需在1到" + commodity.getIntValue("maxSubscribeCount") + "件之间！");
        }
        JSONObject log = new JSONObject(true);
        log.put("uid", user.getIntValue("id"));
        log.put("cid", commodity.getIntValue("id"));
        log.put("count", count);
        log.put("money", Store.cents(commodity.getDoubleValue("subscribeMoney") * count));
        log.put("title", commodity.getString("title"));
        log.put("body", "预约" + commodity.getString("title") + count + "件，到货后通知您");
        log.put("payOrderId", "DMS" + System.currentTimeMillis() + (r.store().table("subscribelogs").size() + 1));
        log.put("vs", false);
        return Reply.data(view(r.store(), r.store().insert("subscribelogs", log)), "预约成功！");
    }

    private Object pay(Request r) throws ShopServer.ApiException {
        JSONObject log = OrderEndpoints.own(r, "subscribelogs", r.intOrNull("id"));
        r.accredit();
        if (log.getBooleanValue("vs")) {
            throw Reply.fail(9, "此预约已支付！");
        }
        String type = r.required("payType");
        log.put("payType", type);
        JSONObject view = view(r.store(), log);
        view.put("resultPay", OrderEndpoints.payOrderStr(log.getString("payOrderId"), type, log.getDoubleValue("money")));
        return Reply.data(view);
    }
}
