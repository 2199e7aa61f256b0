/*
 * Backend replacement, mine area: the mine page's summary, profile edits, the change of the bound
 * mobile and the servant's coverage areas. The servant's balance is his record's "balance".
 */
package com.renvonor.shifu.server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

class MineEndpoints {

    /** The profile fields a servant may change himself. */
    private static final String[] EDITABLE = {"avatar", "address", "placeCode", "placeName", "areaCode", "cityCode",
            "provinceCode", "age", "gender"};

    /** The fields that make up the profile's completeness. */
    private static final String[] PROFILE = {"avatar", "realName", "age", "mobile", "placeCode", "address",
            "servantCoverageVoList"};

    static void register(BackendServer server) {

        server.api("servant/mine", new BackendServer.Endpoint() {
            @Override
            public JSONObject handle(Store store, JSONObject body) {
                JSONObject servant = store.servantByToken(body.getString("token"));
                if (servant == null) {
                    return BackendServer.tokenExpired();
                }
                JSONObject result = new JSONObject();
                result.put("name", servant.getString("name"));
                result.put("avatar", servant.getString("avatar"));
                result.put("isReal", servant.getIntValue("isReal"));
                result.put("balance", servant.getDoubleValue("balance"));
                int filled = 0;
                for (String field : PROFILE) {
                    Object value = servant.get(field);
                    if (value != null && !String.valueOf(value).isEmpty() && !"[]".equals(String.valueOf(value))) {
                        filled++;
                    }
                }
                result.put("perfectDegree", filled * 100 / PROFILE.length);
                result.put("isBranchAdmin", servant.getIntValue("isBranch"));
                JSONObject branch = store.find("branches", "branchId", servant.getString("branchId"));
                if (branch != null) {
                    result.put("branchName", branch.getString("name"));
                }
                return BackendServer.ok(result);
            }
        });

        // The body names the servant by id and token; only the editable fields it holds change.
        server.api("servant/modifyServant", new BackendServer.Endpoint() {
            @Override
            public JSONObject handle(Store store, JSONObject body) {
                JSONObject servant = store.servantByToken(body.getString("token"));
                if (servant == null) {
                    return BackendServer.tokenExpired();
                }
                if (body.containsKey("id") && !servant.getString("servantId").equals(body.getString("id"))) {
                    return BackendServer.fail("无权修改该师傅信息");
                }
                for (String field : EDITABLE) {
                    if (body.containsKey(field)) {
                        servant.put(field, body.get(field));
                    }
                }
                return BackendServer.ok(null);
            }
        });

        // The new mobile must hold the code last issued to it and belong to no other servant.
        server.api("servant/changeMobile", new BackendServer.Endpoint() {
            @Override
            public JSONObject handle(Store store, JSONObject body) {
                JSONObject servant = store.servantByToken(body.getString("token"));
                if (servant == null) {
                    return BackendServer.tokenExpired();
                }
                String mobile = body.getString("mobile");
                String code = body.getString("validateCode");
                if (!store.validCodeMatches(mobile, code)) {
                    return BackendServer.fail("验证码错误");
                }
                JSONObject owner = store.find("servants", "mobile", mobile);
                if (owner != null && owner != servant) {
                    return BackendServer.fail("该手机号已被使用");
                }
                store.validCodes.remove(mobile);
                servant.put("mobile", mobile);
                return BackendServer.ok(null);
            }
        });

        // Replaces the servant's coverage with the list sent; new entries get an id.
        server.api("servant/coverage/modifyServantCoverage", new BackendServer.Endpoint() {
            @Override
            public JSONObject handle(Store store, JSONObject body) {
                JSONObject servant = store.servantByToken(body.getString("token"));
                if (servant == null) {
                    return BackendServer.tokenExpired();
                }
                JSONArray list = body.getJSONArray("servantCoverageList");
                if (list == null) {
                    return BackendServer.fail("请选择服务区域");
                }
                JSONArray coverages = new JSONArray();
                for (int i = 0; i < list.size(); i++) {
                    JSONObject item = list.getJSONObject(i);
                    if (item.getString("areaCode") == null) {
                        return BackendServer.fail("服务区域不完整");
                    }
                    if (item.getString("servantCoverageId") == null) {
                        item.put("servantCoverageId", store.newId());
                    }
                    coverages.add(item);
                }
                servant.put("servantCoverageVoList", coverages);
                return BackendServer.ok(null);
            }
        });
    }
}
