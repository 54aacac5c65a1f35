package com.elvator.shopserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Group buys ("groupons", members in "grouponorders") and zero purchases ("zeropurchases", groups in
 * "zerorecords"): a zero-purchase group starts at the goods' price and each helper cuts price /
 * chop_count; at zero the goods are bought (buySuccess 1).
 */
public class GrouponEndpoints implements ShopServer.Endpoints {
    @Override
    public void register(ShopServer server) {
        server.route("api/groupon/queryGrouponActivity.do", r -> Reply.page(r, Criteria.select(r, "groupons", groupons(r))));
        server.route("api/groupon/queryGrouponActivityDetail.do", r -> Reply.data(groupon(r, r.store().require("groupons", r.intOrNull("id"), "团购不存在！"))));
        server.route("api/groupon/checkGrouponSellStatusForJd.do", this::checkStock);
        server.route("api/groupon/joinGroupon.do", this::join);
        server.route("api/groupon/queryMyGrouponOrderList.do", r -> {
            JSONObject user = r.login();
            List<JSONObject> list = new ArrayList<>();
            for (JSONObject o : r.store().table("grouponorders")) {
                if (o.getIntValue("uid") == user.getIntValue("id")) {
                    JSONObject view = Store.copy(o);
                    JSONObject order = r.store().get("orderitems", o.getIntValue("oid"));
                    view.put("commodityOrderItems", order == null ? null : OrderEndpoints.view(r.store(), order));
                    view.put("commodityOrderItemsStatus", order == null ? null : order.getString("status"));
                    view.put("user", AccountEndpoints.view(user));
                    list.add(view);
                }
            }
            return Reply.page(r, Criteria.select(r, "grouponorders", list));
        });
        server.route("api/groupon/applyRefundGroupon.do", r -> refund(r, true));
        server.route("api/groupon/cancleApplyRefundGroupon.do", r -> refund(r, false));
        server.route("api/groupon/queryzeropurchaseinfo.do", r -> r.integer("type", 1) == 2
                ? Reply.data(record(r.store(), r.store().require("zerorecords", r.intOrNull("id"), "零元购不存在！")))
                : Reply.data(zeroEntity(r.store(), r.store().require("zeropurchases", r.intOrNull("id"), "零元购不存在！"))));
        server.route("api/groupon/joinzeropurchase.do", this::createZero);
        server.route("api/groupon/jointhiszeropurchaserecord.do", this::chopZero);
        server.route("api/groupon/queryzeropurchaserecordlist.do", r -> {
            List<JSONObject> list = new ArrayList<>();
            for (JSONObject rec : r.store().table("zerorecords")) {
                list.add(record(r.store(), rec));
            }
            return Reply.page(r, Criteria.select(r, "zerorecords", list));
        });
    }

    /** A goods row with its spec: the commodity's repertory named by its description. */
    static JSONObject goods(Store store, JSONObject good) {
        JSONObject c = store.get("commodities", good.getIntValue("good_id"));
        JSONObject spec = new JSONObject().fluentPut("aname", good.getString("description"));
        for (Object o : c == null || c.getJSONArray("commodityEtalonRepertories") == null ? new JSONArray() : c.getJSONArray("commodityEtalonRepertories")) {
            spec = good.getString("description").equals(((JSONObject) o).getString("aname")) ? (JSONObject) o : spec;
        }
        return Store.copy(good).fluentPut("commodityEtalonRepertory", spec);
    }

    private JSONObject groupon(Request r, JSONObject row) {
        JSONObject g = Store.copy(row);
        g.getJSONArray("grouponGoodInfos").replaceAll(good -> goods(r.store(), (JSONObject) good));
        JSONObject user = r.user();
        int people = 0;
        boolean joined = false;
        for (JSONObject o : r.store().table("grouponorders")) {
            if (o.getIntValue("activity_id") == row.getIntValue("id") && !o.getBooleanValue("refund")) {
                people += o.getIntValue("join_num");
                joined |= user != null && o.getIntValue("uid") == user.getIntValue("id");
            }
        }
        g.put("join_people_num", people);
        g.put("userJoined", joined);
        if ("PLAYING".equals(g.getString("status")) && g.getLongValue("groupon_edate") < System.currentTimeMillis()) {
            g.put("status", people >= g.getIntValue("join_size") ? "SUCCESS" : "TIMEOVER");
        }
        return g;
    }

