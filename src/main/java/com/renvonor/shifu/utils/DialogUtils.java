package com.renvonor.shifu.utils;

import android.app.ProgressDialog;
import android.content.Context;

public class DialogUtils {

    /**
     * Shows a loading dialog with the given message and returns it; the caller dismisses it.
     * The theme 0 is the context's default dialog theme.
     */
    public static ProgressDialog showLoadingDialog(Context context, int theme, int messageRes) {
        ProgressDialog dialog = new ProgressDialog(context, theme);
        dialog.setMessage(context.getString(messageRes));
        dialog.setCancelable(false);
        dialog.show();
        return dialog;
    }
}
