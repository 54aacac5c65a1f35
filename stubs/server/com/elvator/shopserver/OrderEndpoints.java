package com.elvator.shopserver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Purchase and exchange, order states, parcels and traces, evaluation, refunds. An order
 * ("orderitems", CommodityOrderItems) holds lines ("orders", CommodityOrder, oid = its id); parcels
 * hold lines (orderIds). NONPAYMENT -> pay (cash on delivery) -> OVERHANG -> shipped (WAITTAKE, by
 * the seller: only in the data file) -> take -> FULFILL with lines WAITEVALUATE -> evaluate ->
 * FINISH; close and refund give CLOSE and REFUNDED and put stock, coupon and points back.
 */
public class OrderEndpoints implements ShopServer.Endpoints {
    @Override
    public void register(ShopServer server) {
        server.route("api/shop/checkbeforebuy.do", this::checkBeforeBuy);
        server.route("api/shop/queryvalidcoupons.do", r -> Reply.list(validCoupons(r.store(), r.login(), JSON.parseArray(r.required("purchasecommoditys")))));
        server.route("api/shop/purchasecommodity.do", r -> purchase(r, false));
        server.route("api/shop/exchangecommodity.do", r -> purchase(r, true));
        server.route("api/shop/pay.do", this::pay);
        server.route("api/shop/querycommodityorderlist.do", r -> Reply.page(r, lineViews(r.store(), Criteria.select(r, "orders", lines(r, null)))));
        server.route("api/shop/querycommodityorderitemslist.do", this::orderItemsList);
        server.route("api/shop/queryparcellist.do", this::parcels);
        server.route("api/shop/queryordercountformap2.do", this::counts);
        server.route("api/shop/queryorderitemslogs.do", r -> Reply.list(logs(own(r, "orderitems", r.intOrNull("oid")))));
        server.route("api/shop/remindshipments.do", this::remind);
        server.route("api/shop/closeorderitems.do", r -> close(r, "payOrderId", "CLOSE", "订单已关闭！"));
        server.route("api/shop/refund.do", r -> close(r, "payorderid", "REFUNDED", "退款成功，款项将原路退回！"));
        server.route("api/shop/applyrefund.do", this::applyRefund);
        server.route("api/shop/delorder.do", this::deleteOrder);
        server.route("api/shop/take.do", this::take);
        server.route("api/shop/postevaluate.do", this::evaluate);
        server.route("api/shop/querycommoditydealsnapshoot.do", this::snapshot);
        server.route("api/shop/queryexpresslist.do", r -> Reply.list(r.store().rows("expresses")));
        server.route("api/shop/queryexpressinfo.do", this::traces);
        server.route("api/shop/queryagentlist.do", r -> Reply.page(r, Criteria.select(r, "agents", r.store().rows("agents"))));
        server.route("api/shop/queryagentbuyorderlist.do", this::agentOrders);
    }

    /** A row of the table that belongs to the logged-in user, or code 404. */
    static JSONObject own(Request r, String table, Integer id) throws ShopServer.ApiException {
        return own(r, table, id, "订单不存在！");
    }

    static JSONObject own(Request r, String table, Integer id, String message) throws ShopServer.ApiException {
        JSONObject row = r.store().get(table, id);
        if (row == null || row.getIntValue("uid") != r.login().getIntValue("id")) {
            throw Reply.fail(404, message);
        }
        return row;
    }

    /** The user's delivery address the request names in "uaid", or code 400. */
    static JSONObject address(Request r, JSONObject user) throws ShopServer.ApiException {
        JSONObject address = r.store().get("addresses", r.intOrNull("uaid"));
        if (address == null || address.getIntValue("uid") != user.getIntValue("id") || !address.getBooleanValue("vs")) {
            throw Reply.fail(400, "请选择收货地址！");
        }
        return address;
    }

    /** Copies the receiver and the address onto an order or log. */
    static void shipTo(JSONObject row, JSONObject address) {
        for (String f : new String[]{"name", "tel", "province", "city", "county", "town", "particula", "provinceId", "cityId", "countyId", "townId"}) {
            row.put(f, address.get(f));
        }
    }

