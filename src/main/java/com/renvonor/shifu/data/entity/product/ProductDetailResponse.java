/*
 * Types the HTTP response wrapper with a single ProductInfo payload.
 */
package com.renvonor.shifu.data.entity.product;

import com.renvonor.shifu.data.entity.HttpResponse;

public class ProductDetailResponse extends HttpResponse<ProductInfo> {
}
