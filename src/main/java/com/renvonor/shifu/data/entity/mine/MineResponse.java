/*
 * Types the HTTP response wrapper with a single MineInfo payload and declares nothing else.
 */
package com.renvonor.shifu.data.entity.mine;

import com.renvonor.shifu.data.entity.HttpResponse;

public class MineResponse extends HttpResponse<MineInfo> {

}
