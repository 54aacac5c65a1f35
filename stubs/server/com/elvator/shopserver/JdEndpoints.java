package com.elvator.shopserver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * JD orders (order groups marked "jd") and the JD after-sale: order list and lines, steps, parcel
 * track, receipt, cancelling, after-sale types, reasons, return ways and address, applications
 * ("jdservices") and their cancelling, the return waybill; and the JD stock and freight check.
 */
public class JdEndpoints implements ShopServer.Endpoints {
    @Override
    public void register(ShopServer server) {
        server.route("api/shop/verifyCommodityJdInfo.do", this::verify);
        server.route("api/shop/queryJdOrderList.do", this::orderList);
        server.route("api/shop/queryJdOrderItemList.do", r -> Reply.page(r, Criteria.select(r, "orders", lines(r))));
        server.route("api/shop/queryOrderStepDetails.do", this::steps);
        server.route("api/shop/queryExpressForJDOrder.do", this::tracks);
        server.route("api/shop/jdtake.do", this::take);
        server.route("api/shop/cancelorderst.do", this::applyCancel);
        server.route("api/shop/cancelorder.do", this::cancel);
        server.route("api/shop/queryapplyaftersaletype.do", r -> Reply.list(setting(r, received(r, r.intOrNull("id")), "afterSaleTypes")));
        server.route("api/shop/querySaleAfterApplyReason.do", r -> {
            r.accredit();
            return Reply.data(setting(r, received(r, r.intOrNull("orderId")), "applyReasons"));
        });
        server.route("api/shop/bizaftersalewarereturnjdcompquery.do", r -> Reply.list(setting(r, received(r, r.intOrNull("id")), "returnTypes")));
        server.route("api/shop/bizaftersalecustomerexpectcompquery.do", r -> {
            received(r, r.intOrNull("id"));
            return Reply.ok("支持售后");
        });
        server.route("api/shop/querySaleAfterAddress.do", r -> {
            received(r, r.intOrNull("orderId"));
            return Reply.data(r.store().object("jd").getJSONObject("returnAddress"));
        });
        server.route("api/shop/applyAfterSaleByJd.do", this::apply);
        server.route("api/shop/querybizServiceListPage.do", this::serviceList);
        server.route("api/shop/cancleServiceAudit.do", this::cancelService);
        server.route("api/shop/addOrUpdateAfterSaleExpress.do", this::returnExpress);
    }

    /** The logged-in user's JD orders. */
    private List<JSONObject> orders(Request r) throws ShopServer.ApiException {
        JSONObject user = r.login();
        List<JSONObject> list = new ArrayList<>();
        for (JSONObject order : r.store().table("orderitems")) {
            if (order.getIntValue("uid") == user.getIntValue("id") && order.getBooleanValue("jd")) {
                list.add(order);
            }
        }
        return list;
    }

    private List<JSONObject> lines(Request r) throws ShopServer.ApiException {
        List<JSONObject> lines = new ArrayList<>();
        for (JSONObject order : orders(r)) {
            lines.addAll(OrderEndpoints.linesOf(r.store(), order));
        }
        return lines;
    }

    private JSONObject order(Request r, Integer id) throws ShopServer.ApiException {
        JSONObject order = OrderEndpoints.own(r, "orderitems", id);
        if (!order.getBooleanValue("jd")) {
            throw Reply.fail(404, "不是京东订单！");
        }
        return order;
    }

    /** The user's received JD order line, or a business error: after-sale starts on receipt. */
    private JSONObject received(Request r, Integer lineId) throws ShopServer.ApiException {
        JSONObject line = OrderEndpoints.own(r, "orders", lineId);
        if (!line.getJSONObject("commodity").getBooleanValue("jd")) {
            throw Reply.fail(404, "不是京东订单！");
        }
        if (!List.of("WAITEVALUATE", "FINISH", "AFTERSALE").contains(line.getString("status"))) {
            throw Reply.fail(16, "订单签收后才能申请售后！");
        }
        return line;
    }

    /** A list of the data file's "jd" settings (the same for every received line). */
    private static JSONArray setting(Request r, JSONObject line, String name) {
        return r.store().object("jd").getJSONArray(name);
    }

