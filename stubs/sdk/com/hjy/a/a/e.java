/*
 * Stand-in for the obfuscated com.hjy downloader's task: one download, handed to the progress
 * listener.
 */
package com.hjy.a.a;

public class e {
}
