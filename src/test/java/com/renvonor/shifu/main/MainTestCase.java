package com.renvonor.shifu.main;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.renvonor.shifu.AppTestCase;
import com.renvonor.shifu.data.entity.account.UserInfo;
import com.renvonor.shifu.data.file.UserInfoStore;
import com.renvonor.shifu.global.UserSession;
import com.renvonor.shifu.ui.MainActivity;

import org.junit.After;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The main screen's tests: a servant logged in as QuickLoginActivity leaves him, MainActivity started
 * as its starters do, and at the end the answers still on their way taken and the screens closed
 * (MainActivity keeps static state and EventBus registrations that would reach the next test).
 */
public abstract class MainTestCase extends AppTestCase {

    private final List<ActivityController<? extends Activity>> started = new ArrayList<>();

    static Context app() {
        return RuntimeEnvironment.getApplication();
    }

    /** Logs in the seed servant; 104 runs branch 201 and also gets its branch token. */
    UserInfo login(String servantId, int modeType) {
        UserInfo user = new UserInfo();
        user.setServantId(servantId);
        user.setServantToken(server.store().issueToken("servant", servantId));
        if ("104".equals(servantId)) {
            user.setIsBranch(1);
            user.setBranchToken(server.store().issueToken("branch", "201"));
        }
        user.setModeType(modeType);
        UserInfoStore.getInstance().save(user);
        UserSession.getInstance().setUserInfo(user);
        return user;
    }

    <T extends Activity> ActivityController<T> start(Class<T> screen, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(screen, intent).setup();
        started.add(controller);
        shadowOf(Looper.getMainLooper()).idle();
        return controller;
    }

    ActivityController<MainActivity> startMain(String type) {
        return start(MainActivity.class, new Intent(app(), MainActivity.class).putExtra("type", type));
    }

    /** The app's process as ActivityManager reports it: foreground or background. */
    static void appIn(int importance) {
        ActivityManager.RunningAppProcessInfo process = new ActivityManager.RunningAppProcessInfo();
        process.importance = importance;
        process.pkgList = new String[]{app().getPackageName()};
        ActivityManager activityManager = (ActivityManager) app().getSystemService(Context.ACTIVITY_SERVICE);
        shadowOf(activityManager).setProcesses(Collections.singletonList(process));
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

    @After
    public void closeScreens() throws InterruptedException {
        settle();
        for (ActivityController<? extends Activity> controller : started) {
            if (!controller.get().isDestroyed()) {
                controller.pause().stop().destroy();
            }
        }
    }
}
