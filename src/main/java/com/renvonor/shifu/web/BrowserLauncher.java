package com.renvonor.shifu.web;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.renvonor.shifu.utils.ToastUtils;

/**
 * Opens a link in the app that handles it (the browser for web pages).
 */
public class BrowserLauncher {

    public static void open(Context context, String url) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            ToastUtils.show(context, "没有可以打开此链接的应用");
        }
    }
}
