/*
 * Handles broadcasts from the push SDK. A payload message is acknowledged, parsed from JSON into
 * PushInfo, and shown either as a system notification when the app is in the background or as a
 * top banner dialog over the current activity; a client-id message stores the id locally. Tapping
 * the dialog or opening the notification leads to a screen chosen by the content's openMode and
 * openType. Content with openType "6" instead goes through checkAndLaunch, which unbinds the
 * client id on the server, clears local data, finishes every activity and restarts the app at
 * LaunchActivity.
 */
package com.renvonor.shifu.push;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Dialog;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.igexin.sdk.PushManager;
import com.renvonor.shifu.R;
import com.renvonor.shifu.api.ApiRequests;
import com.renvonor.shifu.data.LocalDataCleaner;
import com.renvonor.shifu.data.local.LocalUserCache;
import com.renvonor.shifu.data.entity.BaseHttpResponse;
import com.renvonor.shifu.data.entity.account.UserInfo;
import com.renvonor.shifu.data.entity.push.PushContentInfo;
import com.renvonor.shifu.data.entity.push.PushInfo;
import com.renvonor.shifu.data.event.ClientIdEvent;
import com.renvonor.shifu.data.event.JobChangeEvent;
import com.renvonor.shifu.data.event.MsgUpdateEvent;
import com.renvonor.shifu.data.event.RefreshEvent;
import com.renvonor.shifu.global.ActivityStack;
import com.renvonor.shifu.global.UserSession;
import com.renvonor.shifu.http.ErrorType;
import com.renvonor.shifu.http.ResultCallback;
import com.renvonor.shifu.ui.MainActivity;
import com.renvonor.shifu.ui.branches.MyBranchesActivity;
import com.renvonor.shifu.ui.job.JobDetailActivity;
import com.renvonor.shifu.ui.launch.LaunchActivity;
import com.renvonor.shifu.ui.managebranches.MasterApplicationActivity;
import com.renvonor.shifu.ui.mine.IncomeActivity;
import com.renvonor.shifu.utils.AppInfoUtils;
import com.renvonor.shifu.utils.AppLog;
import com.renvonor.shifu.utils.StringUtils;
import com.renvonor.shifu.utils.ToastUtils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.greenrobot.eventbus.EventBus;

public class GetuiPushReceiver extends BroadcastReceiver {

    /**
     * When called from onReceive, context and currActivity are the same activity, so the Intents
     * below need no new-task flag.
     */
    private void showPushDialog(final Context context, Activity currActivity, String title, String desc, final PushContentInfo info) {


        final Dialog dialog = new Dialog(currActivity, R.style.newdialog);
        LayoutInflater inflater = LayoutInflater.from(currActivity);
        View view = inflater.inflate(R.layout.dialog_order_hint, null);
        TextView titleText = (TextView) view.findViewById(R.id.TextView_Title);
        TextView contentText = (TextView) view.findViewById(R.id.TextView_Content);
        RelativeLayout dialogLayout = (RelativeLayout) view.findViewById(R.id.dialog);

        TextView dateText = (TextView) view.findViewById(R.id.TextView_Date);

        // The shown time is when the dialog opens, not a time carried in the payload.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy年MM月dd日   HH:mm:ss");

        dateText.setText(sdf.format(new Date(System.currentTimeMillis())));

        contentText.setText(desc);
        titleText.setText(title);

        dialog.setContentView(view);
        final Window window = dialog.getWindow();
        // Zero padding plus the plain ColorDrawable background below let the MATCH_PARENT width
        // reach the screen edges, so the dialog reads as a banner pinned top-left.
        window.getDecorView().setPadding(0, 0, 0, 0);//消除边距
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable());
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT; //宽度
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT; //高度
        window.setAttributes(lp);
        window.setGravity(Gravity.TOP | Gravity.LEFT);
        window.setWindowAnimations(R.style.ActionSheetDialogAnimation);
        dialog.show();

        // The relaunch starts as soon as the dialog shows, without waiting for a tap; getOpenType
        // must be non-null here because equals is called on it.
        if (info.getOpenType().equals("6")) { // 重启应用

             Intent intent = new Intent();
             checkAndLaunch(intent, context);
        }

