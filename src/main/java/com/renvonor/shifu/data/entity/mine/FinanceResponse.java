/*
 * Types the HTTP response wrapper with a single FinanceInfo payload and declares nothing else.
 */
package com.renvonor.shifu.data.entity.mine;

import com.renvonor.shifu.data.entity.HttpResponse;

public class FinanceResponse extends HttpResponse<FinanceInfo> {

}
