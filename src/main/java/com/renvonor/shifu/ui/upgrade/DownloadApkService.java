/*
 * An IntentService that downloads an APK from the "download_url" extra, shows progress in a custom
 * notification, posts VersionEvent progress over EventBus and starts installation when the
 * download succeeds. onHandleIntent runs on the worker thread: it builds the notification, removes
 * any earlier file and waits for FileDownloader to return. Progress callbacks pass through
 * onDownloadProgress, which throttles them and hands them to progressHandler. Message codes are 1
 * for progress, 2 for a network toast, 3 for a failure toast, 4 to clear the notification and 5 to
 * install. If the app is seen in the background during any progress callback, the process is
 * killed.
 */
package com.renvonor.shifu.ui.upgrade;

import android.app.ActivityManager;
import android.app.IntentService;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.widget.RemoteViews;

import com.hjy.http.download.DownloadProgressListener;
import com.hjy.http.download.DownloadTask;
import com.hjy.http.download.FileDownloader;
import com.nostra13.universalimageloader.utils.StorageUtils;
import com.renvonor.shifu.R;
import com.renvonor.shifu.data.entity.common.VersionEvent;
import com.renvonor.shifu.global.AppConstants;
import com.renvonor.shifu.ui.launch.LaunchActivity;
import com.renvonor.shifu.utils.AppInfoUtils;
import com.renvonor.shifu.utils.AppLog;
import com.renvonor.shifu.utils.ImageUrlUtil;
import com.renvonor.shifu.utils.StringUtils;
import com.renvonor.shifu.utils.ToastUtils;

