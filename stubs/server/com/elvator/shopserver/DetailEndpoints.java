package com.elvator.shopserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import javax.imageio.ImageIO;

/**
 * What the commodity detail reads beside the stored row: price ranges over the specs, category
 * names, the running shop activity and the shop; and the commodity photos named in the data, each
 * served as a plain placeholder picture (one solid shape) under its path.
 */
public class DetailEndpoints implements ShopServer.Endpoints {

    @Override
    public void register(ShopServer server) {
        for (JSONObject c : server.store().table("commodities")) {
            for (Object url : c.getJSONArray("mainImgs") == null ? new JSONArray() : c.getJSONArray("mainImgs")) {
                String path = java.net.URI.create(String.valueOf(url)).getPath().replaceFirst("^/+", "");
                server.route(path, r -> placeholder(c.getIntValue("id")));
            }
        }
    }

    /** Adds the derived fields to a commodity view (see BrowseEndpoints.view). */
    static void enrich(Store store, JSONObject c) {
        JSONArray specs = c.getJSONArray("commodityEtalonRepertories");
        double[] money = {c.getDoubleValue("money"), c.getDoubleValue("money")};
        double[] raw = {c.getDoubleValue("money"), c.getDoubleValue("money")};
        double vip = 0;
        for (int i = 0; specs != null && i < specs.size(); i++) {
            JSONObject s = specs.getJSONObject(i);
            money = i == 0 ? new double[]{s.getDoubleValue("money"), s.getDoubleValue("money")}
                    : new double[]{Math.min(money[0], s.getDoubleValue("money")), Math.max(money[1], s.getDoubleValue("money"))};
            raw = i == 0 ? new double[]{s.getDoubleValue("rawmoney"), s.getDoubleValue("rawmoney")}
                    : new double[]{Math.min(raw[0], s.getDoubleValue("rawmoney")), Math.max(raw[1], s.getDoubleValue("rawmoney"))};
            vip = s.getDoubleValue("vipMoney") > 0 && (vip == 0 || s.getDoubleValue("vipMoney") < vip) ? s.getDoubleValue("vipMoney") : vip;
        }
        c.put("minMoney", money[0]);
        c.put("maxMoney", money[1]);
        c.put("minRawmoney", raw[0]);
        c.put("maxRawmoney", raw[1]);
        c.putIfAbsent("minVipmoney", vip);
        c.putIfAbsent("priviceSection", money[0] == money[1] ? money[0] + "元" : money[0] + "元至" + money[1] + "元");
        c.putIfAbsent("isDiscount", true);
        String[] names = {"cname", "cname2", "cname3"};
        String[] ids = {"cid", "cid2", "cid3"};
        for (int i = 0; i < 3; i++) {
            JSONObject category = store.get("categories", c.getInteger(ids[i]));
            if (category != null) {
                c.put(names[i], category.getString("name"));
            }
        }
        for (JSONObject a : BrowseEndpoints.current(store.rows("activities"))) {
            if (a.getIntValue("cid") == c.getIntValue("id")) {
                JSONObject activity = Store.copy(a);
                activity.put("surplusNum", Math.max(0, a.getIntValue("maxNum") - a.getIntValue("saleNum")));
                c.put("shopActivityEntity", activity);
            }
        }
        if (!c.getBooleanValue("jd")) {
            c.put("shop", store.object("shop"));
        }
    }

    /** A small PNG: a solid disc, its colour told by the commodity id, on a light ground. */
    private static byte[] placeholder(int id) throws java.io.IOException {
        BufferedImage image = new BufferedImage(120, 120, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        g.setColor(Color.WHITE);
        g.fillRect(0, 0, 120, 120);
        g.setColor(Color.getHSBColor((id * 0.17f) % 1f, 0.7f, 0.8f));
        g.fillOval(10, 10, 100, 100);
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return out.toByteArray();
    }
}
