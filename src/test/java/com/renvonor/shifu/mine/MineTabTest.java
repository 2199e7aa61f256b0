/*
 * Tests the mine tab of MainActivity. showMineTab logs a servant in, starts the main screen and
 * taps the third tab. Tests read views through the "mine" fragment and wait for the fake server's
 * answers to fill them. Each row tap must start the matching screen on the host. The upload test
 * picks a picture on the profile screen while the host stays alive, then checks that the host's
 * mine page shows the picture. A branch servant sees the manage-branches row and can switch to
 * branch mode.
 */
package com.renvonor.shifu.mine;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;

import com.renvonor.shifu.AppTestCase;
import com.renvonor.shifu.R;
import com.renvonor.shifu.data.file.UserInfoStore;
import com.renvonor.shifu.ui.MainActivity;
import com.renvonor.shifu.ui.branches.MyBranchesActivity;
import com.renvonor.shifu.ui.mine.IncomeActivity;
import com.renvonor.shifu.ui.mine.MsgActivity;
import com.renvonor.shifu.ui.mine.SettingActivity;
import com.renvonor.shifu.ui.mine.UserAuthActivity;
import com.renvonor.shifu.ui.mine.UserInfoActivity;
import com.renvonor.shifu.ui.photo.PhotoPagerActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.io.FileOutputStream;

/** The mine tab. */
public class MineTabTest extends AppTestCase {

    /** The mine tab of the main screen, shown by a tap on its tab. */
    private MainActivity showMineTab(String mobile) throws Exception {
        login(mobile);
        MainActivity main = startMain("1").get();
        // The idle lets the tab switch complete before callers look up the "mine" fragment and its
        // view.
        click(main.findViewById(R.id.LinearLayout_Tab3));
        shadowOf(Looper.getMainLooper()).idle();
        return main;
    }

    /**
     * Fragments start screens through the host, so the started intent is read from the host's
     * shadow. Each call takes one intent from the queue, so the rows are checked in the order they
     * are clicked.
     */
    private static void opens(MainActivity host, int row, Class<?> screen) throws Exception {
        click(host.findViewById(row));
        assertEquals(screen.getName(), shadowOf(host).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void showsTheServantAndOpensItsRows() throws Exception {
        final MainActivity host = showMineTab("13800000001");
        final View mine = host.getSupportFragmentManager().findFragmentByTag("mine").getView();   // the job tab has its own names
        // The name is the last field awaited. The fields asserted after it are expected to have
        // been filled by the same answer.
        waitFor(() -> text(mine, R.id.TextView_Name).equals("王师傅"));
        assertEquals("356.80", text(mine, R.id.TextView_Income));
        assertEquals("朝阳服务网点", text(mine, R.id.TextView_Branches_Name));
        assertEquals("100%", text(mine, R.id.TextView_Info_Status));
        // For servant 13800000001 the manage-branches row stays hidden. The branch servant test
        // expects the opposite.
        assertEquals(View.GONE, host.findViewById(R.id.RelativeLayout_Manage_Branches).getVisibility());
        final ImageView avatar = (ImageView) mine.findViewById(R.id.User_Avatar);
        waitForPicture(avatar, 64);   // seed/files/avatar/101.png
        click(avatar);
        // The avatar tap starts PhotoPagerActivity, which is started here with that intent. The
        // test waits until its save button is shown.
        final PhotoPagerActivity pager = start(PhotoPagerActivity.class, shadowOf(host).getNextStartedActivity());
        waitFor(() -> pager.findViewById(R.id.TextView_Save).getVisibility() == View.VISIBLE);

        opens(host, R.id.ImageButton_Settings, SettingActivity.class);
        opens(host, R.id.RelativeLayout_Info, UserInfoActivity.class);
        opens(host, R.id.RelativeLayout_Income, IncomeActivity.class);
        opens(host, R.id.ImageButton_Msg, MsgActivity.class);
        opens(host, R.id.RelativeLayout_Branches, MyBranchesActivity.class);
        opens(host, R.id.RelativeLayout_Auth, UserAuthActivity.class);
    }

    /** A picture picked on the profile is uploaded, and the mine page then shows the one the server serves. */
    @Test
    public void uploadedAvatarShowsOnTheMinePage() throws Exception {
        final MainActivity host = showMineTab("13800000001");
        click(host.findViewById(R.id.RelativeLayout_Info));
        UserInfoActivity profile = start(UserInfoActivity.class, shadowOf(host).getNextStartedActivity());
        // A 5×7 red PNG is written to the cache. Its file Uri is then returned as the gallery's
        // answer.
        Bitmap picture = Bitmap.createBitmap(5, 7, Bitmap.Config.ARGB_8888);
        picture.eraseColor(Color.RED);
        File file = new File(profile.getCacheDir(), "picked.png");
        FileOutputStream out = new FileOutputStream(file);
        picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();

        click(profile.findViewById(R.id.LinearLayout_Avatar));
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);   // 从相册选择
        Intent picker = shadowOf(profile).getNextStartedActivityForResult().intent;
        shadowOf(profile).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
        // The avatar is looked up in the host's mine fragment, not in the profile screen. This
        // checks that the upload reaches the mine page.
        final ImageView avatar = (ImageView) host.getSupportFragmentManager().findFragmentByTag("mine").getView().findViewById(R.id.User_Avatar);
        waitForPicture(avatar, 5);
        // Pixel (2, 3) lies inside the 5×7 picture, so a red pixel shows that the picked image is
        // displayed instead of the seeded one.
        assertEquals(Color.RED, ((BitmapDrawable) avatar.getDrawable()).getBitmap().getPixel(2, 3));
    }

    @Test
    public void branchServantSwitchesToBranchMode() throws Exception {
        // For branch servant 13800000004 the manage-branches row appears once the data arrives,
        // and the my-branches row stays hidden.
        final MainActivity host = showMineTab("13800000004");
        waitFor(() -> host.findViewById(R.id.RelativeLayout_Manage_Branches).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, host.findViewById(R.id.RelativeLayout_Branches).getVisibility());

        // After the switch, the sixth tab is visible and the stored user info holds mode type 2.
        toBranchMode(host);
        assertEquals(View.VISIBLE, host.findViewById(R.id.LinearLayout_Tab6).getVisibility());
        assertEquals(2, UserInfoStore.getInstance().getUserInfo().getModeType());
    }
}
