/*
 * Binds the generic HttpResponse wrapper to a UserCoinInfo payload.
 */
package com.renvonor.shifu.data.entity.account;

import com.renvonor.shifu.data.entity.HttpResponse;

public class UserCoinResponse extends HttpResponse<UserCoinInfo> {

}
