package com.elvator.shopserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;

/** Personal-centre lists: gifts, evaluations, browsing logs, unread notices. */
public class PersonalEndpoints implements ShopServer.Endpoints {
    @Override
    public void register(ShopServer server) {
        server.route("api/shop/querygivegiftlist.do", r -> {
            List<JSONObject> gifts = mine(r, "gifts", "uid");
            gifts.forEach(g -> g.getJSONArray("grouponGoodInfos").forEach(good -> ((JSONObject) good).put("commodityEtalonRepertory",
                    new JSONObject().fluentPut("aname", ((JSONObject) good).getString("description")))));
            return Reply.page(r, gifts);
        });
        server.route("api/shop/buyGiveGiftGoods.do", this::takeGift);
        server.route("api/shop/querycommodityevaluatelist.do", r -> {
            r.accredit();
            List<JSONObject> list = new ArrayList<>();
            for (JSONObject e : r.store().table("evaluations")) {
                if (e.getIntValue("cid") == r.integer("cid", 0) && e.getBooleanValue("vs")) {
                    JSONObject view = Store.copy(e);
                    view.put("postUser", AccountEndpoints.view(r.store().get("users", e.getIntValue("uid"))));
                    list.add(view);
                }
            }
            return Reply.page(r, Criteria.select(r, "evaluations", list));
        });
        server.route("api/user/queryusercommodityloglist.do", r -> {
            List<JSONObject> logs = mine(r, "commoditylogs", "uid");
            logs.forEach(log -> log.put("commodityMain", log.remove("commodity")));
            return Reply.page(r, Criteria.select(r, "commoditylogs", logs));
        });
        server.route("api/shop/queryunreadproclamations.do", r -> {
            JSONArray read = r.login().getJSONArray("readProclamations");
            List<JSONObject> list = new ArrayList<>();
            for (JSONObject p : BrowseEndpoints.current(r.store().rows("proclamations"))) {
                if (read == null || !read.contains(p.getIntValue("id"))) {
                    list.add(p);
                }
            }
            return Reply.list(list);
        });
    }

    private List<JSONObject> mine(Request r, String table, String field) throws ShopServer.ApiException {
        JSONObject user = r.login();
        List<JSONObject> list = new ArrayList<>();
        for (JSONObject row : r.store().table(table)) {
            if (row.getIntValue(field) == user.getIntValue("id")) {
                JSONObject view = Store.copy(row);
                JSONObject c = r.store().get("commodities", row.getIntValue("cid"));
                if (c != null) {
                    view.put("commodity", BrowseEndpoints.view(r.store(), c));
                }
                list.add(0, view);
            }
        }
        return list;
    }

    /** The receiver of a gift has it sent to an address: an order of its pay_money (0: paid by the giver). */
    private Object takeGift(Request r) throws ShopServer.ApiException {
        JSONObject gift = OrderEndpoints.own(r, "gifts", r.intOrNull("id"));
        r.accredit();
        if (gift.getIntValue("oid") != 0 || gift.getLongValue("edate") < System.currentTimeMillis()) {
            throw Reply.fail(15, gift.getIntValue("oid") != 0 ? "该赠礼已领取！" : "该赠礼已过期！");
        }
        JSONObject address = OrderEndpoints.address(r, r.login());
        JSONObject order = OrderEndpoints.newOrder(r.store(), address, "赠礼：" + gift.getString("giver"), gift.getDoubleValue("pay_money"), "GIFTGOODS", "DMF");
        order.put("remark", r.str("remark"));
        String status = order.getDoubleValue("money") > 0 ? "NONPAYMENT" : "OVERHANG";
        OrderEndpoints.setStatus(r.store(), order, status, status, "领取赠礼");
        gift.put("oid", order.getIntValue("id"));
        gift.put("pay", true);
        return Reply.data(OrderEndpoints.view(r.store(), order), "领取成功！");
    }
}
