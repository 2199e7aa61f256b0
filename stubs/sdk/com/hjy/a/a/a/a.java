/*
 * Stand-in for the obfuscated com.hjy downloader's progress listener: told the bytes received and
 * the total (-1 when the server does not say) as a download runs.
 */
package com.hjy.a.a.a;

import com.hjy.a.a.e;

public interface a {

    void a(e task, long current, long total);
}