        // The Timer task runs on the Timer's own thread; cancelling the timer inside the task ends
        // that thread after the single 3-second dismissal.
        final Timer timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                dialog.dismiss();
                timer.cancel();
            }
        }, 3000);

        // openMode "1" passes "2" as the mode or type to the job-detail and income screens, and
        // any other openMode passes "1". For example, openMode "1", openType "2" and openParam
        // "42" open JobDetailActivity with orderId "42" and mode "2". openType values other than 2
        // to 6 do nothing.
        dialogLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if ("1".equals(info.getOpenMode())) {
                    if ("2".equals(info.getOpenType())) {
                        openJobDetailPage(context, info.getOpenParam(), "2");
                    } else if ("3".equals(info.getOpenType())) {
                        openIncomePage(context, "2");
                    } else if ("4".equals(info.getOpenType())) {
                        Intent intent = new Intent(context, MasterApplicationActivity.class);

                        context.startActivity(intent);
                    } else if ("5".equals(info.getOpenType())) {
                        Intent intent = new Intent(context, MyBranchesActivity.class);

                        context.startActivity(intent);
                    } else if ("6".equals(info.getOpenType())) {

                        Intent intent = new Intent();
                        checkAndLaunch(intent, context);
                    }
                } else {
                    if ("2".equals(info.getOpenType())) {

                        openJobDetailPage(context, info.getOpenParam(), "1");
                    } else if ("3".equals(info.getOpenType())) {
                        openIncomePage(context, "1");
                    } else if ("4".equals(info.getOpenType())) {
                        Intent intent = new Intent(context, MasterApplicationActivity.class);

                        context.startActivity(intent);
                    } else if ("5".equals(info.getOpenType())) {
                        Intent intent = new Intent(context, MyBranchesActivity.class);

                        context.startActivity(intent);
                    } else if ("6".equals(info.getOpenType())) {

                        Intent intent = new Intent();
                        checkAndLaunch(intent, context);
                    }
                }

            }
        });

    }


    /**
     * Opens IncomeActivity with the given type extra; PushNavigator.openIncome does the same.
     */
    public static void openIncomePage(Context context, String type) {
        Intent intent = new Intent(context, IncomeActivity.class);
        intent.putExtra("type", type);
        context.startActivity(intent);
    }

    /**
     * Posts JobChangeEvent and MsgUpdateEvent before the screen starts, so subscribers can
     * refresh. The extras fix type "2" and order_op "true" and pass the order id and mode through.
     */
    public static void openJobDetailPage(Context context, String id, String mode) {
        EventBus.getDefault().post(new JobChangeEvent());
        EventBus.getDefault().post(new MsgUpdateEvent());
        Intent intent = new Intent();
        intent.setClass(context, JobDetailActivity.class);
        intent.putExtra("type", "2");
        intent.putExtra("orderId", id);
        intent.putExtra("mode", mode);
        intent.putExtra("order_op", "true");
        context.startActivity(intent);
    }

    /**
     * The session user is read up front but only dereferenced on the notification branch, where
     * its mode type becomes the type extra for MainActivity.
     */
    private void showPushNotification(Context context, String title, String desc, final PushContentInfo info) {
        UserInfo userInfo = UserSession.getInstance().getUserInfo();

        NotificationManager mNotificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // 根据时间，给当前通知一个id，确保不会出现通知覆盖的现象。
        int notifyId = ("" + System.currentTimeMillis()).hashCode();
        NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(context);
        // 设置通知的优先级
        mBuilder.setPriority(NotificationCompat.PRIORITY_MAX);
        // 设置通知的小图标
        mBuilder.setSmallIcon(R.mipmap.logo);
        // 设置通知的标题
        mBuilder.setContentTitle(title);
        // 设置通知的内容
        mBuilder.setContentText(desc);
        // 设置这个标志当用户单击面板就可以让通知将自动取消
        mBuilder.setAutoCancel(true);
        // DEFAULT_ALL turns on the default sound, vibration and lights.
        mBuilder.setDefaults(NotificationCompat.DEFAULT_ALL);
        mBuilder.setTicker(desc);

        // Big-text style lets a long description expand, with the app name as summary.
        NotificationCompat.BigTextStyle bigStyle = new NotificationCompat.BigTextStyle();
        bigStyle.bigText(desc)
                .setSummaryText(context.getResources().getString(R.string.app_name));

        mBuilder.setStyle(bigStyle);

        // For openType "6" no notification is posted at all; the restart path runs directly.
        if (info.getOpenType().equals("6")) { // 重启应用

             Intent intent = new Intent();
             checkAndLaunch(intent, context);
        } else {
            Intent intent = new Intent();
            intent.setClass(context, MainActivity.class);
            // PushContentInfo travels as an Intent extra, so it has to be Serializable or
            // Parcelable.
            intent.putExtra("push_info", info);
            // NEW_TASK is required because the receiver's context is not an activity.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra("type",String.valueOf(userInfo.getModeType()));
            PendingIntent pi = PendingIntent.getActivity(context, notifyId, intent, PendingIntent.FLAG_UPDATE_CURRENT);
            mBuilder.setContentIntent(pi);
            mNotificationManager.notify(notifyId, mBuilder.build());
        }
    }


    /**
     * Does nothing while the app is not alive. If the local user id or client id is missing, it
     * skips the server and relaunches at once. Otherwise bindClientId runs first: a successful
     * response or any request error clears the stored client id and relaunches, while an
     * unsuccessful response only shows its message and leaves the app running.
     */
    private void checkAndLaunch(Intent intent, Context context) {

        if (!AppInfoUtils.isAppAlive(context)) {
            return;
        }

        String userId = LocalUserCache.getUserId(context);
        String clientId = LocalUserCache.getClientId(context);

        if (StringUtils.isEmpty(userId) || StringUtils.isEmpty(clientId)) {
            relaunchApp(intent, context);
            return;
        }


        ApiRequests.bindClientId(null, userId, 1, 0, new ResultCallback<BaseHttpResponse>() {

            @Override
            public void onSuccess(BaseHttpResponse response) {

                if (response.isSuccessfull()) {
                    LocalUserCache.setClientId(context, null);

                    relaunchApp(intent, context);
                } else {
                    ToastUtils.show(context,response.getMsg());
                }
            }

            @Override
            public void onError(ErrorType errorType, String message) {

                LocalUserCache.setClientId(context, null);
                relaunchApp(intent, context);
            }
        });

    }


    /**
     * Defaults to background and flips to foreground only on a match. Above API 20 it looks for a
     * foreground process whose package list contains this app; on older versions it compares the
     * package of the top activity in the most recent task.
     */
    private boolean isAppInBackground(Context ctx) {
        boolean isInBg = true;

        ActivityManager am = (ActivityManager) ctx.getSystemService(Context.ACTIVITY_SERVICE);

        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT_WATCH) {
            List<ActivityManager.RunningAppProcessInfo> appProcesses =
                    am.getRunningAppProcesses();
            for (ActivityManager.RunningAppProcessInfo appProcess : appProcesses) {
                if (appProcess.importance ==
                        ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                    String[] activeProcesses = appProcess.pkgList;
                    for (String process : activeProcesses) {
                        if (process.equals(ctx.getPackageName())) {
                            isInBg = false;
                        }
                    }
                }
            }
        } else {
            List<ActivityManager.RunningTaskInfo> taskInfo = am.getRunningTasks(1);
            ComponentName componentInfo = taskInfo.get(0).topActivity;
            if (componentInfo.getPackageName().equals(ctx.getPackageName())) {
                isInBg = false;
            }
        }

        return isInBg;
    }


    /**
     * The order matters: subscribers get RefreshEvent type 1 before LocalDataCleaner wipes local
     * data, LaunchActivity is started in a new task with type "1", and all tracked activities are
     * finished last.
     */
    private void relaunchApp(Intent intent, Context context) {

        RefreshEvent refreshEvent = new RefreshEvent();
        refreshEvent.setType(1);
        EventBus.getDefault().post(refreshEvent);
        LocalDataCleaner.clearAll();

        intent.setClass(context, LaunchActivity.class);
        intent.putExtra("type","1");
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
        ActivityStack.getInstance().finishAll();
    }


    @Override
    public void onReceive(Context context, Intent intent) {
        Bundle bundle = intent.getExtras(); // 获得附加数据
        AppLog.d("GetuiPushReceiver", "onReceive() action=" + bundle.getInt("action"));
        // The broadcast is assumed to carry extras; the action code selects the handler, and
        // unknown codes are ignored.
        switch (bundle.getInt("action")) {
            case 10001:
                // 透传消息
                byte[] payload = bundle.getByteArray("payload");

                // Posted for every payload message, before parsing and even when the payload is
                // missing.
                EventBus.getDefault().post(new MsgUpdateEvent());

                String taskid = bundle.getString("taskid"); // taskid
                String messageid = bundle.getString("messageid"); // messageid
                // Acknowledges receipt to the push SDK using the message's task and message ids;
                // the result is only logged.
                boolean result = PushManager.getInstance().sendFeedbackMessage(context, taskid, messageid, 90001);
                AppLog.d("GetuiPushReceiver", "第三方回执接口调用" + (result ? "" : ""));
                if (payload != null) {
                    // Decoded with the platform default charset, which is UTF-8 on Android.
                    String data = new String(payload);
                    AppLog.d("GetuiPushReceiver", "push data:\n" + data);
                    try {
                        PushInfo pushInfo = JSON.parseObject(data, PushInfo.class);

                        // In the foreground, the current activity serves as both context and
                        // dialog host.
                        if (isAppInBackground(context)) {
                            showPushNotification(context, pushInfo.getTitle(), pushInfo.getDesc(), pushInfo.getContent());
                        } else {

                            Activity currActivity = ActivityStack.getInstance().currentActivity();
                            showPushDialog(currActivity, currActivity, pushInfo.getTitle(), pushInfo.getDesc(), pushInfo.getContent());
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
                break;
            case 10002:
                // 获取ClientID(CID)
                String cid = bundle.getString("clientid");
                AppLog.d("GetuiPushReceiver", "getui cid = " + cid);
                // The id is stored before ClientIdEvent is posted, so subscribers that read it
                // find the new value.
                LocalUserCache.saveGetuiCid(context, cid);
                EventBus.getDefault().post(new ClientIdEvent());
                break;
            default:
                break;
        }
    }
}
