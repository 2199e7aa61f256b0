/*
 * Stand-in for the com.hjy downloader's task: one download, handed to the progress
 * listener.
 */
package com.hjy.http.download;

public class DownloadTask {
}
