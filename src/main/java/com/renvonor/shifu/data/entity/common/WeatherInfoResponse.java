/*
 * Binds the response payload type to a single WeatherInfo.
 */
package com.renvonor.shifu.data.entity.common;

import com.renvonor.shifu.data.entity.HttpResponse;

public class WeatherInfoResponse extends HttpResponse<WeatherInfo> {
}
