/*
 * Binds the response payload type to a single VersionInfo.
 */
package com.renvonor.shifu.data.entity.common;

import com.renvonor.shifu.data.entity.HttpResponse;

public class VersionResponse extends HttpResponse<VersionInfo> {
}
