package com.renvonor.shifu.global;

public class AppConstants {

    /** Folder for downloaded images (the launch advert). */
    public static final String IMAGE_PATH = "images";

    /** Folder for downloads (the update APK) and cached files. */
    public static final String CACHE_DIR = "cache";
}