    private List<JSONObject> groupons(Request r) {
        List<JSONObject> list = new ArrayList<>();
        for (JSONObject row : r.store().table("groupons")) {
            list.add(groupon(r, row));
        }
        return list;
    }

    /** JDCommodityBuyInfo: skuIds lists the goods without enough stock (empty = can buy). */
    private Object checkStock(Request r) throws ShopServer.ApiException {
        JSONObject g = r.store().require("groupons", r.intOrNull("id"), "团购不存在！");
        int num = Math.max(1, r.integer("join_num", 1));
        JSONArray short_ = new JSONArray();
        for (Object o : g.getJSONArray("grouponGoodInfos")) {
            JSONObject good = (JSONObject) o;
            JSONObject c = r.store().get("commodities", good.getIntValue("good_id"));
            int stock = c == null ? 0 : BrowseEndpoints.view(r.store(), c).getIntValue("inventory");
            if (stock < good.getIntValue("num") * num) {
                short_.add(c == null ? String.valueOf(good.getIntValue("good_id")) : c.getString("jdSkuId"));
            }
        }
        JSONObject info = new JSONObject(true);
        info.put("skuIds", short_);
        return Reply.data(info);
    }

    private Object join(Request r) throws ShopServer.ApiException {
        JSONObject user = r.login();
        r.accredit();
        JSONObject g = groupon(r, r.store().require("groupons", r.intOrNull("id"), "团购不存在！"));
        int num = Math.max(1, r.integer("join_num", 1));
        if (!"PLAYING".equals(g.getString("status"))) {
            throw Reply.fail(12, "团购未在进行中！");
        }
        if (num > g.getIntValue("join_single_max_count")) {
            throw Reply.fail(12, "每人最多参与" + g.getIntValue("join_single_max_count") + "份！");
        }
        JSONObject address = OrderEndpoints.address(r, user);
        String payType = r.required("payType");
        JSONObject order = OrderEndpoints.newOrder(r.store(), address, g.getString("title"), g.getDoubleValue("join_price") * num, "GROUPON", "DMG");
        order.put("commodityCount", num);
        order.put("payType", payType);
        order.put("remark", r.str("remark"));
        order.put("agencyId", r.integer("agencyId", 0));
        OrderEndpoints.setStatus(r.store(), order, "NONPAYMENT", "NONPAYMENT", "参加团购");
        JSONObject member = new JSONObject(true);
        member.put("activity_id", g.getIntValue("id"));
        member.put("uid", user.getIntValue("id"));
        member.put("join_num", num);
        member.put("pay_moeny", order.getDoubleValue("money"));
        member.put("title", g.getString("title"));
        member.put("remark", r.str("remark"));
        member.put("oid", order.getIntValue("id"));
        member.put("vs", true);
        member.put("jdBuySuccess", -1);
        r.store().insert("grouponorders", member);
        return Reply.data(OrderEndpoints.payOrderStr(order.getString("payOrderId"), r.str("payType"), order.getDoubleValue("money")));
    }

    private Object refund(Request r, boolean apply) throws ShopServer.ApiException {
        JSONObject member = OrderEndpoints.own(r, "grouponorders", r.intOrNull("id"));
        if (apply) {
            r.accredit();
        }
        if (member.getBooleanValue("refund") || member.getBooleanValue("cancle") == apply) {
            throw Reply.fail(12, member.getBooleanValue("refund") ? "已退款！" : apply ? "已申请过退款！" : "没有待取消的退款申请！");
        }
        member.put("cancle", apply);
        return Reply.ok(apply ? "申请退款成功，请耐心等待处理！" : "已取消退款申请！");
    }

    private JSONObject zeroEntity(Store store, JSONObject row) {
        JSONObject e = Store.copy(row);
        e.put("grouponGoodInfo", goods(store, e.getJSONObject("grouponGoodInfo")));
        List<Integer> people = new ArrayList<>();
        for (JSONObject rec : store.table("zerorecords")) {
            if (rec.getIntValue("zid") == row.getIntValue("id")) {
                people.add(rec.getIntValue("uid"));
            }
        }
        e.put("join_people", people);
        return e;
    }

