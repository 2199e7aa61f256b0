/*
 * Types the HTTP response wrapper with a SwitchModeInfo payload and adds no members.
 */
package com.renvonor.shifu.data.entity.mine;

import com.renvonor.shifu.data.entity.HttpResponse;

public class SwitchModeResponse extends HttpResponse<SwitchModeInfo> {
}
