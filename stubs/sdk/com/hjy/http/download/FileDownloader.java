/*
 * Stand-in for the com.hjy file downloader (not served by any registry): a blocking
 * download of a URL into a file, with progress reported to an optional listener, handed on to
 * OkHttp 2.7.5 through HttpManager's client (so "shifu.server" redirects it like every request).
 */
package com.hjy.http.download;

import android.content.Context;

import com.hjy.http.HttpManager;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

public class FileDownloader {

    private static FileDownloader instance;

    /** The downloader. */
    public static synchronized FileDownloader getInstance(Context context) {
        if (instance == null) {
            instance = new FileDownloader();
        }
        return instance;
    }

    /** Downloads url into dest; the file, or null when the download failed. */
    public File download(File dest, String tag, String url) {
        return download(dest, tag, url, null);
    }

    /** Downloads url into dest, telling the listener the bytes received so far; the file, or null. */
    public File download(File dest, String tag, String url, DownloadProgressListener listener) {
        DownloadTask task = new DownloadTask();
        try {
            Request request = new Request.Builder().url(HttpManager.resolve(url)).tag(tag).build();
            Response response = HttpManager.client().newCall(request).execute();
            if (!response.isSuccessful()) {
                response.body().close();
                return null;
            }
            long total = response.body().contentLength();
            File parent = dest.getParentFile();
            if (parent != null && !parent.exists()) {
                parent.mkdirs();
            }
            InputStream in = response.body().byteStream();
            OutputStream out = new FileOutputStream(dest);
            long current = 0;
            try {
                byte[] buffer = new byte[8192];
                int n;
                while ((n = in.read(buffer)) > 0) {
                    out.write(buffer, 0, n);
                    current += n;
                    if (listener != null) {
                        listener.onProgress(task, current, total);
                    }
                }
            } finally {
                out.close();
                in.close();
            }
            if (total >= 0 && current != total) {
                dest.delete();
                return null;
            }
            return dest;
        } catch (Exception ex) {
            ex.printStackTrace();
            dest.delete();
            return null;
        }
    }
}
