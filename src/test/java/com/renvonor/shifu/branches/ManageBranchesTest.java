/*
 * Tests branch management for branch 201 after logging in with 13800000004 before each test. It
 * covers the branch home and its badge inside the main screen, and editing the name, logo and
 * coverage. It also covers sharing, listing, showing and deleting masters, and accepting or
 * refusing applications. Screens are driven through clicks and fed activity results. Each test
 * then waits on the backend replacement's store or on the views to reflect the server's answer.
 */
package com.renvonor.shifu.branches;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.renvonor.shifu.AppTestCase;
import com.renvonor.shifu.R;
import com.renvonor.shifu.data.entity.account.UserInfo;
import com.renvonor.shifu.data.event.MsgCountRefreshEvent;
import com.renvonor.shifu.data.file.UserInfoStore;
import com.renvonor.shifu.ui.MainActivity;
import com.renvonor.shifu.ui.managebranches.BranchesInfoActivity;
import com.renvonor.shifu.ui.managebranches.BranchesPlaceActivity;
import com.renvonor.shifu.ui.managebranches.ManageMasterActivity;
import com.renvonor.shifu.ui.managebranches.MasterApplicationActivity;
import com.renvonor.shifu.ui.managebranches.MasterInfoActivity;

import org.greenrobot.eventbus.EventBus;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;

/** The branch 201 run by servant 104 manages its info, coverage, masters and applications. */
public class ManageBranchesTest extends AppTestCase {

    private UserInfo user;

    @Before
    public void loginBranch() throws Exception {
        user = login("13800000004");
    }

    /**
     * Measures and lays out the list at 480x800 by hand so that getChildAt has bound children to
     * return.
     */
    private static RecyclerView laidOut(Activity activity, int id) {
        RecyclerView list = (RecyclerView) activity.findViewById(id);
        list.measure(0, 0);
        list.layout(0, 0, 480, 800);
        return list;
    }

    /** The list's row at index once laid out (the list adds a paging footer after the rows). */
    private static View row(Activity activity, int index) {
        // Null means past the last row or the footer, which lacks the master name view. The loops
        // and waits below use null as the end of the list.
        View row = laidOut(activity, R.id.RecyclerView).getChildAt(index);
        return row != null && row.findViewById(R.id.TextView_Master_Name) != null ? row : null;
    }

    private JSONObject branch() {
        return server.store().find("branches", "branchId", "201");
    }

    private JSONObject servant(String servantId) {
        return server.store().find("servants", "servantId", servantId);
    }

    /**
     * Waits for the branch name from the server, so callers start on a loaded screen.
     */
    private BranchesInfoActivity startBranchInfo() throws Exception {
        final BranchesInfoActivity info = start(BranchesInfoActivity.class, null);
        waitFor(() -> "朝阳服务网点".equals(text(info, R.id.TextView_Branches_Name)));
        return info;
    }

