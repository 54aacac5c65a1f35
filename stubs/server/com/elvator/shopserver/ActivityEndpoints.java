package com.elvator.shopserver;

import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Chop (bargain) and raffle activities: participation logs ("purchaselogs", CommodityActivityPurchaseLog).
 * A chop starts with a log whose dataMoney is the current price (commodityWhich = its own id,
 * whichInvolved 1); each helper's log holds the change (negative for a cut) and moves that price,
 * never below minimumMoney. A raffle log holds the entries bought (count) and their price, in the
 * period commodityWhich = sale + 1. vs tells a paid log; the payment stand-in leaves them unpaid.
 */
public class ActivityEndpoints implements ShopServer.Endpoints {
    @Override
    public void register(ShopServer server) {
        server.route("api/shop/querycommodityactivitypurchaseloglist.do", this::logs);
        server.route("api/shop/newcommodityparticipation.do", this::startChop);
        server.route("api/shop/commodityparticipation.do", this::participate);
        server.route("api/shop/activitypay.do", r -> {
            JSONObject log = OrderEndpoints.own(r, "purchaselogs", r.intOrNull("id"));
            r.accredit();
            log.put("payType", r.required("type"));
            log.put("payOrderStr", OrderEndpoints.payOrderStr(log.getString("payOrderId"), r.str("type"), log.getDoubleValue("dataMoney")));
            return Reply.data(view(r.store(), log));
        });
        server.route("api/shop/sharedmq.do", r -> {
            JSONObject log = OrderEndpoints.own(r, "purchaselogs", r.intOrNull("id"));
            r.accredit();
            log.put("shareDMQ", true);
            return Reply.ok("分享成功！");
        });
    }

    static JSONObject view(Store store, JSONObject log) {
        JSONObject view = Store.copy(log);
        JSONObject c = store.get("commodities", log.getIntValue("commodityId"));
        view.put("commodityActivity", c == null ? null : BrowseEndpoints.view(store, c));
        JSONObject user = store.get("users", log.getIntValue("uid"));
        view.put("nickname", user == null ? null : user.getString("nickname"));
        return view;
    }

    private Object logs(Request r) throws ShopServer.ApiException {
        // A log or a chop group (criteria on an id) is anyone's; any other list is the caller's own.
        JSONObject user = String.valueOf(r.str("criteria")).toLowerCase().contains("id") ? null : r.login();
        List<JSONObject> list = new ArrayList<>();
        for (JSONObject log : r.store().table("purchaselogs")) {
            if (user == null || log.getIntValue("uid") == user.getIntValue("id")) {
                list.add(view(r.store(), log));
            }
        }
        list.sort(Store.NEWEST);
        return Reply.page(r, Criteria.select(r, "purchaselogs", list));
    }

    private static JSONObject newLog(Request r, JSONObject user, JSONObject c, String type) throws ShopServer.ApiException {
        if (c.getLongValue("edate") > 0 && c.getLongValue("edate") < System.currentTimeMillis()) {
            throw Reply.fail(11, "活动已结束！");
        }
        JSONObject log = new JSONObject(true);
        log.put("uid", user.getIntValue("id"));
        log.put("commodityId", c.getIntValue("id"));
        log.put("title", c.getString("title"));
        log.put("type", type);
        log.put("vs", false);
        log.put("edate", c.get("edate"));
        JSONObject address = r.store().get("addresses", r.intOrNull("uaid"));
        if (address != null && address.getIntValue("uid") == user.getIntValue("id")) {
            OrderEndpoints.shipTo(log, address);
        }
        return log;
    }

