/*
 * Binds the HTTP response wrapper to a ListResult of FinanceLogListInfo entries and adds no
 * members.
 */
package com.renvonor.shifu.data.entity.mine;

import com.renvonor.shifu.data.entity.HttpResponse;
import com.renvonor.shifu.data.entity.ListResult;

public class FinanceLogListResponse extends HttpResponse<ListResult<FinanceLogListInfo>> {
}
