/*
 * Backend replacement, income area: a servant's or a branch's finance (balance, amount being
 * withdrawn, total income) and its log, money withdrawals, the team's work statistics, and the
 * coin ("心币") account: balance, history and exchange.
 */
package com.renvonor.shifu.server;

import com.alibaba.fastjson.JSONObject;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

class IncomeEndpoints {

    static void register(BackendServer server) {
        server.seed("income");

        // The token names a servant or a branch; its record holds the money.
        server.api("finance/getFinance", new BackendServer.Endpoint() {
            @Override
            public JSONObject handle(Store store, JSONObject body) {
                JSONObject owner = store.ownerByToken(body.getString("token"));
                if (owner == null) {
                    return BackendServer.tokenExpired();
                }
                JSONObject result = new JSONObject();
                result.put("balance", owner.getDoubleValue("balance"));
                result.put("withdrawBalance", owner.getDoubleValue("withdrawBalance"));
                result.put("totalIncome", owner.getDoubleValue("totalIncome"));
                return BackendServer.ok(result);
            }
        });

        server.api("finance/log/getFinanceLogList", new BackendServer.Endpoint() {
            @Override
            public JSONObject handle(Store store, JSONObject body) {
                JSONObject owner = store.ownerByToken(body.getString("token"));
                if (owner == null) {
                    return BackendServer.tokenExpired();
                }
                List<JSONObject> logs = Store.newestFirst(store.owned("financeLogs", owner));
                return BackendServer.okList(Store.page(logs, body.getIntValue("pageNo"), body.getIntValue("pageSize")));
            }
        });

        // Moves the amount from the balance to the amount being withdrawn and logs it.
        server.api("finance/withdraw/applyWithdraw", new BackendServer.Endpoint() {
            @Override
            public JSONObject handle(Store store, JSONObject body) {
                JSONObject owner = store.ownerByToken(body.getString("token"));
                if (owner == null) {
                    return BackendServer.tokenExpired();
                }
                BigDecimal amount = body.getBigDecimal("amount");
                String account = body.getString("account");
                if (amount == null || amount.signum() <= 0 || account == null || account.isEmpty()) {
                    return BackendServer.fail("提现金额或账号不正确");
                }
                BigDecimal balance = BigDecimal.valueOf(owner.getDoubleValue("balance"));
                if (amount.compareTo(balance) > 0) {
                    return BackendServer.fail("余额不足");
                }
                owner.put("balance", balance.subtract(amount).doubleValue());
                owner.put("withdrawBalance", BigDecimal.valueOf(owner.getDoubleValue("withdrawBalance")).add(amount).doubleValue());
                JSONObject log = new JSONObject();
                log.put("financeLogId", store.newId());
                log.put(Store.ownerKey(owner), owner.getString(Store.ownerKey(owner)));
                log.put("amount", amount.doubleValue());
                log.put("transType", "p");
                log.put("transDesc", "提现至支付宝 " + account);
                log.put("createDate", System.currentTimeMillis());
                store.table("financeLogs").add(log);
                return BackendServer.ok(null);
            }
        });

        // Per servant of the agent's branch: orders finished this week / finished this week and
        // under way (status 1 finished, 3 and 4 under way), finished overall, and the servant's
        // commission on the finished ones.
        server.api("order/statistics/list", new BackendServer.Endpoint() {
            @Override
            public JSONObject handle(Store store, JSONObject body) {
                JSONObject agent = store.find("servants", "servantId", body.getString("agentId"));
                if (agent == null) {
                    return BackendServer.fail("用户不存在");
                }
                Calendar week = Calendar.getInstance();
                week.add(Calendar.DAY_OF_MONTH, -((week.get(Calendar.DAY_OF_WEEK) + 5) % 7));
                week.set(Calendar.HOUR_OF_DAY, 0);
                week.set(Calendar.MINUTE, 0);
                week.set(Calendar.SECOND, 0);
                week.set(Calendar.MILLISECOND, 0);
                List<JSONObject> list = new ArrayList<>();
                for (JSONObject servant : store.where("servants", "branchId", agent.getString("branchId"))) {
                    int weekFinished = 0;
                    int underway = 0;
                    int finished = 0;
                    BigDecimal income = BigDecimal.ZERO;
                    for (JSONObject order : store.where("orders", "servantId", servant.getString("servantId"))) {
                        int status = order.getIntValue("status");
                        if (status == 3 || status == 4) {
                            underway++;
                        } else if (status == 1) {
                            finished++;
                            income = income.add(BigDecimal.valueOf(order.getDoubleValue("servantCommission")));
                            if (order.getLongValue("finishTime") >= week.getTimeInMillis()) {
                                weekFinished++;
                            }
                        }
                    }
                    JSONObject row = new JSONObject();
                    row.put("servantId", servant.getString("servantId"));
                    row.put("realName", servant.getString("realName"));
                    row.put("avatar", servant.getString("avatar"));
                    row.put("orderWeekFinished", weekFinished);
                    row.put("orderWeekTotal", weekFinished + underway);
                    row.put("orderTotalFinished", finished);
                    row.put("totalIncome", income.doubleValue());
                    list.add(row);
                }
                return BackendServer.okList(Store.page(list, body.getIntValue("pageNo"), body.getIntValue("pageSize")));
            }
        });

        // The coin account is named by userId (the servant's id).
        server.api("financeXin/info/getBalance", new BackendServer.Endpoint() {
            @Override
            public JSONObject handle(Store store, JSONObject body) {
                JSONObject coins = store.find("coins", "userId", body.getString("userId"));
                return coins == null ? BackendServer.fail("心币账户不存在") : BackendServer.ok(coins);
            }
        });

        server.api("financeXin/financeHistory", new BackendServer.Endpoint() {
            @Override
            public JSONObject handle(Store store, JSONObject body) {
                List<JSONObject> logs = Store.newestFirst(store.where("coinLogs", "userId", body.getString("userId")));
                return BackendServer.okList(Store.page(logs, body.getIntValue("pageNo"), body.getIntValue("pageSize")));
            }
        });

        // Exchanges coins: lowers the balance and logs it.
        server.api("financeXin/withdraw", new BackendServer.Endpoint() {
            @Override
            public JSONObject handle(Store store, JSONObject body) {
                JSONObject coins = store.find("coins", "userId", body.getString("userId"));
                if (coins == null) {
                    return BackendServer.fail("心币账户不存在");
                }
                int amount = body.getIntValue("amount");
                if (amount <= 0) {
                    return BackendServer.fail("兑换数量不正确");
                }
                if (amount > coins.getIntValue("balance")) {
                    return BackendServer.fail("心币不足");
                }
                coins.put("balance", coins.getIntValue("balance") - amount);
                JSONObject log = new JSONObject();
                log.put("logXinId", store.newId());
                log.put("userId", coins.getString("userId"));
                log.put("amount", amount);
                log.put("transType", "p");
                log.put("createDate", System.currentTimeMillis());
                store.table("coinLogs").add(log);
                return BackendServer.ok(null);
            }
        });
    }
}