    @Test
    public void branchHomeShowsTheBranchAndUnreadCountAndSwitchesToServantMode() throws Exception {
        ActivityController<MainActivity> controller = startMain("1");
        MainActivity main = controller.get();
        // Branch mode is entered through the mine tab. Tab 6 then shows the branch home fragment
        // tagged "branches".
        toBranchMode(main);
        click(main.findViewById(R.id.LinearLayout_Tab6));
        shadowOf(Looper.getMainLooper()).idle();
        final View home = main.getSupportFragmentManager().findFragmentByTag("branches").getView();
        waitFor(() -> "朝阳服务网点".equals(text(home, R.id.TextView_Name)));
        assertEquals("80%", text(home, R.id.TextView_Info_Status));
        assertEquals("2", text(home, R.id.TextView_Manage_Master));
        final ImageView logo = (ImageView) home.findViewById(R.id.User_Avatar);
        waitForPicture(logo, 64);   // seed/files/logo/201.png

        // a new message for the branch: the main screen counts again and the home's badge follows
        JSONObject notify = new JSONObject();
        // The expected badge is counted from the store after the insert, not hard-coded, so it
        // holds whatever unread notifies already exist for 201.
        notify.put("notifyId", server.store().newId());
        notify.put("branchId", "201");
        notify.put("isView", 0);
        server.store().table("notifies").add(notify);
        int unread = 0;
        for (JSONObject row : server.store().where("notifies", "branchId", "201")) {
            unread += row.getIntValue("isView") == 0 ? 1 : 0;
        }
        final String count = String.valueOf(unread);
        // The refresh event makes the main screen count again. The wait needs the badge both
        // visible and equal to that count.
        EventBus.getDefault().post(new MsgCountRefreshEvent());
        waitFor(() -> home.findViewById(R.id.TextView_Message).getVisibility() == View.VISIBLE
                && count.equals(text(home, R.id.TextView_Message)));

        // The master row switches back to servant mode: tab 1 shows, tab 6 hides and the stored
        // mode is 1 again.
        click(home.findViewById(R.id.RelativeLayout_Master));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, main.findViewById(R.id.LinearLayout_Tab1).getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.LinearLayout_Tab6).getVisibility());
        assertEquals(1, UserInfoStore.getInstance().getUserInfo().getModeType());
        // Destroyed here by hand, so closeScreens skips this controller.
        controller.pause().stop().destroy();
    }

    @Test
    public void branchInfoEditsTheNameAndLogoAndShares() throws Exception {
        BranchesInfoActivity info = startBranchInfo();
        assertEquals("BJ0201", text(info, R.id.TextView_Branches_No));

        click(info.findViewById(R.id.LinearLayout_Branches_Name));
        // The name row opens an input screen. Returning "content" to it makes the info screen send
        // the new name, which is then awaited in the store.
        Intent input = shadowOf(info).getNextStartedActivity();
        shadowOf(info).receiveResult(input, Activity.RESULT_OK, new Intent().putExtra("content", "朝阳旗舰网点"));
        waitFor(() -> "朝阳旗舰网点".equals(branch().getString("name")));

        File logo = new File(info.getCacheDir(), "logo.png");
        FileOutputStream out = new FileOutputStream(logo);
        // Four bytes are enough here because the upload is checked only by its stored length.
        out.write(new byte[]{(byte) 0x89, 'P', 'N', 'G'});
        out.close();
        click(info.findViewById(R.id.LinearLayout_Avatar));
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1); // 相册
        Intent gallery = shadowOf(info).getNextStartedActivity();
        shadowOf(info).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(logo)));
        // The logo path moves under upload/branch/201/, and the file stored there has the 4 bytes
        // written above.
        waitFor(() -> branch().getString("logo").startsWith("upload/branch/201/"));
        assertEquals(4, server.store().files.get(branch().getString("logo")).length);

        // WeChat installed: its moments screen takes a text share
        ComponentName moments = new ComponentName("com.tencent.mm", "com.tencent.mm.ui.tools.ShareToTimeLineUI");
        // Registering an ACTION_SEND text/plain activity in that package lets the share resolve.
        // The started Intent must target that package and carry the branch number.
        shadowOf(info.getPackageManager()).addActivityIfNotPresent(moments);
        shadowOf(info.getPackageManager()).addIntentFilterForActivity(moments, new IntentFilter(Intent.ACTION_SEND, "text/plain"));
        click(info.findViewById(R.id.Button_Share_Branches));
        click(ShadowDialog.getLatestDialog().findViewById(R.id.ImageView_Share_Friend));
        Intent share = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("com.tencent.mm", share.getComponent().getPackageName());
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains("BJ0201"));
    }

    @Test
    public void aShareWithoutWeChatDoesNothing() throws Exception {
        BranchesInfoActivity info = startBranchInfo();
        // checkActivities(true) makes Robolectric resolve each started Intent, and no share target
        // is registered. The test expects no Intent to be started at all.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        click(info.findViewById(R.id.Button_Share_Branches));
        click(ShadowDialog.getLatestDialog().findViewById(R.id.ImageView_Share_WX));
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    @Test
    public void coverageSendsTheChosenCities() throws Exception {
        BranchesInfoActivity info = startBranchInfo();
        click(info.findViewById(R.id.LinearLayout_Place));
        Intent pick = shadowOf(info).getNextStartedActivity();
        BranchesPlaceActivity place = start(BranchesPlaceActivity.class, pick);

        ListView provinces = (ListView) place.findViewById(R.id.classify_mainlist);
        // Three provinces are listed. Clicking position 2 shows two cities, and the second city is
        // chosen before the right menu confirms.
        assertEquals(3, provinces.getAdapter().getCount());
        provinces.performItemClick(null, 2, 2); // 广东省
        RecyclerView cities = laidOut(place, R.id.classify_morelist);
        assertEquals(2, cities.getAdapter().getItemCount());
        assertEquals("深圳市", text(cities.getChildAt(1), R.id.TextView_Name));
        click(cities.getChildAt(1));
        click(place.findViewById(R.id.TextView_Menu_Right));

        // The picker's result goes back to the info screen, which sends the coverage. The last
        // entry must have province 440000, and the list must contain 440300.
        shadowOf(info).receiveResult(pick, Activity.RESULT_OK, shadowOf(place).getResultIntent());
        waitFor(() -> branch().getJSONArray("branchCoverageVoList").toString().contains("440300"));
        JSONArray coverage = branch().getJSONArray("branchCoverageVoList");
        assertEquals("440000", coverage.getJSONObject(coverage.size() - 1).getString("provinceCode"));
    }

    @Test
    public void mastersAreListedShownAndDeleted() throws Exception {
        ActivityController<ManageMasterActivity> controller = launch(ManageMasterActivity.class, null);
        final ManageMasterActivity masters = controller.get();
        waitFor(() -> row(masters, 1) != null);
        assertEquals("2", text(masters, R.id.TextView_Number));
        View wang = row(masters, 0);
        assertEquals("王师傅", text(wang, R.id.TextView_Master_Name));

        click(wang.findViewById(R.id.show));
        // The show button's Intent starts MasterInfoActivity, which must load the mobile and title
        // of the first row's master.
        final MasterInfoActivity master = start(MasterInfoActivity.class, shadowOf(masters).getNextStartedActivity());
        waitFor(() -> "13800000001".equals(text(master, R.id.TextView_Mobile)));
        assertEquals("王师傅的资料", text(master, R.id.TextView_Title));

        // back on the list, which loads again: each row it shows meanwhile opens its master
        controller.pause().resume();
        for (int i = 0; row(masters, i) != null; i++) {
            click(row(masters, i).findViewById(R.id.show));
        }
        waitFor(() -> row(masters, 1) != null);
        wang = row(masters, 0);
        // The click button asks for confirmation, and sure_btn deletes. Servant 101 then has no
        // branchId in the store.
        click(wang.findViewById(R.id.click));
        click(ShadowDialog.getLatestDialog().findViewById(R.id.sure_btn));
        waitFor(() -> servant("101").getString("branchId") == null);
    }

    @Test
    public void applicationsAreAcceptedOrRefused() throws Exception {
        // older applications, listed after the seed's two: two pending, 王师傅's approved
        for (String[] older : new String[][]{{"103", "2"}, {"107", "2"}, {"101", "1"}}) {
            JSONObject apply = new JSONObject();
            apply.put("applyId", server.store().newId());
            apply.put("servantId", older[0]);
            apply.put("branchId", "201");
            apply.put("status", Integer.parseInt(older[1]));
            server.store().table("branchApplies").add(0, apply);
        }
        final MasterApplicationActivity applications = start(MasterApplicationActivity.class, null);
        waitFor(() -> row(applications, 4) != null);
        View li = row(applications, 1);
        assertEquals("李师傅", text(li, R.id.TextView_Master_Name));

        // Agreeing on row 1 gives servant 102 branch 201, and that row turns to 已通过.
        click(li.findViewById(R.id.Button_Agree));
        waitFor(() -> "201".equals(servant("102").getString("branchId")));
        waitFor(() -> "已通过".equals(text(row(applications, 1), R.id.TextView_Finish)));

        // Refusing row 0 needs the confirm. Servant 106's application then has status 3 and 106
        // gets no branch.
        click(row(applications, 0).findViewById(R.id.TextView_Refuse));
        click(ShadowDialog.getLatestDialog().findViewById(R.id.sure_btn));
        waitFor(() -> server.store().find("branchApplies", "servantId", "106").getIntValue("status") == 3);
        assertNull(servant("106").getString("branchId"));
        waitFor(() -> "已拒绝".equals(text(row(applications, 0), R.id.TextView_Finish)));

        // scrolled through one row at a time and back, the rows are bound again and keep their answers
        RecyclerView list = (RecyclerView) applications.findViewById(R.id.RecyclerView);
        // A 70-pixel window, scrolled six 70-pixel steps down and six back, pushes rows off screen
        // and rebinds them. Rows 0 and 1 must still show their answers afterwards.
        list.layout(0, 0, 480, 70);
        for (int i = 0; i < 12; i++) {
            list.scrollBy(0, i < 6 ? 70 : -70);
        }
        assertEquals("已拒绝", text(row(applications, 0), R.id.TextView_Finish));
        li = row(applications, 1);
        assertEquals(View.VISIBLE, li.findViewById(R.id.TextView_Finish).getVisibility());
        assertEquals("已通过", text(li, R.id.TextView_Finish));
    }
}