    /** The user's after-sale applications, of one order line (0: all). */
    private List<JSONObject> services(Request r, int lineId) throws ShopServer.ApiException {
        JSONObject user = r.login();
        List<JSONObject> list = new ArrayList<>();
        for (JSONObject service : r.store().table("jdservices")) {
            if (service.getIntValue("uid") == user.getIntValue("id") && (lineId == 0 || service.getIntValue("oid") == lineId)) {
                list.add(service);
            }
        }
        return list;
    }

    /** JDCommodityBuyInfo: skuIds lists the goods without enough stock; freight by the JD settings. */
    private Object verify(Request r) throws ShopServer.ApiException {
        JSONObject user = r.login();
        JSONObject address = r.store().get("addresses", r.intOrNull("uaid"));
        if (address == null || address.getIntValue("uid") != user.getIntValue("id") || address.getIntValue("provinceId") == 0) {
            throw Reply.fail(3405, "请选择带有京东地区的收货地址！");
        }
        JSONArray noStock = new JSONArray();
        double total = 0;
        for (Object o : JSON.parseArray(r.required("commodityIds"))) {
            JSONObject item = (JSONObject) o;
            JSONObject found = null;
            for (JSONObject c : r.store().table("commodities")) {
                found = item.getString("skuId").equals(c.getString("jdSkuId")) ? c : found;
            }
            if (found == null || BrowseEndpoints.view(r.store(), found).getIntValue("inventory") < item.getIntValue("num")) {
                noStock.add(item.getString("skuId"));
            } else {
                total += found.getDoubleValue("money") * item.getIntValue("num");
            }
        }
        JSONObject jd = r.store().object("jd");
        JSONObject info = new JSONObject(true);
        info.put("expressMoney", total >= jd.getDoubleValue("freightFreeMoney") ? 0.0 : jd.getDoubleValue("expressMoney"));
        info.put("payDelivery", jd.getBooleanValue("payDelivery"));
        info.put("skuIds", noStock);
        for (String f : new String[]{"provinceId", "cityId", "countyId", "townId"}) {
            info.put(f, address.getIntValue(f));
        }
        return Reply.data(info);
    }

    private Object orderList(Request r) throws ShopServer.ApiException {
        List<JSONObject> list = new ArrayList<>();
        for (JSONObject order : orders(r)) {
            if (r.str("status") == null || r.str("status").equals(order.getString("status"))) {
                list.add(OrderEndpoints.view(r.store(), order));
            }
        }
        return Reply.page(r, Criteria.select(r, "orderitems", list));
    }

    /** The order's log as steps, for the order of the line "id". */
    private Object steps(Request r) throws ShopServer.ApiException {
        JSONObject order = order(r, OrderEndpoints.own(r, "orders", r.intOrNull("id")).getIntValue("oid"));
        List<JSONObject> steps = new ArrayList<>();
        for (Object o : order.getJSONArray("logs")) {
            JSONObject log = (JSONObject) o;
            JSONObject step = new JSONObject(true);
            step.put("title", log.getString("content"));
            step.put("description", new SimpleDateFormat("yyyy-MM-dd HH:mm").format(log.getLongValue("cdate")));
            step.put("content", "京东订单号：" + order.getString("jdOrderId"));
            steps.add(step);
        }
        return Reply.list(steps);
    }

    private Object tracks(Request r) throws ShopServer.ApiException {
        r.accredit();
        List<JSONObject> list = new ArrayList<>();
        for (JSONObject order : orders(r)) {
            if (!String.valueOf(order.getString("jdOrderId")).equals(r.str("jdOrderId"))) {
                continue;
            }
            for (JSONObject parcel : r.store().table("parcels")) {
                if (parcel.getIntValue("commodityOrderItemsId") != order.getIntValue("id") || parcel.getJSONArray("traces") == null) {
                    continue;
                }
                for (Object t : parcel.getJSONArray("traces")) {
                    JSONObject track = new JSONObject(true);
                    track.put("msgTime", ((JSONObject) t).getString("AcceptTime"));
                    track.put("content", ((JSONObject) t).getString("AcceptStation"));
                    track.put("operator", parcel.getString("express"));
                    list.add(track);
                }
            }
        }
        return Reply.list(list);
    }

    private Object take(Request r) throws ShopServer.ApiException {
        JSONObject order = order(r, r.intOrNull("id"));
        r.accredit();
        if (!"WAITTAKE".equals(order.getString("status"))) {
            throw Reply.fail(9, "该订单不是待收货状态！");
        }
        OrderEndpoints.setStatus(r.store(), order, "FULFILL", "WAITEVALUATE", "买家确认收货");
        return Reply.ok("确认收货成功！");
    }

