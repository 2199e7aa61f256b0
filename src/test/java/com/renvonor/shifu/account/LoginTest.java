/*
 * Tests launch and quick login against the backend replacement. They check where the launcher
 * forwards, how a wrong code and then the right one behave, and where unverified and frozen
 * servants end up. They also check that a malformed mobile never reaches the server. Each login
 * builds the login screen, types a mobile, taps the code button and waits for the server to record
 * a code. It then types a code and waits on a condition specific to the test.
 */
package com.renvonor.shifu.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import com.renvonor.shifu.AppTestCase;
import com.renvonor.shifu.R;
import com.renvonor.shifu.data.entity.account.UserInfo;
import com.renvonor.shifu.data.file.UserInfoStore;
import com.renvonor.shifu.data.prefs.AccountPrefs;
import com.renvonor.shifu.global.UserSession;
import com.renvonor.shifu.ui.MainActivity;
import com.renvonor.shifu.ui.account.QuickLoginActivity;
import com.renvonor.shifu.ui.launch.LaunchActivity;
import com.renvonor.shifu.ui.mine.AuthZhiMaActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.concurrent.Callable;

public class LoginTest extends AppTestCase {

    /**
     * Advances the main looper clock 5 seconds so the launcher's delayed forward runs. The
     * assertion fails if the launcher has not finished, and the started Intent is returned.
     */
    private Intent launch() {
        LaunchActivity launcher = Robolectric.buildActivity(LaunchActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertTrue(launcher.isFinishing());
        return shadowOf(launcher).getNextStartedActivity();
    }

    @Test
    public void launcherOpensLoginOrTheStoredMode() throws Exception {
        // With nothing stored yet, the launcher forwards to the login screen.
        assertEquals(QuickLoginActivity.class.getName(), launch().getComponent().getClassName());

        login("13800000004");
        // After a login and a switch to branch mode, a second launch must go straight to
        // MainActivity with type "2" instead of to login.
        toBranchMode(startMain("1").get());
        Intent next = launch();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("2", next.getStringExtra("type"));
    }

    private QuickLoginActivity typeMobileAndGetCode(final String mobile) throws Exception {
        // Built directly rather than through start, so this controller is not in the base class's
        // list and is not closed after the test.
        QuickLoginActivity activity = Robolectric.buildActivity(QuickLoginActivity.class).setup().get();
        ((EditText) activity.findViewById(R.id.EditText_Mobile)).setText(mobile);
        click(activity.findViewById(R.id.TextView_Code));
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return server.store().validCodes.containsKey(mobile);
            }
        });
        return activity;
    }

    private void login(final QuickLoginActivity activity, String code, final Callable<Boolean> done) throws Exception {
        ((EditText) activity.findViewById(R.id.EditText_Pwd)).setText(code);
        click(activity.findViewById(R.id.Button_Login));
        waitFor(done);
    }

    @Test
    public void rightCodeStoresTheServantAndOpensMain() throws Exception {
        final QuickLoginActivity activity = typeMobileAndGetCode("13800000001");
        String code = server.store().validCodes.get("13800000001");

        // The chosen code always differs from the issued one: "1111" if the server issued "0000",
        // otherwise "0000". The wait ends on the wrong-code toast, and the screen stays open with
        // no user stored.
        login(activity, "0000".equals(code) ? "1111" : "0000", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return "验证码错误".equals(String.valueOf(ShadowToast.getTextOfLatestToast()));
            }
        });
        assertFalse(activity.isFinishing());
        assertNull(UserInfoStore.getInstance().getUserInfo());

        login(activity, code, new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return activity.isFinishing();
            }
        });
        // The right code opens MainActivity with type "1". The stored user has a servant token and
        // mode 1, the session is logged in, and the mobile is remembered in the prefs.
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("1", next.getStringExtra("type"));
        UserInfo stored = UserInfoStore.getInstance().getUserInfo();
        assertNotNull(stored.getServantToken());
        assertEquals(1, stored.getModeType());
        assertTrue(UserSession.getInstance().isLogin());
        assertEquals("13800000001", AccountPrefs.loadMobile(activity));
    }

    @Test
    public void unverifiedServantIsSentToRealNameAuth() throws Exception {
        final QuickLoginActivity activity = typeMobileAndGetCode("13800000002");
        login(activity, server.store().validCodes.get("13800000002"), new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return activity.isFinishing();
            }
        });
        // This mobile logs in but is sent to the real-name auth screen instead of the main one.
        assertEquals(AuthZhiMaActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void frozenServantSeesTheNoticeAndNothingIsStored() throws Exception {
        final QuickLoginActivity activity = typeMobileAndGetCode("13800000003");
        login(activity, server.store().validCodes.get("13800000003"), new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // A ProgressDialog is itself an AlertDialog and may be the latest one while the
                // request runs, so it is excluded from ending the wait.
                AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
                return dialog != null && dialog.isShowing() && !(dialog instanceof ProgressDialog);
            }
        });
        // The notice must contain 冻结. The screen stays open, and neither the store nor the session
        // holds a user.
        assertTrue(String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage()).contains("冻结"));
        assertFalse(activity.isFinishing());
        assertNull(UserInfoStore.getInstance().getUserInfo());
        assertFalse(UserSession.getInstance().isLogin());
    }

    @Test
    public void malformedNumberIsRefusedBeforeAnyRequest() throws Exception {
        QuickLoginActivity activity = Robolectric.buildActivity(QuickLoginActivity.class).setup().get();
        ((EditText) activity.findViewById(R.id.EditText_Mobile)).setText("12345");
        click(activity.findViewById(R.id.TextView_Code));
        // One idle is enough because the format check happens on the click itself. The toast is
        // already set and the server has recorded no code.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("手机号格式不正确", ShadowToast.getTextOfLatestToast());
        assertTrue(server.store().validCodes.isEmpty());
    }
}