    /** A new order group without lines for the address's user, shipped there; payOrderId is the prefix and the time. */
    static JSONObject newOrder(Store store, JSONObject address, String title, double money, String cType, String payPrefix) {
        JSONObject order = new JSONObject(true);
        order.put("uid", address.getIntValue("uid"));
        order.put("title", title);
        shipTo(order, address);
        order.put("money", money);
        order.put("cType", cType);
        order.put("payOrderId", payPrefix + System.currentTimeMillis());
        return store.insert("orderitems", order);
    }

    /** The payment string the app hands to its payment SDK. */
    static String payOrderStr(String payOrderId, String type, double money) {
        return "payorderid=" + payOrderId + "&type=" + type + "&money=" + money;
    }

    static JSONObject byPayOrderId(Request r, String payOrderId) throws ShopServer.ApiException {
        for (JSONObject row : r.store().table("orderitems")) {
            if (row.getString("payOrderId").equals(payOrderId)) {
                return row.getIntValue("agencyId") == r.login().getIntValue("id") ? row : own(r, "orderitems", row.getIntValue("id"));
            }
        }
        throw Reply.fail(404, "订单不存在！");
    }

    static List<JSONObject> linesOf(Store store, JSONObject order) {
        return store.where("orders", "oid", order.getIntValue("id"));
    }

    /** An order line as the app reads it: with the parcel it was shipped in. */
    static JSONObject lineView(Store store, JSONObject line) {
        JSONObject l = Store.copy(line);
        for (JSONObject p : store.table("parcels")) {
            if (p.getJSONArray("orderIds").contains(line.getIntValue("id"))) {
                JSONObject parcel = Store.copy(p);
                parcel.remove("traces");
                l.put("parcel", parcel);
            }
        }
        return l;
    }

    static List<JSONObject> lineViews(Store store, List<JSONObject> lines) {
        List<JSONObject> views = new ArrayList<>();
        for (JSONObject line : lines) {
            views.add(lineView(store, line));
        }
        return views;
    }

    /** An order as the app reads it: its lines and parcels included. */
    static JSONObject view(Store store, JSONObject order) {
        JSONObject o = Store.copy(order);
        o.put("commodityOrders", lineViews(store, linesOf(store, order)));
        List<JSONObject> parcels = new ArrayList<>();
        for (JSONObject p : store.table("parcels")) {
            if (p.getIntValue("commodityOrderItemsId") == order.getIntValue("id")) {
                parcels.add(parcelView(store, p));
            }
        }
        o.put("parcels", parcels);
        return o;
    }

    static JSONObject parcelView(Store store, JSONObject parcel) {
        JSONObject p = Store.copy(parcel);
        p.remove("traces");
        List<JSONObject> lines = new ArrayList<>();
        for (Object id : parcel.getJSONArray("orderIds")) {
            lines.add(lineView(store, store.get("orders", ((Number) id).intValue())));
        }
        p.put("commodityOrders", JSON.toJSONString(lines));
        return p;
    }

    static void log(JSONObject order, String name, String content) {
        JSONArray logs = order.getJSONArray("logs");
        if (logs == null) {
            order.put("logs", logs = new JSONArray());
        }
        JSONObject entry = new JSONObject(true);
        entry.put("name", name);
        entry.put("content", content);
        entry.put("cdate", System.currentTimeMillis());
        logs.add(entry);
        order.put("lastDate", System.currentTimeMillis());
    }

    private static List<JSONObject> logs(JSONObject order) {
        List<JSONObject> logs = new ArrayList<>();
        for (Object entry : order.getJSONArray("logs") == null ? new JSONArray() : order.getJSONArray("logs")) {
            logs.add(0, (JSONObject) entry);
        }
        return logs;
    }

    static void setStatus(Store store, JSONObject order, String status, String lineStatus, String text) {
        order.put("status", status);
        order.put("orderStatus", status);
        for (JSONObject line : linesOf(store, order)) {
            line.put("status", lineStatus);
        }
        log(order, status, text);
    }

