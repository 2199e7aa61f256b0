/*
 * Stand-in for SmartRefreshLayout's RefreshLayout interface (this old package is not served).
 */
package com.scwang.smartrefresh.layout.api;

public interface RefreshLayout {
}
