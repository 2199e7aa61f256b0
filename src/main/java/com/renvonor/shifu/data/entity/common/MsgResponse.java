/*
 * Binds the response payload type to a ListResult of MsgInfo entries.
 */
package com.renvonor.shifu.data.entity.common;

import com.renvonor.shifu.data.entity.HttpResponse;
import com.renvonor.shifu.data.entity.ListResult;

public class MsgResponse extends HttpResponse<ListResult<MsgInfo>> {
}