    /** The user's coupons usable now for these items (unused, not expired, threshold reached). */
    static List<JSONObject> validCoupons(Store store, JSONObject user, JSONArray items) throws ShopServer.ApiException {
        List<JSONObject> valid = new ArrayList<>();
        for (JSONObject uc : store.table("usercoupons")) {
            JSONObject coupon = store.get("coupons", uc.getIntValue("couponId"));
            if (uc.getIntValue("uid") != user.getIntValue("id") || uc.getIntValue("oid") != 0
                    || uc.getLongValue("edate") < System.currentTimeMillis() || coupon == null) {
                continue;
            }
            double base = 0;
            for (int i = 0; i < items.size(); i++) {
                JSONObject item = items.getJSONObject(i);
                JSONObject c = store.require("commodities", item.getIntValue("cid"), "商品不存在！");
                if (CouponEndpoints.fits(coupon, c)) {
                    base += CartEndpoints.unitPrice(store, user, c, CartEndpoints.spec(c, item.get("etalons"))) * Math.max(1, item.getIntValue("quantity"));
                }
            }
            if (base > 0 && base >= coupon.getDoubleValue("fillMoney")) {
                valid.add(CouponEndpoints.userCouponView(store, uc));
            }
        }
        return valid;
    }

    static JSONObject fareCoupon(Store store, JSONObject user) {
        for (JSONObject fc : store.table("farecoupons")) {
            if (fc.getIntValue("uid") == user.getIntValue("id") && fc.getIntValue("oid") == 0 && fc.getLongValue("vdate") > System.currentTimeMillis()) {
                return fc;
            }
        }
        return null;
    }

    private Object checkBeforeBuy(Request r) throws ShopServer.ApiException {
        JSONObject user = r.login();
        JSONArray items = JSON.parseArray(r.required("purchasecommoditys"));
        JSONObject info = new JSONObject(true);
        JSONObject fare = CartEndpoints.isVip(user) ? fareCoupon(r.store(), user) : null;
        info.put("fareCouponMoney", fare == null ? 0 : fare.getDoubleValue("money"));
        info.put("freightFreeMoney", r.store().object("shop").getDoubleValue("freightFreeMoney"));
        for (int i = 0; i < items.size(); i++) {
            JSONObject c = r.store().require("commodities", items.getJSONObject(i).getIntValue("cid"), "商品不存在！");
            for (JSONObject sale : r.store().table("flashsales")) {
                if (sale.getIntValue("cid") == c.getIntValue("id") && !sale.getBooleanValue("supportCoupon")) {
                    info.put("supportCoupon", c.getString("title") + "为秒杀商品，不支持使用优惠券！");
                }
            }
        }
        return Reply.data(info);
    }

