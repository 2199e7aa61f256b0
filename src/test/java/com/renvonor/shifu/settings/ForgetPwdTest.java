/*
 * Resets a password without logging in; the screen is built directly with Robolectric. A code is
 * requested for the mobile, and a wrong code must give a refusal toast and leave the screen open.
 * The issued code must then finish the screen and change the stored password of the servant with
 * that mobile.
 */
package com.renvonor.shifu.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.widget.EditText;

import com.renvonor.shifu.AppTestCase;
import com.renvonor.shifu.R;
import com.renvonor.shifu.ui.account.ForgetPwdActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

/** Password reset (nothing opens it; started directly). */
public class ForgetPwdTest extends AppTestCase {

    @Test
    public void newPasswordNeedsTheRightCode() throws Exception {
        final ForgetPwdActivity activity = Robolectric.buildActivity(ForgetPwdActivity.class).setup().get();
        ((EditText) activity.findViewById(R.id.EditText_Mobile)).setText("13800000001");
        click(activity.findViewById(R.id.Button_Get_Valid_Code));
        // The code button turning disabled is the signal to read the code the server issued for
        // this mobile from the store.
        waitFor(() -> !activity.findViewById(R.id.Button_Get_Valid_Code).isEnabled());
        String code = server.store().validCodes.get("13800000001");

        ((EditText) activity.findViewById(R.id.EditText_Pwd)).setText("new-secret");
        ((EditText) activity.findViewById(R.id.EditText_Valid_Code)).setText("0000".equals(code) ? "1111" : "0000");
        // The code typed just above can never match: it is "1111" when the issued code is "0000",
        // and "0000" otherwise.
        click(activity.findViewById(R.id.Button_Reset_Pwd));
        waitFor(() -> ShadowToast.showedToast("验证码错误"));
        // A refused code must not close the screen.
        assertFalse(activity.isFinishing());

        ((EditText) activity.findViewById(R.id.EditText_Valid_Code)).setText(code);
        click(activity.findViewById(R.id.Button_Reset_Pwd));
        waitFor(() -> activity.isFinishing());
        // The new password is read back from the servants row found by mobile.
        assertEquals("new-secret", server.store().find("servants", "mobile", "13800000001").getString("password"));
    }
}
