/*
 * Backend replacement, branches area: the servant's branch (search, join, quit, change) and the
 * branch's own management (home, info and logo, coverage, masters, applications). Applications
 * live in the table "branchApplies" (seed/branch.json): status 2 pending, 1 accepted, 3 refused,
 * 4 cancelled. A servant belongs to the branch his record's branchId names.
 */
package com.renvonor.shifu.server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

class BranchEndpoints {

    static void register(BackendServer server) {
        server.seed("branch");

        // The servant's branch: the one he belongs to (status 1), else his newest application
        // (the table's last) when it is pending or refused, else none (status 0).
        server.api("servant/getMyBranch", new BackendServer.Endpoint() {
            @Override
            public JSONObject handle(Store store, JSONObject body) {
                JSONObject servant = store.servantByToken(body.getString("token"));
                if (servant == null) {
                    return BackendServer.tokenExpired();
                }
                JSONObject result = new JSONObject();
                result.put("status", 0);
                JSONObject branch = store.find("branches", "branchId", servant.getString("branchId"));
                if (branch != null) {
                    result.put("status", 1);
                } else {
                    List<JSONObject> applies = store.where("branchApplies", "servantId", servant.getString("servantId"));
                    JSONObject newest = applies.isEmpty() ? null : applies.get(applies.size() - 1);
                    int status = newest == null ? 0 : newest.getIntValue("status");
                    if (status == 2 || status == 3) {
                        branch = store.find("branches", "branchId", newest.getString("branchId"));
                        result.put("status", status);
                    }
                }
                if (branch != null) {
                    result.put("branchId", branch.getString("branchId"));
                    result.put("name", branch.getString("name"));
                    result.put("logo", branch.getString("logo"));
                }
                return BackendServer.ok(result);
            }
        });

        // Branches whose name or number holds the content; no content finds none.
        server.api("branch/getJoinBranchList", new BackendServer.Endpoint() {
            @Override
            public JSONObject handle(Store store, JSONObject body) {
                String content = body.getString("content");
                List<JSONObject> list = new ArrayList<>();
                if (content != null && !content.trim().isEmpty()) {
                    for (JSONObject branch : store.table("branches")) {
                        if (branch.getString("name").contains(content.trim()) || branch.getString("branchNo").contains(content.trim())) {
                            list.add(pick(branch, "branchId", "branchNo", "name"));
                        }
                    }
                }
                return BackendServer.okList(list);
            }
        });

        server.api("branch/joinBranch", new BackendServer.Endpoint() {
            @Override
            public JSONObject handle(Store store, JSONObject body) {
                JSONObject servant = store.servantByToken(body.getString("token"));
                if (servant == null) {
                    return BackendServer.tokenExpired();
                }
                if (servant.getString("branchId") != null) {
                    return BackendServer.fail("你已加入网点");
                }
                if (pendingApply(store, servant.getString("servantId"), null) != null) {
                    return BackendServer.fail("网点已在申请中，不能重复申请");
                }
                return apply(store, servant, body.getString("branchId"));
            }
        });

        // Cancels the servant's pending application and applies to the other branch.
        server.api("branch/servant/changeBranch", new BackendServer.Endpoint() {
            @Override
            public JSONObject handle(Store store, JSONObject body) {
                JSONObject servant = store.servantByToken(body.getString("token"));
                if (servant == null) {
                    return BackendServer.tokenExpired();
                }
                if (servant.getString("branchId") != null) {
                    return BackendServer.fail("你已加入网点");
                }
                if (store.find("branches", "branchId", body.getString("branchId")) == null) {
                    return BackendServer.fail("网点不存在");
                }
                JSONObject pending = pendingApply(store, servant.getString("servantId"), null);
                if (pending != null) {
                    pending.put("status", 4);
                }
                return apply(store, servant, body.getString("branchId"));
            }
        });

        server.api("branch/servant/quitBranch", new BackendServer.Endpoint() {
            @Override
            public JSONObject handle(Store store, JSONObject body) {
                JSONObject servant = store.servantByToken(body.getString("token"));
                if (servant == null) {
                    return BackendServer.tokenExpired();
                }
                String branchId = body.getString("branchId");
                if (branchId == null || !branchId.equals(servant.getString("branchId"))) {
                    return BackendServer.fail("你不在该网点");
                }
                if (servant.getIntValue("isBranch") == 1) {
                    return BackendServer.fail("管理员不能退出网点");
                }
                servant.remove("branchId");
                return okMsg("已退出网点");
            }
        });

        // The branch home: its summary, with the masters counted and pending applications flagged.
        server.api("branch/mine", new BackendServer.Endpoint() {
            @Override
            public JSONObject handle(Store store, JSONObject body) {
                JSONObject branch = store.branchByToken(body.getString("token"));
                if (branch == null) {
                    return BackendServer.tokenExpired();
                }
                JSONObject result = pick(branch, "name", "logo", "balance", "isReal", "perfectDegree");
                result.put("servantNumber", store.where("servants", "branchId", branch.getString("branchId")).size());
                result.put("hasApply", pendingApplies(store, branch).isEmpty() ? 0 : 1);
                return BackendServer.ok(result);
            }
        });

        server.api("branch/getBranch", new BackendServer.Endpoint() {
            @Override
            public JSONObject handle(Store store, JSONObject body) {
                JSONObject branch = store.branchByToken(body.getString("token"));
                if (branch == null) {
                    return BackendServer.tokenExpired();
                }
                JSONObject result = pick(branch, "branchNo", "name", "logo", "provinceCode", "cityCode");
                JSONArray coverage = branch.getJSONArray("branchCoverageVoList");
                result.put("branchCoverageVoList", coverage != null ? coverage : new JSONArray());
                return BackendServer.ok(result);
            }
        });

        // Changes the name and/or logo the body carries.
        server.api("branch/modifyBranch", new BackendServer.Endpoint() {
            @Override
            public JSONObject handle(Store store, JSONObject body) {
                JSONObject branch = store.branchByToken(body.getString("token"));
                if (branch == null) {
                    return BackendServer.tokenExpired();
                }
                for (String key : new String[]{"name", "logo"}) {
                    if (body.containsKey(key)) {
                        if (body.getString(key).trim().isEmpty()) {
                            return BackendServer.fail("内容不能为空");
                        }
                        branch.put(key, body.getString(key));
                    }
                }
                return okMsg("修改成功");
            }
        });

        server.api("branch/coverage/modifyBranchCoverage", new BackendServer.Endpoint() {
            @Override
            public JSONObject handle(Store store, JSONObject body) {
                JSONObject branch = store.branchByToken(body.getString("token"));
                if (branch == null) {
                    return BackendServer.tokenExpired();
                }
                JSONArray list = body.getJSONArray("branchCoverageList");
                JSONArray coverage = new JSONArray();
                for (int i = 0; list != null && i < list.size(); i++) {
                    coverage.add(pick(list.getJSONObject(i), "provinceCode", "cityCode", "cityName"));
                }
                branch.put("branchCoverageVoList", coverage);
                return okMsg("修改成功");
            }
        });

        // The branch's masters; type 1 marks the one who runs it. applyNumber counts the pending
        // applications.
        server.api("branch/servant/getBranchServantList", new BackendServer.Endpoint() {
            @Override
            public JSONObject handle(Store store, JSONObject body) {
                JSONObject branch = store.branchByToken(body.getString("token"));
                if (branch == null) {
                    return BackendServer.tokenExpired();
                }
                List<JSONObject> masters = new ArrayList<>();
                for (JSONObject servant : store.where("servants", "branchId", branch.getString("branchId"))) {
                    JSONObject master = servantEntry(servant, servant.getIntValue("status"));
                    master.put("type", servant.getString("servantId").equals(branch.getString("ownerId")) ? 1 : 2);
                    masters.add(master);
                }
                JSONObject result = new JSONObject();
                result.put("list", Store.page(masters, body.getIntValue("pageNo"), body.getIntValue("pageSize")));
                result.put("applyNumber", pendingApplies(store, branch).size());
                return BackendServer.ok(result);
            }
        });

        server.api("branch/servant/deleteServant", new BackendServer.Endpoint() {
            @Override
            public JSONObject handle(Store store, JSONObject body) {
                JSONObject branch = store.branchByToken(body.getString("token"));
                if (branch == null) {
                    return BackendServer.tokenExpired();
                }
                JSONObject servant = store.find("servants", "servantId", body.getString("servantId"));
                if (servant == null || !branch.getString("branchId").equals(servant.getString("branchId"))) {
                    return BackendServer.fail("该师傅不在网点");
                }
                if (servant.getString("servantId").equals(branch.getString("ownerId"))) {
                    return BackendServer.fail("不能删除管理员自己！");
                }
                servant.remove("branchId");
                return okMsg("删除成功");
            }
        });

        server.api("servant/getByServantId", new BackendServer.Endpoint() {
            @Override
            public JSONObject handle(Store store, JSONObject body) {
                JSONObject servant = store.find("servants", "servantId", body.getString("servantId"));
                return servant == null ? BackendServer.fail("师傅不存在")
                        : BackendServer.ok(pick(servant, "servantId", "name", "realName", "avatar", "age", "mobile", "gender"));
            }
        });

        // The branch's applications, newest first.
        server.api("branch/servant/getApplyList", new BackendServer.Endpoint() {
            @Override
            public JSONObject handle(Store store, JSONObject body) {
                JSONObject branch = store.branchByToken(body.getString("token"));
                if (branch == null) {
                    return BackendServer.tokenExpired();
                }
                List<JSONObject> list = new ArrayList<>();
                for (JSONObject apply : store.where("branchApplies", "branchId", branch.getString("branchId"))) {
                    JSONObject servant = store.find("servants", "servantId", apply.getString("servantId"));
                    if (servant != null) {
                        list.add(servantEntry(servant, apply.getIntValue("status")));
                    }
                }
                Collections.reverse(list);
                return BackendServer.okList(Store.page(list, body.getIntValue("pageNo"), body.getIntValue("pageSize")));
            }
        });

        // status 1 accepts (the servant joins the branch), 2 refuses (the application closes).
        server.api("branch/servant/audit", new BackendServer.Endpoint() {
            @Override
            public JSONObject handle(Store store, JSONObject body) {
                JSONObject branch = store.branchByToken(body.getString("token"));
                if (branch == null) {
                    return BackendServer.tokenExpired();
                }
                JSONObject pending = pendingApply(store, body.getString("servantId"), branch.getString("branchId"));
                int status = body.getIntValue("status");
                if (pending == null) {
                    return BackendServer.fail("申请不存在或已处理");
                }
                if (status == 1) {
                    pending.put("status", 1);
                    store.find("servants", "servantId", pending.getString("servantId")).put("branchId", branch.getString("branchId"));
                    return okMsg("已同意");
                } else if (status == 2) {
                    pending.put("status", 3);
                    return okMsg("已拒绝");
                }
                return BackendServer.fail("审核状态不正确");
            }
        });
    }

