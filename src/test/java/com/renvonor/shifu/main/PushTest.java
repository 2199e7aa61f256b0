/*
 * Tests what the app does with an incoming push, depending on whether the process reports itself
 * as foreground or background. Each test logs a servant in, sets the process importance with appIn
 * and starts MainActivity. It then broadcasts a payload the way the push SDK would. In the
 * foreground a dialog appears, and tapping it opens the order. In the background a notification is
 * posted, and its content intent is fed back to the running MainActivity through newIntent. A
 * kick-out payload logs the servant out and relaunches the app, and a Huawei receive broadcast
 * becomes a notification.
 */
package com.renvonor.shifu.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.widget.TextView;

import com.huawei.hms.support.api.push.PushReceiver;
import com.renvonor.shifu.R;
import com.renvonor.shifu.data.file.UserInfoStore;
import com.renvonor.shifu.global.UserSession;
import com.renvonor.shifu.ui.MainActivity;
import com.renvonor.shifu.ui.account.QuickLoginActivity;
import com.renvonor.shifu.ui.job.JobDetailActivity;
import com.renvonor.shifu.ui.launch.LaunchActivity;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;


/** The push receivers and where a push leads. */
public class PushTest extends MainTestCase {

    /**
     * The content carries openType "2", openMode "1" and openParam "5001". The tests expect
     * openParam to come back as the orderId extra of the JobDetailActivity start.
     */
    static final String ORDER_PUSH = "{\"title\":\"新订单\",\"desc\":\"您有一个新的订单\","
            + "\"content\":{\"openType\":\"2\",\"openMode\":\"1\",\"openParam\":\"5001\"}}";