    private Object purchase(Request r, boolean exchange) throws ShopServer.ApiException {
        Store store = r.store();
        JSONObject user = r.login();
        r.accredit();
        PurchaseEndpoints.checkSign(r);
        JSONArray items = JSON.parseArray(r.required("purchasecommoditys"));
        JSONObject address = address(r, user);
        // An agent orders for the user (each signed in on registering) whose phone is typed: the order is that user's, the agent its agencyId.
        JSONObject owner = r.str("mobile") == null ? user : store.userByLoginname(r.str("mobile"));
        if (owner == null) {
            throw Reply.fail(4, "没有找到此联系人！");
        }
        int stockCode = r.str("carids") != null ? -1 : 6;
        double total = 0;
        double raw = 0;
        double postage = 0;
        int points = 0;
        int needPoints = 0;
        int count = 0;
        String exchangeTitle = null;
        List<JSONObject> lines = new ArrayList<>();
        for (int i = 0; i < items.size(); i++) {
            JSONObject item = items.getJSONObject(i);
            JSONObject c = store.require("commodities", item.getIntValue("cid"), "商品不存在！");
            if (!"MARKET".equals(c.getString("status"))) {
                throw Reply.fail(505, c.getString("title") + "已下架！");
            }
            JSONObject spec = CartEndpoints.spec(c, item.get("etalons"));
            int quantity = Math.max(1, item.getIntValue("quantity"));
            if (quantity > CartEndpoints.stock(c, spec)) {
                throw Reply.fail(stockCode, c.getString("title") + "库存不足，请修改数量后重新购买！");
            }
            double unit = CartEndpoints.unitPrice(store, user, c, spec);
            if (exchange) {
                JSONObject pe = null;
                for (JSONObject e : store.table("pointsexchanges")) {
                    pe = e.getIntValue("cid") == c.getIntValue("id") && !"POINTS_COUPON".equals(e.getString("type")) ? e : pe;
                }
                if (pe == null) {
                    throw Reply.fail(404, c.getString("title") + "不能用积分兑换！");
                }
                if (pe.getIntValue("limitCount") > 0 && PointsEndpoints.used(store, user, pe) >= pe.getIntValue("limitCount")) {
                    throw Reply.fail(7, "已达到兑换次数上限！");
                }
                exchangeTitle = pe.getString("title");
                unit = pe.getDoubleValue("extra_money");
                needPoints += pe.getIntValue("point") * quantity;
            }
            JSONObject line = new JSONObject(true);
            line.put("uid", owner.getIntValue("id"));
            line.put("cid", c.getIntValue("id"));
            line.put("title", c.getString("title"));
            CartEndpoints.price(line, c, spec, item.get("etalons"), unit, quantity);
            line.put("etalons", item.get("etalons"));
            line.put("quantity", quantity);
            line.put("points", exchange ? 0 : line.getIntValue("points"));
            line.put("exemptionPostage", c.getDoubleValue("exemptionPostage"));
            line.put("commodity", BrowseEndpoints.view(store, c));
            lines.add(line);
            total += line.getDoubleValue("money");
            raw += line.getDoubleValue("rawmoney");
            points += line.getIntValue("points");
            postage = Math.max(postage, c.getDoubleValue("exemptionPostage"));
            count += quantity;
        }
        List<JSONObject> gifts = gifts(lines, total);
        if (!gifts.isEmpty() && "MayBe".equals(r.str("isGift"))) {
            StringBuilder names = new StringBuilder();
            gifts.forEach(g -> names.append(names.length() > 0 ? "，" : "").append(g.getString("title")).append("×").append(g.getIntValue("num")));
            throw Reply.fail(3, "本单可获赠品：" + names + "，是否继续下单？");
        }
        if ("OK".equals(r.str("isGift"))) {
            for (JSONObject g : gifts) {
                JSONObject line = new JSONObject(true);
                line.put("uid", owner.getIntValue("id"));
                line.put("title", "赠品：" + g.getString("title"));
                line.put("quantity", g.getIntValue("num"));
                line.put("money", 0);
                line.put("giftOrder", true);
                lines.add(line);
            }
        }
        if (needPoints > user.getIntValue("points")) {
            throw Reply.fail(7, "积分不足，需要" + needPoints + "积分！");
        }
        JSONObject coupon = null;
        if (r.intOrNull("useCouponId") != null && !exchange) {
            for (JSONObject uc : validCoupons(store, user, items)) {
                coupon = uc.getIntValue("id") == r.intOrNull("useCouponId") ? uc : coupon;
            }
            if (coupon == null) {
                throw Reply.fail(8, "优惠券不可用！");
            }
            total = Math.max(0, total - coupon.getJSONObject("commodityDiscountCoupon").getDoubleValue("money"));
        }
        if (total >= store.object("shop").getDoubleValue("freightFreeMoney") && store.object("shop").containsKey("freightFreeMoney")) {
            postage = 0;
        }
        JSONObject fare = r.bool("useFareCoupon") && CartEndpoints.isVip(user) && postage > 0 ? fareCoupon(store, user) : null;
        if (fare != null) {
            postage = Math.max(0, postage - fare.getDoubleValue("money"));
        }
        total = Store.cents(total + postage);

        JSONObject order = new JSONObject(true);
        order.put("uid", owner.getIntValue("id"));
        order.put("title", lines.get(0).getString("title") + (lines.size() > 1 ? "等" + lines.size() + "种商品" : ""));
        order.put("nickname", owner.getString("nickname"));
        shipTo(order, address);
        order.put("mobile", r.str("mobile"));
        order.put("agencyId", r.str("mobile") == null ? r.integer("agencyId", 0) : user.getIntValue("id"));
        order.put("money", total);
        order.put("rawmoney", raw);
        order.put("exemptionPostage", postage);
        order.put("points", points);
        order.put("commodityCount", count);
        order.put("remark", r.str("remark"));
        order.put("cType", exchange ? "EXCHANGECOMMODITY" : "COMMON");
        order.put("payType", exchange ? "EXCHANGEPOINT" : null);
        order.put("payOrderId", "DM" + System.currentTimeMillis() + (store.table("orderitems").size() + 1));
        order.put("userDiscountCoupon", coupon);
        order.put("jd", lines.stream().anyMatch(l -> l.containsKey("commodity") && l.getJSONObject("commodity").getBooleanValue("jd")));
        store.insert("orderitems", order);
        for (JSONObject line : lines) {
            line.put("oid", order.getIntValue("id"));
            line.put("mobile", r.str("mobile"));
            store.insert("orders", line);
        }
        if (order.getBooleanValue("jd")) {
            order.put("jdOrderId", "JD" + order.getString("payOrderId"));
        }
        order.put("orderIds", lines.stream().map(l -> l.getIntValue("id")).toArray());
        for (int i = 0; i < items.size(); i++) {
            JSONObject c = store.get("commodities", items.getJSONObject(i).getIntValue("cid"));
            CartEndpoints.take(c, CartEndpoints.spec(c, items.getJSONObject(i).get("etalons")), lines.get(i).getIntValue("quantity"));
        }
        if (coupon != null) {
            store.get("usercoupons", coupon.getIntValue("id")).put("oid", order.getIntValue("id"));
        }
        if (fare != null) {
            fare.put("oid", order.getIntValue("id"));
        }
        if (needPoints > 0) {
            PointsEndpoints.add(store, user, -needPoints, "积分兑换", exchangeTitle);
        }
        JSONArray carids = r.str("carids") == null ? new JSONArray() : JSON.parseArray(r.str("carids"));
        store.table("carts").removeIf(row -> row.getIntValue("uid") == user.getIntValue("id") && carids.contains(row.getIntValue("id")));
        boolean paid = total == 0;
        setStatus(store, order, paid ? "OVERHANG" : "NONPAYMENT", paid ? "OVERHANG" : "NONPAYMENT", "订单已生成");
        order.put("pay", paid);
        return Reply.list(List.of(view(store, order)));
    }

