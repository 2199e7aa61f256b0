package com.renvonor.shifu.utils;

import java.io.File;

/**
 * Size and removal of cache folders.
 */
public class CacheUtils {

    /** Total bytes of the files under the folder; 0 when it does not exist. */
    public static long getFolderSize(String path) {
        return size(new File(path));
    }

    private static long size(File file) {
        File[] children = file.listFiles();
        if (children == null) {
            return file.isFile() ? file.length() : 0;
        }
        long total = 0;
        for (File child : children) {
            total += size(child);
        }
        return total;
    }

    /** Deletes everything under the folder; the folder itself stays. */
    public static void deleteFolder(String path) {
        File[] children = new File(path).listFiles();
        if (children == null) {
            return;
        }
        for (File child : children) {
            if (child.isDirectory()) {
                deleteFolder(child.getAbsolutePath());
            }
            child.delete();
        }
    }
}
