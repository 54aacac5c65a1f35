package com.elvator.shopserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.time.LocalDate;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

/** Home page, categories, commodity lists and details, flash sales, parts, notices, info texts, updates. */
public class BrowseEndpoints implements ShopServer.Endpoints {
    static final long DAY = 86400000L;

    @Override
    public void register(ShopServer server) {
        server.route("api/shop/index.do", this::index);
        server.route("api/shop/querycategoryall.do", this::categories);
        server.route("api/shop/querycommoditylist.do", this::commodityList);
        server.route("api/shop/querycommodity.do", this::commodity);
        server.route("api/shop/querynewcommoditys.do", r -> Reply.list(newCommodities(r.store())));
        server.route("api/shop/queryhotcommoditylist.do", r -> Reply.list(hotCommodities(r.store())));
        server.route("api/shop/queryflashsalelist.do", this::flashSales);
        server.route("api/shop/querySpecialAreaList.do", this::specialAreas);
        server.route("api/shop/queryshoppartlist.do", r -> Reply.page(r, Criteria.select(r, "parts", current(r.store().rows("parts")))));
        server.route("api/shop/queryproclamationcount.do", this::proclamationCount);
        server.route("api/shop/queryproclamationlist.do", this::proclamations);
        server.route("api/shop/queryinfo.do", this::info);
        server.route("api/auth/checkupdate.do", this::checkUpdate);
    }

    /** A commodity as the app reads it: stock summed over its specs, flash sale and coupons attached. */
    public static JSONObject view(Store store, JSONObject row) {
        JSONObject c = Store.copy(row);
        JSONArray specs = c.getJSONArray("commodityEtalonRepertories");
        if (specs != null && !specs.isEmpty()) {
            int stock = 0;
            for (int i = 0; i < specs.size(); i++) {
                stock += specs.getJSONObject(i).getIntValue("count");
            }
            c.put("inventory", stock);
        }
        if ("MARKET".equals(c.getString("status")) && c.getIntValue("inventory") <= 0) {
            c.put("status", "INVENTORYINSUFFICIENT");
        }
        for (JSONObject sale : store.table("flashsales")) {
            if (sale.getIntValue("cid") == c.getIntValue("id")) {
                c.put("flashSaleCommodity", flashSale(sale));
            }
        }
        List<Integer> coupons = new ArrayList<>();
        for (JSONObject coupon : store.table("coupons")) {
            if (coupon.getIntValue("cid") == c.getIntValue("id")) {
                coupons.add(coupon.getIntValue("id"));
            }
        }
        c.put("commodityDiscountCouponIds", coupons);
        if (!"COMMON".equals(c.getString("type")) && c.getString("type") != null) {
            int joined = 0;
            for (JSONObject log : store.table("purchaselogs")) {
                joined += log.getIntValue("commodityId") == c.getIntValue("id") ? Math.max(1, log.getIntValue("count")) : 0;
            }
            c.put("dataAlready", joined);
        }
        DetailEndpoints.enrich(store, c);
        return c;
    }

    /** Commodities on the shelf (not NOTPUTAWAY or SOLDOUT), as views. */
    public static List<JSONObject> onShelf(Store store) {
        List<JSONObject> list = new ArrayList<>();
        for (JSONObject row : store.table("commodities")) {
            String status = row.getString("status");
            if (!"NOTPUTAWAY".equals(status) && !"SOLDOUT".equals(status)) {
                list.add(view(store, row));
            }
        }
        return list;
    }

    static List<JSONObject> newCommodities(Store store) {
        List<JSONObject> list = new ArrayList<>();
        for (JSONObject c : onShelf(store)) {
            if (c.getLongValue("cdate") > System.currentTimeMillis() - 30 * DAY) {
                list.add(c);
            }
        }
        list.sort(Store.NEWEST);
        return list;
    }

    static List<JSONObject> hotCommodities(Store store) {
        List<JSONObject> list = new ArrayList<>();
        for (JSONObject c : onShelf(store)) {
            if (c.getBooleanValue("hot")) {
                list.add(c);
            }
        }
        list.sort(Comparator.comparingInt((JSONObject c) -> c.getIntValue("sale")).reversed());
        return list;
    }

