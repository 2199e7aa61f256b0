package com.renvonor.shifu.main;

import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.renvonor.shifu.AppTestCase;
import com.renvonor.shifu.ui.MainActivity;

import org.robolectric.RuntimeEnvironment;

import java.util.Collections;

/**
 * The main screen's tests: a servant logged in as QuickLoginActivity leaves him, MainActivity started
 * as its starters do, and at the end the answers still on their way taken and the screens closed
 * (MainActivity keeps static state and EventBus registrations that would reach the next test).
 */
public abstract class MainTestCase extends AppTestCase {

    static Context app() {
        return RuntimeEnvironment.getApplication();
    }

    /** The app's process as ActivityManager reports it, foreground or background, with its task alive. */
    static void appIn(int importance) {
        ActivityManager.RunningAppProcessInfo process = new ActivityManager.RunningAppProcessInfo();
        process.importance = importance;
        process.pkgList = new String[]{app().getPackageName()};
        ActivityManager activityManager = (ActivityManager) app().getSystemService(Context.ACTIVITY_SERVICE);
        shadowOf(activityManager).setProcesses(Collections.singletonList(process));
        ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
        task.baseActivity = new ComponentName(app(), MainActivity.class);
        shadowOf(activityManager).setTasks(Collections.singletonList(task));
    }

    static void idleFor(long millis) throws InterruptedException {
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    /** The next started activity of the given screen (other screens started meanwhile are skipped), or null. */
    static Intent nextStarted(Class<?> screen) {
        Intent intent;
        while ((intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
            if (intent.getComponent() != null && screen.getName().equals(intent.getComponent().getClassName())) {
                return intent;
            }
        }
        return null;
    }
}
