package com.elvator.shopserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.List;

/**
 * The app's response wrappers: ApiResponse {code, result}, DataResponse {.., dictionaries, object},
 * QueryResponse {.., dictionaries, items, page}; page is Pagination {page, pageSize, total,
 * totalPage, hasPrev, hasNext}. Code 200 is success.
 */
public final class Reply {
    public static final int PAGE_SIZE = 10;

    private Reply() {
    }

    public static JSONObject error(int code, String message) {
        JSONObject reply = new JSONObject(true);
        reply.put("code", code);
        reply.put("result", message);
        return reply;
    }

    public static ShopServer.ApiException fail(int code, String message) {
        return new ShopServer.ApiException(code, message);
    }

    public static JSONObject ok(String message) {
        return error(200, message);
    }

    public static JSONObject data(Object object) {
        return data(object, "成功");
    }

    public static JSONObject data(Object object, String message) {
        JSONObject reply = ok(message);
        reply.put("object", object);
        return reply;
    }

    /** All items in one page. */
    public static JSONObject list(List<?> items) {
        JSONObject reply = ok(items.isEmpty() ? "暂无数据" : "成功");
        reply.put("items", items);
        reply.put("page", pagination(1, items.size(), items.size()));
        return reply;
    }

    /** The page the request asks for ("page": 1 first, 0 or absent as 1, -1 all). */
    public static JSONObject page(Request request, List<?> items) {
        int page = request.integer("page", 1);
        if (page < 0) {
            return list(items);
        }
        page = Math.max(page, 1);
        int from = Math.min((page - 1) * PAGE_SIZE, items.size());
        JSONObject reply = ok(items.isEmpty() ? "暂无数据" : "成功");
        reply.put("items", items.subList(from, Math.min(from + PAGE_SIZE, items.size())));
        reply.put("page", pagination(page, PAGE_SIZE, items.size()));
        return reply;
    }

    private static JSONObject pagination(int page, int size, int total) {
        JSONObject pagination = new JSONObject(true);
        int pages = size == 0 ? 1 : Math.max(1, (total + size - 1) / size);
        pagination.put("page", page);
        pagination.put("pageSize", size);
        pagination.put("total", total);
        pagination.put("totalPage", pages);
        pagination.put("hasPrev", page > 1);
        pagination.put("hasNext", page < pages);
        return pagination;
    }

    /** Adds {"key": key, "value": value} to the reply's dictionaries and returns the reply. */
    public static JSONObject dict(JSONObject reply, String key, Object value) {
        JSONArray dictionaries = reply.getJSONArray("dictionaries");
        if (dictionaries == null) {
            dictionaries = new JSONArray();
            reply.put("dictionaries", dictionaries);
        }
        JSONObject entry = new JSONObject(true);
        entry.put("key", key);
        entry.put("value", value);
        dictionaries.add(entry);
        return reply;
    }
}
