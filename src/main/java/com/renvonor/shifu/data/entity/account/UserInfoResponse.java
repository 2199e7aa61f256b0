/*
 * Binds the generic HttpResponse wrapper to a UserInfo payload.
 */
package com.renvonor.shifu.data.entity.account;

import com.renvonor.shifu.data.entity.HttpResponse;

public class UserInfoResponse extends HttpResponse<UserInfo> {

}
