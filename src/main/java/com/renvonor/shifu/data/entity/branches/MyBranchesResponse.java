/*
 * Binds the response payload type to a single MyBranchInfo.
 */
package com.renvonor.shifu.data.entity.branches;

import com.renvonor.shifu.data.entity.HttpResponse;

public class MyBranchesResponse extends HttpResponse<MyBranchInfo> {
}
