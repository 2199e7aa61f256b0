/*
 * Binds the generic HttpResponse wrapper to a UserInfo payload, the same payload type as
 * UserInfoResponse.
 */
package com.renvonor.shifu.data.entity.account;

import com.renvonor.shifu.data.entity.HttpResponse;

public class UserResponse extends HttpResponse<UserInfo> {

}
