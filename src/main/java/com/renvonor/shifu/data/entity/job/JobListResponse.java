package com.renvonor.shifu.data.entity.job;

import com.renvonor.shifu.data.entity.HttpResponse;
import com.renvonor.shifu.data.entity.ListResult;

/**
 * A page of orders: {code, msg, result: {list: [...]}}.
 */
public class JobListResponse extends HttpResponse<ListResult<JobListInfo>> {

}
