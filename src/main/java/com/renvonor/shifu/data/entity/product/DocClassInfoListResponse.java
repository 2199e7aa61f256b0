/*
 * Binds the HTTP response wrapper to a ListResult of DocClassInfo entries.
 */
package com.renvonor.shifu.data.entity.product;

import com.renvonor.shifu.data.entity.HttpResponse;
import com.renvonor.shifu.data.entity.ListResult;

public class DocClassInfoListResponse extends HttpResponse<ListResult<DocClassInfo>> {
}
