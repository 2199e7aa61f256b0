package com.renvonor.shifu.data.entity.job;

import com.renvonor.shifu.data.entity.HttpResponse;

/**
 * One order's detail: {code, msg, result: {...}}.
 */
public class JobDetailResponse extends HttpResponse<JobDetailInfo> {

}
