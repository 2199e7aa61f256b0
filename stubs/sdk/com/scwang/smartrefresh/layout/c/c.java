/*
 * Stand-in for SmartRefreshLayout's OnRefreshListener (this old package is not served), under the
 * names the app calls: a_(refreshLayout) is onRefresh.
 */
package com.scwang.smartrefresh.layout.c;

import com.scwang.smartrefresh.layout.a.h;

public interface c {
    void a_(h refreshlayout);
}
