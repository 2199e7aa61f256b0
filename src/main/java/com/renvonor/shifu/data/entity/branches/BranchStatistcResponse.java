/*
 * Binds the response payload type to a single BranchStatisitcInfo.
 */
package com.renvonor.shifu.data.entity.branches;

import com.renvonor.shifu.data.entity.HttpResponse;

public class BranchStatistcResponse extends HttpResponse<BranchStatisitcInfo> {
}
