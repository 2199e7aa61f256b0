/*
 * Offers an app update described by the VersionInfo in the "update_info" extra. Tapping OK starts
 * DownloadApkService and switches to a progress layout. Progress arrives as VersionEvent on the
 * main thread, and the screen closes at 100. When isMustUpdate is "1" the update is forced: back
 * does not dismiss the screen, cancel closes every activity in ActivityStack, and back during the
 * download does the same.
 */
package com.renvonor.shifu.ui.upgrade;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.renvonor.shifu.R;
import com.renvonor.shifu.data.entity.common.VersionEvent;
import com.renvonor.shifu.data.entity.common.VersionInfo;
import com.renvonor.shifu.global.ActivityStack;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class UpdateActivity extends Activity {
    private Button cancelButton;
    private ProgressBar progressBar;
    private VersionInfo versionInfo;
    private LinearLayout updateLayout, startLayout;
    /**
     * exitMode is 0 before the download starts and becomes 1 once a forced update's download has
     * begun.
     */
    private int exitMode = 0;
    private long lastEventTime = 0;

    @Override
    public void onBackPressed() {
        if (!"1".equals(versionInfo.getIsMustUpdate())) {
            super.onBackPressed();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_update);
        // Registration lasts from onCreate to onDestroy, including the case where a missing
        // VersionInfo finishes the activity at once.
        EventBus.getDefault().register(this);
        cancelButton = (Button) findViewById(R.id.Button_Cancel);
        progressBar = (ProgressBar) findViewById(R.id.ProgressBar_Download);

        updateLayout = (LinearLayout) findViewById(R.id.LinearLayout_update);
        startLayout = (LinearLayout) findViewById(R.id.LinearLayout_update_start);
        updateLayout.setVisibility(View.VISIBLE);
        startLayout.setVisibility(View.GONE);

        versionInfo = getIntent().getParcelableExtra("update_info");
        // Without version info there is nothing to show, so the screen closes and no listeners are
        // attached.
        if (versionInfo == null) {
            finish();
        } else {

            if ("1".equals(versionInfo.getIsMustUpdate())) {
                cancelButton.setText("退出应用");
            }

            ((TextView) findViewById(R.id.TextView_Update_Version)).setText(versionInfo.getVersion());
            ((TextView) findViewById(R.id.TextView_Update_Content)).setText(versionInfo.getVersionDesc());
            cancelButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if ("1".equals(versionInfo.getIsMustUpdate())) {  //如果是强制更新，点击取消则退出App
                        finish();
                        ActivityStack.getInstance().finishAll();
                    } else {
                        finish();
                    }
                }
            });
            findViewById(R.id.Button_Ok).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent();
                    intent.setClass(UpdateActivity.this, DownloadApkService.class);
                    intent.putExtra("download_url", versionInfo.getFileUrl());
                    startService(intent);
                    progressBar.setVisibility(View.VISIBLE);
                    progressBar.setMax(100);
                    updateLayout.setVisibility(View.GONE);
                    startLayout.setVisibility(View.VISIBLE);

                    if ("1".equals(versionInfo.getIsMustUpdate())) {  //如果是强制更新，下载中按返回键则退出App
                        exitMode = 1;
                    }
                }
            });
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The super call still passes the back key on to the platform's normal back handling,
        // which reaches onBackPressed and repeats the forced-update check there.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            if (exitMode == 0) {
                if (!"1".equals(versionInfo.getIsMustUpdate())) {
                    finish();
                }
            } else {
                ActivityStack.getInstance().finishAll();
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onVersionUpdate(VersionEvent event) {
        // The service posts 100 just before it starts installation, so the screen closes at that
        // point rather than showing a full bar.
        if (event.getProgress() == 100) {
            finish();
        } else {
            progressBar.setProgress(event.getProgress());
        }
    }

}