    private static JSONObject apply(Store store, JSONObject servant, String branchId) {
        if (store.find("branches", "branchId", branchId) == null) {
            return BackendServer.fail("网点不存在");
        }
        JSONObject apply = new JSONObject();
        apply.put("applyId", store.newId());
        apply.put("servantId", servant.getString("servantId"));
        apply.put("branchId", branchId);
        apply.put("status", 2);
        store.table("branchApplies").add(apply);
        return okMsg("申请已提交，请等待网点审核");
    }

    /** The servant's pending application (to the given branch, or to any when branchId is null). */
    private static JSONObject pendingApply(Store store, String servantId, String branchId) {
        for (JSONObject apply : store.where("branchApplies", "servantId", servantId)) {
            if (apply.getIntValue("status") == 2 && (branchId == null || branchId.equals(apply.getString("branchId")))) {
                return apply;
            }
        }
        return null;
    }

    private static List<JSONObject> pendingApplies(Store store, JSONObject branch) {
        List<JSONObject> pending = new ArrayList<>();
        for (JSONObject apply : store.where("branchApplies", "branchId", branch.getString("branchId"))) {
            if (apply.getIntValue("status") == 2) {
                pending.add(apply);
            }
        }
        return pending;
    }

    /** A master or application entry: servantAvatar, servantId, servantName, status. */
    private static JSONObject servantEntry(JSONObject servant, int status) {
        JSONObject entry = new JSONObject();
        entry.put("servantId", servant.getString("servantId"));
        entry.put("servantName", servant.getString("name"));
        entry.put("servantAvatar", servant.getString("avatar"));
        entry.put("status", status);
        return entry;
    }

    private static JSONObject pick(JSONObject row, String... keys) {
        JSONObject picked = new JSONObject();
        for (String key : keys) {
            if (row.containsKey(key)) {
                picked.put(key, row.get(key));
            }
        }
        return picked;
    }

    private static JSONObject okMsg(String msg) {
        JSONObject answer = BackendServer.ok(null);
        answer.put("msg", msg);
        return answer;
    }
}
