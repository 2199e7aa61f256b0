/*
 * Drives MainActivity through Robolectric, with a user logged in or none, and checks its tab
 * groups per mode, how it reacts to EventBus events and the push broadcast, and what it writes to
 * UserInfoStore, UserSession, LocalUserCache and the test backend's tables. Login comes before
 * startMain in every test, since the screen reads the session as it starts. visible and shown
 * check tabs and tab fragments, and fix builds GPS locations to feed the shadow LocationManager.
 * Tests that check the stored mode destroy the activity first, as that mode is read back after the
 * screen has gone.
 */
package com.renvonor.shifu.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;

import com.alibaba.fastjson.JSONObject;
import com.renvonor.shifu.R;
import com.renvonor.shifu.data.entity.account.UserInfo;
import com.renvonor.shifu.data.entity.common.AdvInfo;
import com.renvonor.shifu.data.event.BranchModeEvent;
import com.renvonor.shifu.data.event.ClientIdEvent;
import com.renvonor.shifu.data.event.MsgCountRefreshEvent;
import com.renvonor.shifu.data.event.RefreshEvent;
import com.renvonor.shifu.data.file.UserInfoStore;
import com.renvonor.shifu.data.local.LocalUserCache;
import com.renvonor.shifu.global.UserSession;
import com.renvonor.shifu.ui.MainActivity;
import com.renvonor.shifu.server.BackendServer;
import com.renvonor.shifu.ui.account.QuickLoginActivity;
import com.renvonor.shifu.ui.launch.LaunchActivity;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.io.FileInputStream;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Arrays;

/** The main screen's tab groups, the push client id it binds and what it does at start. */
public class MainScreenTest extends MainTestCase {

    static boolean visible(MainActivity main, int id) {
        return main.findViewById(id).getVisibility() == View.VISIBLE;
    }

    static boolean shown(MainActivity main, String tag) {
        Fragment fragment = main.getSupportFragmentManager().findFragmentByTag(tag);
        // A fragment counts as shown only when found by tag, added and not hidden.
        return fragment != null && fragment.isAdded() && !fragment.isHidden();
    }

    @Test
    public void withNobodyLoggedInItOpensTheLaunchScreenAndCloses() throws Exception {
        ActivityController<MainActivity> controller = startMain("1");
        // With no session the screen starts LaunchActivity and finishes itself.
        assertNotNull(nextStarted(LaunchActivity.class));
        assertTrue(controller.get().isFinishing());
        controller.pause().stop().destroy();
    }

    @Test
    public void servantModeShowsItsTabsAndATapSwitchesTheFragment() throws Exception {
        // This login is servant 101, the servant-mode user.
        login("13800000001");
        MainActivity main = startMain("1").get();
        assertTrue(visible(main, R.id.LinearLayout_Tab1) && visible(main, R.id.LinearLayout_Tab3));
        // Tabs 4 and 6 belong to the branch group and stay hidden in servant mode.
        assertFalse(visible(main, R.id.LinearLayout_Tab4) || visible(main, R.id.LinearLayout_Tab6));
        assertTrue(main.findViewById(R.id.ImageView_Tab_Icon1).isSelected());
        assertTrue(shown(main, "job"));

        click(main.findViewById(R.id.LinearLayout_Tab2));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(shown(main, "brand"));
        assertFalse(shown(main, "job"));
        assertTrue(main.findViewById(R.id.ImageView_Tab_Icon2).isSelected());
    }

    @Test
    public void branchModeShowsTheBranchTabs() throws Exception {
        // This login is servant 104, who can use branch mode, started here with mode "2".
        login("13800000004");
        MainActivity main = startMain("2").get();
        assertFalse(visible(main, R.id.LinearLayout_Tab1));
        assertTrue(visible(main, R.id.LinearLayout_Tab4) && visible(main, R.id.LinearLayout_Tab6));
        assertTrue(main.findViewById(R.id.ImageView_Tab_Icon4).isSelected());
        assertTrue(shown(main, "branches_job"));
    }

