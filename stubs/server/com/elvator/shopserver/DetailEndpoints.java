package com.elvator.shopserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.DoubleSummaryStatistics;
import javax.imageio.ImageIO;

/**
 * What the commodity detail reads beside the stored row: price ranges over the specs, category
 * names, the running shop activity and the shop; and the commodity photos and voice descriptions
 * named in the data, served under their paths as plain placeholders (one solid shape, a short tone).
 */
public class DetailEndpoints implements ShopServer.Endpoints {

    @Override
    public void register(ShopServer server) {
        for (JSONObject c : server.store().table("commodities")) {
            for (Object url : c.getJSONArray("mainImgs") == null ? new JSONArray() : c.getJSONArray("mainImgs")) {
                String path = java.net.URI.create(String.valueOf(url)).getPath().replaceFirst("^/+", "");
                server.route(path, r -> placeholder(c.getIntValue("id")));
            }
            if (c.getString("voice") != null) {
                server.route(java.net.URI.create(c.getString("voice")).getPath().replaceFirst("^/+", ""), r -> tone());
            }
        }
    }

    /** Adds the derived fields to a commodity view (see BrowseEndpoints.view). */
    static void enrich(Store store, JSONObject c) {
        JSONArray specs = c.getJSONArray("commodityEtalonRepertories");
        double[] money = range(specs, "money", c.getDoubleValue("money"));
        double[] raw = range(specs, "rawmoney", c.getDoubleValue("money"));
        c.put("minMoney", money[0]);
        c.put("maxMoney", money[1]);
        c.put("minRawmoney", raw[0]);
        c.put("maxRawmoney", raw[1]);
        c.putIfAbsent("minVipmoney", specs == null ? 0 : specs.stream().mapToDouble(s -> ((JSONObject) s).getDoubleValue("vipMoney")).filter(v -> v > 0).min().orElse(0));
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

    private static double[] range(JSONArray specs, String field, double fallback) {
        if (specs == null || specs.isEmpty()) {
            return new double[]{fallback, fallback};
        }
        DoubleSummaryStatistics stats = specs.stream().mapToDouble(s -> ((JSONObject) s).getDoubleValue(field)).summaryStatistics();
        return new double[]{stats.getMin(), stats.getMax()};
    }

    /** Half a second of a plain 440 Hz tone (8 kHz, 8-bit mono WAV) for a voice description. */
    private static byte[] tone() {
        int rate = 8000, n = rate / 2;
        ByteBuffer b = ByteBuffer.allocate(44 + n).order(ByteOrder.LITTLE_ENDIAN);
        b.put("RIFF".getBytes()).putInt(36 + n).put("WAVEfmt ".getBytes()).putInt(16).putShort((short) 1).putShort((short) 1)
                .putInt(rate).putInt(rate).putShort((short) 1).putShort((short) 8).put("data".getBytes()).putInt(n);
        for (int i = 0; i < n; i++) {
            b.put((byte) (128 + 60 * Math.sin(2 * Math.PI * 440 * i / rate)));
        }
        return b.array();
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
