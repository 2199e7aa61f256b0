package com.renvonor.shifu.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.provider.MediaStore;

/**
 * Stored image keys to full addresses, and saving a shown image to the gallery.
 */
public class ImageUrlUtil {

    private static final String IMAGE_HOST = "http://images.example/";

    public static String getImageUrl(String key) {
        return getFullUrl(key);
    }

    /** A key or path on the file host to its full address; a full address stays as it is. */
    public static String getFullUrl(String path) {
        if (StringUtils.isEmpty(path) || path.startsWith("http://") || path.startsWith("https://")) {
            return path;
        }
        return IMAGE_HOST + path;
    }

    public static void saveImageToGallery(Context context, Bitmap bitmap) {
        MediaStore.Images.Media.insertImage(context.getContentResolver(), bitmap,
                "shifu_" + System.currentTimeMillis(), null);
    }
}