    /** The gifts (GiftCommoditySimpleEntity) the lines earn: SPECIFIC_COMMODITY always, FULL_DELIVERY from its money on. */
    private static List<JSONObject> gifts(List<JSONObject> lines, double total) {
        List<JSONObject> gifts = new ArrayList<>();
        for (JSONObject line : lines) {
            JSONArray list = line.getJSONObject("commodity").getJSONArray("gifts");
            for (int i = 0; list != null && i < list.size(); i++) {
                JSONObject g = list.getJSONObject(i);
                boolean full = total >= g.getDoubleValue("money");
                if ("SPECIFIC_COMMODITY".equals(g.getString("ruleType")) || full) {
                    gifts.add(g);
                }
            }
        }
        return gifts;
    }

    private Object pay(Request r) throws ShopServer.ApiException {
        JSONObject order = byPayOrderId(r, r.required("payorderid"));
        r.accredit();
        if (!"NONPAYMENT".equals(order.getString("status"))) {
            throw Reply.fail(9, "订单不是待付款状态！");
        }
        String type = r.required("type");
        order.put("payType", type);
        if (type.equals("PAYDELIVERY")) {
            order.put("paydelivery", true);
            setStatus(r.store(), order, "OVERHANG", "OVERHANG", "货到付款，等待发货");
        } else {
            order.put("payOrderStr", payOrderStr(order.getString("payOrderId"), type, order.getDoubleValue("money")));
        }
        return Reply.list(List.of(view(r.store(), order)));
    }

