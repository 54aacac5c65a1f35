package com.elvator.dmshop.util;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.Date;

/**
 * Builds the "criteria" (filter) and "order" (sort) strings of the list requests, as JSON objects.
 * criteria: {"field": v} equals; {"field !=": v}; {"field like": "text"} contains text;
 * {"field >=": v} / {"field <=": v} (dates as epoch ms); {"or": [{..},{..}]} any of; all keys AND.
 * order: {"field": 0} ascending, {"field": 1} descending. Values: numbers, booleans, strings.
 * Joiners merge objects key by key (null parts skipped); an empty result is null.
 */
public class JsonUtil {

	private static final long DAY = 24L * 60 * 60 * 1000;

	/** {"key": value}: field equals value. */
	public static String object(String key, Object value) {
		JSONObject o = new JSONObject(true);
		o.put(key, value);
		return o.toJSONString();
	}

	/** AND of the parts. */
	public static String join(Object... parts) {
		JSONObject o = new JSONObject(true);
		for (Object part : parts) {
			if (part != null && !part.toString().isEmpty()) {
				o.putAll(JSON.parseObject(part.toString()));
			}
		}
		return o.isEmpty() ? null : o.toJSONString();
	}

	/** OR of the parts. */
	public static String combineParams(Object... parts) {
		JSONArray any = new JSONArray();
		for (Object part : parts) {
			if (part != null) {
				any.add(JSON.parseObject(part.toString()));
			}
		}
		return object("or", any);
	}

	/** Field differs from value (e.g. region ids that are set). */
	public static String condition(String key, int value) {
		return object(key + " !=", value);
	}

	/** Field contains the text (e.g. a title search, or a quoted id in a list field). */
	public static String like(String key, String text) {
		return object(key + " like", text);
	}

	/** Date field on or after the given day (CommonUtils.DATE_FORMAT). */
	public static String filterFrom(String key, String day) {
		Date d = CommonUtils.parseDate(day, CommonUtils.DATE_FORMAT);
		return d == null ? null : object(key + " >=", d.getTime());
	}

	/** Date field on or before the given day (the whole day included). */
	public static String filterTo(String key, String day) {
		Date d = CommonUtils.parseDate(day, CommonUtils.DATE_FORMAT);
		return d == null ? null : object(key + " <=", d.getTime() + DAY - 1);
	}

	/** Date field on or after the given moment. */
	public static String dateParam(String key, Date date) {
		return object(key + " >=", date.getTime());
	}

	/** Sort on key: direction 0 ascending, 1 descending. */
	public static String buildOrderBy(String key, int direction) {
		return object(key, direction);
	}
}
