/*
 * Stand-in for SmartRefreshLayout's RefreshLayout interface (this old package is not served), under
 * the name the app calls it.
 */
package com.scwang.smartrefresh.layout.a;

public interface h {
}
