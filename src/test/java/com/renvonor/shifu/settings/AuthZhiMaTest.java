/*
 * Tests real-name verification for servant 13800000002. An invalid ID number is refused with a
 * toast and no certification is stored. A valid one is submitted, the identity SDK's pass is
 * imitated through onFinish, and a pause and resume make the screen ask the server for the result.
 * The screen then starts MainActivity and finishes, and isReal becomes 1 in the session, the
 * stored user and the server record.
 */
package com.renvonor.shifu.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.EditText;

import com.renvonor.shifu.AppTestCase;
import com.renvonor.shifu.R;
import com.renvonor.shifu.data.file.UserInfoStore;
import com.renvonor.shifu.global.UserSession;
import com.renvonor.shifu.ui.MainActivity;
import com.renvonor.shifu.ui.mine.AuthZhiMaActivity;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** Real-name verification. */
public class AuthZhiMaTest extends AppTestCase {

    @Test
    public void validPairPassesAfterTheQueryAndInvalidIdIsRefused() throws Exception {
        login("13800000002");
        ActivityController<AuthZhiMaActivity> controller = launch(AuthZhiMaActivity.class, null);
        final AuthZhiMaActivity activity = controller.get();
        ((EditText) activity.findViewById(R.id.TextView_Name)).setText("李师傅");
        EditText idText = (EditText) activity.findViewById(R.id.TextView_ID);

        // Both numbers have 18 digits and differ only in the last one. The refusal therefore rests
        // on more than length, and it comes before any request, as the empty certifications table
        // shows.
        idText.setText("110105198001010017");
        click(activity.findViewById(R.id.Button_Submit));
        assertEquals("请输入正确的身份证号", ShadowToast.getTextOfLatestToast());
        assertTrue(server.store().table("certifications").isEmpty());

        idText.setText("110105198001010016");
        click(activity.findViewById(R.id.Button_Submit));
        // showedToast looks through every toast shown so far, not only the latest.
        waitFor(() -> ShadowToast.showedToast("提交成功"));
        // the identity SDK reports a pass
        activity.onFinish(false, true, 0);
        assertEquals("芝麻验证通过!", ShadowToast.getTextOfLatestToast());
        // back from the identity service: the screen asks the server for the result
        controller.pause().resume();
        waitFor(() -> activity.isFinishing());
        assertEquals(MainActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        // The pass must reach all three places: the session, the stored user and the server's
        // record for servant 102.
        assertEquals(1, UserSession.getInstance().getUserInfo().getIsReal());
        assertEquals(1, UserInfoStore.getInstance().getUserInfo().getIsReal());
        assertEquals(1, server.store().find("servants", "servantId", "102").getIntValue("isReal"));
    }
}
