package com.renvonor.shifu.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.EditText;

import com.renvonor.shifu.AppTestCase;
import com.renvonor.shifu.R;
import com.renvonor.shifu.data.entity.account.UserInfo;
import com.renvonor.shifu.data.file.UserInfoStore;
import com.renvonor.shifu.global.UserSession;
import com.renvonor.shifu.ui.MainActivity;
import com.renvonor.shifu.ui.mine.AuthZhiMaActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** Issue 8, job 4: real-name verification. */
public class AuthZhiMaTest extends AppTestCase {

    @Test
    public void validPairPassesAfterTheQueryAndInvalidIdIsRefused() throws Exception {
        UserInfo user = new UserInfo();
        user.setServantId("102");
        user.setServantToken(server.store().issueToken("servant", "102"));
        UserSession.getInstance().setUserInfo(user);
        ActivityController<AuthZhiMaActivity> controller = Robolectric.buildActivity(AuthZhiMaActivity.class).setup();
        final AuthZhiMaActivity activity = controller.get();
        ((EditText) activity.findViewById(R.id.TextView_Name)).setText("李师傅");
        EditText idText = (EditText) activity.findViewById(R.id.TextView_ID);

        idText.setText("110105198001010017");
        activity.findViewById(R.id.Button_Submit).performClick();
        assertEquals("请输入正确的身份证号", ShadowToast.getTextOfLatestToast());
        assertTrue(server.store().table("certifications").isEmpty());

        idText.setText("110105198001010016");
        Thread.sleep(400); // xUtils drops a click within 300 ms of the last one
        activity.findViewById(R.id.Button_Submit).performClick();
        waitFor(() -> ShadowToast.showedToast("提交成功"));
        // back from the identity service: the screen asks the server for the result
        controller.pause().resume();
        waitFor(() -> activity.isFinishing());
        assertEquals(MainActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertEquals(1, UserSession.getInstance().getUserInfo().getIsReal());
        assertEquals(1, UserInfoStore.getInstance().getUserInfo().getIsReal());
        assertEquals(1, server.store().find("servants", "servantId", "102").getIntValue("isReal"));
    }
}