    private JSONObject record(Store store, JSONObject rec) {
        JSONObject view = Store.copy(rec);
        view.put("zeroPurchaseEntity", zeroEntity(store, store.get("zeropurchases", rec.getIntValue("zid"))));
        view.put("userAddress", store.get("addresses", rec.getIntValue("uaid")));
        view.put("user", AccountEndpoints.view(store.get("users", rec.getIntValue("uid"))));
        List<JSONObject> people = new ArrayList<>();
        for (Object o : rec.getJSONArray("chops")) {
            JSONObject chop = Store.copy((JSONObject) o);
            chop.put("user", AccountEndpoints.view(store.get("users", chop.getIntValue("uid"))));
            people.add(chop);
        }
        view.put("zeroPurchasePeopleRecordList", people);
        view.remove("chops");
        return view;
    }

    private Object createZero(Request r) throws ShopServer.ApiException {
        JSONObject user = r.login();
        JSONObject e = zeroEntity(r.store(), r.store().require("zeropurchases", r.intOrNull("id"), "零元购不存在！"));
        if (!BrowseEndpoints.current(List.of(e)).contains(e)) {
            throw Reply.fail(13, "零元购活动未在进行中！");
        }
        if (e.getJSONArray("join_people").contains(user.getIntValue("id"))) {
            throw Reply.fail(13, "您已经创建过本次零元购！");
        }
        if (e.getJSONArray("join_people").size() >= e.getIntValue("join_size")) {
            throw Reply.fail(13, "本次零元购名额已满！");
        }
        JSONObject address = OrderEndpoints.address(r, user);
        JSONObject rec = new JSONObject(true);
        rec.put("zid", e.getIntValue("id"));
        rec.put("uid", user.getIntValue("id"));
        rec.put("uaid", address.getIntValue("id"));
        rec.put("surplus_money", e.getJSONObject("grouponGoodInfo").getDoubleValue("price"));
        rec.put("join_num", 0);
        rec.put("buySuccess", 0);
        rec.put("vs", true);
        rec.put("chops", new JSONArray());
        r.store().insert("zerorecords", rec);
        return Reply.data(record(r.store(), rec), "零元购创建成功！");
    }

    private Object chopZero(Request r) throws ShopServer.ApiException {
        JSONObject user = r.login();
        r.accredit();
        JSONObject rec = r.store().require("zerorecords", r.intOrNull("id"), "零元购不存在！");
        JSONObject e = r.store().get("zeropurchases", rec.getIntValue("zid"));
        for (Object o : rec.getJSONArray("chops")) {
            if (((JSONObject) o).getIntValue("uid") == user.getIntValue("id")) {
                throw Reply.fail(13, "您已经为TA砍过价了！");
            }
        }
        if (rec.getIntValue("buySuccess") == 1 || e.getLongValue("end_date") < System.currentTimeMillis()) {
            throw Reply.fail(13, "本次零元购已结束！");
        }
        double price = e.getJSONObject("grouponGoodInfo").getDoubleValue("price");
        int left = Math.max(1, e.getIntValue("chop_count") - rec.getIntValue("join_num"));
        double cut = left == 1 ? rec.getDoubleValue("surplus_money") : Store.cents(price / e.getIntValue("chop_count"));
        JSONObject chop = new JSONObject(true);
        chop.put("uid", user.getIntValue("id"));
        chop.put("chop_money", cut);
        chop.put("join_date", System.currentTimeMillis());
        rec.getJSONArray("chops").add(chop);
        rec.put("join_num", rec.getIntValue("join_num") + 1);
        rec.put("surplus_money", Store.cents(rec.getDoubleValue("surplus_money") - cut));
        if (rec.getDoubleValue("surplus_money") <= 0) {
            rec.put("buySuccess", 1);
            rec.put("buyRemark", "砍价完成，商品将免费寄出");
            JSONObject address = r.store().get("addresses", rec.getIntValue("uaid"));
            JSONObject order = OrderEndpoints.newOrder(r.store(), address, e.getString("title"), 0, "ZEROPURCHASE", "DMZ");
            order.put("commodityCount", 1);
            OrderEndpoints.setStatus(r.store(), order, "OVERHANG", "OVERHANG", "零元购成功");
            rec.put("oid", order.getIntValue("id"));
        }
        user.put("join_zero_purchase", rec.getIntValue("id"));
        return Reply.data(record(r.store(), rec), "砍价成功！本次您砍了" + cut + "元！");
    }
}
