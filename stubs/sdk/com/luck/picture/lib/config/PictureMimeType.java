/*
 * Stand-in for PictureSelector's PictureMimeType (the served versions need androidx): the image type.
 */
package com.luck.picture.lib.config;

public class PictureMimeType {

    public static int ofImage() {
        return 1;
    }
}
