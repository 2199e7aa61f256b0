/*
 * Drives the order detail screen through Robolectric against the test backend's stored orders.
 * Each test starts JobDetailActivity with an intent and waits for its root layout to show, then
 * checks fields or clicks a view and starts the activity that click queued, to check what that
 * screen shows. openDetail builds the message-style intent, waitForDetail is the shared readiness
 * check, and next both takes the queued intent and asserts its target class. Some tests change
 * server.store() mid-test, or build times from the device clock's current year, so that the
 * screen's reload or its time check has something to react to.
 */
package com.renvonor.shifu.job;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore.Images.Media;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.widget.DatePicker;
import android.widget.GridView;
import android.widget.TimePicker;

import com.alibaba.fastjson.JSONObject;
import com.renvonor.shifu.R;
import com.renvonor.shifu.ui.h5.BaseH5Activity;
import com.renvonor.shifu.ui.job.JobDetailActivity;
import com.renvonor.shifu.ui.map.MapActivity;
import com.renvonor.shifu.ui.photo.PhotoPagerActivity;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.util.Calendar;
import java.util.concurrent.Callable;
import com.renvonor.shifu.ui.MainActivity;
import com.renvonor.shifu.ui.job.JobTabFragment;
import android.os.Looper;
import android.app.Activity;

/** The order detail of servant 101's order 3001 and what it opens. */
public class JobDetailTest extends JobTestSupport {

    /** The detail as a message or a push opens it: "orderId", mode "1" (the servant's view). */
    private JobDetailActivity openDetail() throws Exception {
        // Every extra is a string, the numeric mode and type included, and openDetail always asks
        // for order 3001.
        Intent intent = new Intent().putExtra("orderId", "3001").putExtra("order_op", "true").putExtra("mode", "1").putExtra("type", "2");
        JobDetailActivity detail = start(JobDetailActivity.class, intent);
        // Returning only after the wait lets callers read the detail's views at once.
        waitForDetail(detail);
        return detail;
    }

