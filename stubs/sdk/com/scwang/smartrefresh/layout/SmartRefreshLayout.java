/*
 * Stand-in for com.scwang.smartrefresh.layout.SmartRefreshLayout (this old package is not served):
 * pull to refresh, handed on to the support SwipeRefreshLayout. Members under the names the app
 * calls: a(listener) sets the refresh listener, b(enable) enables pulling, m() finishes a refresh.
 */
package com.scwang.smartrefresh.layout;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.AttributeSet;

import com.scwang.smartrefresh.layout.a.h;
import com.scwang.smartrefresh.layout.c.c;

public class SmartRefreshLayout extends SwipeRefreshLayout implements h {

    public SmartRefreshLayout(Context context) {
        super(context);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SmartRefreshLayout a(final c listener) {
        setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                listener.a_(SmartRefreshLayout.this);
            }
        });
        return this;
    }

    public SmartRefreshLayout b(boolean enable) {
        setEnabled(enable);
        return this;
    }

    public SmartRefreshLayout m() {
        setRefreshing(false);
        return this;
    }
}
