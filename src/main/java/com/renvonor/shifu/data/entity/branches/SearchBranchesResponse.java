/*
 * Binds the response payload type to a ListResult of SearchBranchesInfo results.
 */
package com.renvonor.shifu.data.entity.branches;

import com.renvonor.shifu.data.entity.HttpResponse;
import com.renvonor.shifu.data.entity.ListResult;

public class SearchBranchesResponse extends HttpResponse<ListResult<SearchBranchesInfo>> {
}
