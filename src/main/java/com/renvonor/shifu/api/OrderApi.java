/*
 * Gives the order screens their server calls: paged lists, a filtered search, one order's detail,
 * setting the visit time and handing an order to a master. Every body is a flat HashMap of the
 * arguments, so key order in the JSON is not fixed, and every argument is put even when empty or
 * null. The list calls share JobListResponse, detail uses JobDetailResponse and the two writes
 * read only a BaseHttpResponse. The caller is named in the body by a token, or by servantId for
 * the detail call.
 */
package com.renvonor.shifu.api;

import com.renvonor.shifu.data.entity.BaseHttpResponse;
import com.renvonor.shifu.data.entity.job.JobDetailResponse;
import com.renvonor.shifu.data.entity.job.JobListResponse;
import com.renvonor.shifu.http.BaseRequest;
import com.renvonor.shifu.http.JsonRequest;
import com.renvonor.shifu.http.ResultCallback;

import java.util.HashMap;
import java.util.Map;

/**
 * Orders: lists by status, search, detail, service time and dispatch. Same style as ApiRequests:
 * each method builds a JsonRequest, executes it and returns it.
 */
public class OrderApi {

    /**
     * 工单列表
     *
     * @param token a servant token (the servant's orders), a branch token (the branch's orders) or
     *              a servant id
     * @param status 0 for every status; with a servant id, the statistics tabs' codes (1 all,
     *               3 in progress, 4 done, 5 closed)
     */
    public static BaseRequest getOrderList(final String token, final int status, final int pageNo, final int pageSize, ResultCallback<JobListResponse> callback) {
        String url = "https://worker.api.example/v1/api/order/getOrderList" + ApiConfig.urlParams;
        BaseRequest request = new JsonRequest<JobListResponse>(url, JobListResponse.class, callback) {
            @Override
            public String getJsonBody() {
                Map<String, Object> map = new HashMap<>();
                // One key carries all three kinds of value described above; nothing here marks
                // which kind was given.
                map.put("token", token);
                map.put("status", status);
                map.put("pageNo", pageNo);
                map.put("pageSize", pageSize);
                return ApiRequests.toJsonString(map);
            }
        };
        request.execute();
        return request;
    }

    /**
     * 搜索网点工单; empty filters match every order.
     */
    public static BaseRequest searchOrderList(final String token, final int type, final String orderNo, final String merchantName,
                                              final String customerName, final String customerMobile, final String servantName,
                                              final String servantMobile, final String address, final int pageNo, final int pageSize,
                                              ResultCallback<JobListResponse> callback) {
        String url = "https://worker.api.example/v1/api/order/searchOrderList" + ApiConfig.urlParams;
        BaseRequest request = new JsonRequest<JobListResponse>(url, JobListResponse.class, callback) {
            @Override
            public String getJsonBody() {
                Map<String, Object> map = new HashMap<>();
                map.put("token", token);
                map.put("type", type);
                // All seven filters are put whatever their value, so the body always has the same
                // eleven keys; an empty filter is sent as an empty string rather than left out.
                map.put("orderNo", orderNo);
                map.put("merchantName", merchantName);
                map.put("customerName", customerName);
                map.put("customerMobile", customerMobile);
                map.put("servantName", servantName);
                map.put("servantMobile", servantMobile);
                map.put("address", address);
                // This method checks no range on pageNo or pageSize, so zero or negative values go
                // out as given.
                map.put("pageNo", pageNo);
                map.put("pageSize", pageSize);
                return ApiRequests.toJsonString(map);
            }
        };
        request.execute();
        return request;
    }

    /**
     * 工单详情
     */
    public static BaseRequest getOrder(final String servantId, final String orderId, ResultCallback<JobDetailResponse> callback) {
        String url = "https://worker.api.example/v1/api/order/getOrder" + ApiConfig.urlParams;
        BaseRequest request = new JsonRequest<JobDetailResponse>(url, JobDetailResponse.class, callback) {
            @Override
            public String getJsonBody() {
                Map<String, Object> map = new HashMap<>();
                // The detail call names the servant by servantId under its own key, where the list
                // and write calls send a token.
                map.put("servantId", servantId);
                map.put("orderId", orderId);
                return ApiRequests.toJsonString(map);
            }
        };
        request.execute();
        return request;
    }

    /**
     * 设置上门时间
     *
     * @param expectTime  the time in milliseconds, with serviceType 0
     * @param serviceType 0 a time, 1 a text
     * @param time        the text, with serviceType 1
     */
    public static BaseRequest setServiceTime(final String token, final String orderId, final long expectTime, final int serviceType, final String time, ResultCallback<BaseHttpResponse> callback) {
        String url = "https://worker.api.example/v1/api/order/setServiceTime" + ApiConfig.urlParams;
        BaseRequest request = new JsonRequest<BaseHttpResponse>(url, BaseHttpResponse.class, callback) {
            @Override
            public String getJsonBody() {
                Map<String, Object> map = new HashMap<>();
                map.put("token", token);
                map.put("orderId", orderId);
                // expectTime is a long because a time in milliseconds outgrows an int: an int tops
                // out near 2.1 billion, about 24.8 days of milliseconds.
                map.put("expectTime", expectTime);
                map.put("serviceType", serviceType);
                // Both expectTime and time are always sent; serviceType picks which one applies,
                // so the other still goes out with whatever the caller passed. For example, a text
                // visit still carries some expectTime number.
                map.put("time", time);
                return ApiRequests.toJsonString(map);
            }
        };
        request.execute();
        return request;
    }

    /**
     * 派单: assigns the branch's order to one of its masters with the master's commission.
     */
    public static BaseRequest dispatchOrder(final String token, final String orderId, final String servantId, final double commission, ResultCallback<BaseHttpResponse> callback) {
        String url = "https://worker.api.example/v1/api/order/dispatchOrder" + ApiConfig.urlParams;
        BaseRequest request = new JsonRequest<BaseHttpResponse>(url, BaseHttpResponse.class, callback) {
            @Override
            public String getJsonBody() {
                Map<String, Object> map = new HashMap<>();
                map.put("token", token);
                map.put("orderId", orderId);
                map.put("servantId", servantId);
                // The commission argument is renamed to servantCommission in the body, the same
                // name as the field JobDetailInfo reads back; it is a double, so a value such as
                // 35.5 goes out as a fractional number.
                map.put("servantCommission", commission);
                return ApiRequests.toJsonString(map);
            }
        };
        request.execute();
        return request;
    }
}
