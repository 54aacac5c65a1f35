package com.elvator.shopserver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The shopping cart, and the pricing the orders share: a commodity's spec (etalons, sent as JSON
 * texts of CommodityEtalon, pick the repertory whose aid/bid/cid are their indexes), its stock and
 * its unit price (less the larger of the flash-sale and shop-activity discounts, an amount as the app
 * takes it; VIP price while the user is VIP).
 */
public class CartEndpoints implements ShopServer.Endpoints {
    @Override
    public void register(ShopServer server) {
        server.route("api/shop/querycommodityshoppingcartlist.do", this::list);
        server.route("api/shop/addordelcommodityshoppingcart.do", this::addOrDelete);
        server.route("api/shop/updatecommodityshoppingcart.do", this::update);
    }

    /** The spec indexes [a, b, c] of the chosen etalons (0 where none). */
    public static int[] indexes(Object etalons) {
        int[] index = new int[3];
        JSONArray list = etalons instanceof JSONArray ? (JSONArray) etalons : new JSONArray();
        for (int i = 0; i < Math.min(3, list.size()); i++) {
            Object e = list.get(i);
            JSONObject etalon = e instanceof JSONObject ? (JSONObject) e : e == null ? null : JSON.parseObject(e.toString());
            index[i] = etalon == null ? 0 : etalon.getIntValue("index");
        }
        return index;
    }

    /** The repertory row for the etalons, or null when the commodity has no specs. */
    public static JSONObject spec(JSONObject commodity, Object etalons) throws ShopServer.ApiException {
        JSONArray specs = commodity.getJSONArray("commodityEtalonRepertories");
        if (specs == null || specs.isEmpty()) {
            return null;
        }
        int[] index = indexes(etalons);
        for (int i = 0; i < specs.size(); i++) {
            JSONObject s = specs.getJSONObject(i);
            if (s.getIntValue("aid") == index[0] && s.getIntValue("bid") == index[1] && s.getIntValue("cid") == index[2]) {
                return s;
            }
        }
        throw Reply.fail(400, "请选择商品规格！");
    }

    public static int stock(JSONObject commodity, JSONObject spec) {
        return spec != null ? spec.getIntValue("count") : commodity.getIntValue("inventory");
    }

    /** Takes quantity off the stock (a negative quantity puts it back) and counts the sale. */
    public static void take(JSONObject commodity, JSONObject spec, int quantity) {
        if (spec != null) {
            spec.put("count", spec.getIntValue("count") - quantity);
        } else {
            commodity.put("inventory", commodity.getIntValue("inventory") - quantity);
        }
        commodity.put("sale", commodity.getIntValue("sale") + quantity);
    }

    public static boolean isVip(JSONObject user) {
        return user != null && user.getLongValue("vipDate") > System.currentTimeMillis();
    }

    public static double unitPrice(Store store, JSONObject user, JSONObject commodity, JSONObject spec) {
        double money = spec != null ? spec.getDoubleValue("money") : commodity.getDoubleValue("money");
        double vip = spec != null ? spec.getDoubleValue("vipMoney") : commodity.getDoubleValue("minVipmoney");
        double discount = 0;
        for (JSONObject sale : store.table("flashsales")) {
            long[] w = BrowseEndpoints.window(sale);
            long now = System.currentTimeMillis();
            if (sale.getIntValue("cid") == commodity.getIntValue("id") && sale.getIntValue("activity") > 0 && now >= w[0] && now < w[1]
                    && sale.getIntValue("saleToday") < sale.getIntValue("maxNum")) {
                discount = Math.max(discount, sale.getDoubleValue("discount"));
            }
        }
        for (JSONObject a : BrowseEndpoints.current(store.rows("activities"))) {
            if (a.getIntValue("cid") == commodity.getIntValue("id") && a.getIntValue("maxNum") > a.getIntValue("saleNum")) {
                discount = Math.max(discount, a.getDoubleValue("discount"));
            }
        }
        money -= discount;
        return Store.cents(isVip(user) && vip > 0 ? Math.min(money, vip) : money);
    }

    /** Puts a line's money at the unit price, its rawmoney, points and priceTag for count pieces. */
    static void price(JSONObject line, JSONObject commodity, JSONObject spec, Object etalons, double unit, int count) {
        line.put("priceTag", priceTag(commodity, etalons));
        line.put("money", Store.cents(unit * count));
        line.put("rawmoney", (spec != null ? spec.getDoubleValue("rawmoney") : commodity.getDoubleValue("money")) * count);
        line.put("points", (spec != null ? spec.getIntValue("points") : commodity.getIntValue("points")) * count);
    }