    @Test
    public void modeSwitchSwapsTheTabsAndIsSavedUnlessALogoutSetTheQuitMode() throws Exception {
        login("13800000004");
        ActivityController<MainActivity> controller = startMain("1");
        // The screen was started with mode "1"; the event switches it to mode 2 while it runs.
        BranchModeEvent toBranch = new BranchModeEvent();
        toBranch.setMode(2);
        EventBus.getDefault().post(toBranch);
        shadowOf(Looper.getMainLooper()).idle();
        MainActivity main = controller.get();
        assertTrue(visible(main, R.id.LinearLayout_Tab6) && !visible(main, R.id.LinearLayout_Tab1));
        assertTrue(shown(main, "branches"));
        settle();
        controller.pause().stop().destroy();
        // After destroy, both the stored user info and the session hold mode 2.
        assertEquals(2, UserInfoStore.getInstance().getUserInfo().getModeType());
        assertEquals(2, UserSession.getInstance().getUserInfo().getModeType());

        // The second run is started with mode "1" and then gets a type-1 RefreshEvent; the mode
        // stored afterwards stays 2.
        controller = startMain("1");
        RefreshEvent logout = new RefreshEvent();
        logout.setType(1);
        EventBus.getDefault().post(logout);
        settle();
        controller.pause().stop().destroy();
        assertEquals(2, UserInfoStore.getInstance().getUserInfo().getModeType());
    }

    @Test
    public void leavingAsADeviceDoesKeepsTheServantMode() throws Exception {
        login("13800000001");
        ActivityController<MainActivity> controller = startMain("1").pause().stop();
        controller.get().getWindow().getDecorView().setVisibility(View.GONE);   // a device hides the window on stop
        controller.destroy();
        // Destroy still saves mode 1 while the window is hidden.
        assertEquals(1, UserInfoStore.getInstance().getUserInfo().getModeType());
    }

    @Test
    public void anExpiredTokenLeadsToTheLoginScreen() throws Exception {
        login("13800000001");
        ActivityController<MainActivity> main = startMain("1");
        BackendServer.start();   // the server's state anew: the token is no longer known
        // The event makes the screen call the server with its token; the refused token leads to
        // the finish and the login screen checked below.
        EventBus.getDefault().post(new MsgCountRefreshEvent());
        waitFor(main.get()::isFinishing);
        assertNotNull(nextStarted(QuickLoginActivity.class));
        main.pause().stop().destroy();
        // Both the session and the stored user info are cleared.
        assertFalse(UserSession.getInstance().isLogin());
        assertNull(UserInfoStore.getInstance().getUserInfo());
    }

    @Test
    public void unreadCountsShowTheRedDotsAndAreStored() throws Exception {
        login("13800000004");
        // Cleared first, so that only the three notifies added below count.
        server.store().table("notifies").clear();
        // Two entries are unread (isView 0) and one is read, so the unread count to expect is 2.
        for (int isView : new int[]{0, 0, 1}) {
            JSONObject notify = new JSONObject();
            notify.put("notifyId", server.store().newId());
            notify.put("servantId", "104");
            notify.put("isView", isView);
            server.store().table("notifies").add(notify);
        }
        // Preset to 5, so the wait proves the branch count is written as 0 rather than left alone.
        LocalUserCache.setBranchMsgCount(app(), 5);
        MainActivity main = startMain("1").get();
        waitFor(() -> LocalUserCache.getMsgCount(app()) == 2 && LocalUserCache.getBranchMsgCount(app()) == 0);
        // Dot 3 shows for the count of 2; dot 6 stays hidden with the branch count at 0.
        assertTrue(visible(main, R.id.iv_reddot_3));
        assertFalse(visible(main, R.id.iv_reddot_6));
    }

