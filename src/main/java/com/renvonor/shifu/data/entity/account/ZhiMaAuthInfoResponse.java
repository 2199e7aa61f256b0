/*
 * Binds the generic HttpResponse wrapper to a ZhiMaAuthInfo payload.
 */
package com.renvonor.shifu.data.entity.account;

import com.renvonor.shifu.data.entity.HttpResponse;

public class ZhiMaAuthInfoResponse extends HttpResponse<ZhiMaAuthInfo> {
}
