/*
 * Binds the HTTP response wrapper to a ListResult of BrandInfo items.
 */
package com.renvonor.shifu.data.entity.product;

import com.renvonor.shifu.data.entity.HttpResponse;
import com.renvonor.shifu.data.entity.ListResult;

public class BrandListResponse extends HttpResponse<ListResult<BrandInfo>> {
}
