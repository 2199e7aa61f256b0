/*
 * Carries a boxed Integer count; unboxing it to int throws if it is null.
 */
package com.renvonor.shifu.data.entity.common;

import com.renvonor.shifu.data.entity.HttpResponse;

public class NewMsgCountResponse extends HttpResponse<Integer> {
}
