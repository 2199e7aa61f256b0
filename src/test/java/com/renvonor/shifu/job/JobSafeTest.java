/*
 * For each type, builds JobSafeActivity with type, id and orderNo extras, presses its button and
 * starts the BaseH5Activity it queued, then checks that web screen's title and loaded URL.
 */
package com.renvonor.shifu.job;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;
import android.widget.TextView;

import com.renvonor.shifu.AppTestCase;
import com.renvonor.shifu.R;
import com.renvonor.shifu.ui.h5.BaseH5Activity;
import com.renvonor.shifu.ui.job.JobSafeActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

/** The safety page's button opens the flow ("1") or the completion-photo page in the web screen. */
public class JobSafeTest extends AppTestCase {

    private static BaseH5Activity pressButton(String type) throws Exception {
        Intent intent = new Intent().putExtra("type", type).putExtra("id", "Fp3001").putExtra("orderNo", "TP3001");
        // setup runs create, start and resume, so the button exists and can be clicked.
        JobSafeActivity safe = Robolectric.buildActivity(JobSafeActivity.class, intent).setup().get();
        click(safe.findViewById(R.id.Button));
        Intent web = shadowOf(safe).getNextStartedActivity();
        assertEquals(BaseH5Activity.class.getName(), web.getComponent().getClassName());
        // Built from the recorded intent, so the web screen reads the extras the safety page put
        // in.
        return Robolectric.buildActivity(BaseH5Activity.class, web).setup().get();
    }

    private static String loadedUrl(BaseH5Activity web) {
        return shadowOf((WebView) web.findViewById(R.id.WebView)).getLastLoadedUrl();
    }

    @Test
    public void bothKindsOpenTheirPage() throws Exception {
        BaseH5Activity flow = pressButton("1");
        assertEquals("处理流程", ((TextView) flow.findViewById(R.id.TextView_Title)).getText().toString());
        // The id and orderNo pass through unchanged from the safety page's intent; type "1" gives
        // the flow page and "2" the completion page.
        assertEquals("http://h5.service.example/order/flow?id=Fp3001&orderNo=TP3001", loadedUrl(flow));

        BaseH5Activity photos = pressButton("2");
        assertEquals("完工照片", ((TextView) photos.findViewById(R.id.TextView_Title)).getText().toString());
        assertEquals("http://h5.service.example/order/complete?id=Fp3001&orderNo=TP3001", loadedUrl(photos));
    }
}
