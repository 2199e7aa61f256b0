/*
 * Typed envelope whose result is one ServantStatusInfo.
 */
package com.renvonor.shifu.data.entity.account;

import com.renvonor.shifu.data.entity.HttpResponse;

public class StatusResponse extends HttpResponse<ServantStatusInfo> {
}