    /** Rows whose begin/end dates (begin_date/end_date or bdate/edate) include now. */
    static List<JSONObject> current(List<JSONObject> rows) {
        long now = System.currentTimeMillis();
        List<JSONObject> list = new ArrayList<>();
        for (JSONObject row : rows) {
            Long begin = row.containsKey("begin_date") ? row.getLong("begin_date") : row.getLong("bdate");
            Long end = row.containsKey("end_date") ? row.getLong("end_date") : row.getLong("edate");
            if ((begin == null || begin <= now) && (end == null || end > now) && !Boolean.FALSE.equals(row.getBoolean("vs"))) {
                list.add(row);
            }
        }
        return list;
    }

    /** A coupon that can still be claimed: shown, on sale, not past its offDate, not all given out. */
    static boolean claimable(JSONObject coupon) {
        return coupon.getBooleanValue("vs") && coupon.getBooleanValue("status") && coupon.getLongValue("offDate") > System.currentTimeMillis()
                && coupon.getIntValue("useCount") < coupon.getIntValue("saleCount");
    }

    /** Activities by category name ("type") and state (category 0 running, 1 not started), with all names in "types". */
    private Object specialAreas(Request r) {
        long now = System.currentTimeMillis();
        List<String> types = new ArrayList<>();
        List<JSONObject> items = new ArrayList<>();
        Integer state = r.intOrNull("category");
        for (JSONObject row : r.store().table("activities")) {
            JSONObject a = Store.copy(row);
            if (a.getLongValue("end_date") <= now) {
                continue;
            }
            if (!types.contains(a.getString("type"))) {
                types.add(a.getString("type"));
            }
            boolean running = a.getLongValue("begin_date") <= now;
            if ((r.str("type") == null || r.str("type").equals(a.getString("type"))) && (state == null || (state == 0) == running)) {
                a.put("surplusNum", Math.max(0, a.getIntValue("maxNum") - a.getIntValue("saleNum")));
                items.add(a);
            }
        }
        return Reply.dict(Reply.page(r, items), "types", types);
    }

    /** Today's window of a flash sale: startTime minutes after midnight, lasting time hours. */
    static long[] window(JSONObject sale) {
        long midnight = LocalDate.now().atStartOfDay(ZoneId.systemDefault()).toInstant().toEpochMilli();
        long start = midnight + sale.getIntValue("startTime") * 60000L;
        // a daily sale whose window has ended today comes again tomorrow
        start += start + sale.getIntValue("time") * 3600000L <= System.currentTimeMillis() ? DAY : 0;
        return new long[]{start, start + sale.getIntValue("time") * 3600000L};
    }

    static JSONObject flashSale(JSONObject row) {
        JSONObject sale = Store.copy(row);
        long[] w = window(row);
        long now = System.currentTimeMillis();
        sale.put("todayStartTime", String.format("%02d:%02d", row.getIntValue("startTime") / 60, row.getIntValue("startTime") % 60));
        sale.put("valid", row.getIntValue("activity") > 0 && now >= w[0] && now < w[1]);
        sale.put("surplusTime", Math.max(0, (w[1] - now) / 1000));
        sale.put("surplusNum", Math.max(0, row.getIntValue("maxNum") - row.getIntValue("saleToday")));
        return sale;
    }

    /** Seconds until the earliest of today's active flash sales starts, and until it ends (0, 0 without one). */
    static long[] flashCountdown(Store store) {
        long now = System.currentTimeMillis();
        long[] best = null;
        for (JSONObject sale : store.table("flashsales")) {
            long[] w = window(sale);
            if (sale.getIntValue("activity") > 0 && w[1] > now && (best == null || w[0] < best[0])) {
                best = w;
            }
        }
        return best == null ? new long[]{0, 0} : new long[]{Math.max(0, (best[0] - now) / 1000), (best[1] - now) / 1000};
    }

