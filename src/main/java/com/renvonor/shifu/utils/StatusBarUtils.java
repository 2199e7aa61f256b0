package com.renvonor.shifu.utils;

import android.app.Activity;
import android.os.Build;
import android.view.View;

public class StatusBarUtils {

    /** Dark status bar icons over the white title bar, where the platform offers them. */
    public static void applyTitleBarStyle(Activity activity) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            View decor = activity.getWindow().getDecorView();
            decor.setSystemUiVisibility(decor.getSystemUiVisibility() | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
    }
}