    private List<JSONObject> lines(Request r, String status) throws ShopServer.ApiException {
        JSONObject user = r.login();
        List<JSONObject> list = new ArrayList<>();
        for (JSONObject line : r.store().table("orders")) {
            if (line.getIntValue("uid") == user.getIntValue("id") && !line.getBooleanValue("jd") && (status == null || status.equals(line.getString("status")))) {
                list.add(line);
            }
        }
        list.sort(Store.NEWEST);
        return list;
    }

    private List<JSONObject> orders(Request r) throws ShopServer.ApiException {
        JSONObject user = r.login();
        List<JSONObject> list = new ArrayList<>();
        for (JSONObject order : r.store().table("orderitems")) {
            if ((order.getIntValue("uid") == user.getIntValue("id") || order.getIntValue("agencyId") == user.getIntValue("id")) && !order.getBooleanValue("jd")) {
                list.add(view(r.store(), order));
            }
        }
        list.sort(Store.NEWEST);
        return list;
    }

    private Object orderItemsList(Request r) throws ShopServer.ApiException {
        List<JSONObject> list = Criteria.select(r, "orderitems", orders(r));
        list.removeIf(o -> r.str("status") != null && !r.str("status").equals(o.getString("status")));
        return Reply.page(r, list);
    }

    private Object agentOrders(Request r) throws ShopServer.ApiException {
        JSONObject user = r.login();
        List<JSONObject> list = new ArrayList<>();
        double sum = 0;
        for (JSONObject order : Criteria.select(r, "orderitems", orders(r))) {
            if (order.getIntValue("agencyId") == user.getIntValue("id")) {
                list.add(order);
                sum += order.getDoubleValue("money");
            }
        }
        return Reply.dict(Reply.page(r, list), "total", String.valueOf(Store.cents(sum)));
    }

    /** Parcels of the user's orders; ParcelList sends its filter in "order", so both fields filter. */
    private Object parcels(Request r) throws ShopServer.ApiException {
        JSONObject user = r.login();
        List<JSONObject> list = new ArrayList<>();
        for (JSONObject p : r.store().table("parcels")) {
            JSONObject order = r.store().get("orderitems", p.getIntValue("commodityOrderItemsId"));
            JSONObject view = parcelView(r.store(), p);
            view.put("take", "FULFILL".equals(order.getString("status")) ? 1 : 0);
            view.put("mobile", order.getString("mobile"));
            if (p.getIntValue("uid") == user.getIntValue("id") && !order.getBooleanValue("jd") && Criteria.filter(r.str("criteria"), "parcels").test(view)
                    && Criteria.filter(r.str("order"), "parcels").test(view)) {
                list.add(view);
            }
        }
        return Reply.page(r, list);
    }

    private Object counts(Request r) throws ShopServer.ApiException {
        List<JSONObject> list = new ArrayList<>();
        for (String status : Store.ENUMS.get("orderitems.status")) for (boolean jd : new boolean[]{false, true}) {
            int count = 0;
            for (JSONObject order : r.store().table("orderitems")) {
                count += order.getIntValue("uid") == r.login().getIntValue("id") && order.getBooleanValue("jd") == jd && status.equals(order.getString("status")) ? 1 : 0;
            }
            if (count > 0) {
                JSONObject info = new JSONObject(true);
                info.put("status", status);
                info.put("count", count);
                info.put("jd", jd);
                info.put("uid", r.login().getIntValue("id"));
                list.add(info);
            }
        }
        return Reply.data(list);
    }