    private Object index(Request r) {
        Store store = r.store();
        JSONObject user = r.user();
        List<JSONObject> items = new ArrayList<>();
        int categories = 0;
        for (JSONObject c : store.table("categories")) {
            categories += c.get("jdCategoryId") == null ? 1 : 0;
        }
        int jd = 0;
        for (JSONObject c : onShelf(store)) {
            jd += c.getBooleanValue("jd") ? 1 : 0;
        }
        int flash = 0;
        for (JSONObject sale : store.table("flashsales")) {
            flash += sale.getIntValue("activity") > 0 ? 1 : 0;
        }
        entry(items, "dm_shopping_search", "商品搜索", 0);
        entry(items, "dm_shopping_classification", "商品分类", categories);
        if (jd > 0) {
            entry(items, "dm_shopping_jd", "京东专区", jd);
        }
        entry(items, "dm_shopping_new_goods", "新品上市", newCommodities(store).size());
        entry(items, "dm_shopping_hot", "热门推荐", hotCommodities(store).size());
        entry(items, "dm_shopping_flash_sale", "限时秒杀", flash);
        entry(items, "dm_shopping_activity_shop", "活动商品", current(store.rows("activities")).size());
        entry(items, "dm_shopping_special_area", "特惠专区", current(store.rows("parts")).size());
        entry(items, "dm_activity_groupon", "团购专区", store.table("groupons").size());
        entry(items, "points_exchange", "积分兑换", store.table("pointsexchanges").size());
        entry(items, "dm_shopnotification_notice", "推送活动", current(store.rows("proclamations")).size());
        entry(items, "dm_shopping_coupon", "领券中心", (int) store.table("coupons").stream().filter(BrowseEndpoints::claimable).count());
        if (user != null) {
            entry(items, "dm_shopping_cart", "购物车", store.where("carts", "uid", user.getIntValue("id")).size());
            entry(items, "dm_shopping_join", "我参与的活动", store.where("purchaselogs", "uid", user.getIntValue("id")).size());
        }
        JSONObject reply = Reply.list(items);
        long[] countdown = flashCountdown(store);
        Reply.dict(reply, "supplyFlashSaleStartTime", countdown[0]);
        return Reply.dict(reply, "supplyFlashSaleEndTime", countdown[1]);
    }

    private static void entry(List<JSONObject> items, String tag, String title, int count) {
        JSONObject item = new JSONObject(true);
        item.put("tag", tag);
        item.put("title", title);
        item.put("count", count);
        items.add(item);
    }

    private Object categories(Request r) {
        boolean jd = r.bool("isJd");
        List<JSONObject> shelf = onShelf(r.store());
        List<JSONObject> items = new ArrayList<>();
        for (JSONObject row : r.store().table("categories")) {
            if ((row.get("jdCategoryId") != null) != jd || Boolean.FALSE.equals(row.getBoolean("vs")) || row.getIntValue("pid") > 0) {
                continue;
            }
            JSONObject category = Store.copy(row);
            int count = 0;
            for (JSONObject c : shelf) {
                int id = row.getIntValue("id");
                count += c.getIntValue("cid") == id || c.getIntValue("cid2") == id || c.getIntValue("cid3") == id ? 1 : 0;
            }
            category.put("count", count);
            items.add(category);
        }
        return Reply.list(items);
    }

    private Object commodityList(Request r) {
        List<JSONObject> list = new ArrayList<>();
        Integer[] cids = {r.intOrNull("cid1"), r.intOrNull("cid2"), r.intOrNull("cid3")};
        String[] fields = {"cid", "cid2", "cid3"};
        boolean cheapOnly = "false".equals(r.str("jdShowCheap"));
        for (JSONObject c : onShelf(r.store())) {
            boolean keep = !r.bool("jdActivity") || c.getBooleanValue("jd") && c.getBooleanValue("jdActivityIsOpen");
            keep &= !cheapOnly || !c.getBooleanValue("jd") || c.getBooleanValue("jdActivityIsOpen");
            for (int i = 0; i < 3; i++) {
                keep &= cids[i] == null || c.getIntValue(fields[i]) == cids[i];
            }
            if (keep) {
                list.add(c);
            }
        }
        JSONObject reply = Reply.page(r, Criteria.select(r, "commodities", list));
        boolean jd = r.bool("jdActivity") || cids[0] != null || String.valueOf(r.str("criteria")).contains("jd");
        if (jd) {
            JSONArray small = new JSONArray();
            for (JSONObject row : r.store().table("categories")) {
                if (row.get("jdCategoryId") != null) {
                    JSONObject s = new JSONObject(true);
                    s.put("id", row.getIntValue("id"));
                    s.put("name", row.getString("name"));
                    s.put("type", row.getIntValue("lv") - 1);
                    s.put("sid1", row.getIntValue("pid"));
                    small.add(s);
                }
            }
            Reply.dict(reply, "categoryList", small.toJSONString());
        }
        return reply;
    }

