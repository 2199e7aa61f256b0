/*
 * Backend replacement, messages and settings area: the message list and its read marks, feedback,
 * the push binding, the service agreement, the ZhiMa real-name certification (decided here from
 * what was submitted: a well-formed ID number for the servant's real name) and the password reset.
 */
package com.renvonor.shifu.server;

import com.alibaba.fastjson.JSONObject;
import com.renvonor.shifu.utils.IdCardUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

class MsgEndpoints {

    static void register(BackendServer server) {
        server.seed("msg");

        // The messages of the token's servant or branch for the user type, newest first, paged.
        server.api("notify/getNotifyList", new BackendServer.Endpoint() {
            @Override
            public JSONObject handle(Store store, JSONObject body) {
                List<JSONObject> rows = messages(store, body);
                if (rows == null) {
                    return BackendServer.tokenExpired();
                }
                return BackendServer.okList(Store.page(Store.newestFirst(rows), body.getIntValue("pageNo"), body.getIntValue("pageSize")));
            }
        });

        server.api("notify/updateIsView", new BackendServer.Endpoint() {
            @Override
            public JSONObject handle(Store store, JSONObject body) {
                JSONObject message = store.find("notifies", "notifyId", body.getString("notifyId"));
                if (message == null) {
                    return BackendServer.fail("消息不存在");
                }
                message.put("isView", 1);
                return BackendServer.ok(null);
            }
        });

        server.api("notify/updateIsViewAll", new BackendServer.Endpoint() {
            @Override
            public JSONObject handle(Store store, JSONObject body) {
                List<JSONObject> rows = messages(store, body);
                if (rows == null) {
                    return BackendServer.tokenExpired();
                }
                for (JSONObject message : rows) {
                    message.put("isView", 1);
                }
                return BackendServer.ok(null);
            }
        });

        server.api("feedback/submitFeedback", new BackendServer.Endpoint() {
            @Override
            public JSONObject handle(Store store, JSONObject body) {
                String content = body.getString("content");
                if (content == null || content.trim().isEmpty()) {
                    return BackendServer.fail("请填写内容");
                }
                JSONObject feedback = new JSONObject();
                feedback.put("feedbackId", store.newId());
                feedback.put("servantId", body.getString("servantId"));
                feedback.put("servantMobile", body.getString("servantMobile"));
                feedback.put("content", content);
                feedback.put("imgUrlList", body.getJSONArray("imgUrlList"));
                feedback.put("createDate", System.currentTimeMillis());
                store.table("feedbacks").add(feedback);
                return BackendServer.ok(null);
            }
        });

        // isBind 1 binds the push client id to the token's servant or branch; isBind 0 drops its bindings.
        server.api("push/bindClientId", new BackendServer.Endpoint() {
            @Override
            public JSONObject handle(Store store, JSONObject body) {
                String clientId = body.getString("clientId");
                if (clientId == null || clientId.isEmpty()) {
                    return BackendServer.fail("clientId不能为空");
                }
                List<JSONObject> bindings = store.table("clientBindings");
                for (Iterator<JSONObject> it = bindings.iterator(); it.hasNext(); ) {
                    if (clientId.equals(it.next().getString("clientId"))) {
                        it.remove();
                    }
                }
                if (body.getIntValue("isBind") == 1) {
                    JSONObject binding = new JSONObject();
                    binding.put("clientId", clientId);
                    binding.put("userType", body.getIntValue("userType"));
                    JSONObject owner = store.ownerByToken(body.getString("token"));
                    if (owner == null) {
                        return BackendServer.tokenExpired();
                    }
                    binding.put(Store.ownerKey(owner), owner.getString(Store.ownerKey(owner)));
                    bindings.add(binding);
                }
                return BackendServer.ok(null);
            }
        });

        server.api("servant/confirmProtocol", new BackendServer.Endpoint() {
            @Override
            public JSONObject handle(Store store, JSONObject body) {
                JSONObject servant = store.servantByToken(body.getString("token"));
                if (servant == null) {
                    return BackendServer.tokenExpired();
                }
                servant.put("protocol", 1);
                return BackendServer.ok(null);
            }
        });

        // Opens a certification for the submitted name and ID number.
        server.api("zmCertification/zCCI", new BackendServer.Endpoint() {
            @Override
            public JSONObject handle(Store store, JSONObject body) {
                JSONObject servant = store.servantByToken(body.getString("token"));
                if (servant == null) {
                    return BackendServer.tokenExpired();
                }
                JSONObject certification = new JSONObject();
                certification.put("bizNo", "ZM" + store.newId());
                certification.put("servantId", servant.getString("servantId"));
                certification.put("certName", body.getString("certName"));
                certification.put("certNo", body.getString("certNo"));
                certification.put("bizCode", body.getString("bizCode"));
                store.table("certifications").add(certification);
                JSONObject result = new JSONObject();
                result.put("success", true);
                result.put("bizNo", certification.getString("bizNo"));
                return BackendServer.ok(result);
            }
        });

        // The page where the certification is done; no such page exists here, so it leads straight
        // back to the app's return address with the certification number.
        server.api("zmCertification/zCCC", new BackendServer.Endpoint() {
            @Override
            public JSONObject handle(Store store, JSONObject body) {
                JSONObject certification = certification(store, body);
                JSONObject result = new JSONObject();
                result.put("success", certification != null);
                if (certification != null) {
                    String returnUrl = body.getString("returnUrl");
                    result.put("bizNo", certification.getString("bizNo"));
                    result.put("url", returnUrl + (returnUrl.contains("?") ? "&" : "?") + "bizNo=" + certification.getString("bizNo"));
                }
                return BackendServer.ok(result);
            }
        });

        // Passed when the ID number is well formed and the name is the servant's real name; a pass
        // makes the servant real-name verified.
        server.api("zmCertification/zCCQ", new BackendServer.Endpoint() {
            @Override
            public JSONObject handle(Store store, JSONObject body) {
                JSONObject certification = certification(store, body);
                JSONObject result = new JSONObject();
                result.put("success", certification != null);
                if (certification != null) {
                    JSONObject servant = store.find("servants", "servantId", certification.getString("servantId"));
                    boolean passed = IdCardUtils.isValid(certification.getString("certNo"))
                            && certification.getString("certName") != null
                            && certification.getString("certName").equals(servant.getString("realName"));
                    if (passed) {
                        servant.put("isReal", 1);
                        servant.put("idCard", certification.getString("certNo"));
                    }
                    result.put("bizNo", certification.getString("bizNo"));
                    result.put("passed", String.valueOf(passed));
                }
                return BackendServer.ok(result);
            }
        });

        // Checks the code issued to the mobile, then sets the servant's new password.
        server.api("servant/resetPassword", new BackendServer.Endpoint() {
            @Override
            public JSONObject handle(Store store, JSONObject body) {
                String mobile = body.getString("mobile");
                String code = body.getString("validateCode");
                if (!store.validCodeMatches(mobile, code)) {
                    return BackendServer.fail("验证码错误");
                }
                JSONObject servant = store.find("servants", "mobile", mobile);
                if (servant == null) {
                    return BackendServer.fail("该手机号尚未注册");
                }
                store.validCodes.remove(mobile);
                servant.put("password", body.getString("password"));
                return BackendServer.ok(null);
            }
        });
    }

    /** The messages of the token's servant or branch for the body's user type; null for an unknown token. */
    private static List<JSONObject> messages(Store store, JSONObject body) {
        JSONObject owner = store.ownerByToken(body.getString("token"));
        if (owner == null) {
            return null;
        }
        List<JSONObject> rows = new ArrayList<>();
        for (JSONObject message : store.owned("notifies", owner)) {
            if (message.getIntValue("userType") == body.getIntValue("userType")) {
                rows.add(message);
            }
        }
        return rows;
    }

    /** The certification of the body's bizNo, when it belongs to the token's servant. */
    private static JSONObject certification(Store store, JSONObject body) {
        JSONObject servant = store.servantByToken(body.getString("token"));
        JSONObject certification = store.find("certifications", "bizNo", body.getString("bizNo"));
        if (servant == null || certification == null
                || !servant.getString("servantId").equals(certification.getString("servantId"))) {
            return null;
        }
        return certification;
    }
}
