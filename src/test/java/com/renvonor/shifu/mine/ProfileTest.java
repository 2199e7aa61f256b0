/*
 * Tests the profile screen and the screens it opens. startProfile logs servant 13800000001 in,
 * keeps that servant's record from the fake server's store, and starts UserInfoActivity. Tests
 * edit fields through dialogs or child screens, then check both the profile's text and the record.
 * open and returnResult imitate a startActivityForResult round trip. Each screen is started on its
 * own here, so its result has to be handed back by hand.
 */
package com.renvonor.shifu.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.renvonor.shifu.AppTestCase;
import com.renvonor.shifu.R;
import com.renvonor.shifu.ui.mine.AreaListActivity;
import com.renvonor.shifu.ui.mine.ChangeMobileActivity;
import com.renvonor.shifu.ui.mine.InputActivity;
import com.renvonor.shifu.ui.mine.UserInfoActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayInputStream;

/** The profile screen and the screens it opens. */
public class ProfileTest extends AppTestCase {

    /**
     * Tests poll fields of this object with waitFor, so the server's updates are expected to land
     * on this same record.
     */
    private JSONObject servant;

    /** Starts the profile and waits for the servant's stored data. */
    private UserInfoActivity startProfile() throws Exception {
        login("13800000001");
        servant = server.store().find("servants", "servantId", "101");
        final UserInfoActivity profile = start(UserInfoActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), UserInfoActivity.class));
        // The mobile text is used as the sign that the stored data has been shown.
        waitFor(() -> text(profile, R.id.TextView_Mobile).equals("13800000001"));
        return profile;
    }

    /** Clicks the row and returns the screen it opens, started with the Intent the row sent. */
    private <T extends Activity> T open(Activity from, int row, Class<T> screen) throws Exception {
        click(from.findViewById(row));
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return start(screen, intent);
    }

    /** Hands the screen's result back to the one that started it. */
    private static void returnResult(Activity from, Activity screen) {
        // The screen's own intent is passed as the request, so the result is matched to the start
        // that opened it.
        shadowOf(from).receiveResult(screen.getIntent(), shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
    }

    @Test
    public void placeAndAddressAreSentAndHeld() throws Exception {
        // The profile still shows 王师傅 after the record's name becomes 小王, so the Name row does not
        // read that field.
        server.store().find("servants", "servantId", "101").put("name", "小王");   // the account name
        UserInfoActivity profile = startProfile();
        assertEquals("王师傅", text(profile, R.id.TextView_Name));
        assertEquals("北京市北京市朝阳区", text(profile, R.id.TextView_Place));
        assertEquals("朝阳区建国路1号", text(profile, R.id.TextView_Address));

        // Three dialogs follow one another: province, city, district. The shown text joins the
        // three names with spaces.
        click(profile.findViewById(R.id.LinearLayout_Place));
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);   // 上海市
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);   // 上海市
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);   // 徐汇区
        assertEquals("上海市 上海市 徐汇区", text(profile, R.id.TextView_Place));
        // The update reaches the server asynchronously. placeCode and areaCode both get the
        // district code, with the city and province codes beside them.
        waitFor(() -> "310104".equals(servant.getString("areaCode")));
        assertEquals("310104", servant.getString("placeCode"));
        assertEquals("310100", servant.getString("cityCode"));
        assertEquals("310000", servant.getString("provinceCode"));

        // The address row opens InputActivity titled 详细地址. After OK, its result is handed back,
        // and both the record and the Address row must show the new text.
        InputActivity input = open(profile, R.id.LinearLayout_Address, InputActivity.class);
        assertEquals("详细地址", text(input, R.id.TextView_Title));
        ((EditText) input.findViewById(R.id.EditText_Content)).setText("徐汇区漕溪北路2号");
        click(input.findViewById(R.id.Button_OK));
        returnResult(profile, input);
        waitFor(() -> "徐汇区漕溪北路2号".equals(servant.getString("address")));
        assertEquals("徐汇区漕溪北路2号", text(profile, R.id.TextView_Address));
    }

    /** The gallery answers a content:// uri. */
    @Test
    public void pickedAvatarIsUploadedAndHeld() throws Exception {
        UserInfoActivity profile = startProfile();
        // A content Uri is backed by a 7-byte stream that begins with the PNG signature. The
        // stored file must be exactly those 7 bytes.
        Uri image = Uri.parse("content://media/external/images/media/42");
        shadowOf(profile.getContentResolver()).registerInputStream(image,
                new ByteArrayInputStream(new byte[]{(byte) 0x89, 'P', 'N', 'G', 1, 2, 3}));

        click(profile.findViewById(R.id.LinearLayout_Avatar));
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);   // 从相册选择
        Intent picker = shadowOf(profile).getNextStartedActivityForResult().intent;
        // The gallery is asked through ACTION_GET_CONTENT, and the picked Uri is returned in the
        // result's data.
        assertEquals(Intent.ACTION_GET_CONTENT, picker.getAction());
        shadowOf(profile).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(image));

        // Waits until the avatar path differs from the seeded avatar/101.png. The uploaded file is
        // then read under the new path.
        waitFor(() -> !"avatar/101.png".equals(servant.getString("avatar")));
        byte[] stored = server.store().files.get(servant.getString("avatar"));
        assertEquals(7, stored.length);
    }

    @Test
    public void mobileChangesOnlyWithTheCodeSentToTheNewNumber() throws Exception {
        UserInfoActivity profile = startProfile();
        final ChangeMobileActivity change = open(profile, R.id.LinearLayout_Mobile, ChangeMobileActivity.class);
        assertEquals("当前手机号：13800000001", text(change, R.id.TextView_Mobile_Old));
        EditText mobile = (EditText) change.findViewById(R.id.EditText_Mobile);
        EditText code = (EditText) change.findViewById(R.id.EditText_Code);

        // A 7-digit number is refused with a toast before any request, so the server holds no sent
        // codes.
        mobile.setText("1390000");
        click(change.findViewById(R.id.Button_Get_Valid_Code));
        assertEquals("手机号格式不正确", ShadowToast.getTextOfLatestToast());
        assertTrue(server.store().validCodes.isEmpty());

        mobile.setText("13900000009");
        click(change.findViewById(R.id.Button_Get_Valid_Code));
        waitFor(() -> text(change, R.id.Button_Get_Valid_Code).startsWith("验证码已发送"));
        // The code the fake server recorded for the new number.
        String sent = server.store().validCodes.get("13900000009");

        // Chooses a wrong code that cannot match: if the sent code is 0000 it uses 1111, otherwise
        // 0000.
        code.setText("0000".equals(sent) ? "1111" : "0000");
        click(change.findViewById(R.id.Button_Submit));
        waitFor(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        // A wrong code leaves the record's mobile unchanged.
        assertEquals("13800000001", servant.getString("mobile"));

        code.setText(sent);
        click(change.findViewById(R.id.Button_Submit));
        waitFor(() -> change.findViewById(R.id.LinearLayout_Success).getVisibility() == View.VISIBLE);
        assertEquals("13900000009", servant.getString("mobile"));
        // Reopening the screen from the profile shows the new number, so the profile itself now
        // holds it.
        ChangeMobileActivity again = open(profile, R.id.LinearLayout_Mobile, ChangeMobileActivity.class);
        assertEquals("当前手机号：13900000009", text(again, R.id.TextView_Mobile_Old));
    }

    @Test
    public void chosenDistrictsBecomeTheCoverage() throws Exception {
        UserInfoActivity profile = startProfile();
        assertEquals("朝阳区", text(profile, R.id.TextView_Area));

        AreaListActivity areas = open(profile, R.id.LinearLayout_Area, AreaListActivity.class);
        RecyclerView list = (RecyclerView) areas.findViewById(R.id.RecyclerView);
        // The RecyclerView creates child views only after measure and layout, and getChildAt
        // returns null without them. The 480×800 bounds fit all four rows.
        list.measure(0, 0);
        list.layout(0, 0, 480, 800);
        assertEquals(4, list.getAdapter().getItemCount());   // 东城区 西城区 朝阳区 海淀区
        // Row 2 (朝阳区) starts selected, matching the current coverage, and the click adds row 3
        // (海淀区).
        assertTrue(list.getChildAt(2).findViewById(R.id.ImageView_Selected).isSelected());
        click(list.getChildAt(3));
        click(areas.findViewById(R.id.Button_OK));
        returnResult(profile, areas);

        // The Area row joins district names with "|". The record's coverage list keeps the same
        // order, so entry 0 is 110105 and entry 1 is 110108 in city 110100.
        assertEquals("朝阳区|海淀区", text(profile, R.id.TextView_Area));
        waitFor(() -> servant.getJSONArray("servantCoverageVoList").size() == 2);
        JSONArray held = servant.getJSONArray("servantCoverageVoList");
        assertEquals("110105", held.getJSONObject(0).getString("areaCode"));
        assertEquals("110108", held.getJSONObject(1).getString("areaCode"));
        assertEquals("110100", held.getJSONObject(1).getString("cityCode"));
    }
}
