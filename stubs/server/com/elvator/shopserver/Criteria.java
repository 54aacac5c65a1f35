package com.elvator.shopserver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.function.Predicate;

/**
 * The list filters ("criteria") and sorts ("order") the app sends. A filter is either a where-clause
 * with the "{alias}" placeholder ("{alias}.id = 3 and {alias}.uid = 1", also or, !=, <, <=, >, >=,
 * like) or JSON as util.JsonUtil builds it: an object is the AND of its entries; a key "field op"
 * (op one of = != < <= > >= like) compares, like matching the text as given; a plain key is
 * equality (1/0 match true/false, numbers match enum ordinals, an array field matches any element);
 * "or"/"and" take arrays of filters. Dates are epoch milliseconds. A sort is {"field": 1} (1
 * descending, 0 ascending), several keys in turn, or the text "cdate desc, id".
 */
public final class Criteria {
    private static final java.util.regex.Pattern ATOM =
            java.util.regex.Pattern.compile("\\s*([\\w.]+)\\s*(!=|<>|>=|<=|=|<|>|(?i:like))\\s*(.*?)\\s*");

    private Criteria() {
    }

    /** The rows filtered by the request's criteria and sorted by its order. */
    public static List<JSONObject> select(Request request, String table, List<JSONObject> rows) {
        Predicate<JSONObject> filter = filter(request.str("criteria"), table);
        List<JSONObject> result = new ArrayList<>();
        for (JSONObject row : rows) {
            if (filter.test(row)) {
                result.add(row);
            }
        }
        Comparator<JSONObject> sort = sort(request.str("order"));
        if (sort != null) {
            result.sort(sort);
        }
        return result;
    }

    public static Predicate<JSONObject> filter(String criteria, String table) {
        if (criteria == null || criteria.trim().isEmpty()) {
            return row -> true;
        }
        String text = criteria.trim();
        if (text.startsWith("{") && !text.startsWith("{alias}") || text.startsWith("[")) {
            return json(JSON.parse(text), table);
        }
        return where(text, table);
    }

    private static Predicate<JSONObject> json(Object node, String table) {
        Predicate<JSONObject> all = row -> true;
        if (node instanceof JSONArray) {
            for (Object item : (JSONArray) node) {
                all = all.and(json(item, table));
            }
            return all;
        }
        if (!(node instanceof JSONObject)) {
            return all;
        }
        for (Map.Entry<String, Object> e : ((JSONObject) node).entrySet()) {
            String key = e.getKey().toLowerCase(Locale.ROOT);
            if (key.equals("and") || key.equals("or")) {
                List<Predicate<JSONObject>> parts = new ArrayList<>();
                for (Object item : e.getValue() instanceof JSONArray ? (JSONArray) e.getValue() : new JSONArray()) {
                    parts.add(json(item, table));
                }
                all = all.and(key.equals("and") ? row -> parts.stream().allMatch(p -> p.test(row))
                        : row -> parts.stream().anyMatch(p -> p.test(row)));
            } else {
                String[] parts = e.getKey().trim().split("\\s+", 2);
                // a blank key names the row itself: its id
                all = all.and(condition(parts[0].isEmpty() ? "id" : parts[0], parts.length > 1 ? parts[1] : "=", e.getValue(), table));
            }
        }
        return all;
    }

    private static Predicate<JSONObject> where(String clause, String table) {
        String[] ors = clause.split("(?i)\\s+or\\s+");
        Predicate<JSONObject> any = row -> false;
        for (String or : ors) {
            Predicate<JSONObject> all = row -> true;
            for (String atom : or.split("(?i)\\s+and\\s+")) {
                java.util.regex.Matcher m = ATOM.matcher(atom.replace("{alias}.", ""));
                if (m.matches()) {
                    all = all.and(condition(m.group(1), m.group(2), m.group(3), table));
                }
            }
            any = any.or(all);
        }
        return any;
    }

