/*
 * ViewPager subclass whose two constructors only pass their arguments on to ViewPager; it adds no
 * behaviour of its own.
 */
package com.renvonor.shifu.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

/**
 * The ViewPager the layouts name as PhotoViewPager.
 */
public class PhotoViewPager extends ViewPager {

    public PhotoViewPager(Context context) {
        super(context);
    }

    public PhotoViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
