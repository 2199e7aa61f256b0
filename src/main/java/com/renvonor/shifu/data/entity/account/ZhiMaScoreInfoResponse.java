/*
 * Binds the generic HttpResponse wrapper to a ZhiMaScoreInfo payload.
 */
package com.renvonor.shifu.data.entity.account;

import com.renvonor.shifu.data.entity.HttpResponse;

public class ZhiMaScoreInfoResponse extends HttpResponse<ZhiMaScoreInfo> {
}
