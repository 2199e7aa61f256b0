/*
 * Binds the HTTP response wrapper to a ListResult of QnaInfo entries.
 */
package com.renvonor.shifu.data.entity.product;

import com.renvonor.shifu.data.entity.HttpResponse;
import com.renvonor.shifu.data.entity.ListResult;

public class QnaInfoResponse extends HttpResponse<ListResult<QnaInfo>> {
}
