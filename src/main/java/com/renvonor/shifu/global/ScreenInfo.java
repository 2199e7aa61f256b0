package com.renvonor.shifu.global;

import android.content.res.Resources;

/**
 * The screen's width in pixels and its density, read from the display.
 */
public class ScreenInfo {

    public static int screenWidth = Resources.getSystem().getDisplayMetrics().widthPixels;

    public static float density = Resources.getSystem().getDisplayMetrics().density;
}