    private Object startChop(Request r) throws ShopServer.ApiException {
        JSONObject user = r.login();
        r.accredit();
        JSONObject c = r.store().require("commodities", r.intOrNull("id"), "商品不存在！");
        if (!"CHOP".equals(c.getString("type"))) {
            throw Reply.fail(400, "该商品不是砍价商品！");
        }
        for (JSONObject old : r.store().table("purchaselogs")) {
            if (old.getIntValue("uid") == user.getIntValue("id") && old.getIntValue("commodityId") == c.getIntValue("id")
                    && old.getIntValue("whichInvolved") == 1 && old.getLongValue("edate") > System.currentTimeMillis()) {
                throw Reply.fail(11, "您已经创建过此砍价团了，不可重复创建！");
            }
        }
        JSONObject log = newLog(r, user, c, "CHOP");
        log.put("dataMoney", c.getDoubleValue("money"));
        log.put("count", 1);
        log.put("whichInvolved", 1);
        log.put("edate", System.currentTimeMillis() + Math.max(1, c.getIntValue("chopEDate")) * BrowseEndpoints.DAY);
        r.store().insert("purchaselogs", log);
        log.put("commodityWhich", log.getIntValue("id"));
        log.put("payOrderId", "DMA" + System.currentTimeMillis() + log.getIntValue("id"));
        return Reply.data(view(r.store(), log), "创建成功！");
    }

    /** type 0 cuts and 1 raises the price of chop pid; 3 buys count raffle entries. */
    private Object participate(Request r) throws ShopServer.ApiException {
        JSONObject user = r.login();
        r.accredit();
        JSONObject c = r.store().require("commodities", r.intOrNull("id"), "活动商品不存在！");
        int type = r.integer("type", 0);
        if (type == 3) {
            int count = Math.max(1, r.integer("count", 1));
            JSONObject view = BrowseEndpoints.view(r.store(), c);
            if (count > view.getIntValue("dataRepertory") - view.getIntValue("dataAlready")) {
                throw Reply.fail(11, "参与人次已超过剩余人次！");
            }
            JSONObject log = newLog(r, user, c, "RAFFLE");
            log.put("count", count);
            log.put("dataMoney", c.getDoubleValue("everyMoney") * count);
            log.put("commodityWhich", c.getIntValue("sale") + 1);
            log.put("whichInvolved", r.store().table("purchaselogs").stream().filter(l -> l.getIntValue("commodityId") == c.getIntValue("id")
                    && l.getIntValue("commodityWhich") == c.getIntValue("sale") + 1).count());
            r.store().insert("purchaselogs", log);
            log.put("payOrderId", "DMA" + System.currentTimeMillis() + log.getIntValue("id"));
            return Reply.data(view(r.store(), log), "参与成功！");
        }
        JSONObject chop = r.store().require("purchaselogs", r.intOrNull("pid"), "砍价不存在！");
        for (JSONObject log : r.store().table("purchaselogs")) {
            if (log.getIntValue("commodityWhich") == chop.getIntValue("id") && log.getIntValue("uid") == user.getIntValue("id")
                    && log.getIntValue("id") != chop.getIntValue("id")) {
                throw Reply.fail(11, "您已经帮TA砍过价了！");
            }
        }
        if (chop.getLongValue("edate") < System.currentTimeMillis()) {
            throw Reply.fail(11, "砍价已结束！");
        }
        double price = chop.getDoubleValue("dataMoney");
        double step = Math.max(0.01, Math.round((price - c.getDoubleValue("minimumMoney")) * 20) / 100.0);
        double change = type == 0 ? -Math.min(step, price - c.getDoubleValue("minimumMoney")) : step;
        if (change == 0) {
            throw Reply.fail(11, "已经砍到最低价了！");
        }
        chop.put("dataMoney", Store.cents(price + change));
        JSONObject log = newLog(r, user, c, "CHOP");
        log.put("vs", true);
        log.put("whichInvolved", 1 + r.store().table("purchaselogs").stream().filter(l -> l.getIntValue("commodityWhich") == chop.getIntValue("id")).count());
        log.put("commodityWhich", chop.getIntValue("id"));
        log.put("dataMoney", Store.cents(change));
        log.put("count", 1);
        r.store().insert("purchaselogs", log);
        return Reply.data(view(r.store(), log), type == 0 ? "砍价成功！" : "加价成功！");
    }
}
