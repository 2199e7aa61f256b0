/*
 * Drives the feedback screen against the test server's store. An empty submit must be refused with
 * a toast. A picked picture must then be uploaded, and a filled-in submit must store exactly one
 * feedback row for servant 101 whose first image key finds the uploaded bytes. The picture enters
 * the screen by answering its next started activity with a RESULT_OK intent whose data is the temp
 * file's URI.
 */
package com.renvonor.shifu.settings;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.widget.EditText;

import com.alibaba.fastjson.JSONObject;
import com.renvonor.shifu.AppTestCase;
import com.renvonor.shifu.R;
import com.renvonor.shifu.ui.mine.FeedbackActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;

/** Feedback. */
public class FeedbackTest extends AppTestCase {

    @Test
    public void textAndImageAreSentAndEmptyTextRefused() throws Exception {
        login("13800000001");
        final FeedbackActivity activity = start(FeedbackActivity.class, null);
        final List<JSONObject> feedbacks = server.store().table("feedbacks");

        // Submits before any text is typed; the toast is asserted right after the click with no
        // waitFor, so the refusal has to happen synchronously on click.
        click(activity.findViewById(R.id.Button_Submit));
        assertEquals("请填写内容", ShadowToast.getTextOfLatestToast());

        // The three bytes written here are what the final length check counts, tying the stored
        // upload to this file.
        File picture = File.createTempFile("feedback", ".jpg");
        FileOutputStream out = new FileOutputStream(picture);
        out.write(new byte[] {1, 2, 3});
        out.close();
        click(activity.findViewById(R.id.ImageView_Add));
        shadowOf(activity).receiveResult(shadowOf(activity).getNextStartedActivity(), Activity.RESULT_OK,
                new Intent().setData(Uri.fromFile(picture)));
        // Waits until the store holds an upload and the latest dialog no longer shows; the text is
        // only set after that, so the submit can carry the image key.
        waitFor(() -> !server.store().files.isEmpty() && !ShadowDialog.getLatestDialog().isShowing());

        ((EditText) activity.findViewById(R.id.EditText_Content)).setText("派单太晚了");
        click(activity.findViewById(R.id.Button_Submit));
        // The screen finishing is taken as the sign that the submit succeeded.
        waitFor(() -> activity.isFinishing());
        assertEquals(1, feedbacks.size());
        assertEquals("派单太晚了", feedbacks.get(0).getString("content"));
        assertEquals("101", feedbacks.get(0).getString("servantId"));
        // The first entry of imgUrlList is used as a key into the store's files.
        String key = feedbacks.get(0).getJSONArray("imgUrlList").getString(0);
        assertEquals(3, server.store().files.get(key).length);
    }
}
