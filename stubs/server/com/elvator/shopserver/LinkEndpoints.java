package com.elvator.shopserver;

import com.alibaba.fastjson.JSONObject;

/**
 * The web pages that share links name (ShareHelper) and WebViewActivity loads: a commodity (type 0) and a zero
 * purchase (type 1 the zero purchase, type 2 a record of it, as queryzeropurchaseinfo.do reads them), each a small
 * HTML page from the store with the dmshop:// deep link that opens it in the app.
 */
public class LinkEndpoints implements ShopServer.Endpoints {
    @Override
    public void register(ShopServer server) {
        server.route("web/commoditydetail.html", r -> {
            JSONObject c = r.store().get("commodities", r.intOrNull("id"));
            return page(r, c == null ? null : c.getString("title"), c == null ? "" : "￥" + c.get("money") + "　" + c.getString("cmdDesc"));
        });
        server.route("web/commodityzeropurchaseinfo.html", r -> {
            JSONObject z = r.integer("type", 1) == 2 ? r.store().get("zerorecords", r.intOrNull("id")) : r.store().get("zeropurchases", r.intOrNull("id"));
            if (z != null && z.containsKey("zid")) z = r.store().get("zeropurchases", z.getInteger("zid"));
            return page(r, z == null ? null : z.getString("title"), z == null ? "" : "砍价" + z.get("chop_count") + "次即可零元带走");
        });
    }

    private static String page(Request r, String title, String text) {
        String body = title == null ? "<p>页面不存在或已下架</p>"
                : "<h1>" + title + "</h1><p>" + text + "</p><a href=\"dmshop://open?type=" + r.integer("type", 0) + "&id=" + r.str("id") + "\">在客户端中打开</a>";
        return "<html><head><meta charset=\"utf-8\"><title>" + (title == null ? "示例商城" : title) + "</title></head><body>" + body + "</body></html>";
    }
}
