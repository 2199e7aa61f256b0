/*
 * Typed envelope for the coin log: result is a ListResult of CoinHistoryInfo.
 */
package com.renvonor.shifu.data.entity.account;

import com.renvonor.shifu.data.entity.HttpResponse;
import com.renvonor.shifu.data.entity.ListResult;

public class CoinHistoryResponse extends HttpResponse<ListResult<CoinHistoryInfo>> {
}
