/*
 * Backend replacement, branch orders area: the search over the branch's orders, the dispatch of an
 * order to one of the branch's masters, and the branch's statistics. (The branch's order list by
 * status is order/getOrderList in JobEndpoints; the branch's masters are in BranchEndpoints.)
 */
package com.renvonor.shifu.server;

import com.alibaba.fastjson.JSONObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

class BranchOrderEndpoints {

    static void register(BackendServer server) {
        // The branch's orders whose fields contain each filter that is given; an empty filter
        // matches every order. Paged.
        server.api("order/searchOrderList", new BackendServer.Endpoint() {
            @Override
            public JSONObject handle(Store store, JSONObject body) {
                JSONObject branch = store.branchByToken(body.getString("token"));
                if (branch == null) {
                    return BackendServer.tokenExpired();
                }
                List<JSONObject> found = new ArrayList<>();
                for (JSONObject order : store.where("orders", "branchId", branch.getString("branchId"))) {
                    JSONObject customer = order.getJSONObject("orderCustomerVo");
                    JSONObject servant = order.getJSONObject("orderServantVo");
                    JSONObject merchant = order.getJSONObject("merchantVo");
                    if (matches(body.getString("orderNo"), order.getString("orderNo"))
                            && matches(body.getString("merchantName"), merchant == null ? null : merchant.getString("name"))
                            && matches(body.getString("customerName"), customer == null ? null : customer.getString("name"))
                            && matches(body.getString("customerMobile"), customer == null ? null : customer.getString("mobile"))
                            && matches(body.getString("address"), customer == null ? null : customer.getString("address"))
                            && matches(body.getString("servantName"), servant == null ? null : servant.getString("name"))
                            && matches(body.getString("servantMobile"), servant == null ? null : servant.getString("mobile"))) {
                        found.add(order);
                    }
                }
                return BackendServer.okList(Store.page(found, body.getIntValue("pageNo"), body.getIntValue("pageSize")));
            }
        });

        // Assigns an order of the branch that waits for dispatch (status 2) to one of the branch's
        // masters with his commission; the order then waits for the master's appointment (status 3).
        server.api("order/dispatchOrder", new BackendServer.Endpoint() {
            @Override
            public JSONObject handle(Store store, JSONObject body) {
                JSONObject branch = store.branchByToken(body.getString("token"));
                if (branch == null) {
                    return BackendServer.tokenExpired();
                }
                JSONObject order = store.find("orders", "orderId", body.getString("orderId"));
                if (order == null || !branch.getString("branchId").equals(order.getString("branchId"))) {
                    return BackendServer.fail("工单不存在");
                }
                if (order.getIntValue("status") != 2) {
                    return BackendServer.fail("该工单已派单");
                }
                JSONObject servant = store.find("servants", "servantId", body.getString("servantId"));
                if (servant == null || !branch.getString("branchId").equals(servant.getString("branchId"))) {
                    return BackendServer.fail("该师傅不属于本网点");
                }
                double servantCommission = body.getDoubleValue("servantCommission");
                if (servantCommission < 0 || servantCommission > order.getDoubleValue("commission")) {
                    return BackendServer.fail("佣金金额超出");
                }
                JSONObject orderServant = new JSONObject();
                orderServant.put("name", servant.getString("name"));
                orderServant.put("mobile", servant.getString("mobile"));
                order.put("servantId", servant.getString("servantId"));
                order.put("orderServantVo", orderServant);
                order.put("servantCommission", servantCommission);
                order.put("status", 3);
                return BackendServer.ok(null);
            }
        });

        // Totals over the branch's orders: under way (sent to a master, not finished), finished
        // today and overall, the bill and the branch's share of it; the balance is the branch's own.
        server.api("branch/getStatistic", new BackendServer.Endpoint() {
            @Override
            public JSONObject handle(Store store, JSONObject body) {
                JSONObject branch = store.branchByToken(body.getString("token"));
                if (branch == null) {
                    return BackendServer.tokenExpired();
                }
                SimpleDateFormat day = new SimpleDateFormat("yyyy-MM-dd");
                String today = day.format(new Date());
                int underway = 0;
                int todayFinish = 0;
                int totalNumber = 0;
                double totalBill = 0;
                double totalIncome = 0;
                for (JSONObject order : store.where("orders", "branchId", branch.getString("branchId"))) {
                    int status = order.getIntValue("status");
                    if (status == 3 || status == 4) {
                        underway++;
                    } else if (status == 1) {
                        totalNumber++;
                        if (order.getLong("finishTime") != null && today.equals(day.format(new Date(order.getLongValue("finishTime"))))) {
                            todayFinish++;
                        }
                        totalBill += order.getDoubleValue("commission");
                        totalIncome += order.getDoubleValue("commission") - order.getDoubleValue("servantCommission");
                    }
                }
                JSONObject result = new JSONObject();
                result.put("underway", underway);
                result.put("todayFinish", todayFinish);
                result.put("totalNumber", totalNumber);
                result.put("totalBill", totalBill);
                result.put("totalIncome", totalIncome);
                result.put("balance", branch.getDoubleValue("balance"));
                return BackendServer.ok(result);
            }
        });
    }

    /** An empty filter matches everything; else the value must contain it. */
    private static boolean matches(String filter, String value) {
        return filter == null || filter.trim().isEmpty() || (value != null && value.contains(filter.trim()));
    }
}
