/*
 * Stand-in for the identity (ZhiMa face certification) SDK's entry point. The real SDK runs a face
 * check for the certification number the server issued; that service can't be had here, so this
 * plain stand-in runs no check and passes nobody: it reports the flow as ended without a pass. The
 * app decides from the server's query (zmCertification/zCCQ), as it does with the real SDK.
 */
package com.certify;

import android.app.Activity;

import java.util.Map;

public class AlipayAuthManager {

    private static final AlipayAuthManager instance = new AlipayAuthManager();

    private AlipayAuthListener listener;

    public static AlipayAuthManager getInstance() {
        return instance;
    }

    public void setListener(AlipayAuthListener listener) {
        this.listener = listener;
    }

    public void startCertification(Activity activity, String bizNo, String merchantId, Map<String, String> extParams) {
        if (listener != null) {
            listener.onFinish(true, false, 0);
        }
    }
}