    private Object applyCancel(Request r) throws ShopServer.ApiException {
        JSONObject order = order(r, r.intOrNull("id"));
        r.accredit();
        if (!"OVERHANG".equals(order.getString("status")) && !"NONPAYMENT".equals(order.getString("status"))) {
            throw Reply.fail(9, "订单已发货，不能取消！");
        }
        order.put("cancelApplied", true);
        OrderEndpoints.log(order, "CANCEL", "申请取消订单");
        return Reply.ok("已申请取消订单，请确认！");
    }

    private Object cancel(Request r) throws ShopServer.ApiException {
        JSONObject order = order(r, r.intOrNull("id"));
        r.accredit();
        boolean unpaid = "NONPAYMENT".equals(order.getString("status"));
        if (!order.getBooleanValue("cancelApplied") && !unpaid) {
            throw Reply.fail(9, "请先申请取消订单！");
        }
        return OrderEndpoints.close(r, order, unpaid ? "CLOSE" : "REFUNDED", "订单已取消！");
    }

    private Object apply(Request r) throws ShopServer.ApiException {
        JSONObject user = r.login();
        r.accredit();
        JSONObject sent = JSON.parseObject(r.required("commodityOrder"));
        JSONObject line = received(r, sent.getInteger("id"));
        JSONObject info = JSON.parseObject(sent.getString("jdAfterSaleInfo"));
        if (info == null || info.getString("questionDesc") == null) {
            throw Reply.fail(400, "请填写问题描述！");
        }
        JSONObject service = new JSONObject(true);
        service.put("uid", user.getIntValue("id"));
        service.put("oid", line.getIntValue("id"));
        service.put("title", line.getString("title") + "（" + info.getString("customerExpectDesc") + "）");
        service.put("content", info.getString("questionDesc"));
        service.put("status", "APPLY");
        service.put("previous", line.getString("status"));
        r.store().insert("jdservices", service);
        line.put("applyRefundJD", true);
        line.put("jdAfterSaleInfo", sent.getString("jdAfterSaleInfo"));
        line.put("jdAfsServiceId", String.valueOf(service.getIntValue("id")));
        line.put("status", "AFTERSALE");
        return Reply.ok("申请成功！请耐心等待京东申请通知");
    }

    private Object serviceList(Request r) throws ShopServer.ApiException {
        List<JSONObject> list = new ArrayList<>();
        for (JSONObject service : services(r, r.integer("id", 0))) {
            JSONObject item = new JSONObject(true);
            item.put("id", service.getIntValue("id"));
            item.put("title", "服务单" + service.getIntValue("id") + "：" + service.getString("title"));
            item.put("content", service.getString("content") + "，状态：" + service.getString("status"));
            list.add(item);
        }
        return Reply.page(r, list);
    }

    /** Cancels the applications in serviceIds (ids as numbers or texts); their lines go back to their state. */
    private Object cancelService(Request r) throws ShopServer.ApiException {
        r.accredit();
        JSONArray ids = JSON.parseArray(r.required("serviceIds"));
        int done = 0;
        for (JSONObject service : services(r, r.integer("id", 0))) {
            if (ids.contains(String.valueOf(service.getIntValue("id"))) || ids.contains(service.getIntValue("id"))) {
                service.put("status", "CANCEL");
                JSONObject line = r.store().get("orders", service.getIntValue("oid"));
                line.put("status", service.getString("previous"));
                line.put("applyRefundJD", false);
                done++;
            }
        }
        if (done == 0) {
            throw Reply.fail(404, "服务单不存在！");
        }
        return Reply.ok("取消申请售后成功！");
    }

    private Object returnExpress(Request r) throws ShopServer.ApiException {
        JSONObject line = received(r, r.intOrNull("orderId"));
        line.put("applyRefundExpressName", r.required("logisticsCompany"));
        line.put("applyRefundExpressCode", r.required("waybillCode"));
        JSONObject info = new JSONObject(true);
        info.put("sendGoodsDate", r.str("sendGoodsDate") == null ? System.currentTimeMillis() : Long.parseLong(r.str("sendGoodsDate")));
        line.put("pickWareAddressInfo", info.toJSONString());
        return Reply.data(info, "快递单号已提交！");
    }
}
