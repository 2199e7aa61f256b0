/*
 * Binds the response payload type to a ListResult of ApplyMasterInfo entries.
 */
package com.renvonor.shifu.data.entity.branches;

import com.renvonor.shifu.data.entity.HttpResponse;
import com.renvonor.shifu.data.entity.ListResult;

public class ApplyMasterResponse extends HttpResponse<ListResult<ApplyMasterInfo>> {
}
