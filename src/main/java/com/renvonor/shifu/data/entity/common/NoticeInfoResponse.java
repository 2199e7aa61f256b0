/*
 * Binds the response payload type to a single NoticeInfo.
 */
package com.renvonor.shifu.data.entity.common;

import com.renvonor.shifu.data.entity.HttpResponse;

public class NoticeInfoResponse extends HttpResponse<NoticeInfo> {
}
