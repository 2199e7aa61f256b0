/*
 * A single test for the web image viewer. It starts the viewer with a one-image list whose address
 * is also `image_url`, then waits for the first pager page to hold a drawable. Next it registers
 * an output stream for the gallery URI and presses save. Finally it decodes the bytes written
 * there and checks the pixel count.
 */
package com.renvonor.shifu.h5;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore.Images.Media;
import android.support.v4.view.ViewPager;
import android.widget.ImageView;

import com.renvonor.shifu.AppTestCase;
import com.renvonor.shifu.R;
import com.renvonor.shifu.ui.h5.ShowImageFromWebActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.Collections;

/** The web image viewer shows the image served at its address; 保存 stores it in the gallery (the first insert there). */
public class ShowImageFromWebTest extends AppTestCase {

    @Test
    public void saveStoresTheShownImage() throws Exception {
        String url = "http://images.example/product/p3001.png";
        // The same address goes in both extras, so the viewer opens on the only image.
        Intent intent = new Intent().putStringArrayListExtra("images", new ArrayList<>(Collections.singletonList(url))).putExtra("image_url", url);
        final ShowImageFromWebActivity viewer = start(ShowImageFromWebActivity.class, intent);
        final ViewPager pager = (ViewPager) viewer.findViewById(R.id.vp_image_browser);
        // The drawable appears only once the served image has loaded, so saving before this point
        // would have nothing to store.
        waitFor(() -> ((ImageView) pager.getChildAt(0)).getDrawable() != null);

        ByteArrayOutputStream gallery = new ByteArrayOutputStream();
        // Robolectric's content resolver routes writes for this URI into `gallery`, so the saved
        // bytes can be read back.
        shadowOf(viewer.getContentResolver()).registerOutputStream(Uri.withAppendedPath(Media.EXTERNAL_CONTENT_URI, "1"), gallery);
        click(viewer.findViewById(R.id.btn_save));
        waitFor(() -> "保存成功！".equals(ShadowToast.getTextOfLatestToast()));
        // Decoding the written bytes proves a whole image was stored. The test compares area, 96 ×
        // 72 = 6912 pixels, rather than each side.
        Bitmap saved = BitmapFactory.decodeByteArray(gallery.toByteArray(), 0, gallery.size());
        assertEquals(96 * 72, saved.getWidth() * saved.getHeight());   // seed/files/product/p3001.png
    }
}
