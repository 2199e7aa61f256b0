/*
 * Exercises the settings screen as 13800000001: the cache size it shows, clearing that cache, and
 * opening About. It also checks logging out, which must remove the cid-101 client binding on the
 * server and go to LaunchActivity. Logout must also clear the user from the session, from
 * UserInfoStore and the bound token from LocalUserCache.
 */
package com.renvonor.shifu.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.widget.TextView;

import com.renvonor.shifu.AppTestCase;
import com.renvonor.shifu.R;
import com.renvonor.shifu.data.file.UserInfoStore;
import com.renvonor.shifu.data.local.LocalUserCache;
import com.renvonor.shifu.global.AppConstants;
import com.renvonor.shifu.global.UserSession;
import com.renvonor.shifu.ui.launch.LaunchActivity;
import com.renvonor.shifu.ui.mine.AboutUsActivity;
import com.renvonor.shifu.ui.mine.SettingActivity;
import com.renvonor.shifu.utils.AppStorageUtils;

import org.junit.Test;

import java.io.File;
import java.io.FileOutputStream;

/** Settings. */
public class SettingTest extends AppTestCase {

    /**
     * Logs in before starting the screen, so it opens with that servant's session.
     */
    private SettingActivity open() throws Exception {
        login("13800000001");
        return start(SettingActivity.class, null);
    }

    @Test
    public void showsAndClearsTheCacheAndOpensAbout() throws Exception {
        // The cache file is written before the screen opens, so the size shown on start includes
        // it.
        File cached = new File(AppStorageUtils.getStorageDir(org.robolectric.RuntimeEnvironment.getApplication(),
                AppConstants.CACHE_DIR), "a.apk");
        FileOutputStream out = new FileOutputStream(cached);
        // 1572864 bytes is 1.5 × 1024 × 1024, which the screen is expected to show as "1.50M".
        out.write(new byte[1572864]);
        out.close();
        SettingActivity activity = open();
        TextView cacheText = (TextView) activity.findViewById(R.id.TextView_Cache);
        assertEquals("1.50M", cacheText.getText().toString());

        // Clearing is asserted with no waitFor: right after the click the label must read "0.00M"
        // and the file must be gone.
        click(activity.findViewById(R.id.RelativeLayout_Clear_Cache));
        assertEquals("0.00M", cacheText.getText().toString());
        assertEquals(false, cached.exists());

        click(activity.findViewById(R.id.RelativeLayout_About_Us));
        assertEquals(AboutUsActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void logoutUnbindsThePushIdAndClearsTheUser() throws Exception {
        final SettingActivity activity = open();
        // The client id and the session's token are stored locally so that logout has a binding to
        // remove.
        LocalUserCache.setClientId(activity, "cid-101");
        LocalUserCache.setBoundToken(activity, UserSession.getInstance().getUserInfo().getServantToken());

        click(activity.findViewById(R.id.Button_Exit));
        // Waits first for the server binding to disappear, then for navigation, since both follow
        // the click asynchronously.
        waitFor(() -> server.store().find("clientBindings", "clientId", "cid-101") == null);
        // Peeks so the intent stays queued for the get below.
        waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        assertEquals(LaunchActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertNull(UserSession.getInstance().getUserInfo());
        // Logout must clear the persisted user and the bound token too, not only the in-memory
        // session.
        assertNull(UserInfoStore.getInstance().getUserInfo());
        assertNull(LocalUserCache.getBoundToken(activity));
    }
}
