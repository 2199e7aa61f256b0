package com.renvonor.shifu.data.entity.job;

import com.renvonor.shifu.data.entity.HttpResponse;
import com.renvonor.shifu.data.entity.ListResult;

/**
 * 功能: 服务详情
 */

public class ServiceOrderInfoResponse extends HttpResponse<ListResult<ServiceOrderInfo>> {
}
