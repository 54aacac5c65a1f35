package com.elvator.shopserver;

import com.alibaba.fastjson.JSONObject;

/**
 * The web pages that share links name (ShareHelper) and WebViewActivity loads: a commodity, and a zero-purchase
 * record that its creator shares for help with the chop; each a small HTML page from the store with the dmshop://
 * deep link that opens it in the app (type 0 the commodity, type 2 the record, as MainActivity reads them).
 */
public class LinkEndpoints implements ShopServer.Endpoints {
    @Override
    public void register(ShopServer server) {
        server.route("web/commoditydetail.html", r -> {
            JSONObject c = r.store().get("commodities", r.intOrNull("id"));
            return page(r, 0, c == null ? null : c.getString("title"), c == null ? "" : "￥" + c.get("money") + "　" + c.getString("cmdDesc"));
        });
        server.route("web/commodityzeropurchaseinfo.html", r -> {
            JSONObject rec = r.store().get("zerorecords", r.intOrNull("id"));
            JSONObject z = rec == null ? null : r.store().get("zeropurchases", rec.getInteger("zid"));
            return page(r, 2, z == null ? null : z.getString("title"), z == null ? "" : "还剩" + rec.get("surplus_money") + "元，帮TA砍一刀吧");
        });
    }

    private static String page(Request r, int type, String title, String text) {
        String body = title == null ? "<p>页面不存在或已下架</p>"
                : "<h1>" + title + "</h1><p>" + text + "</p><a href=\"dmshop://open?type=" + type + "&id=" + r.str("id") + "\">在客户端中打开</a>";
        return "<html><head><meta charset=\"utf-8\"><title>" + (title == null ? "示例商城" : title) + "</title></head><body>" + body + "</body></html>";
    }
}
