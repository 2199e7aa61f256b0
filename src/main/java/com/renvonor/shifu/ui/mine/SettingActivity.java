/*
 * Drives the account settings screen: on create it shows the app version and the size of the cache
 * storage directory, then binds each row to one action, such as opening the about or feedback
 * screens, rating the app in a store, calling the service line, clearing cached files or logging
 * out. The cache size is measured from the cache storage directory alone and redrawn after each
 * clear. Logout first unbinds the push client on the server when a user id and token are stored,
 * then finishLogout broadcasts a refresh event, wipes local data and opens the launch screen.
 */
package com.renvonor.shifu.ui.mine;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.renvonor.shifu.R;
import com.renvonor.shifu.api.ApiRequests;
import com.renvonor.shifu.data.LocalDataCleaner;
import com.renvonor.shifu.data.local.LocalUserCache;
import com.renvonor.shifu.data.entity.BaseHttpResponse;
import com.renvonor.shifu.data.event.RefreshEvent;
import com.renvonor.shifu.global.AppConstants;
import com.renvonor.shifu.http.ErrorType;
import com.renvonor.shifu.http.ResultCallback;
import com.renvonor.shifu.ui.Navigator;
import com.renvonor.shifu.ui.base.BaseActivity;
import com.renvonor.shifu.utils.AppInfoUtils;
import com.renvonor.shifu.utils.CacheUtils;
import com.renvonor.shifu.utils.AppStorageUtils;
import com.renvonor.shifu.utils.StringUtils;
import com.renvonor.shifu.utils.ToastUtils;

import java.text.DecimalFormat;

import org.greenrobot.eventbus.EventBus;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_setting)
public class SettingActivity extends BaseActivity {

    @ViewInject(R.id.TextView_Version)
    private TextView versionText;
    @ViewInject(R.id.TextView_Cache)
    private TextView cacheText;
    @ViewInject(R.id.RelativeLayout_Service)
    private RelativeLayout serviceLayout;
    @ViewInject(R.id.RelativeLayout_Give_Score)
    private RelativeLayout giveScoreLayout;
    @ViewInject(R.id.RelativeLayout_About_Us)
    private RelativeLayout aboutUsLayout;
    @ViewInject(R.id.RelativeLayout_Clear_Cache)
    private RelativeLayout clearCacheLayout;
    @ViewInject(R.id.RelativeLayout_Feedback)
    private RelativeLayout feedbackLayout;
    @ViewInject(R.id.Button_Exit)
    private Button exitButton;

    /**
     * Runs once from onCreate. It wires the toolbar back button and fills in the version and cache
     * size, then initListeners registers the row listeners.
     */
    private void initViews() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.Toolbar);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // The version name gets a literal V prefix, so a version name of 2.1.0 shows as V2.1.0.
        versionText.setText("V" + AppInfoUtils.getAppVersionName(this));
        showCacheSize(calculateCacheSize());
        initListeners();
    }


    /**
     * Converts bytes to megabytes with two decimals, and the M in the pattern is a literal suffix.
     * For example, 1572864 bytes / 1024 / 1024 = 1.5, shown as 1.50M, and zero bytes shows as
     * 0.00M.
     */
    private void showCacheSize(long bytes) {
        DecimalFormat format = new DecimalFormat("#0.00M");
        cacheText.setText(format.format((double)bytes / 1024 / 1024));
    }

    private void initListeners() {
        aboutUsLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Navigator.startAboutUs(SettingActivity.this);
            }
        });

        clearCacheLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The size is measured again on each click rather than read from the label. It
                // counts only the cache directory, so the doc directory is not cleared when the
                // cache directory is empty.
                long size = calculateCacheSize();

                if (size <= 0) {
                    ToastUtils.show(SettingActivity.this, R.string.setting_no_cache_to_clean);
                } else {
                    ToastUtils.show(SettingActivity.this, R.string.setting_cache_clean);
                    // The toast appears before the deletion runs. Both the cache dir and the "doc"
                    // external files dir (while external storage is there) are deleted.
                    CacheUtils.deleteFolder(AppStorageUtils
                            .getStorageDir(SettingActivity.this, AppConstants.CACHE_DIR).getAbsolutePath());
                    // getExternalFilesDir returns null when external storage is not available, and
                    // in that case this directory is skipped.
                    if (getExternalFilesDir("doc") != null) {
                        CacheUtils.deleteFolder(getExternalFilesDir("doc").getAbsolutePath());
                    }
                    // Measuring again after the deletes shows what is left in the cache directory,
                    // rather than assuming it is zero.
                    showCacheSize(calculateCacheSize());
                }
            }
        });

        feedbackLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Navigator.startFeedback(SettingActivity.this);
            }
        });

        giveScoreLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Hands the app's own package name to AppInfoUtils to open its store listing for
                // rating.
                AppInfoUtils.gotoMarket(SettingActivity.this, "com.renvonor.shifu");
            }
        });

        exitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                exitAccount();
            }
        });

        serviceLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dials the fixed service number through AppInfoUtils.
                AppInfoUtils.callPhone(SettingActivity.this, "000-00000000");
            }
        });
    }

    /**
     * Returns the total size that CacheUtils reports for the app's cache storage directory. The
     * on-screen figure and the clear-cache check both use this value.
     */
    private long calculateCacheSize() {
        return CacheUtils.getFolderSize(AppStorageUtils
                .getStorageDir(SettingActivity.this, AppConstants.CACHE_DIR).getAbsolutePath());
    }

    /**
     * Logout runs only when a network connection is reported, so offline the click has no effect.
     * With no stored user id or token there is nothing to unbind on the server, so it logs out
     * locally at once.
     */
    private void exitAccount() {
        if (AppInfoUtils.isNetworkAvailable(this)) {
            String servantId = LocalUserCache.getUserId(this);
            String token = LocalUserCache.getToken(this);
            if (StringUtils.isEmpty(servantId) || StringUtils.isEmpty(token)) {
                finishLogout();
            } else {
                // The local logout goes ahead even when the request itself fails
                ApiRequests.bindClientId(null, servantId, 1, 0, new ResultCallback<BaseHttpResponse>() {
                    @Override
                    public void onSuccess(BaseHttpResponse baseHttpResponse) {
                        // When the server marks the response unsuccessful, the user stays signed
                        // in and the server's message is shown.
                        if (baseHttpResponse.isSuccessfull()) {
                            LocalUserCache.setToken(SettingActivity.this, null);
                            finishLogout();
                        } else {
                            ToastUtils.show(SettingActivity.this, baseHttpResponse.getMsg());
                        }
                    }

                    @Override
                    public void onError(ErrorType errorType, String errorMsg) {
                        LocalUserCache.setToken(SettingActivity.this, null);
                        finishLogout();
                    }
                });
            }
        }
    }

    /**
     * Shared logout tail: the RefreshEvent with type 1 goes out on the default EventBus before
     * local data is cleared, and only then is the launch screen started.
     */
    private void finishLogout() {
        RefreshEvent refreshEvent = new RefreshEvent();
        refreshEvent.setType(1);
        EventBus.getDefault().post(refreshEvent);
        LocalDataCleaner.clearAll();

        Navigator.startLaunch(SettingActivity.this);
    }

    // 界面参数设置

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // initViews reads the injected view fields right away, so it runs after the base class's
        // onCreate.
        super.onCreate(savedInstanceState);
        initViews();
    }
}
