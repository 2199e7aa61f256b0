/*
 * Binds the generic HttpResponse wrapper to a UserIncomeInfo payload.
 */
package com.renvonor.shifu.data.entity.account;

import com.renvonor.shifu.data.entity.HttpResponse;

public class UserIncomeResponse extends HttpResponse<UserIncomeInfo> {
}