    private Object commodity(Request r) throws ShopServer.ApiException {
        JSONObject row = r.store().require("commodities", r.intOrNull("id"), "商品不存在！");
        String status = row.getString("status");
        if ("NOTPUTAWAY".equals(status) || "SOLDOUT".equals(status)) {
            throw Reply.fail(505, "此商品已下架！");
        }
        JSONObject user = r.user();
        if (user != null) {
            JSONObject log = new JSONObject(true);
            log.put("uid", user.getIntValue("id"));
            log.put("cid", row.getIntValue("id"));
            log.put("action", "BROWSE");
            r.store().insert("commoditylogs", log);
        }
        return Reply.data(view(r.store(), row));
    }

    private Object flashSales(Request r) {
        List<JSONObject> items = new ArrayList<>();
        for (JSONObject sale : r.store().table("flashsales")) {
            JSONObject commodity = r.store().get("commodities", sale.getIntValue("cid"));
            JSONObject view = flashSale(sale);
            if (commodity != null) {
                view.putIfAbsent("title", commodity.getString("title"));
            }
            items.add(view);
        }
        items.sort(Comparator.comparingInt(s -> s.getIntValue("startTime")));
        JSONObject reply = Reply.list(items);
        long[] countdown = flashCountdown(r.store());
        Reply.dict(reply, "supplyStartTime", countdown[0]);
        return Reply.dict(reply, "supplyEndTime", countdown[1]);
    }

    private Object proclamationCount(Request r) {
        List<JSONObject> items = new ArrayList<>();
        for (String type : new String[]{"NOTICE", "NEW", "OTHER"}) {
            JSONObject item = new JSONObject(true);
            item.put("tag", type);
            item.put("count", current(r.store().rows("proclamations")).stream().filter(p -> type.equals(p.getString("type"))).count());
            items.add(item);
        }
        return Reply.list(items);
    }

    /** The wrapper swaps its two strings, so a filter may arrive in "order" as well as in "criteria". */
    private Object proclamations(Request r) {
        List<JSONObject> items = new ArrayList<>();
        for (JSONObject row : current(r.store().rows("proclamations"))) {
            if (Criteria.filter(r.str("order"), "proclamations").test(row) && Criteria.filter(r.str("criteria"), "proclamations").test(row)) {
                JSONObject p = Store.copy(row);
                List<JSONObject> commodities = new ArrayList<>();
                for (Object id : p.getJSONArray("commodityIds") == null ? new JSONArray() : p.getJSONArray("commodityIds")) {
                    JSONObject c = r.store().get("commodities", ((Number) id).intValue());
                    if (c != null) {
                        commodities.add(view(r.store(), c));
                    }
                }
                p.put("commodityMains", commodities);
                items.add(p);
            }
        }
        items.sort(Store.NEWEST);
        return Reply.list(items);
    }

    private Object info(Request r) throws ShopServer.ApiException {
        String type = r.required("type");
        JSONObject info = r.store().object("infos").getJSONObject(type);
        if (info == null) {
            throw Reply.fail(404, "暂无此类信息！");
        }
        JSONObject answer = Store.copy(info);
        answer.put("key", type);
        return Reply.data(answer);
    }

    private Object checkUpdate(Request r) throws ShopServer.ApiException {
        JSONObject latest = null;
        for (JSONObject release : r.store().table("releases")) {
            if (latest == null || release.getIntValue("vc") > latest.getIntValue("vc")) {
                latest = release;
            }
        }
        if (latest == null) {
            throw Reply.fail(404, "暂无新版本！");
        }
        return Reply.data(latest);
    }
}
