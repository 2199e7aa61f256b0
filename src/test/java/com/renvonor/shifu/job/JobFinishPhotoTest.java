/*
 * Exercises the completion-photo screen for an order product and the phrase picker it opens.
 * Photos are added by choosing item 1 of the add dialog and handing the screen an image-pick
 * result; text is typed and submit sends both. Afterwards the test reads the stored order from
 * server.store() and checks the content, and that each photo URL maps to the bytes uploaded for
 * it. The "type" extra sets the screen's mode: with "1" it shows what was stored earlier, and its
 * submit button first switches to editing. The phrase picker's result is passed back by hand with
 * receiveResult.
 */
package com.renvonor.shifu.job;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.renvonor.shifu.R;
import com.renvonor.shifu.ui.job.JobFinishPhotoActivity;
import com.renvonor.shifu.ui.job.JobPhraseActivity;
import com.renvonor.shifu.ui.photo.PhotoPagerActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.Callable;

/** Completion photos of order product p3001, and the phrase picker. */
public class JobFinishPhotoTest extends JobTestSupport {

    /**
     * The later checks read this submission from the first product of order 3001.
     */
    private JobFinishPhotoActivity open(String type) {
        return start(JobFinishPhotoActivity.class, new Intent().putExtra("orderProductId", "p3001").putExtra("type", type));
    }

