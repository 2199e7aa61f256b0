/*
 * Fixes HttpResponse's payload type to a single OrderScene object.
 */
package com.renvonor.shifu.data.entity.job;

import com.renvonor.shifu.data.entity.HttpResponse;

public class OrderSceneResponse extends HttpResponse<OrderScene> {

}
