/*
 * Backend replacement's state: tables of JSON records kept in memory, seeded from seed/<name>.json
 * (each file an object of table name -> array of records), plus issued tokens, validation codes and
 * uploaded files. reset() brings every table back to its seed.
 */
package com.renvonor.shifu.server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class Store {

    private final List<String> seeds = new ArrayList<>();
    private final Map<String, List<JSONObject>> tables = new LinkedHashMap<>();
    /** token -> "servant:<servantId>" or "branch:<branchId>" */
    private final Map<String, String> tokens = new HashMap<>();
    /** mobile -> the validation code last issued to it */
    public final Map<String, String> validCodes = new HashMap<>();
    /** upload key -> stored bytes */
    public final Map<String, byte[]> files = new HashMap<>();
    private int nextId = 1000;

    void addSeed(String name) {
        if (!seeds.contains(name)) {   // the endpoints are registered again at each start
            seeds.add(name);
        }
    }

    synchronized void reset() {
        tables.clear();
        tokens.clear();
        validCodes.clear();
        files.clear();
        for (String name : seeds) {
            InputStream in = Store.class.getResourceAsStream("seed/" + name + ".json");
            if (in == null) {
                throw new IllegalStateException("missing seed " + name);
            }
            try {
                JSONObject seed = JSON.parseObject(new String(BackendServer.readAll(in), BackendServer.UTF8));
                for (String table : seed.keySet()) {
                    JSONArray rows = seed.getJSONArray(table);
                    for (int i = 0; i < rows.size(); i++) {
                        table(table).add(rows.getJSONObject(i));
                    }
                }
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    public synchronized List<JSONObject> table(String name) {
        List<JSONObject> rows = tables.get(name);
        if (rows == null) {
            rows = new ArrayList<>();
            tables.put(name, rows);
        }
        return rows;
    }

    /** The first record of the table whose key equals value (compared as text), or null. */
    public JSONObject find(String table, String key, Object value) {
        for (JSONObject row : table(table)) {
            if (value != null && String.valueOf(value).equals(row.getString(key))) {
                return row;
            }
        }
        return null;
    }

    /** Every record of the table whose key equals value (compared as text). */
    public List<JSONObject> where(String table, String key, Object value) {
        List<JSONObject> rows = new ArrayList<>();
        for (JSONObject row : table(table)) {
            if (value != null && String.valueOf(value).equals(row.getString(key))) {
                rows.add(row);
            }
        }
        return rows;
    }

    /** Whether the code is the one last issued to the mobile. */
    public boolean validCodeMatches(String mobile, String code) {
        return code != null && code.equals(validCodes.get(mobile));
    }

    public synchronized String newId() {
        return String.valueOf(nextId++);
    }

    public synchronized String issueToken(String kind, String id) {
        String token = kind + "-" + UUID.randomUUID().toString().replace("-", "");
        tokens.put(token, kind + ":" + id);
        return token;
    }

    /** The servant a servant token was issued to, or null. */
    public JSONObject servantByToken(String token) {
        String owner = tokens.get(token);
        return owner != null && owner.startsWith("servant:") ? find("servants", "servantId", owner.substring(8)) : null;
    }

    /** The branch a branch token was issued for, or null. */
    public JSONObject branchByToken(String token) {
        String owner = tokens.get(token);
        return owner != null && owner.startsWith("branch:") ? find("branches", "branchId", owner.substring(7)) : null;
    }

    /** The servant or the branch a token was issued for, or null. */
    public JSONObject ownerByToken(String token) {
        JSONObject servant = servantByToken(token);
        return servant != null ? servant : branchByToken(token);
    }

    /** The id field naming an owner (servant or branch) in the other tables. */
    static String ownerKey(JSONObject owner) {
        return owner.containsKey("servantId") ? "servantId" : "branchId";
    }

    /** Every record of the table that belongs to the owner. */
    public List<JSONObject> owned(String table, JSONObject owner) {
        return where(table, ownerKey(owner), owner.getString(ownerKey(owner)));
    }

    static List<JSONObject> newestFirst(List<JSONObject> rows) {
        Collections.sort(rows, new Comparator<JSONObject>() {
            @Override
            public int compare(JSONObject a, JSONObject b) {
                return Long.compare(b.getLongValue("createDate"), a.getLongValue("createDate"));
            }
        });
        return rows;
    }

    /** One page of rows; pageNo counts from 1. */
    public static List<JSONObject> page(List<JSONObject> rows, int pageNo, int pageSize) {
        if (pageSize <= 0) {
            return rows;
        }
        int from = Math.max(0, (Math.max(pageNo, 1) - 1) * pageSize);
        if (from >= rows.size()) {
            return new ArrayList<>();
        }
        return new ArrayList<>(rows.subList(from, Math.min(rows.size(), from + pageSize)));
    }
}
