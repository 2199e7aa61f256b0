/*
 * Backend replacement, main screen and update: unread message counts, the servant's position, the
 * newest app version with its package bytes, the launch adverts and the files they name (served
 * from store.files, else from the seed's "files" table).
 */
package com.renvonor.shifu.server;

import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.util.List;

class MainEndpoints {

    static void register(BackendServer server) {
        server.seed("main");

        // The unread messages of the token's servant, or of the token's branch.
        server.api("notify/getUnReadNotifyCount", new BackendServer.Endpoint() {
            @Override
            public JSONObject handle(Store store, JSONObject body) {
                JSONObject owner = store.ownerByToken(body.getString("token"));
                if (owner == null) {
                    return BackendServer.tokenExpired();
                }
                int unread = 0;
                for (JSONObject notify : store.owned("notifies", owner)) {
                    if (notify.getIntValue("isView") == 0) {
                        unread++;
                    }
                }
                return BackendServer.ok(unread);
            }
        });

        // Each upload is kept as a row of "positions", the latest also on the servant's record.
        server.api("user/gainServantPosition", new BackendServer.Endpoint() {
            @Override
            public JSONObject handle(Store store, JSONObject body) {
                JSONObject servant = store.find("servants", "servantId", body.getString("userId"));
                if (servant == null) {
                    return BackendServer.fail("师傅不存在");
                }
                JSONObject position = new JSONObject();
                position.put("servantId", servant.getString("servantId"));
                position.put("longitude", body.getString("longitude"));
                position.put("latitude", body.getString("latitude"));
                store.table("positions").add(position);
                servant.put("longitude", body.getString("longitude"));
                servant.put("latitude", body.getString("latitude"));
                return BackendServer.ok(null);
            }
        });

        // The newest stored version of the app type, with the size of its package.
        server.api("app/version/getLatestVersion", new BackendServer.Endpoint() {
            @Override
            public JSONObject handle(Store store, JSONObject body) {
                JSONObject newest = null;
                for (JSONObject version : store.where("versions", "appType", body.getIntValue("appType"))) {
                    if (newest == null || compare(version.getString("appVersion"), newest.getString("appVersion")) > 0) {
                        newest = version;
                    }
                }
                if (newest == null) {
                    return BackendServer.fail("暂无版本信息");
                }
                JSONObject result = new JSONObject(newest);
                result.put("fileSize", packageBytes(store, newest).length);
                return BackendServer.ok(result);
            }
        });

        server.api("advertisement/getAdvertisementList", new BackendServer.Endpoint() {
            @Override
            public JSONObject handle(Store store, JSONObject body) {
                return BackendServer.okList(store.where("adverts", "type", body.getIntValue("type")));
            }
        });

        BackendServer.RawEndpoint files = new BackendServer.RawEndpoint() {
            @Override
            public void handle(Store store, HttpExchange exchange, byte[] body) throws IOException {
                String key = exchange.getRequestURI().getPath().substring(1);
                byte[] bytes = store.files.get(key);
                JSONObject seeded = store.find("files", "key", key);
                JSONObject version = store.find("versions", "fileUrl", key);
                if (bytes == null && seeded != null) {
                    bytes = java.util.Base64.getDecoder().decode(seeded.getString("base64"));
                } else if (bytes == null && version != null) {
                    bytes = packageBytes(store, version);
                }
                if (bytes == null) {
                    BackendServer.send(exchange, 404, "text/plain", ("no file " + key).getBytes(BackendServer.UTF8));
                } else {
                    BackendServer.send(exchange, 200, "application/octet-stream", bytes);
                }
            }
        };
        server.raw("/adv/", files);
        server.raw("/apk/", files);
    }

    /** The version's package, stored under its fileUrl: made once per reset, fileSize bytes long. */
    static byte[] packageBytes(Store store, JSONObject version) {
        String key = version.getString("fileUrl");
        byte[] bytes = store.files.get(key);
        if (bytes == null) {
            bytes = new byte[version.getIntValue("fileSize")];
            byte[] name = ("shifu " + version.getString("appVersion")).getBytes(BackendServer.UTF8);
            for (int i = 0; i < bytes.length; i++) {
                bytes[i] = i < name.length ? name[i] : (byte) (i % 251);
            }
            store.files.put(key, bytes);
        }
        return bytes;
    }

    /** Compares dotted versions part by part ("1.10.0" is newer than "1.9.9"). */
    static int compare(String first, String second) {
        String[] firstParts = first.split("\\.");
        String[] secondParts = second.split("\\.");
        for (int i = 0; i < Math.max(firstParts.length, secondParts.length); i++) {
            int firstPart = i < firstParts.length ? Integer.parseInt(firstParts[i]) : 0;
            int secondPart = i < secondParts.length ? Integer.parseInt(secondParts[i]) : 0;
            if (firstPart != secondPart) {
                return firstPart < secondPart ? -1 : 1;
            }
        }
        return 0;
    }
}
