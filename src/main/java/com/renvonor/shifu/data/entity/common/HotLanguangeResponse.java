/*
 * Binds the payload type to a plain List of HotLanguage, not a ListResult.
 */
package com.renvonor.shifu.data.entity.common;

import com.renvonor.shifu.data.entity.HttpResponse;

import java.util.List;

public class HotLanguangeResponse extends HttpResponse<List<HotLanguage>> {
}
