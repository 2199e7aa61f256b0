/*
 * Stand-in for the obfuscated com.hjy downloader's task: the file, tag and URL of one download,
 * handed to the progress listener.
 */
package com.hjy.a.a;

import java.io.File;

public class e {

    final File file;
    final String tag;
    final String url;

    e(File file, String tag, String url) {
        this.file = file;
        this.tag = tag;
        this.url = url;
    }
}