    private Object remind(Request r) throws ShopServer.ApiException {
        JSONObject order = own(r, "orderitems", r.intOrNull("id"));
        if (!"OVERHANG".equals(order.getString("status"))) {
            throw Reply.fail(9, "该订单不是待发货状态！");
        }
        log(order, "REMIND", "买家提醒发货");
        return Reply.ok("卖家已收到了您的提醒!");
    }

    /** Closes an unpaid order or refunds a paid, unshipped one: stock, coupon and points go back. */
    private Object close(Request r, String field, String status, String message) throws ShopServer.ApiException {
        JSONObject order = byPayOrderId(r, r.required(field));
        r.accredit();
        String now = order.getString("status");
        if (status.equals("CLOSE") ? !"NONPAYMENT".equals(now) : !"OVERHANG".equals(now)) {
            throw Reply.fail(9, status.equals("CLOSE") ? "只能关闭待付款的订单！" : "只能为待发货的订单退款！");
        }
        return close(r, order, status, message);
    }

    static Object close(Request r, JSONObject order, String status, String message) throws ShopServer.ApiException {
        for (JSONObject line : linesOf(r.store(), order)) {
            JSONObject c = r.store().get("commodities", line.getIntValue("cid"));
            if (c != null) {
                CartEndpoints.take(c, CartEndpoints.spec(c, line.get("etalons")), -line.getIntValue("quantity"));
            }
        }
        for (JSONObject uc : r.store().table("usercoupons")) {
            uc.put("oid", uc.getIntValue("oid") == order.getIntValue("id") ? 0 : uc.getIntValue("oid"));
        }
        if ("EXCHANGEPOINT".equals(order.getString("payType"))) {
            for (JSONObject rec : r.store().table("pointsrecords")) {
                if (rec.getIntValue("uid") == order.getIntValue("uid") && rec.getIntValue("points") < 0 && order.getString("title").equals(rec.getString("description"))) {
                    PointsEndpoints.add(r.store(), r.login(), -rec.getIntValue("points"), "积分退还", order.getString("title"));
                    break;
                }
            }
        }
        setStatus(r.store(), order, status, status, message);
        return Reply.ok(message);
    }

    private Object applyRefund(Request r) throws ShopServer.ApiException {
        r.login();
        r.accredit();
        JSONArray ids = JSON.parseArray(r.required("ids"));
        for (Object id : ids) {
            JSONObject line = own(r, "orders", ((Number) id).intValue());
            if (!List.of("WAITTAKE", "WAITEVALUATE", "FINISH").contains(line.getString("status"))) {
                throw Reply.fail(9, line.getString("title") + "当前不能申请退款！");
            }
            line.put("status", "AFTERSALE");
            line.put("applyRefundRemark", r.str("applyRefundRemark"));
            line.put("applyRefundMoney", r.decimal("money", line.getDoubleValue("money")));
            line.put("applyRefundExpressId", r.str("applyRefundExpressId"));
            line.put("applyRefundExpressCode", r.str("expressId"));
            line.put("applyRefundDate", System.currentTimeMillis());
            JSONObject order = r.store().get("orderitems", line.getIntValue("oid"));
            order.put("aftersale", true);
            log(order, "APPLYREFUND", "申请退款：" + line.getString("title"));
        }
        return Reply.ok("申请成功，请耐心等待卖家回复!");
    }

    private Object deleteOrder(Request r) throws ShopServer.ApiException {
        JSONObject order = own(r, "orderitems", r.intOrNull("id"));
        r.accredit();
        if (!List.of("NONPAYMENT", "CLOSE", "REFUNDED", "FULFILL").contains(order.getString("status"))) {
            throw Reply.fail(9, "只能删除待付款、已关闭、已退款或已完成的订单！");
        }
        if ("NONPAYMENT".equals(order.getString("status"))) {
            close(r, order, "CLOSE", "买家取消订单"); // stock, coupon and points go back first
        }
        r.store().table("orders").removeIf(l -> l.getIntValue("oid") == order.getIntValue("id"));
        r.store().remove("orderitems", order.getIntValue("id"));
        return Reply.ok("订单项删除成功！");
    }

