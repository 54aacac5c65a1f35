package com.elvator.shopserver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.parser.Feature;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The shop's data in memory, loaded from a JSON data file: an object whose arrays are tables of
 * rows with an int "id" (users, categories, commodities, ...) and whose objects are settings.
 * Text values "now", "today", "now+3d", "today+10h", "now-30m" become epoch milliseconds.
 */
public class Store {
    /** Enum constants in declaration order, by "table.field", for criteria on ordinals. */
    public static final Map<String, List<String>> ENUMS = new HashMap<>();
    private static final Pattern RELATIVE = Pattern.compile("(now|today)(([+-]\\d+)([dhm]))?");
    private static final SecureRandom RANDOM = new SecureRandom();

    static {
        ENUMS.put("commodities.type", Arrays.asList("COMMON", "RAFFLE", "CHOP", "GROUPON", "ZEROPURCHASE", "GIFTGOODS", "GIFTCOMMODITY", "EXCHANGECOMMODITY"));
        ENUMS.put("commodities.status", Arrays.asList("NOTPUTAWAY", "MARKET", "INVENTORYINSUFFICIENT", "SOLDOUT"));
        ENUMS.put("orderitems.status", Arrays.asList("NONPAYMENT", "OVERHANG", "PARTIALSHIPMENT", "WAITTAKE",
                "PORTIONTAKE", "FULFILL", "REFUNDED", "CLOSE", "SENDBACK", "WAITDISPOSE", "WAITTAKING", "PORTIONREFUNDED"));
        ENUMS.put("commoditylogs.action", Arrays.asList("BROWSE", "COLLECT"));
        ENUMS.put("orders.status", Arrays.asList("NONPAYMENT", "OVERHANG", "WAITTAKE", "WAITEVALUATE", "FINISH",
                "AFTERSALE", "REFUNDED", "CLOSE", "SENDBACK", "WAITDISPOSE", "WAITTAKING"));
        ENUMS.put("purchaselogs.type", ENUMS.get("commodities.type"));
    }

    /** Newest rows (cdate) first. */
    public static final Comparator<JSONObject> NEWEST = (a, b) -> Long.compare(b.getLongValue("cdate"), a.getLongValue("cdate"));

    private final JSONObject root;
    private final Map<String, String> accreditCodes = new HashMap<>();
    private final Map<String, String> smsCodes = new HashMap<>();

    public Store(String dataFile) throws IOException {
        root = (JSONObject) resolve(JSON.parseObject(new String(Files.readAllBytes(Paths.get(dataFile)),
                StandardCharsets.UTF_8), Feature.OrderedField));
    }

    private static Object resolve(Object value) {
        if (value instanceof JSONObject) {
            ((JSONObject) value).replaceAll((k, v) -> resolve(v));
        } else if (value instanceof JSONArray) {
            ((JSONArray) value).replaceAll(Store::resolve);
        } else if (value instanceof String) {
            Matcher m = RELATIVE.matcher((String) value);
            if (m.matches()) {
                long base = System.currentTimeMillis();
                if (m.group(1).equals("today")) {
                    base = java.time.LocalDate.now().atStartOfDay(java.time.ZoneId.systemDefault()).toInstant().toEpochMilli();
                }
                long unit = m.group(4) == null ? 0 : m.group(4).equals("d") ? 86400000L : m.group(4).equals("h") ? 3600000L : 60000L;
                return base + (m.group(3) == null ? 0 : Long.parseLong(m.group(3)) * unit);
            }
        }
        return value;
    }

    /** The live rows of a table (created empty when the file has none). */
    @SuppressWarnings("unchecked")
    public List<JSONObject> table(String name) {
        JSONArray rows = root.getJSONArray(name);
        if (rows == null) {
            rows = new JSONArray();
            root.put(name, rows);
        }
        return (List<JSONObject>) (List<?>) rows;
    }

    /** A copy of the list of rows (the rows themselves are live). */
    public List<JSONObject> rows(String name) {
        return new ArrayList<>(table(name));
    }

