package com.elvator.shopserver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;

/** Delivery addresses, and the region lists (area-api paths with codes, JD paths with JD ids). */
public class AddressEndpoints implements ShopServer.Endpoints {
    @Override
    public void register(ShopServer server) {
        server.route("api/shop/queryuseraddresslist.do", this::list);
        server.route("api/shop/addorupuseraddress.do", this::save);
        server.route("api/shop/updefaultuseraddress.do", this::setDefault);
        server.route("api/location/queryprovincelist.do", r -> areas(r.store().table("areas")));
        server.route("api/location/querycitylist.do", r -> areas(children(r.store().table("areas"), "code", r.str("code"))));
        server.route("api/location/queryarealist.do", r -> areas(children(r.store().table("areas"), "code", r.str("code"))));
        server.route("api/shop/queryJDAddressProvinces.do", this::jdAreas);
    }

    /** The children of the area whose key equals value, anywhere in the tree (empty when none). */
    static List<JSONObject> children(List<JSONObject> areas, String key, String value) {
        for (JSONObject area : areas) {
            List<JSONObject> found = area.getString(key).equals(value) ? kids(area) : children(kids(area), key, value);
            if (!found.isEmpty() || area.getString(key).equals(value)) {
                return found;
            }
        }
        return new ArrayList<>();
    }

    @SuppressWarnings("unchecked")
    private static List<JSONObject> kids(JSONObject area) {
        JSONArray children = area.getJSONArray("children");
        return children == null ? new ArrayList<>() : (List<JSONObject>) (List<?>) children;
    }

    /** A bare JSON array of AreaItem {name, code}. */
    private static String areas(List<JSONObject> list) {
        JSONArray items = new JSONArray();
        for (JSONObject area : list) {
            JSONObject item = new JSONObject(true);
            item.put("name", area.getString("name"));
            item.put("code", area.getString("code"));
            items.add(item);
        }
        return items.toJSONString();
    }

    private Object jdAreas(Request r) throws ShopServer.ApiException {
        int parent = r.integer("id", 0);
        List<JSONObject> list = parent == 0 ? r.store().table("areas") : children(r.store().table("areas"), "jdId", String.valueOf(parent));
        if (list.isEmpty()) {
            throw Reply.fail(3405, "没有下一级地区了");
        }
        JSONObject map = new JSONObject(true);
        for (JSONObject area : list) {
            map.put(area.getString("name"), area.getIntValue("jdId"));
        }
        return Reply.data(map);
    }

    private List<JSONObject> mine(Store store, JSONObject user) {
        List<JSONObject> list = new ArrayList<>();
        for (JSONObject row : store.table("addresses")) {
            if (row.getIntValue("uid") == user.getIntValue("id") && row.getBooleanValue("vs")) {
                list.add(row);
            }
        }
        return list;
    }

    private Object list(Request r) throws ShopServer.ApiException {
        List<JSONObject> list = Criteria.select(r, "addresses", mine(r.store(), r.login()));
        list.sort((a, b) -> Boolean.compare(b.getBooleanValue("approve"), a.getBooleanValue("approve")));
        return Reply.page(r, list);
    }

    private static void makeDefault(Store store, JSONObject user, JSONObject address, boolean on) {
        for (JSONObject row : store.table("addresses")) {
            if (row.getIntValue("uid") == user.getIntValue("id") && on) {
                row.put("approve", false);
            }
        }
        address.put("approve", on);
    }

    private Object save(Request r) throws ShopServer.ApiException {
        JSONObject user = r.login();
        r.accredit();
        JSONObject sent = JSON.parseObject(r.required("useraddress"));
        if (sent.getIntValue("id") == 0) {
            for (String field : new String[]{"name", "tel", "particula"}) {
                if (sent.getString(field) == null || sent.getString(field).trim().isEmpty()) {
                    throw Reply.fail(400, "请填写完整的收货地址！");
                }
            }
            sent.remove("id");
            sent.put("uid", user.getIntValue("id"));
            sent.put("vs", true);
            boolean first = mine(r.store(), user).isEmpty();
            JSONObject row = r.store().insert("addresses", sent);
            makeDefault(r.store(), user, row, first || sent.getBooleanValue("approve"));
            return Reply.data(row, "添加成功！");
        }
        JSONObject row = OrderEndpoints.own(r, "addresses", sent.getIntValue("id"), "地址不存在！");
        if (sent.containsKey("vs") && !sent.getBooleanValue("vs")) {
            row.put("vs", false);
            return Reply.data(row, "已删除");
        }
        sent.remove("uid");
        sent.remove("cdate");
        row.putAll(sent);
        makeDefault(r.store(), user, row, row.getBooleanValue("approve"));
        return Reply.data(row, "修改成功！");
    }

    private Object setDefault(Request r) throws ShopServer.ApiException {
        JSONObject user = r.login();
        r.accredit();
        JSONObject row = OrderEndpoints.own(r, "addresses", r.intOrNull("id"), "地址不存在！");
        makeDefault(r.store(), user, row, r.integer("vs", 1) == 1);
        return Reply.ok(row.getBooleanValue("approve") ? "已设为默认地址！" : "已取消默认地址！");
    }
}
