/*
 * Turns pass-through payloads from the push SDK into local system notifications, and dismisses a
 * notification once the user opens it or taps its button. onPushMsg decodes the payload bytes and
 * hands the text to showNotification. onEvent reads the notification id back from the event extras
 * and cancels it. The state and token callbacks only log. No fields are kept, so each callback
 * works only from its own arguments.
 */
package com.renvonor.shifu.push;

import android.app.NotificationManager;
import android.content.Context;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

import com.huawei.hms.support.api.push.PushReceiver;
import com.renvonor.shifu.R;

public class HuaweiPushRevicer extends PushReceiver {
    /**
     * Builds a high-priority, auto-cancelling notification with default sound, vibration and
     * lights. The content is used as the ticker and as expanded big text, so long messages are not
     * cut to one line. The id is the hash of the current millisecond time written in decimal, so
     * calls in different milliseconds normally get different ids and stack up rather than replace
     * each other.
     */
    private void showNotification(Context context, String title, String content) {
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        int notifyId = ("" + System.currentTimeMillis()).hashCode(); //以当前时间生成通知id
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context);
        builder.setPriority(NotificationCompat.PRIORITY_MAX);
        builder.setSmallIcon(R.mipmap.thumb_logo);
        builder.setContentTitle(title);
        builder.setContentText(content);
        builder.setAutoCancel(true);
        builder.setDefaults(NotificationCompat.DEFAULT_ALL);
        builder.setTicker(content);
        builder.setLargeIcon(BitmapFactory.decodeResource(context.getResources(), R.mipmap.thumb_logo));
        builder.setStyle(new NotificationCompat.BigTextStyle().bigText(content));
        notificationManager.notify(notifyId, builder.build());//展示通知

    }

    public void onEvent(Context context, PushReceiver.Event event, Bundle extras) {
        // Only opened or button-click events dismiss anything, but every event still reaches
        // super.onEvent at the end.
        if (PushReceiver.Event.NOTIFICATION_OPENED.equals(event) || PushReceiver.Event.NOTIFICATION_CLICK_BTN.equals(event)) {
            int notifyId = extras.getInt("pushNotifyId", 0);
            String message = "--------receive extented notification message: " + extras.getString("pushMsg");
            // 0 is the default used when the extras carry no pushNotifyId, so in that case nothing
            // is cancelled.
            if (notifyId != 0) {
                NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
                notificationManager.cancel(notifyId);
            }

            Log.e("Huawei PushReceiver", message);
        }

        super.onEvent(context, event, extras);
    }

    public boolean onPushMsg(Context context, byte[] msg, Bundle bundle) {
        try {
            // The payload is decoded as UTF-8. A decoding error or any failure while showing the
            // notification is caught below and only printed.
            String content = "-------Receive a Push pass-by message： " + new String(msg, "UTF-8");
            showNotification(context, "ces", content);
            Log.e("Huawei PushReceiver", content);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return false;
    }

    public void onPushState(Context context, boolean connected) {
        try {
            Log.e("Huawei PushReceiver", "---------The current push status： " + (connected ? "Connected" : "Disconnected"));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void onToken(Context context, String token, Bundle extras) {
        // belongId is read from the same extras bundle that carries the token event.
        Log.e("Huawei PushReceiver", "get token and belongId successful, token = " + token + ",belongId = " + extras.getString("belongId"));
    }
}