    /** The live rows of the table whose int field has this value. */
    public List<JSONObject> where(String table, String field, int value) {
        List<JSONObject> list = new ArrayList<>();
        for (JSONObject row : table(table)) {
            if (row.getIntValue(field) == value) {
                list.add(row);
            }
        }
        return list;
    }

    public JSONObject get(String table, Integer id) {
        if (id == null) {
            return null;
        }
        for (JSONObject row : table(table)) {
            if (row.getIntValue("id") == id) {
                return row;
            }
        }
        return null;
    }

    /** The row, or a business error (code 404) with the message. */
    public JSONObject require(String table, Integer id, String message) throws ShopServer.ApiException {
        JSONObject row = get(table, id);
        if (row == null) {
            throw Reply.fail(404, message);
        }
        return row;
    }

    /** Adds the row with the next free id and, when absent, cdate = now. */
    public JSONObject insert(String table, JSONObject row) {
        int max = 0;
        for (JSONObject r : table(table)) {
            max = Math.max(max, r.getIntValue("id"));
        }
        row.put("id", max + 1);
        row.putIfAbsent("cdate", System.currentTimeMillis());
        table(table).add(row);
        return row;
    }

    public boolean remove(String table, int id) {
        return table(table).removeIf(r -> r.getIntValue("id") == id);
    }

    /** A settings object of the data file (never null). */
    public JSONObject object(String name) {
        JSONObject object = root.getJSONObject(name);
        return object == null ? new JSONObject() : object;
    }

    public JSONObject userByToken(String token) {
        if (token == null) {
            return null;
        }
        for (JSONObject user : table("users")) {
            if (token.equals(user.getString("lastToken"))) {
                return user;
            }
        }
        return null;
    }

    public JSONObject userByLoginname(String loginname) {
        for (JSONObject user : table("users")) {
            if (loginname != null && loginname.equals(user.getString("loginname"))) {
                return user;
            }
        }
        return null;
    }

    /** A fresh session token, stored as the user's lastToken. */
    public String newToken(JSONObject user) {
        String token = UUID.randomUUID().toString().replace("-", "");
        user.put("lastToken", token);
        return token;
    }

    public String issueAccreditCode(String token) {
        String code = Long.toHexString(RANDOM.nextLong());
        accreditCodes.put(code, token == null ? "" : token);
        return code;
    }

    /** True once for a code issued to this token; the code may come as issued or as its MD5 hex. */
    public boolean useAccreditCode(String token, String code) {
        if (code == null) {
            return false;
        }
        for (Map.Entry<String, String> e : accreditCodes.entrySet()) {
            if ((code.equals(e.getKey()) || code.equalsIgnoreCase(md5(e.getKey())))
                    && e.getValue().equals(token == null ? "" : token)) {
                accreditCodes.remove(e.getKey());
                return true;
            }
        }
        return false;
    }

    /** A four-digit code (the app reads it as a number), sent to the phone by SMS in the text the app's inbox observer reads. */
    public String issueSmsCode(String tel, String type) {
        String code = String.valueOf(1000 + RANDOM.nextInt(9000));
        smsCodes.put(tel, code);
        ShopServer.sms(tel, "【示例商店】您的验证码为" + code + "，5分钟内有效。");
        return code;
    }

    /** The last code sent to the phone (whatever its purpose); use removes it. */
    public boolean checkSmsCode(String tel, String code, boolean use) {
        boolean ok = code != null && code.equals(smsCodes.get(tel));
        if (ok && use) {
            smsCodes.remove(tel);
        }
        return ok;
    }

    /** An amount rounded to cents. */
    public static double cents(double money) {
        return Math.round(money * 100) / 100.0;
    }

    public static JSONObject copy(JSONObject row) {
        return row == null ? null : JSON.parseObject(JSON.toJSONString(row), Feature.OrderedField);
    }

    public static String md5(String text) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : java.security.MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8))) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (java.security.NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
