package com.elvator.shopserver;

import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.io.InputStream;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;

/** One request: its fields from the query string, a form-urlencoded or a multipart body. */
public class Request {
    private final ShopServer server;
    private final String path;
    private final byte[] body;
    private final Map<String, String> fields = new LinkedHashMap<>();

    Request(ShopServer server, HttpExchange exchange, String path) throws IOException {
        this.server = server;
        this.path = path;
        try (InputStream in = exchange.getRequestBody()) {
            body = in.readAllBytes();
        }
        parseForm(exchange.getRequestURI().getRawQuery());
        String type = exchange.getRequestHeaders().getFirst("Content-Type");
        if (type != null && type.startsWith("application/x-www-form-urlencoded")) {
            parseForm(new String(body, StandardCharsets.UTF_8));
        } else if (type != null && type.startsWith("multipart/")) {
            parseMultipart(type.replaceFirst(".*boundary=\"?([^\";]+)\"?.*", "$1"));
        }
    }

    private void parseForm(String form) {
        if (form == null || form.isEmpty()) {
            return;
        }
        for (String pair : form.split("&")) {
            int eq = pair.indexOf('=');
            String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8);
            fields.put(key, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
        }
    }

    private void parseMultipart(String boundary) {
        String text = new String(body, StandardCharsets.ISO_8859_1);
        for (String part : text.split("--" + java.util.regex.Pattern.quote(boundary))) {
            int split = part.indexOf("\r\n\r\n");
            if (split < 0) {
                continue;
            }
            String head = part.substring(0, split);
            String name = head.replaceFirst("(?s).*name=\"([^\"]*)\".*", "$1");
            String value = part.substring(split + 4).replaceFirst("\r\n$", "");
            if (!name.equals(head)) {
                fields.put(name, new String(value.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8));
            }
        }
    }

    public Store store() {
        return server.store();
    }

    public String path() {
        return path;
    }

    public byte[] body() {
        return body;
    }

    public Map<String, String> fields() {
        return fields;
    }

    /** The field's value, null when absent, empty or the text "null". */
    public String str(String name) {
        String value = fields.get(name);
        return value == null || value.isEmpty() || value.equals("null") ? null : value;
    }

    public Integer intOrNull(String name) {
        String value = str(name);
        return value == null ? null : (int) Double.parseDouble(value);
    }

    public int integer(String name, int fallback) {
        Integer value = intOrNull(name);
        return value == null ? fallback : value;
    }

    public double decimal(String name, double fallback) {
        String value = str(name);
        return value == null ? fallback : Double.parseDouble(value);
    }

    public boolean bool(String name) {
        String value = str(name);
        return value != null && (value.equalsIgnoreCase("true") || value.equals("1"));
    }

    /** The field, or a business error naming it when it is absent. */
    public String required(String name) throws ShopServer.ApiException {
        String value = str(name);
        if (value == null) {
            throw Reply.fail(400, "缺少参数：" + name);
        }
        return value;
    }

    /** The user whose token the request carries, or null. */
    public JSONObject user() {
        return store().userByToken(str("token"));
    }

    /** The logged-in user; code 401 when the token is absent or unknown. */
    public JSONObject login() throws ShopServer.ApiException {
        JSONObject user = user();
        if (user == null) {
            throw Reply.fail(401, "登录已失效，请重新登录！");
        }
        return user;
    }

    /** Checks and uses up the accredit code (issued by queryaccreditcode.do for this token). */
    public void accredit() throws ShopServer.ApiException {
        if (!store().useAccreditCode(str("token"), str("accreditcode"))) {
            throw Reply.fail(403, "授权码无效，请重试！");
        }
    }
}