import java.io.File;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class DownloadApkService extends IntentService {

    private Notification progressNotification;
    private NotificationManager notificationManager;
    private long lastUpdateTime;

    public DownloadApkService() {
        super("DownloadApk");
    }

    /**
     * Returns true unless this package is found in the foreground. Above API 20 it looks for a
     * foreground-importance process that lists the package. On older versions it compares the
     * package of the top task's top activity.
     */
    private boolean isAppBackground(final Context context) {
        boolean back = true;
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT_WATCH) {
            List<ActivityManager.RunningAppProcessInfo> processes = am.getRunningAppProcesses();
            for (ActivityManager.RunningAppProcessInfo process : processes) {
                if (process.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                    for (String pkgName : process.pkgList) {
                        if (pkgName.equals(context.getPackageName())) {
                            back = false;
                        }
                    }
                }
            }
        } else {
            // With a limit of 1 the list holds only the top task.
            List<ActivityManager.RunningTaskInfo> taskList = am.getRunningTasks(1);
            ActivityManager.RunningTaskInfo task = taskList.get(0);
            if (task.topActivity.getPackageName().equals(context.getPackageName())) {
                back = false;
            }
        }
        return back;
    }

    /**
     * The field is created while the service is constructed on the main thread, so the handler
     * runs its messages on the main looper. That lets it post to EventBus, show toasts and update
     * the notification while the worker thread is busy downloading.
     */
    private Handler progressHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1) {
                int progress = msg.arg1;
                Log.d("DownloadApkService", "update progress : " + progress);
                String content = getString(R.string.download_progress, progress + "%");
                progressNotification.contentView.setTextViewText(R.id.TextView_Download_Msg, content);
                // The progress bar maximum is 100, so arg1 is used as a percentage.
                progressNotification.contentView.setProgressBar(R.id.ProgressBar_Download, 100, progress, false);
                VersionEvent event = new VersionEvent();
                event.setProgress(progress);
                EventBus.getDefault().post(event);
                // Reusing the same id replaces the existing notification instead of stacking new
                // ones.
                notificationManager.notify(R.string.app_name, progressNotification);
            } else if (msg.what == 2) {
                ToastUtils.show(DownloadApkService.this, R.string.network_err_info);
            } else if (msg.what == 3) {
                ToastUtils.show(DownloadApkService.this, R.string.download_fail);
            } else if (msg.what == 4) {
                // Pending progress messages are dropped first so that none can post the
                // notification again after it is cancelled.
                removeMessages(1);
                notificationManager.cancel(R.string.app_name);
            } else if (msg.what == 5) {
                VersionEvent event = new VersionEvent();
                event.setProgress(100);
                EventBus.getDefault().post(event);
                File file = (File) msg.obj;
                AppInfoUtils.installApk(DownloadApkService.this, file);
            }

        }
    };


    /**
     * Called on the downloader's thread for each chunk. For example, currLen 512 and totalLen 2048
     * give (512/2048)*100 = 25. An unknown total of 0 or less leaves progress at 0.
     */
    public void onDownloadProgress(long currLen,long totalLen){
        Log.d("DownloadApkService", "currLen = " + currLen + ", totalLen = " + totalLen);
        int progress = 0;
        if (totalLen > 0) {
            progress = (int) (((0.0f + currLen) / totalLen) * 100);
        }
        long curTime = System.currentTimeMillis();
        Log.d("DownloadApkService", "time interval : " + (lastUpdateTime - curTime));
        // Progress is sent at most once every 500 ms, but a value of 100 always goes through so
        // the final state is shown.
        if (curTime - lastUpdateTime >= 500 || progress >= 100) {
            lastUpdateTime = curTime;
            Message msg = progressHandler.obtainMessage(1);
            msg.arg1 = progress;
            progressHandler.sendMessageDelayed(msg, 0);
        }
        // This check runs on every callback. When it is true the notification is cleared and the
        // process is killed, which ends the download with it.
        if (isAppBackground(getApplicationContext())) {
            notificationManager.cancel(R.string.app_name);
            android.os.Process.killProcess(android.os.Process.myPid());
            stopSelf();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        notificationManager.cancel(R.string.app_name);
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        // The notification and its manager are set up before the download starts because
        // onDownloadProgress and the handler use both.
        notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        progressNotification = new Notification();
        progressNotification.icon = R.mipmap.thumb_logo;
        progressNotification.tickerText = getString(R.string.start_download);
        progressNotification.when = System.currentTimeMillis();
        RemoteViews contentViews = new RemoteViews(getPackageName(), R.layout.apk_download_notification);
        progressNotification.contentView = contentViews;
        progressNotification.contentView.setTextViewText(R.id.TextView_Download_Msg, getString(R.string.downloading));
        progressNotification.contentView.setProgressBar(R.id.ProgressBar_Download, 100, 0, false);
        // Auto-cancel removes the notification when the user taps it, and the tap opens
        // LaunchActivity.
        progressNotification.flags = Notification.FLAG_AUTO_CANCEL;
        Intent contentIntent = new Intent(this, LaunchActivity.class);
        // The request code is the hash of the current time as a string, so each run normally gets
        // its own PendingIntent slot.
        PendingIntent pendingIntent = PendingIntent.getActivity(this, (System.currentTimeMillis() + "").hashCode(), contentIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        progressNotification.contentIntent = pendingIntent;
        notificationManager.notify(R.string.app_name, progressNotification);
        lastUpdateTime = 0;

        String urlStr = intent.getStringExtra("download_url");
        urlStr = ImageUrlUtil.getFullUrl(urlStr);
        AppLog.d("Download", "apk url = " + urlStr);
        // An empty URL skips the download, and onDestroy then clears the starting notification.
        if (!StringUtils.isEmpty(urlStr)) {
            // Setting this to now makes the first progress update wait 500 ms unless it already
            // reads 100.
            lastUpdateTime = System.currentTimeMillis();
            File cacheDir = StorageUtils.getOwnCacheDirectory(getApplicationContext(), AppConstants.CACHE_DIR);
            // The file name is fixed, so each download replaces the previous one, and any old copy
            // is deleted first.
            File file = new File(cacheDir, "tmp_wood" + ".apk");
            if (file.exists()) {
                file.delete();
            }
            if (!cacheDir.exists()) {
                cacheDir.mkdirs();
            }

            // The call returns the downloaded file. The code treats a null result or a file that
            // does not exist as failure. The download key is this service's hashCode as a string.
            File tmpFile = FileDownloader.getInstance(getApplicationContext()).download(file, hashCode() + "", urlStr, new DownloadProgressListener() {
                @Override
                public void onProgress(DownloadTask task, long currLen, long totalLen) {
                    onDownloadProgress(currLen,totalLen);
                }
            });

            boolean success = tmpFile != null && tmpFile.exists();

            if (success) {
                Message msg = progressHandler.obtainMessage(5);
                msg.obj = tmpFile;
                // The install is delayed 500 ms, and in both outcomes message 4 also clears the
                // notification after 500 ms.
                progressHandler.sendMessageDelayed(msg, 500);
            } else {
                progressHandler.sendEmptyMessage(3);
            }
            progressHandler.sendEmptyMessageDelayed(4, 500);
        }
    }

    @Override
    public void onStart(Intent intent, int startId) {
        super.onStart(intent, startId);
    }
}
