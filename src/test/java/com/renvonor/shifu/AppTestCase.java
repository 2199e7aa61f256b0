package com.renvonor.shifu;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.renvonor.shifu.data.entity.account.UserInfo;
import com.renvonor.shifu.data.file.UserInfoStore;
import com.renvonor.shifu.global.UserSession;
import com.hjy.http.HttpManager;
import com.renvonor.shifu.server.BackendServer;
import com.renvonor.shifu.ui.MainActivity;
import com.renvonor.shifu.ui.account.QuickLoginActivity;

import org.greenrobot.eventbus.EventBus;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.xutils.x;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Base of the app's tests: this test's Application in xUtils, and the backend replacement started
 * with its state reset to the seed.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestCase {

    protected BackendServer server;
    private final List<ActivityController<? extends Activity>> started = new ArrayList<>();

    @Before
    public void startBackend() throws Exception {
        // x.Ext.init keeps the first Application it saw; point it at this test's one.
        java.lang.reflect.Field app = x.Ext.class.getDeclaredField("app");
        app.setAccessible(true);
        app.set(null, RuntimeEnvironment.getApplication());
        // Static state outlives a test in Robolectric's sandbox: the Application restored the
        // session through the earlier test's xUtils app, and EventBus still holds that test's
        // subscribers. Restore from this test's store and start with a fresh bus.
        UserSession.getInstance().setUserInfo(UserInfoStore.getInstance().getUserInfo());
        java.lang.reflect.Field bus = EventBus.class.getDeclaredField("defaultInstance");
        bus.setAccessible(true);
        bus.set(null, null);
        server = BackendServer.start();
    }

    /**
     * The answers still on their way taken and the screens closed: screens keep static state and
     * EventBus registrations that would reach the next test.
     */
    @After
    public void closeScreens() throws InterruptedException {
        settle();
        for (ActivityController<? extends Activity> controller : started) {
            if (!controller.get().isDestroyed()) {
                controller.pause().stop().destroy();
            }
        }
    }

    /** Idles until no request is on its way and every answer was handed over (at most 5 s). */
    protected static void settle() throws InterruptedException {
        long end = System.currentTimeMillis() + 5000;
        int quiet = 0;
        while (quiet < 5 && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            boolean busy = HttpManager.client().getDispatcher().getRunningCallCount()
                    + HttpManager.client().getDispatcher().getQueuedCallCount() > 0;
            quiet = busy ? 0 : quiet + 1;
            Thread.sleep(20);
        }
    }

    /**
     * Logs in on the login screen as a user would: the mobile typed, a code asked for, the code the
     * server issued typed, 登录 tapped. Returns the session's user once the screen has left.
     */
    protected UserInfo login(final String mobile) throws Exception {
        final QuickLoginActivity activity = start(QuickLoginActivity.class, null);
        ((EditText) activity.findViewById(R.id.EditText_Mobile)).setText(mobile);
        click(activity.findViewById(R.id.TextView_Code));
        waitFor(() -> server.store().validCodes.containsKey(mobile));
        ((EditText) activity.findViewById(R.id.EditText_Pwd)).setText(server.store().validCodes.get(mobile));
        click(activity.findViewById(R.id.Button_Login));
        waitFor(activity::isFinishing);
        shadowOf(activity).getNextStartedActivity();   // the screen the login opens; a test starts its own
        return UserSession.getInstance().getUserInfo();
    }

    /** Starts a screen with the Intent its starter sends (created, started, resumed, shown); closed after the test. */
    protected <T extends Activity> ActivityController<T> launch(Class<T> screen, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(screen, intent).setup();
        started.add(controller);
        shadowOf(Looper.getMainLooper()).idle();
        return controller;
    }

    protected <T extends Activity> T start(Class<T> screen, Intent intent) {
        return launch(screen, intent).get();
    }

    /** MainActivity as its starters open it: "type" 1 the servant's tabs, 2 the branch's. */
    protected ActivityController<MainActivity> startMain(String type) {
        return launch(MainActivity.class, new Intent(RuntimeEnvironment.getApplication(), MainActivity.class).putExtra("type", type));
    }

    /** Switches the main screen to branch mode as the user does: the mine tab's manage-branches row. */
    protected static void toBranchMode(final MainActivity main) throws Exception {
        click(main.findViewById(R.id.LinearLayout_Tab3));
        waitFor(() -> main.findViewById(R.id.RelativeLayout_Manage_Branches).getVisibility() == View.VISIBLE);
        click(main.findViewById(R.id.RelativeLayout_Manage_Branches));
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected static String text(Activity activity, int id) {
        return text(activity.getWindow().getDecorView(), id);
    }

    protected static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    /**
     * Clicks a view as a user would. xUtils' @Event handlers drop an onClick that follows another
     * within 300 ms (a static time shared by every screen); a user's taps are further apart.
     */
    protected static void click(View view) throws Exception {
        java.lang.reflect.Field last = Class.forName("org.xutils.view.EventListenerManager$DynamicHandler")
                .getDeclaredField("lastClickTime");
        last.setAccessible(true);
        last.set(null, 0L);
        view.performClick();
    }

    /** Waits until the view shows a loaded picture of the given width (a served file, not the default). */
    protected static void waitForPicture(final ImageView view, final int width) throws Exception {
        waitFor(() -> view.getDrawable() instanceof BitmapDrawable && ((BitmapDrawable) view.getDrawable()).getBitmap().getWidth() == width);
    }

    /** Idles the main looper until the condition holds (answers arrive from OkHttp's threads). */
    protected static void waitFor(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 30000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (Boolean.TRUE.equals(condition.call())) {
                return;
            }
            Thread.sleep(20);
        }
        fail("condition not met in 30 s");
    }
}
