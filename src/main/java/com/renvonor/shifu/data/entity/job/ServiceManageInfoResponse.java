package com.renvonor.shifu.data.entity.job;

import com.renvonor.shifu.data.entity.HttpResponse;
import com.renvonor.shifu.data.entity.ListResult;

/**
 * 功能：服务管理接收返回的实体列表
 */
public class ServiceManageInfoResponse extends HttpResponse<ListResult<ServiceManageInfo>> {

}
