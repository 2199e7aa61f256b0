/*
 * Types the HTTP response wrapper with one BrandInfo payload.
 */
package com.renvonor.shifu.data.entity.product;

import com.renvonor.shifu.data.entity.HttpResponse;

public class BrandResponse extends HttpResponse<BrandInfo> {
}
