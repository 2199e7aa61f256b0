package com.renvonor.shifu.utils;

import android.content.Context;

import com.nostra13.universalimageloader.utils.StorageUtils;

import java.io.File;

/**
 * The app's own folders for downloads and cached files: on external storage when it can be written,
 * else in the app's cache folder (as the image loader places its own).
 */
public class AppStorageUtils {

    /** The named folder, created if missing. */
    public static File getStorageDir(Context context, String name) {
        File dir = StorageUtils.getOwnCacheDirectory(context, name);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir;
    }
}
