/*
 * Extends the basic ApiResponse code and result with a page of typed items, optional pagination
 * and key-value dictionaries. Constructors either take the code and result directly or copy them
 * from an existing ApiResponse. findDictionariesValue looks up extra values by key, and toString
 * renders the whole response as fastjson JSON.
 */
package com.elvator.dmshop.entity;

import com.elvator.support.SpeechHelper;
import com.elvator.support.misc.SupportMarker;

import com.alibaba.fastjson.JSON;
import com.annimon.stream.Stream;

import java.util.List;

/**
 * 列表查询返回响应
 */
public class QueryResponse<T> extends ApiResponse implements SupportMarker {

    private List<Dictionaries> dictionaries;
    private List<T> items;
    private Pagination page;

    QueryResponse() {
    }

    public QueryResponse(int code, String result) {
        super(code, result);
    }

    public QueryResponse(int code, String result, List<T> items) {
        super(code, null);
        this.items = items;
        this.result = result;
    }

    public QueryResponse(int code, String result, List<T> items, Pagination page) {
        super(code, null);
        this.items = items;
        this.page = page;
        this.result = result;
    }

    public QueryResponse(ApiResponse defaultResponse, List<T> items) {
        super(defaultResponse.code, defaultResponse.result);
        this.items = items;
    }

    public QueryResponse(ApiResponse defaultResponse, List<T> items, Pagination page) {
        super(defaultResponse.code, defaultResponse.result);
        this.items = items;
        this.page = page;
    }

    /**
     * Returns the value of the first dictionary entry whose key equals the argument. It returns
     * null when SpeechHelper.isEmpty2 reports no entries, when no key matches, or when the match
     * holds null. A null key throws NullPointerException once there is at least one entry, because
     * key.equals is called on it.
     */
    public Object findDictionariesValue(final String key) {
        if (SpeechHelper.isEmpty2(this.dictionaries)) {
            return null;
        }
        final Dictionaries dic = Stream.of(this.dictionaries).filter(d -> key.equals(d.getKey())).findFirst().orElse(null);
        return dic != null ? dic.getValue() : null;
    }

    public List<Dictionaries> getDictionaries() {
        return dictionaries;
    }

    public List<T> getItems() {
        return items;
    }

    public Pagination getPage() {
        return page;
    }

    public void setDictionaries(List<Dictionaries> dictionaries) {
        this.dictionaries = dictionaries;
    }

    public void setItems(List<T> items) {
        this.items = items;
    }

    public void setPage(Pagination page) {
        this.page = page;
    }

    @Override
    public String toString() {
        return JSON.toJSONString(this);
    }

}