    /** One condition on a field (dotted paths reach nested objects). */
    public static Predicate<JSONObject> condition(String field, String op, Object wanted, String table) {
        List<String> names = Store.ENUMS.get(table + "." + field);
        switch (op.toLowerCase(Locale.ROOT)) {
            case "!=": case "<>":
                return row -> !equal(value(row, field), wanted, names);
            case "like":
                return row -> {
                    Object actual = value(row, field);
                    String part = String.valueOf(wanted).replace("%", "").toLowerCase(Locale.ROOT);
                    return actual != null && String.valueOf(actual).toLowerCase(Locale.ROOT).contains(part);
                };
            case ">":
                return row -> compare(value(row, field), wanted) > 0;
            case ">=":
                return row -> compare(value(row, field), wanted) >= 0;
            case "<":
                return row -> compare(value(row, field), wanted) < 0;
            case "<=":
                return row -> compare(value(row, field), wanted) <= 0;
            default:
                return row -> equal(value(row, field), wanted, names);
        }
    }

    public static Object value(JSONObject row, String field) {
        Object value = row;
        for (String part : field.split("\\.")) {
            value = value instanceof JSONObject ? ((JSONObject) value).get(part) : null;
        }
        return value;
    }

    private static String unquote(String text) {
        String t = text.trim();
        return t.length() >= 2 && (t.startsWith("\"") && t.endsWith("\"") || t.startsWith("'") && t.endsWith("'"))
                ? t.substring(1, t.length() - 1) : t;
    }

    static boolean equal(Object actual, Object wanted, List<String> enumNames) {
        if (actual instanceof Collection) {
            for (Object item : (Collection<?>) actual) {
                if (equal(item, wanted, null)) {
                    return true;
                }
            }
            return false;
        }
        String w = wanted == null ? "null" : unquote(String.valueOf(wanted));
        if (actual == null) {
            return w.equals("null") || w.equals("0") || w.equals("false") || w.isEmpty();
        }
        if (actual instanceof Boolean) {
            return (Boolean) actual ? w.equals("1") || w.equalsIgnoreCase("true") : w.equals("0") || w.equalsIgnoreCase("false");
        }
        if (enumNames != null && w.matches("\\d+") && enumNames.indexOf(String.valueOf(actual)) >= 0) {
            return enumNames.indexOf(String.valueOf(actual)) == Integer.parseInt(w);
        }
        return compare(actual, w) == 0 || String.valueOf(actual).equals(w);
    }

    private static int compare(Object actual, Object wanted) {
        if (actual == null || wanted == null) {
            return actual == wanted ? 0 : actual == null ? -1 : 1;
        }
        try {
            return new BigDecimal(String.valueOf(actual)).compareTo(new BigDecimal(String.valueOf(wanted)));
        } catch (NumberFormatException e) {
            return String.valueOf(actual).compareTo(String.valueOf(wanted));
        }
    }

    /** The comparator for an order text, or null without one. */
    public static Comparator<JSONObject> sort(String order) {
        if (order == null || order.trim().isEmpty()) {
            return null;
        }
        List<Object[]> keys = new ArrayList<>();
        String text = order.trim();
        if (text.startsWith("{")) {
            ((JSONObject) JSON.parse(text)).forEach((k, v) -> keys.add(new Object[]{k, descending(v)}));
        } else {
            for (String part : text.split(",")) {
                String[] words = part.trim().replace("{alias}.", "").split("[\\s:]+");
                keys.add(new Object[]{words[0], words.length > 1 && descending(words[1])});
            }
        }
        Comparator<JSONObject> sort = (a, b) -> 0;
        for (Object[] key : keys) {
            Comparator<JSONObject> one = (a, b) -> compare(value(a, (String) key[0]), value(b, (String) key[0]));
            sort = sort.thenComparing((Boolean) key[1] ? one.reversed() : one);
        }
        return sort;
    }

    private static boolean descending(Object dir) {
        String d = String.valueOf(dir).toLowerCase(Locale.ROOT);
        return d.equals("1") || d.equals("true") || d.equals("desc") || d.equals("descending");
    }
}