    /**
     * The detail counts as loaded once its root layout is found and VISIBLE; the null check covers
     * polls made before the content view holds that id.
     */
    private static void waitForDetail(final JobDetailActivity detail) throws Exception {
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                View root = detail.findViewById(R.id.LinearLayout_RootView);
                return root != null && root.getVisibility() == View.VISIBLE;
            }
        });
    }

    /**
     * Takes the next intent Robolectric recorded from a startActivity on from, so each call uses
     * up one. The class-name check fails the test when the click opened another screen, and when
     * nothing was started the null intent fails with a NullPointerException.
     */
    private static Intent next(Activity from, Class<?> screen) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return intent;
    }

    @Test
    public void rowOpensTheOrderTheServerHolds() throws Exception {
        // The list path: the main screen's job tab, then page 2 of its ViewPager.
        MainActivity host = startMain("1").get();
        JobTabFragment tab = (JobTabFragment) host.getSupportFragmentManager().findFragmentByTag("job");
        ((ViewPager) host.findViewById(R.id.ViewPager_Normal)).setCurrentItem(2);   // 处理中 (status 3)
        // Idling the main looper lets the page change, and the page fragment it brings up, run
        // before the fragment is looked up.
        shadowOf(Looper.getMainLooper()).idle();
        // "android:switcher:<pager id>:<position>" is the tag FragmentPagerAdapter gives its
        // pages, so position 2 finds the page just selected.
        final RecyclerView rows = (RecyclerView) tab.getChildFragmentManager()
                .findFragmentByTag("android:switcher:" + R.id.ViewPager_Normal + ":2").getView().findViewById(R.id.RecyclerView);
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The count of 2 waits out the page's load, so child 0 is a loaded row when it is
                // clicked.
                return rows.getChildCount() == 2;
            }
        });
        click(rows.getChildAt(0));
        // Starting the recorded intent gives the detail exactly the extras the list row put in.
        JobDetailActivity detail = start(JobDetailActivity.class, next(host, JobDetailActivity.class));
        waitForDetail(detail);
        assertEquals("SF20263001", text(detail, R.id.TextView_Job_No));
        assertEquals("张先生 | 联系客户", text(detail, R.id.TextView_Job_Customer));
        assertEquals("空调", ((android.widget.TextView) ((RecyclerView) detail.findViewById(R.id.RecyclerView_Product))
                .getChildAt(0).findViewById(R.id.TextView_Product)).getText().toString());
        // The order is in progress, so the doing panel shows and the closed panel stays hidden.
        assertEquals(View.VISIBLE, detail.findViewById(R.id.layout_doing).getVisibility());
        assertEquals(View.GONE, detail.findViewById(R.id.layout_closed).getVisibility());
        // Order 3001 is served with two business photos; the photo test clicks the second of them.
        assertEquals(2, ((GridView) detail.findViewById(R.id.GridView_Business_Photo)).getAdapter().getCount());

        // The message-style intent must land on the same order number, so both paths load order
        // 3001.
        JobDetailActivity fromMessage = openDetail();
        assertEquals("SF20263001", text(fromMessage, R.id.TextView_Job_No));
    }

    /** Order 3002 without remarks, then a remark added: on return to the screen the remark shows. */
    @Test
    public void aRemarkAddedLaterShowsOnReload() throws Exception {
        // launch returns the controller rather than the activity, so the test can drive pause and
        // resume later.
        ActivityController<JobDetailActivity> controller = launch(JobDetailActivity.class,
                new Intent().putExtra("orderId", "3002").putExtra("mode", "1"));
        JobDetailActivity detail = controller.get();
        waitForDetail(detail);
        // Hidden at first because order 3002 is served with no remarks.
        assertEquals(View.GONE, detail.findViewById(R.id.LinearLayout_Business_Remark).getVisibility());
        // The stored order is edited in place, which changes what the server returns on the next
        // load.
        server.store().find("orders", "orderId", "3002").getJSONArray("orderRemarkVoList")
                .add(JSONObject.parseObject("{\"type\":1,\"content\":\"请自带梯子\"}"));
        // Pausing and resuming is the step that must make the detail fetch the order again;
        // without that reload the remark layout stays GONE.
        controller.pause().resume();
        // The layout is taken once before the wait, so the check needs the reload to update the
        // same view rather than replace it.
        final View remark = detail.findViewById(R.id.LinearLayout_Business_Remark);
        waitFor(() -> remark.getVisibility() == View.VISIBLE);
        assertEquals("请自带梯子", text(detail, R.id.TextView_Business_Remark));
    }

    /** An order now another master's (3004): the server refuses it and the screen offers the retry. */
    @Test
    public void aRefusedOrderShowsTheRetry() throws Exception {
        JobDetailActivity detail = start(JobDetailActivity.class, new Intent().putExtra("orderId", "3004").putExtra("mode", "1"));
        // The refusal reaches the user as a toast, so the test waits on the latest toast's text.
        waitFor(() -> "无权查看该工单".equals(ShadowToast.getTextOfLatestToast()));
        // After the refusal the loading view stays visible.
        assertEquals(View.VISIBLE, detail.findViewById(R.id.LoadingView).getVisibility());
    }

    /**
     * Opens the date and time dialog from the More_Date row and sets January 15, 10:30 of the
     * given year; DatePicker months count from zero, so 0 is January.
     */
    private static void pickTime(JobDetailActivity detail, int year) throws Exception {
        click(detail.findViewById(R.id.LinearLayout_More_Date));
        android.app.Dialog dialog = ShadowDialog.getLatestDialog();
        ((DatePicker) dialog.findViewById(R.id.DatePicker_Date)).updateDate(year, 0, 15);
        ((TimePicker) dialog.findViewById(R.id.TimePicker_Time)).setCurrentHour(10);
        ((TimePicker) dialog.findViewById(R.id.TimePicker_Time)).setCurrentMinute(30);
        // Pressing OK is what sends the chosen time to the server.
        click(dialog.findViewById(R.id.Button_OK));
    }

    @Test
    public void serviceTimeIsSentAndRefusalsShown() throws Exception {
        JobDetailActivity detail = openDetail();
        // The year comes from the device clock, so year + 1 is always in the future and year - 1
        // always in the past, on whatever date the test runs.
        final int year = Calendar.getInstance().get(Calendar.YEAR);
        pickTime(detail, year + 1);
        // The order object is fetched once; each poll rereads its field, so it is the server's
        // in-place update of this object that satisfies the wait.
        final JSONObject order = server.store().find("orders", "orderId", "3001");
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // With a current year Y, the expected text is the prefix, then Y+1, then -01-15
                // 10:30, matching what pickTime set.
                return ("上门时间：" + (year + 1) + "-01-15 10:30").equals(order.getString("orderStatusDescServant"));
            }
        });

        // A time last year must be refused with the toast below.
        pickTime(detail, year - 1);
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return "上门时间不能早于当前时间".equals(ShadowToast.getTextOfLatestToast());
            }
        });
    }

    @Test
    public void addressOpensTheMap() throws Exception {
        JobDetailActivity detail = openDetail();
        // The address row starts MapActivity, which shows order 3001's address and its coordinates
        // with latitude first.
        click(detail.findViewById(R.id.LinearLayout_Job_Address));
        MapActivity map = start(MapActivity.class, next(detail, MapActivity.class));
        assertEquals("朝阳区望京街10号", text(map, R.id.TextView_Address));
        assertEquals("39.99,116.47", text(map, R.id.TextView_LatLng));
    }

    @Test
    public void sceneLinkOpensTheWebScreen() throws Exception {
        JobDetailActivity detail = openDetail();
        // The Look link sits in the first product row.
        click(((RecyclerView) detail.findViewById(R.id.RecyclerView_Product)).getChildAt(0).findViewById(R.id.TextView_Look));
        BaseH5Activity web = start(BaseH5Activity.class, next(detail, BaseH5Activity.class));
        assertEquals("现场信息", text(web, R.id.TextView_Title));
        // The URL's id and orderNo are order 3001's values, in the same query layout JobSafeTest
        // checks for the safety page.
        assertEquals("http://h5.service.example/order/scene?id=Sp3001&orderNo=TP3001",
                shadowOf((WebView) web.findViewById(R.id.WebView)).getLastLoadedUrl());
    }

    /** The served photo is shown, and 保存 stores it in the gallery (the first insert there). */
    @Test
    public void photoOpensThePagerAtItThatSavesIt() throws Exception {
        JobDetailActivity detail = openDetail();
        GridView photos = (GridView) detail.findViewById(R.id.GridView_Business_Photo);
        // Child 1 is the second of the two business photos.
        click(photos.getChildAt(1));
        final PhotoPagerActivity pager = start(PhotoPagerActivity.class, next(detail, PhotoPagerActivity.class));
        // The pager opens at the clicked position 1, counted from zero, while the indicator counts
        // from one and reads 2/2.
        assertEquals(1, ((ViewPager) pager.findViewById(R.id.ViewPager)).getCurrentItem());
        assertTrue(text(pager, R.id.TextView_Indicator).startsWith("2/2"));

        // The save action is clicked only after it has become visible.
        waitFor(() -> pager.findViewById(R.id.TextView_Save).getVisibility() == View.VISIBLE);
        ByteArrayOutputStream gallery = new ByteArrayOutputStream();
        // Robolectric's content resolver hands this stream to whatever opens an output stream on
        // that exact URI, so the saved image's bytes land in gallery.
        shadowOf(pager.getContentResolver()).registerOutputStream(Uri.withAppendedPath(Media.EXTERNAL_CONTENT_URI, "1"), gallery);
        click(pager.findViewById(R.id.TextView_Save));
        assertEquals("保存成功！", ShadowToast.getTextOfLatestToast());
        // Decoding the bytes checks they form a real image and not just any bytes.
        Bitmap saved = BitmapFactory.decodeByteArray(gallery.toByteArray(), 0, gallery.size());
        // 96 * 72 is 6912 pixels; comparing the area accepts the image in either orientation.
        assertEquals(96 * 72, saved.getWidth() * saved.getHeight());   // seed/files/remark/3001-2.png
    }
}
