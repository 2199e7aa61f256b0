/*
 * Binds the response payload type to a single JoinBrancheInfo.
 */
package com.renvonor.shifu.data.entity.branches;

import com.renvonor.shifu.data.entity.HttpResponse;

public class JoinBranchesResponse extends HttpResponse<JoinBrancheInfo> {
}
