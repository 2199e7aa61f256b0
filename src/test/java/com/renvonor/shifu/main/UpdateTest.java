/*
 * Tests the update check that runs when MainActivity starts, the prompt it opens and the APK
 * download behind it. The fake server's versions table holds a 1.1.0 entry, and tests edit that
 * row to cover an older version and a forced update. The prompt is UpdateActivity, started with a
 * VersionInfo under "update_info". Its OK button starts DownloadApkService, which the test runs in
 * place while an EventBus subscriber records the progress. The download must leave the served
 * bytes in the cache file and start an install intent.
 */
package com.renvonor.shifu.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.widget.TextView;

import com.nostra13.universalimageloader.utils.StorageUtils;
import com.renvonor.shifu.R;
import com.renvonor.shifu.data.entity.common.VersionEvent;
import com.renvonor.shifu.data.entity.common.VersionInfo;
import com.renvonor.shifu.global.AppConstants;
import com.renvonor.shifu.ui.MainActivity;
import com.renvonor.shifu.ui.upgrade.DownloadApkService;
import com.renvonor.shifu.ui.upgrade.UpdateActivity;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileInputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

/** The update check at start, the prompt and the APK download. */
public class UpdateTest extends MainTestCase {

    /**
     * Runs before each test, so every MainActivity start happens as servant 13800000001 with the
     * process reported as foreground.
     */
    @Before
    public void loginServant() throws Exception {
        login("13800000001");
        appIn(ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND);
    }

    public static class Progress {
        final List<Integer> values = new ArrayList<>();

        @Subscribe
        public void onVersion(VersionEvent event) {
            values.add(event.getProgress());
        }
    }

    @Test
    public void aNewerVersionIsPromptedAndItsApkDownloadedWholeAndInstalled() throws Exception {
        startMain("1");
        // A one-element array lets the lambda store the intent it finds, since a lambda cannot
        // assign to a local variable.
        final Intent[] prompt = new Intent[1];
        // Polls until the check's answer starts UpdateActivity. nextStarted passes over any other
        // screens MainActivity starts meanwhile.
        waitFor(() -> (prompt[0] = nextStarted(UpdateActivity.class)) != null);
        UpdateActivity update = start(UpdateActivity.class, prompt[0]);
        assertEquals("1.1.0", ((TextView) update.findViewById(R.id.TextView_Update_Version)).getText().toString());
        assertTrue(((TextView) update.findViewById(R.id.TextView_Update_Content)).getText().toString().contains("修复若干问题"));

        click(update.findViewById(R.id.Button_Ok));
        // The OK button starts a service, not an activity, so the intent is read from the
        // started-service queue.
        Intent download = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(DownloadApkService.class.getName(), download.getComponent().getClassName());
        Progress progress = new Progress();
        // The subscriber is registered before the download runs so that no progress event is
        // missed. The finally unregisters it so a failed run does not leave it on the default bus
        // for later tests.
        EventBus.getDefault().register(progress);
        try {
            // handleIntent runs the service's work on the test thread, so the file is complete
            // when it returns. The one-second idle then delivers any events posted to the main
            // looper.
            Robolectric.buildIntentService(DownloadApkService.class, download).create().handleIntent();
            shadowOf(Looper.getMainLooper()).idleFor(1, TimeUnit.SECONDS);
        } finally {
            EventBus.getDefault().unregister(progress);
        }

        Intent install = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        // The download target is tmp_wood.apk in the own cache directory under CACHE_DIR. It is
        // compared byte for byte with the file the fake server holds for 1.1.0.
        File apk = new File(StorageUtils.getOwnCacheDirectory(app(), AppConstants.CACHE_DIR), "tmp_wood.apk");
        byte[] served = server.store().files.get("apk/shifu-1.1.0.apk");
        byte[] saved = new byte[(int) apk.length()];
        FileInputStream in = new FileInputStream(apk);
        in.read(saved);
        in.close();
        assertTrue(Arrays.equals(served, saved));
        // The final event must report 100.
        assertEquals(Integer.valueOf(100), progress.values.get(progress.values.size() - 1));
        assertTrue(update.isFinishing());
    }

    /** Versions are compared part by part: 0.10.1 is older than the installed 1.0.0. */
    @Test
    public void noNewerVersionPromptsNothing() throws Exception {
        // The seeded row is relabelled 0.10.1. The one-second idleFor gives the check's answer
        // time to arrive before nextStarted is expected to find no prompt.
        server.store().find("versions", "appVersion", "1.1.0").put("appVersion", "0.10.1");
        startMain("1");
        idleFor(1000);
        assertNull(nextStarted(UpdateActivity.class));
    }

    @Test
    public void aForcedPromptStaysUpOnAnOutsideTouchAndBackANormalOneClosesOnBack() throws Exception {
        // Marks the seeded update as forced, so its prompt must ignore an outside touch and a full
        // back press (down then up).
        server.store().find("versions", "appVersion", "1.1.0").put("isMustUpdate", "1");
        MainActivity main = startMain("1").get();
        final Intent[] prompt = new Intent[1];
        waitFor(() -> (prompt[0] = nextStarted(UpdateActivity.class)) != null);
        UpdateActivity forced = start(UpdateActivity.class, prompt[0]);
        forced.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_OUTSIDE, 0, 0, 0));
        forced.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        forced.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        assertFalse(forced.isFinishing());
        assertFalse(main.isFinishing());

        // The second prompt reuses a copy of the first intent with isMustUpdate "0", so the forced
        // flag is the only difference between the two. That prompt closes on back.
        VersionInfo info = prompt[0].getParcelableExtra("update_info");
        info.setIsMustUpdate("0");
        UpdateActivity normal = start(UpdateActivity.class, new Intent(prompt[0]).putExtra("update_info", info));
        normal.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        normal.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        assertTrue(normal.isFinishing());
    }
}
