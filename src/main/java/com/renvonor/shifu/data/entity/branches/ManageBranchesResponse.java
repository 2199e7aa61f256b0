/*
 * Binds the response payload type to a single ManageBranchesInfo.
 */
package com.renvonor.shifu.data.entity.branches;

import com.renvonor.shifu.data.entity.HttpResponse;

public class ManageBranchesResponse extends HttpResponse<ManageBranchesInfo> {
}
