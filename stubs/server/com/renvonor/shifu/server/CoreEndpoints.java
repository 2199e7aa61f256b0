/*
 * Backend replacement, core area: validation codes, login, the servant's status and profile.
 */
package com.renvonor.shifu.server;

import com.alibaba.fastjson.JSONObject;

import java.security.SecureRandom;

class CoreEndpoints {

    private static final SecureRandom random = new SecureRandom();

    static void register(BackendServer server) {
        server.seed("core");

        // Issues a code per mobile; the print stands in for the SMS gateway.
        server.api("common/getValidateCode", new BackendServer.Endpoint() {
            @Override
            public JSONObject handle(Store store, JSONObject body) {
                String mobile = body.getString("mobile");
                if (mobile == null || !mobile.matches("1\\d{10}")) {
                    return BackendServer.fail("手机号格式不正确");
                }
                String code = String.valueOf(1000 + random.nextInt(9000));
                store.validCodes.put(mobile, code);
                System.out.println("[sms] validation code for " + mobile + ": " + code);
                return BackendServer.ok(new JSONObject());
            }
        });

        // Checks the code; issues a servant token, and a branch token to a servant who runs a branch.
        server.api("servant/login", new BackendServer.Endpoint() {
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
                JSONObject result = new JSONObject();
                for (String key : new String[]{"servantId", "mobile", "userType", "provinceCode", "cityCode", "areaCode", "placeCode"}) {
                    result.put(key, servant.get(key));
                }
                result.put("servantToken", store.issueToken("servant", servant.getString("servantId")));
                if (servant.getIntValue("isBranch") == 1 && servant.getString("branchId") != null) {
                    result.put("branchToken", store.issueToken("branch", servant.getString("branchId")));
                }
                return BackendServer.ok(result);
            }
        });

        server.api("servant/getStatus", new BackendServer.Endpoint() {
            @Override
            public JSONObject handle(Store store, JSONObject body) {
                JSONObject servant = store.servantByToken(body.getString("token"));
                if (servant == null) {
                    return BackendServer.tokenExpired();
                }
                JSONObject result = new JSONObject();
                result.put("status", servant.getIntValue("status"));
                result.put("isReal", servant.getIntValue("isReal"));
                result.put("isBranch", servant.getIntValue("isBranch"));
                result.put("hasBranch", servant.getString("branchId") != null ? 1 : 0);
                result.put("hasOrder", store.where("orders", "servantId", servant.getString("servantId")).isEmpty() ? 0 : 1);
                return BackendServer.ok(result);
            }
        });

        server.api("servant/getServant", new BackendServer.Endpoint() {
            @Override
            public JSONObject handle(Store store, JSONObject body) {
                JSONObject servant = store.servantByToken(body.getString("token"));
                return servant == null ? BackendServer.tokenExpired() : BackendServer.ok(servant);
            }
        });
    }
}
