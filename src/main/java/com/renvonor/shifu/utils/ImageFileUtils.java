package com.renvonor.shifu.utils;

import android.content.Context;

/**
 * Files picked for upload.
 */
public class ImageFileUtils {

    /** The file to upload for a picked photo: the picked file itself. */
    public static String getUploadPath(Context context, String localPath) {
        return localPath;
    }
}
