/*
 * Binds the HTTP response wrapper to a ListResult of ClassificationInfo entries and adds nothing
 * else.
 */
package com.renvonor.shifu.data.entity.product;

import com.renvonor.shifu.data.entity.HttpResponse;
import com.renvonor.shifu.data.entity.ListResult;

public class ClassificationInfoListResponse extends HttpResponse<ListResult<ClassificationInfo>> {
}