    @Test
    public void getuiClientIdIsStoredAndBoundOncePerToken() throws Exception {
        final UserInfo user = login("13800000001");
        startMain("1");
        // The broadcast carries action 10002 and the client id, as the push SDK's receiver gets
        // them.
        Intent broadcast = new Intent("com.igexin.sdk.action.shifu").putExtra("action", 10002).putExtra("clientid", "cid-101");
        app().sendBroadcast(broadcast);
        // The bound token matching the user's servant token marks the bind as done.
        waitFor(() -> user.getServantToken().equals(LocalUserCache.getBoundToken(app())));
        assertEquals("cid-101", LocalUserCache.getClientId(app()));
        JSONObject binding = server.store().find("clientBindings", "clientId", "cid-101");
        assertEquals("101", binding.getString("servantId"));

        // With the bindings cleared and the token already bound, a repeated ClientIdEvent must
        // send no new binding, so the table is still empty after 500 ms.
        server.store().table("clientBindings").clear();
        EventBus.getDefault().post(new ClientIdEvent());
        idleFor(500);
        assertTrue(server.store().table("clientBindings").isEmpty());
    }

    static Location fix(double latitude, double longitude) {
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(latitude);
        location.setLongitude(longitude);
        // Each fix is stamped with the current time.
        location.setTime(System.currentTimeMillis());
        return location;
    }

    @Test
    public void theFirstLocationFixIsUploadedOnceButNotZeroZero() throws Exception {
        login("13800000001");
        // Permissions are granted and GPS enabled so the screen can receive the fixes simulated
        // below.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        LocationManager locationManager = (LocationManager) app().getSystemService(Context.LOCATION_SERVICE);
        shadowOf(locationManager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);

        ActivityController<MainActivity> first = startMain("1");
        // The (0, 0) fix in the first run must not be stored, which the single stored entry
        // checked below bears out.
        shadowOf(locationManager).simulateLocation(fix(0, 0));
        settle();
        first.pause().stop().destroy();

        startMain("1");
        shadowOf(locationManager).simulateLocation(fix(31.2304, 121.4737));
        // In the second run the first real fix is uploaded; the later fix at 30.5, 120.1 must add
        // nothing, so the table still holds 1 entry after 300 ms.
        waitFor(() -> !server.store().table("positions").isEmpty());
        shadowOf(locationManager).simulateLocation(fix(30.5, 120.1));
        idleFor(300);
        assertEquals(1, server.store().table("positions").size());
        JSONObject position = server.store().table("positions").get(0);
        assertEquals("101", position.getString("servantId"));
        // Both coordinates are stored as strings holding the fix's values.
        assertEquals("121.4737", position.getString("longitude"));
        assertEquals("31.2304", position.getString("latitude"));
    }

    @Test
    public void theFirstAdvertIsKeptWithItsImageAndAnEmptyListClearsIt() throws Exception {
        login("13800000001");
        startMain("1");
        // The first advert is kept on start, with its show content as a relative path and its
        // image saved to a local file.
        waitFor(() -> UserInfoStore.getInstance().getAdvInfo() != null);
        AdvInfo adv = UserInfoStore.getInstance().getAdvInfo();
        assertEquals("adv/launch_1.png", adv.getShowContent());
        // The seed image is read through BackendServer's class resource, so the saved copy can be
        // compared byte for byte.
        byte[] image = Files.readAllBytes(Paths.get(BackendServer.class.getResource("seed/files/adv/launch_1.png").toURI()));
        File saved = new File(adv.getLocalPath());
        byte[] read = new byte[(int) saved.length()];
        FileInputStream in = new FileInputStream(saved);
        in.read(read);
        in.close();
        assertTrue(Arrays.equals(image, read));

        // With the adverts table empty, the next start clears the stored advert.
        server.store().table("adverts").clear();
        startMain("1");
        waitFor(() -> UserInfoStore.getInstance().getAdvInfo() == null);
    }
}
