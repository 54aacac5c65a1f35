package com.elvator.shopserver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

/**
 * Paths of the outside hosts the app calls by absolute URL (its host rewritten to this server):
 * the Upyun upload PUT (the file kept in memory under its path), the GET of an uploaded file by the
 * address the app was given (the CDN's path, without the bucket), and the kdniao shipper lookup.
 * Also the voice remark link that the app reports for its order.
 */
public class ExternalEndpoints implements ShopServer.Endpoints {
    @Override
    public void register(ShopServer server) {
        server.route("PUT *", r -> {
            JSONObject file = new JSONObject(true);
            file.put("path", "/" + r.path());
            file.put("size", r.body().length);
            file.put("data", r.body());
            r.store().table("uploads").removeIf(f -> f.getString("path").equals("/" + r.path()));
            r.store().insert("uploads", file);
            return "";
        });
        server.route("GET *", r -> {
            JSONObject file = upload(r.store(), "/" + r.path());
            return file == null ? null : file.get("data");
        });
        server.route("Ebusiness/EbusinessOrderHandle.aspx", r -> {
            JSONObject data = JSON.parseObject(r.required("RequestData"));
            JSONObject answer = new JSONObject(true);
            answer.put("EBusinessID", r.str("EBusinessID"));
            answer.put("LogisticCode", data.getString("LogisticCode"));
            JSONArray shippers = new JSONArray();
            for (JSONObject p : r.store().table("parcels")) {
                if (p.getString("expressId").equals(data.getString("LogisticCode"))) {
                    JSONObject shipper = new JSONObject(true);
                    shipper.put("ShipperCode", p.getString("expressCode"));
                    shipper.put("ShipperName", p.getString("express"));
                    shippers.add(shipper);
                }
            }
            answer.put("Shippers", shippers);
            answer.put("Success", !shippers.isEmpty());
            answer.put("Code", shippers.isEmpty() ? "201" : "100");
            return answer;
        });
        server.route("api/shop/uploadremarkfile.do", r -> {
            JSONObject order = OrderEndpoints.own(r, "orderitems", r.intOrNull("id"));
            r.accredit();
            String path = java.net.URI.create(r.required("path")).getPath().replaceAll("/+", "/");
            if (upload(r.store(), path) == null) {
                throw Reply.fail(404, "语音备注文件还没有上传！");
            }
            order.put("remarkFile", r.str("path"));
            return Reply.data(OrderEndpoints.view(r.store(), order), "语音备注已上传！");
        });
    }

    /** The uploaded file whose path (bucket first) ends with the given one, or null. */
    private static JSONObject upload(Store store, String path) {
        return store.table("uploads").stream().filter(f -> f.getString("path").endsWith(path)).findFirst().orElse(null);
    }
}