    private static byte[] addPhoto(JobFinishPhotoActivity screen, String name) throws Exception {
        // Each name gives different bytes, so every uploaded file can be told apart in
        // server.store().files.
        byte[] bytes = ("photo " + name).getBytes("UTF-8");
        // Written to the app's cache dir, so the file Uri below points at a file that exists on
        // the Robolectric file system.
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        FileOutputStream out = new FileOutputStream(file);
        out.write(bytes);
        out.close();
        click(screen.findViewById(R.id.ImageView_Add_Img));
        // Item 1 of the add dialog leads to an activity started for result, the image picker,
        // whose request is taken on the next line.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        ShadowActivity.IntentForResult picker = shadowOf(screen).getNextStartedActivityForResult();
        // The result goes straight to the screen, as if the picker had returned RESULT_OK with the
        // file's Uri as its data.
        shadowOf(screen).receiveResult(picker.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
        // Idling lets the screen handle the picked photo before the next photo or the submit.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        return bytes;
    }

    @Test
    public void photosAreUploadedAndSubmitted() throws Exception {
        final JobFinishPhotoActivity screen = open("0");
        byte[] first = addPhoto(screen, "a.jpg");
        byte[] second = addPhoto(screen, "b.jpg");
        click(screen.findViewById(R.id.Button_Submit));
        // Empty text refuses the submit even with two photos added.
        assertEquals(screen.getString(R.string.content_not_null), ShadowToast.getTextOfLatestToast());

        ((EditText) screen.findViewById(R.id.EditText_Content)).setText("已安装完毕");
        click(screen.findViewById(R.id.Button_Submit));
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The screen finishing is what marks the submit as done.
                return screen.isFinishing();
            }
        });
        JSONObject product = null;
        // If order 3001 is missing, product stays null and the next assertion fails with a
        // NullPointerException.
        for (JSONObject order : server.store().table("orders")) {
            if ("3001".equals(order.getString("orderId"))) {
                product = order.getJSONArray("orderProductVoList").getJSONObject(0);
            }
        }
        assertEquals("已安装完毕", product.getString("content"));
        JSONArray photos = product.getJSONArray("completionPhotoFileVoList");
        assertEquals(2, photos.size());
        // The stored list keeps the order the photos were added in, so entry 0 holds a.jpg's bytes
        // and entry 1 holds b.jpg's.
        assertArrayEquals(first, server.store().files.get(photos.getJSONObject(0).getString("url")));
        assertArrayEquals(second, server.store().files.get(photos.getJSONObject(1).getString("url")));

        final JobFinishPhotoActivity again = open("1");
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return "已安装完毕".equals(text(again, R.id.EditText_Content));
            }
        });
        // Two stored photos give 3 adapter items, so the list holds one item besides the photos.
        assertEquals(3, ((RecyclerView) again.findViewById(R.id.RecyclerView)).getAdapter().getItemCount());
    }

    /** A refused submit, then a photo deleted: the second submit sends only the photo kept. */
    @Test
    public void aDeletedPhotoIsNotSentAfterARefusedSubmit() throws Exception {
        final JobFinishPhotoActivity screen = open("0");
        byte[] first = addPhoto(screen, "a.jpg");
        addPhoto(screen, "b.jpg");
        ((EditText) screen.findViewById(R.id.EditText_Content)).setText(" ");
        click(screen.findViewById(R.id.Button_Submit));
        waitFor(() -> "请填写内容".equals(ShadowToast.getTextOfLatestToast()));
        // Child 1 is b.jpg; its close icon opens a dialog whose item 0 deletes the photo.
        click(((RecyclerView) screen.findViewById(R.id.RecyclerView)).getChildAt(1).findViewById(R.id.ImageView_Close));
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);   // 删除
        ((EditText) screen.findViewById(R.id.EditText_Content)).setText("已安装完毕");
        click(screen.findViewById(R.id.Button_Submit));
        // The second submit, with real text, finishes the screen.
        waitFor(screen::isFinishing);
        JSONArray photos = server.store().find("orders", "orderId", "3001").getJSONArray("orderProductVoList")
                .getJSONObject(0).getJSONArray("completionPhotoFileVoList");
        // b.jpg was added before the refused submit, yet only a.jpg's bytes may be stored after
        // the delete.
        assertEquals(1, photos.size());
        assertArrayEquals(first, server.store().files.get(photos.getJSONObject(0).getString("url")));
    }

    /** A service's completion ("isService" 1) has no submit here: the submit leaves no dialog up. */
    @Test
    public void aServiceSubmitLeavesNoDialogUp() throws Exception {
        JobFinishPhotoActivity screen = start(JobFinishPhotoActivity.class, new Intent().putExtra("orderProductId", "p3001")
                .putExtra("type", "0").putExtra("isService", "1"));
        addPhoto(screen, "a.jpg");
        ((EditText) screen.findViewById(R.id.EditText_Content)).setText("已安装完毕");
        click(screen.findViewById(R.id.Button_Submit));
        // The dialog shown during the submit must be dismissed; if no dialog had ever been shown,
        // getLatestDialog gives null and this throws.
        waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
    }

    /** After 修改 a stored photo opens in the pager, shown through the photo host, with 保存. */
    @Test
    public void afterEditAStoredPhotoOpensInThePager() throws Exception {
        // Product p3002 is served with two completion photos, and type "1" shows them.
        JobFinishPhotoActivity screen = start(JobFinishPhotoActivity.class, new Intent().putExtra("orderProductId", "p3002").putExtra("type", "1"));
        final RecyclerView photos = (RecyclerView) screen.findViewById(R.id.RecyclerView);
        waitFor(() -> photos.getAdapter().getItemCount() == 2);
        // Idling after the click lets the switch to editing take effect before a photo is clicked.
        click(screen.findViewById(R.id.Button_Submit));   // 修改
        shadowOf(android.os.Looper.getMainLooper()).idle();
        click(photos.getChildAt(0));
        final PhotoPagerActivity pager = start(PhotoPagerActivity.class, shadowOf(screen).getNextStartedActivity());
        waitFor(() -> pager.findViewById(R.id.TextView_Save).getVisibility() == View.VISIBLE);
    }

    @Test
    public void pickedPhraseFillsTheText() throws Exception {
        JobFinishPhotoActivity screen = open("0");
        click(screen.findViewById(R.id.TextView_Word));
        ShadowActivity.IntentForResult started = shadowOf(screen).getNextStartedActivityForResult();
        // Building the phrase screen from the recorded intent gives it the same extras the photo
        // screen sent.
        final JobPhraseActivity phrases = Robolectric.buildActivity(JobPhraseActivity.class, started.intent).setup().get();
        final ListView list = (ListView) phrases.findViewById(R.id.ListView_Phrase);
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Three phrases are served, and the wait lasts until all of them are in the list.
                return list.getAdapter().getCount() == 3;
            }
        });
        // Position 1 is the second phrase, the one expected in the text field.
        shadowOf(list).performItemClick(1);
        // Hands the phrase screen's result code and intent back to the photo screen under the
        // original request, as the system would on return.
        shadowOf(screen).receiveResult(started.intent, shadowOf(phrases).getResultCode(), shadowOf(phrases).getResultIntent());
        assertEquals("已更换故障部件，试机正常", text(screen, R.id.EditText_Content));
    }
}
