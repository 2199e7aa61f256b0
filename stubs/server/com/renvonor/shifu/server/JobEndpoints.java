/*
 * Backend replacement, job area: the order list (by a servant token, a branch token or a servant
 * id; by status; paged), the order detail, setting the service time, upload keys and the upload
 * host's form upload, an order product's completion photos, and the common phrases.
 */
package com.renvonor.shifu.server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

class JobEndpoints {

    static void register(BackendServer server) {
        server.seed("job");

        // A branch token lists the branch's orders; a servant token, or a servant id, the servant's
        // (by servant id under the statistics tabs' codes).
        server.api("order/getOrderList", new BackendServer.Endpoint() {
            @Override
            public JSONObject handle(Store store, JSONObject body) {
                String token = body.getString("token");
                JSONObject owner = store.ownerByToken(token);
                boolean byServantId = owner == null;
                if (byServantId) {
                    owner = store.find("servants", "servantId", token);
                }
                if (owner == null) {
                    return BackendServer.tokenExpired();
                }
                List<JSONObject> orders = store.owned("orders", owner);
                int status = body.getIntValue("status");
                List<JSONObject> list = new ArrayList<>();
                for (JSONObject order : orders) {
                    if (byServantId ? inTab(status, order.getIntValue("status")) : status == 0 || order.getIntValue("status") == status) {
                        list.add(order);
                    }
                }
                return BackendServer.okList(Store.page(list, body.getIntValue("pageNo"), body.getIntValue("pageSize")));
            }
        });

        // The order's own servant, or the one who runs its branch, may read it.
        server.api("order/getOrder", new BackendServer.Endpoint() {
            @Override
            public JSONObject handle(Store store, JSONObject body) {
                JSONObject order = store.find("orders", "orderId", body.getString("orderId"));
                JSONObject servant = store.find("servants", "servantId", body.getString("servantId"));
                if (order == null || servant == null) {
                    return BackendServer.fail("工单不存在");
                }
                boolean own = servant.getString("servantId").equals(order.getString("servantId"));
                boolean runsBranch = servant.getIntValue("isBranch") == 1
                        && servant.getString("branchId") != null && servant.getString("branchId").equals(order.getString("branchId"));
                if (!own && !runsBranch) {
                    return BackendServer.fail("无权查看该工单");
                }
                // An order no master has yet is answered with an empty servant, as the detail reads it.
                JSONObject answer = (JSONObject) order.clone();
                if (answer.getJSONObject("orderServantVo") == null) {
                    answer.put("orderServantVo", new JSONObject());
                }
                return BackendServer.ok(answer);
            }
        });

        // serviceType 0: a time (expectTime, ms) not in the past; 1: a text (time).
        server.api("order/setServiceTime", new BackendServer.Endpoint() {
            @Override
            public JSONObject handle(Store store, JSONObject body) {
                JSONObject servant = store.servantByToken(body.getString("token"));
                if (servant == null) {
                    return BackendServer.tokenExpired();
                }
                JSONObject order = store.find("orders", "orderId", body.getString("orderId"));
                if (order == null || !servant.getString("servantId").equals(order.getString("servantId"))) {
                    return BackendServer.fail("工单不存在");
                }
                int status = order.getIntValue("status");
                if (status != 3 && status != 4) {
                    return BackendServer.fail("当前工单状态不能设置上门时间");
                }
                String text;
                if (body.getIntValue("serviceType") == 1) {
                    text = body.getString("time");
                    if (text == null || text.trim().isEmpty()) {
                        return BackendServer.fail("请填写上门时间");
                    }
                } else {
                    long expectTime = body.getLongValue("expectTime");
                    if (expectTime <= System.currentTimeMillis()) {
                        return BackendServer.fail("上门时间不能早于当前时间");
                    }
                    text = new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(expectTime));
                }
                order.put("serviceType", body.getIntValue("serviceType"));
                order.put("expectTime", body.getLongValue("expectTime"));
                order.put("serviceTime", text);
                order.put("orderStatusDescServant", "上门时间：" + text);
                return BackendServer.ok(null);
            }
        });

        // A key and a one-time upload token for the next file of the token's servant or branch.
        server.api("file/getUploadToken", new BackendServer.Endpoint() {
            @Override
            public JSONObject handle(Store store, JSONObject body) {
                JSONObject owner = store.ownerByToken(body.getString("token"));
                if (owner == null) {
                    return BackendServer.tokenExpired();
                }
                String key = "upload/" + (owner.containsKey("servantId") ? "" : "branch/")
                        + owner.getString(Store.ownerKey(owner)) + "/" + store.newId() + ".jpg";
                JSONObject grant = new JSONObject();
                grant.put("key", key);
                grant.put("token", store.issueToken("upload", key));
                store.table("uploadTokens").add(grant);
                return BackendServer.ok(grant);
            }
        });

