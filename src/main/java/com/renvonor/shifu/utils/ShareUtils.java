package com.renvonor.shifu.utils;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

/**
 * Shares a link to WeChat through the system share Intent: target 0 sends it to a friend (chat),
 * target 1 to the moments.
 */
public class ShareUtils {

    private static final String WECHAT_PACKAGE = "com.tencent.mm";
    private static final String WECHAT_CHAT = "com.tencent.mm.ui.tools.ShareImgUI";
    private static final String WECHAT_MOMENTS = "com.tencent.mm.ui.tools.ShareToTimeLineUI";

    private final Context context;

    private ShareUtils(Context context) {
        this.context = context;
    }

    public static ShareUtils getInstance(Context context) {
        return new ShareUtils(context);
    }

    public ShareContent createShareContent(String title, String content, String targetUrl, String imageUrl) {
        return new ShareContent(title, content, targetUrl, imageUrl);
    }

    public void share(ShareContent shareContent, int target) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.setComponent(new ComponentName(WECHAT_PACKAGE, target == 1 ? WECHAT_MOMENTS : WECHAT_CHAT));
        intent.putExtra(Intent.EXTRA_SUBJECT, shareContent.title);
        intent.putExtra(Intent.EXTRA_TEXT, shareContent.title + "\n" + shareContent.content + "\n" + shareContent.targetUrl);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // Without WeChat's screen the share does nothing (the caller warns).
        if (context.getPackageManager().resolveActivity(intent, 0) != null) {
            context.startActivity(intent);
        }
    }

    /** What one share sends: title, text and the link (the text share carries no picture). */
    public static class ShareContent {
        private final String title;
        private final String content;
        private final String targetUrl;

        ShareContent(String title, String content, String targetUrl, String imageUrl) {
            this.title = title;
            this.content = content;
            this.targetUrl = targetUrl;
        }
    }
}
