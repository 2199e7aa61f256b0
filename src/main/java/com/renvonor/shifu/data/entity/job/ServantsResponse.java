/*
 * Binds HttpResponse to a ListResult of UserInfo, giving a concrete class for a response that
 * carries a list of users.
 */
package com.renvonor.shifu.data.entity.job;

import com.renvonor.shifu.data.entity.HttpResponse;
import com.renvonor.shifu.data.entity.ListResult;
import com.renvonor.shifu.data.entity.account.UserInfo;

public class ServantsResponse extends HttpResponse<ListResult<UserInfo>> {
}
