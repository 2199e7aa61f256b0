/*
 * Stand-in for the identity (ZhiMa face certification) SDK's result listener: the outcome the SDK
 * reports when its certification flow ends.
 */
package com.certify;

public interface AlipayAuthListener {

    void onFinish(boolean isCancel, boolean isPassed, int zhimaScore);
}
