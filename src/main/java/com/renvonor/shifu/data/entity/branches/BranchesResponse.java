/*
 * Binds the response payload type to a single BranchesInfo.
 */
package com.renvonor.shifu.data.entity.branches;

import com.renvonor.shifu.data.entity.HttpResponse;

public class BranchesResponse extends HttpResponse<BranchesInfo> {
}
