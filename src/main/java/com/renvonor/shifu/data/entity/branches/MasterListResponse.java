/*
 * Binds the response payload type to a ListResult of MasterListInfo entries.
 */
package com.renvonor.shifu.data.entity.branches;

import com.renvonor.shifu.data.entity.HttpResponse;
import com.renvonor.shifu.data.entity.ListResult;

public class MasterListResponse extends HttpResponse<ListResult<MasterListInfo>> {
}
