package com.renvonor.shifu.widget;

import android.app.AlertDialog;
import android.content.Context;

import com.renvonor.shifu.data.entity.common.NoticeInfo;

/**
 * A notice from the platform: its title and content, closed with the confirm button.
 */
public class NoticeDialog {

    public static AlertDialog show(Context context, NoticeInfo noticeInfo) {
        AlertDialog dialog = new AlertDialog.Builder(context)
                .setTitle(noticeInfo.getTitle())
                .setMessage(noticeInfo.getContent())
                .setPositiveButton("确定", null)
                .create();
        dialog.show();
        return dialog;
    }
}
