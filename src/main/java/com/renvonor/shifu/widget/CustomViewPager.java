/*
 * A plain ViewPager subclass with only the code and XML constructors; paging, touch and measuring
 * behave exactly as in ViewPager.
 */
package com.renvonor.shifu.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

/**
 * The ViewPager the layouts name as CustomViewPager.
 */
public class CustomViewPager extends ViewPager {

    public CustomViewPager(Context context) {
        super(context);
    }

    public CustomViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
