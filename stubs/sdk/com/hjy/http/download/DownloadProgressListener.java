/*
 * Stand-in for the com.hjy downloader's progress listener: told the bytes received and
 * the total (-1 when the server does not say) as a download runs.
 */
package com.hjy.http.download;

public interface DownloadProgressListener {

    void onProgress(DownloadTask task, long current, long total);
}
