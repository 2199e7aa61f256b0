package com.renvonor.shifu.mine;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.TextView;

import com.renvonor.shifu.AppTestCase;
import com.renvonor.shifu.R;
import com.renvonor.shifu.data.entity.account.UserInfo;
import com.renvonor.shifu.data.event.BranchModeEvent;
import com.renvonor.shifu.global.UserSession;
import com.renvonor.shifu.ui.branches.MyBranchesActivity;
import com.renvonor.shifu.ui.mine.IncomeActivity;
import com.renvonor.shifu.ui.mine.MineTabFragment;
import com.renvonor.shifu.ui.mine.MsgActivity;
import com.renvonor.shifu.ui.mine.SettingActivity;
import com.renvonor.shifu.ui.mine.UserAuthActivity;
import com.renvonor.shifu.ui.mine.UserInfoActivity;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.robolectric.Robolectric;

/** Issue 6: the mine tab. */
public class MineTabTest extends AppTestCase {

    public static class ModeListener {
        BranchModeEvent event;

        @Subscribe
        public void onMode(BranchModeEvent event) {
            this.event = event;
        }
    }

    private FragmentActivity showMineTab(String servantId) {
        UserInfo user = new UserInfo();
        user.setServantId(servantId);
        user.setServantToken(server.store().issueToken("servant", servantId));
        UserSession.getInstance().setUserInfo(user);
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new MineTabFragment()).commitNow();
        return host;
    }

    private static String text(FragmentActivity host, int id) {
        return ((TextView) host.findViewById(id)).getText().toString();
    }

    private static void opens(FragmentActivity host, int row, Class<?> screen) {
        host.findViewById(row).performClick();
        assertEquals(screen.getName(), shadowOf(host).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void showsTheServantAndOpensItsRows() throws Exception {
        final FragmentActivity host = showMineTab("101");
        waitFor(() -> text(host, R.id.TextView_Name).equals("王师傅"));
        assertEquals("356.80", text(host, R.id.TextView_Income));
        assertEquals("朝阳服务网点", text(host, R.id.TextView_Branches_Name));
        assertEquals("100%", text(host, R.id.TextView_Info_Status));
        assertEquals(View.GONE, host.findViewById(R.id.RelativeLayout_Manage_Branches).getVisibility());

        opens(host, R.id.ImageButton_Settings, SettingActivity.class);
        opens(host, R.id.RelativeLayout_Info, UserInfoActivity.class);
        opens(host, R.id.RelativeLayout_Income, IncomeActivity.class);
        opens(host, R.id.ImageButton_Msg, MsgActivity.class);
        opens(host, R.id.RelativeLayout_Branches, MyBranchesActivity.class);
        opens(host, R.id.RelativeLayout_Auth, UserAuthActivity.class);
    }

    @Test
    public void branchServantSwitchesToBranchMode() throws Exception {
        final FragmentActivity host = showMineTab("104");
        waitFor(() -> host.findViewById(R.id.RelativeLayout_Manage_Branches).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, host.findViewById(R.id.RelativeLayout_Branches).getVisibility());

        ModeListener listener = new ModeListener();
        EventBus.getDefault().register(listener);
        try {
            host.findViewById(R.id.RelativeLayout_Manage_Branches).performClick();
            assertEquals(2, listener.event.getMode());
            assertEquals(2, UserSession.getInstance().getUserInfo().getModeType());
        } finally {
            EventBus.getDefault().unregister(listener);
        }
    }
}