        // The upload host: a multipart form with key, token and file; stores the bytes under the key.
        server.raw("/", new BackendServer.RawEndpoint() {
            @Override
            public void handle(Store store, HttpExchange exchange, byte[] body) throws IOException {
                String type = exchange.getRequestHeaders().getFirst("Content-Type");
                JSONObject fields = new JSONObject();
                byte[] file = type == null || !type.contains("boundary=") ? null
                        : parseForm(body, type.substring(type.indexOf("boundary=") + 9), fields);
                JSONObject grant = store.find("uploadTokens", "token", fields.getString("token"));
                if (file == null || grant == null || !grant.getString("key").equals(fields.getString("key"))) {
                    BackendServer.send(exchange, 401, "application/json", "{\"error\":\"invalid upload\"}".getBytes(BackendServer.UTF8));
                    return;
                }
                store.table("uploadTokens").remove(grant);
                store.files.put(grant.getString("key"), file);
                JSONObject answer = new JSONObject();
                answer.put("key", grant.getString("key"));
                BackendServer.send(exchange, 200, "application/json", answer.toJSONString().getBytes(BackendServer.UTF8));
            }
        });

        server.api("common/getHotLanguageList", new BackendServer.Endpoint() {
            @Override
            public JSONObject handle(Store store, JSONObject body) {
                return BackendServer.ok(store.where("hotLanguages", "type", body.getString("type")));
            }
        });

        server.api("order/getCompletionPhoto", new BackendServer.Endpoint() {
            @Override
            public JSONObject handle(Store store, JSONObject body) {
                JSONObject product = product(store, body.getString("orderProductId"));
                if (product == null) {
                    return BackendServer.fail("产品不存在");
                }
                JSONObject result = new JSONObject();
                result.put("orderProductId", product.getString("orderProductId"));
                result.put("content", product.getString("content"));
                result.put("completionPhotoFileVoList", product.getJSONArray("completionPhotoFileVoList"));
                return BackendServer.ok(result);
            }
        });

        // Text and photo keys; each key must name an uploaded file.
        server.api("order/submitCompletionPhoto", new BackendServer.Endpoint() {
            @Override
            public JSONObject handle(Store store, JSONObject body) {
                JSONObject product = product(store, body.getString("orderProductId"));
                if (product == null) {
                    return BackendServer.fail("产品不存在");
                }
                String content = body.getString("content");
                JSONArray photos = body.getJSONArray("completionPhotoFileArray");
                if (content == null || content.trim().isEmpty()) {
                    return BackendServer.fail("请填写内容");
                }
                if (photos == null || photos.isEmpty()) {
                    return BackendServer.fail("请添加照片");
                }
                JSONArray files = new JSONArray();
                for (int i = 0; i < photos.size(); i++) {
                    String key = photos.getJSONObject(i).getString("url");
                    if (!store.files.containsKey(key) && !isListed(product, key)) {
                        return BackendServer.fail("照片未上传");
                    }
                    JSONObject file = new JSONObject();
                    file.put("url", key);
                    files.add(file);
                }
                product.put("content", content);
                product.put("completionPhotoFileVoList", files);
                product.put("completionPhotoStatus", 1);
                return BackendServer.ok(null);
            }
        });
    }

    /** The statistics tabs' codes (the list by servant id): 1 all, 3 in progress, 4 done, 5 closed. */
    private static boolean inTab(int tab, int status) {
        switch (tab) {
            case 3:
                return status == 3 || status == 4;
            case 4:
                return status == 1;
            case 5:
                return status == 6;
            default:
                return true;
        }
    }

    /** The order product with this id, inside whichever order holds it. */
    static JSONObject product(Store store, String orderProductId) {
        for (JSONObject order : store.table("orders")) {
            JSONArray products = order.getJSONArray("orderProductVoList");
            for (int i = 0; products != null && i < products.size(); i++) {
                if (products.getJSONObject(i).getString("orderProductId").equals(orderProductId)) {
                    return products.getJSONObject(i);
                }
            }
        }
        return null;
    }

    /** A key the product already holds (a photo kept from an earlier submit). */
    private static boolean isListed(JSONObject product, String key) {
        JSONArray files = product.getJSONArray("completionPhotoFileVoList");
        for (int i = 0; files != null && i < files.size(); i++) {
            if (key != null && key.equals(files.getJSONObject(i).getString("url"))) {
                return true;
            }
        }
        return false;
    }

    /** Reads a multipart/form-data body: text fields into fields, the part named "file" returned. */
    static byte[] parseForm(byte[] body, String boundary, JSONObject fields) {
        byte[] delimiter = ("--" + boundary.replace("\"", "")).getBytes(BackendServer.UTF8);
        byte[] file = null;
        int start = indexOf(body, delimiter, 0);
        while (start >= 0) {
            int partStart = start + delimiter.length + 2;
            int next = indexOf(body, delimiter, partStart);
            if (next < 0) {
                break;
            }
            int headerEnd = indexOf(body, "\r\n\r\n".getBytes(BackendServer.UTF8), partStart);
            String headers = new String(body, partStart, headerEnd - partStart, BackendServer.UTF8);
            byte[] value = Arrays.copyOfRange(body, headerEnd + 4, next - 2);
            int nameAt = headers.indexOf("name=\"");
            String name = headers.substring(nameAt + 6, headers.indexOf('"', nameAt + 6));
            if ("file".equals(name)) {
                file = value;
            } else {
                fields.put(name, new String(value, BackendServer.UTF8));
            }
            start = next;
        }
        return file;
    }

    private static int indexOf(byte[] data, byte[] pattern, int from) {
        outer:
        for (int i = from; i <= data.length - pattern.length; i++) {
            for (int j = 0; j < pattern.length; j++) {
                if (data[i + j] != pattern[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }
}