    /** Spec names as the app reads them, e.g. "颜色：黑色". */
    static String priceTag(JSONObject commodity, Object etalons) {
        StringBuilder tag = new StringBuilder();
        JSONArray list = etalons instanceof JSONArray ? (JSONArray) etalons : new JSONArray();
        String[] names = {"etalonAName", "etalonBName", "etalonCName"};
        for (int i = 0; i < Math.min(3, list.size()); i++) {
            JSONObject e = list.get(i) instanceof JSONObject ? list.getJSONObject(i) : JSON.parseObject(String.valueOf(list.get(i)));
            tag.append(tag.length() > 0 ? "，" : "").append(commodity.getString(names[i])).append("：").append(e.getString("name"));
        }
        return tag.toString();
    }

    private JSONObject view(Store store, JSONObject user, JSONObject row) throws ShopServer.ApiException {
        JSONObject commodity = store.get("commodities", row.getIntValue("cid"));
        JSONObject cart = Store.copy(row);
        JSONObject spec = spec(commodity, row.get("etalons"));
        int count = row.getIntValue("commodityCount");
        cart.put("commodity", BrowseEndpoints.view(store, commodity));
        price(cart, commodity, spec, row.get("etalons"), unitPrice(store, user, commodity, spec), count);
        cart.put("vipMoney", spec != null ? spec.getDoubleValue("vipMoney") : commodity.getDoubleValue("minVipmoney"));
        cart.put("vs", "MARKET".equals(commodity.getString("status")) && stock(commodity, spec) >= count);
        cart.put("gifts", commodity.getJSONArray("gifts"));
        return cart;
    }

    private Object list(Request r) throws ShopServer.ApiException {
        JSONObject user = r.login();
        r.accredit();
        String criteria = r.str("criteria");
        List<JSONObject> items = new ArrayList<>();
        for (JSONObject row : r.store().where("carts", "uid", user.getIntValue("id"))) {
            JSONObject cart = view(r.store(), user, row);
            boolean keyword = criteria != null && !criteria.startsWith("{");
            if (keyword ? cart.getJSONObject("commodity").getString("title").contains(criteria)
                    : Criteria.filter(criteria, "carts").test(cart)) {
                items.add(cart);
            }
        }
        items.sort(Store.NEWEST);
        return Reply.page(r, items);
    }

    private JSONObject find(Store store, JSONObject user, int cid, Object etalons) {
        for (JSONObject row : store.where("carts", "uid", user.getIntValue("id"))) {
            if (row.getIntValue("cid") == cid && Arrays.equals(indexes(row.get("etalons")), indexes(etalons))) {
                return row;
            }
        }
        return null;
    }

    private Object addOrDelete(Request r) throws ShopServer.ApiException {
        JSONObject user = r.login();
        r.accredit();
        JSONArray carts = JSON.parseArray(r.required("commoditycartlist"));
        boolean delete = r.integer("vs", 0) == 1;
        for (int i = 0; i < carts.size(); i++) {
            JSONObject item = carts.getJSONObject(i);
            int cid = item.getIntValue("id");
            JSONObject row = find(r.store(), user, cid, item.get("etalons"));
            if (delete) {
                if (row != null) {
                    r.store().table("carts").remove(row);
                }
                continue;
            }
            JSONObject commodity = r.store().require("commodities", cid, "商品不存在！");
            if (!"MARKET".equals(commodity.getString("status"))) {
                throw Reply.fail(505, "此商品已下架！");
            }
            int quantity = Math.max(1, item.getIntValue("quantity")) + (row == null ? 0 : row.getIntValue("commodityCount"));
            if (quantity > stock(commodity, spec(commodity, item.get("etalons")))) {
                throw Reply.fail(6, commodity.getString("title") + "库存不足！");
            }
            if (row == null) {
                row = new JSONObject(true);
                row.put("uid", user.getIntValue("id"));
                row.put("cid", cid);
                row.put("etalons", item.getJSONArray("etalons") == null ? new JSONArray() : item.getJSONArray("etalons"));
                r.store().insert("carts", row);
            }
            row.put("commodityCount", quantity);
        }
        return Reply.ok(delete ? "移除成功！" : "添加成功！");
    }

    private Object update(Request r) throws ShopServer.ApiException {
        JSONObject user = r.login();
        r.accredit();
        JSONObject item = JSON.parseObject(r.required("commoditycartlist"));
        JSONObject row = OrderEndpoints.own(r, "carts", r.intOrNull("id"), "购物车中没有此商品！");
        JSONObject commodity = r.store().require("commodities", row.getIntValue("cid"), "商品不存在！");
        Object etalons = item.get("etalons") == null ? row.get("etalons") : item.get("etalons");
        int quantity = item.getIntValue("quantity");
        if (quantity < 1 || quantity > stock(commodity, spec(commodity, etalons))) {
            throw Reply.fail(6, quantity < 1 ? "数量至少为1！" : commodity.getString("title") + "库存不足！");
        }
        row.put("etalons", etalons);
        row.put("commodityCount", quantity);
        return Reply.ok("修改成功！");
    }
}