    private Object take(Request r) throws ShopServer.ApiException {
        JSONObject parcel = own(r, "parcels", r.intOrNull("id"));
        r.accredit();
        JSONObject order = r.store().get("orderitems", parcel.getIntValue("commodityOrderItemsId"));
        if (!"WAITTAKE".equals(order.getString("status"))) {
            throw Reply.fail(9, "该包裹不是待收货状态！");
        }
        setStatus(r.store(), order, "FULFILL", "WAITEVALUATE", "买家确认收货");
        order.put("take", true);
        // points wait out the seven-day return unless the buyer gives it up (ispoints)
        boolean credit = (!"PAYDELIVERY".equals(order.getString("payType")) || order.getBooleanValue("verify")) && r.bool("ispoints");
        if (credit && order.getIntValue("points") > 0 && !order.getBooleanValue("pointsAccount")) {
            PointsEndpoints.add(r.store(), r.login(), order.getIntValue("points"), "确认收货", order.getString("title"));
            order.put("pointsAccount", true);
        }
        return Reply.data(view(r.store(), order), "确认收货成功！");
    }

    private Object evaluate(Request r) throws ShopServer.ApiException {
        JSONObject line = own(r, "orders", r.intOrNull("id"));
        r.accredit();
        if (!"WAITEVALUATE".equals(line.getString("status"))) {
            throw Reply.fail(9, "该商品当前不能评价！");
        }
        String content = r.required("content");
        line.put("status", "FINISH");
        line.put("commodityEvaluateContent", content);
        JSONObject evaluation = new JSONObject(true);
        evaluation.put("cid", line.getIntValue("cid"));
        evaluation.put("eid", line.getIntValue("id"));
        evaluation.put("uid", line.getIntValue("uid"));
        evaluation.put("content", content);
        evaluation.put("vs", true);
        r.store().insert("evaluations", evaluation);
        line.put("comment", evaluation.getIntValue("id"));
        int points = r.store().object("shop").getIntValue("evaluatePoints");
        JSONObject log = new JSONObject(true);
        log.put("uid", line.getIntValue("uid"));
        log.put("oid", line.getIntValue("oid"));
        log.put("points", points);
        log.put("cdate", System.currentTimeMillis());
        if (points > 0) {
            PointsEndpoints.add(r.store(), r.login(), points, "评价订单", line.getString("title"));
        }
        return Reply.data(log, "评价成功！");
    }

    /** The deal as it was made: an order (id of the order group) with its lines and commodities, as JSON texts. */
    private Object snapshot(Request r) throws ShopServer.ApiException {
        JSONObject order = own(r, "orderitems", r.intOrNull("id"));
        List<JSONObject> lines = lineViews(r.store(), linesOf(r.store(), order));
        List<Object> commodities = new ArrayList<>();
        for (JSONObject line : lines) {
            commodities.add(line.get("commodity"));
        }
        JSONObject snap = new JSONObject(true);
        snap.put("id", order.getIntValue("id"));
        snap.put("uid", order.getIntValue("uid"));
        snap.put("oIid", order.getIntValue("id"));
        snap.put("oids", lines.stream().mapToInt(l -> l.getIntValue("id")).toArray());
        snap.put("cdate", order.getLongValue("cdate"));
        snap.put("commodityJSONString", JSON.toJSONString(commodities));
        snap.put("commodityOrderJSONString", JSON.toJSONString(lines));
        snap.put("commodityOrderItemsJSONString", JSON.toJSONString(view(r.store(), order)));
        return Reply.data(snap);
    }

    private Object traces(Request r) throws ShopServer.ApiException {
        JSONArray traces = own(r, "parcels", r.intOrNull("id")).getJSONArray("traces");
        List<Object> list = new ArrayList<>(traces == null ? new JSONArray() : traces);
        list.sort((a, b) -> ((JSONObject) a).getString("AcceptTime").compareTo(((JSONObject) b).getString("AcceptTime")));
        return Reply.data(list);
    }
}