    /**
     * Uses the SDK's broadcast shape: action 10001, the payload as bytes, and task and message
     * ids. Robolectric delivers the broadcast on the main looper, so the idle() makes the receiver
     * and anything it posts run before the caller asserts.
     */
    static void sendGetuiPayload(String payload) {
        Intent broadcast = new Intent("com.igexin.sdk.action.shifu").putExtra("action", 10001)
                .putExtra("payload", payload.getBytes()).putExtra("taskid", "t1").putExtra("messageid", "m1");
        app().sendBroadcast(broadcast);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * A foreground push shows a dialog whose content text is the payload's desc. With openMode
     * "1", tapping it starts JobDetailActivity with orderId "5001" and mode "2".
     */
    @Test
    public void anOrderPushInTheForegroundShowsADialogWhoseTapOpensTheOrder() throws Exception {
        login("13800000001");
        appIn(ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND);
        startMain("1");
        sendGetuiPayload(ORDER_PUSH);

        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("您有一个新的订单", ((TextView) dialog.findViewById(R.id.TextView_Content)).getText().toString());
        click(dialog.findViewById(R.id.dialog));
        Intent order = nextStarted(JobDetailActivity.class);
        assertEquals("5001", order.getStringExtra("orderId"));
        assertEquals("2", order.getStringExtra("mode"));
    }

    /**
     * A branch servant is switched to branch mode before a background push. The notification's tap
     * intent names MainActivity with type "2", and handing it to the live activity opens the order
     * and leaves the "branches_job" fragment visible.
     */
    @Test
    public void anOrderPushInTheBackgroundNotifiesAndTheRunningMainActivityOpensTheOrder() throws Exception {
        login("13800000004");
        ActivityController<MainActivity> main = startMain("1");
        toBranchMode(main.get());
        appIn(ActivityManager.RunningAppProcessInfo.IMPORTANCE_BACKGROUND);
        sendGetuiPayload(ORDER_PUSH);

        NotificationManager notificationManager = (NotificationManager) app().getSystemService(Context.NOTIFICATION_SERVICE);
        Notification notification = shadowOf(notificationManager).getAllNotifications().get(0);
        Intent tap = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(MainActivity.class.getName(), tap.getComponent().getClassName());
        assertEquals("2", tap.getStringExtra("type"));

        // newIntent delivers the tap to the already running activity instead of starting a new
        // one. The idle lets whatever it posts run before nextStarted looks for the started
        // screen.
        main.newIntent(tap);
        shadowOf(Looper.getMainLooper()).idle();
        Intent order = nextStarted(JobDetailActivity.class);
        assertEquals("5001", order.getStringExtra("orderId"));
        assertEquals("2", order.getStringExtra("mode"));
        Fragment branchOrders = main.get().getSupportFragmentManager().findFragmentByTag("branches_job");
        assertTrue(branchOrders.isVisible());
    }

    /** A payload without openMode opens its page in the servant's mode, from the notification and the dialog. */
    @Test
    public void aPushWithoutOpenModeOpensTheOrderInServantMode() throws Exception {
        login("13800000001");
        ActivityController<MainActivity> main = startMain("1");
        // The key is removed together with its trailing comma, so the payload stays valid JSON.
        String push = ORDER_PUSH.replace("\"openMode\":\"1\",", "");
        appIn(ActivityManager.RunningAppProcessInfo.IMPORTANCE_BACKGROUND);
        sendGetuiPayload(push);
        NotificationManager notificationManager = (NotificationManager) app().getSystemService(Context.NOTIFICATION_SERVICE);
        main.newIntent(shadowOf(shadowOf(notificationManager).getAllNotifications().get(0).contentIntent).getSavedIntent());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("1", nextStarted(JobDetailActivity.class).getStringExtra("mode"));

        // With the importance switched to foreground, the same payload shows the dialog instead of
        // a notification. Both paths must give mode "1" when openMode is absent.
        appIn(ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND);
        sendGetuiPayload(push);
        click(ShadowDialog.getLatestDialog().findViewById(R.id.dialog));
        assertEquals("1", nextStarted(JobDetailActivity.class).getStringExtra("mode"));
    }

    /**
     * An openType "6" payload with an empty openParam, received in the background, clears the
     * session and the stored user and starts LaunchActivity. The launcher started with that intent
     * then moves on to QuickLoginActivity.
     */
    @Test
    public void theKickOutPushInTheBackgroundRelaunchesTheApp() throws Exception {
        login("13800000001");
        ActivityController<MainActivity> main = startMain("1");   // the Job tab open
        appIn(ActivityManager.RunningAppProcessInfo.IMPORTANCE_BACKGROUND);
        sendGetuiPayload("{\"title\":\"通知\",\"desc\":\"账号已在其他设备登录\","
                + "\"content\":{\"openType\":\"6\",\"openMode\":\"1\",\"openParam\":\"\"}}");
        settle();
        Intent relaunch = nextStarted(LaunchActivity.class);
        main.pause().stop().destroy();
        assertFalse(UserSession.getInstance().isLogin());
        assertNull(UserInfoStore.getInstance().getUserInfo());
        LaunchActivity launcher = start(LaunchActivity.class, relaunch);
        // Advances the main looper's clock by five seconds so that delayed posts due within that
        // time run, not only those already due.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertEquals(QuickLoginActivity.class.getName(), shadowOf(launcher).getNextStartedActivity().getComponent().getClassName());
    }

    /**
     * No login or appIn is needed here: the message bytes in msg_data alone yield a notification.
     */
    @Test
    public void huaweiMessagesAreNotified() throws Exception {
        app().sendBroadcast(new Intent(PushReceiver.ACTION_RECEIVE).putExtra("msg_data", "你好".getBytes()));
        shadowOf(Looper.getMainLooper()).idle();
        NotificationManager notificationManager = (NotificationManager) app().getSystemService(Context.NOTIFICATION_SERVICE);
        Notification notification = shadowOf(notificationManager).getAllNotifications().get(0);
        // Only the end of the text is checked, so any text the receiver puts before the message
        // still passes.
        assertTrue(notification.extras.getString(Notification.EXTRA_TEXT).endsWith("你好"));
    }
}
