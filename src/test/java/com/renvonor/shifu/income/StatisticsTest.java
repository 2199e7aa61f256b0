/*
 * Tests the team statistics list and one member's detail. Order 3004 is first reassigned to
 * servant 101, and the test logs in as branch manager 104. It clicks the first statistics row and
 * reads the `StatisticsInfo` parcelable the row puts in its intent. It then checks that the
 * finished count equals the number of servant 101's store orders with status 1. The detail screen
 * is then started from that intent. Each radio tab selects pager page i, and the test waits until
 * that page lists exactly the expected order ids. `shownOrders` lays rows out at 480×3200 and
 * keeps only rows tagged with `JobListInfo`.
 */
package com.renvonor.shifu.income;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.alibaba.fastjson.JSONObject;
import com.renvonor.shifu.AppTestCase;
import com.renvonor.shifu.R;
import com.renvonor.shifu.data.entity.account.StatisticsInfo;
import com.renvonor.shifu.data.entity.job.JobListInfo;
import com.renvonor.shifu.ui.mine.JobStatisticsActivity;
import com.renvonor.shifu.ui.mine.JobStatisticsDetailActivity;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The team's statistics, one person's detail and the orders of each tab. */
public class StatisticsTest extends AppTestCase {

    @Test
    public void rowOpensThePersonsDetailWithTheirOrders() throws Exception {
        // The reassignment happens before any screen loads, so both the list and the detail
        // include order 3004.
        server.store().find("orders", "orderId", "3004").put("servantId", "101");
        login("13800000004");
        // Started with a null intent, the screen takes its data from the login alone.
        final JobStatisticsActivity statistics = start(JobStatisticsActivity.class, null);
        final RecyclerView list = (RecyclerView) statistics.findViewById(R.id.RecyclerView);
        // the members of branch 201: 101 and 104
        waitFor(() -> list.getChildCount() >= 2);
        View row = list.getChildAt(0);
        assertEquals("王师傅", text(row, R.id.TextView_Name));

        click(row);
        Intent intent = shadowOf(statistics).getNextStartedActivity();
        // The extra key contains a space and must match exactly.
        StatisticsInfo info = intent.getParcelableExtra("statistics _info");
        assertEquals("101", info.getServantId());
        // The expected finished count is rebuilt from the store: servant 101's orders with status
        // 1.
        List<JSONObject> finished = new ArrayList<>();
        for (JSONObject order : server.store().where("orders", "servantId", "101")) {
            if (order.getIntValue("status") == 1) {
                finished.add(order);
            }
        }
        assertEquals(finished.size(), info.getOrderTotalFinished());

        final JobStatisticsDetailActivity detail = start(JobStatisticsDetailActivity.class, intent);
        assertEquals("王师傅", text(detail, R.id.TextView_Title));
        assertEquals("已完成：" + finished.size() + "单", text(detail, R.id.TextView_Count));
        // each tab lists the orders its label names: 101 holds 3001 (3), 3002 (4), 3003 (1) and the closed 3004
        int[] tabs = {R.id.RadioButton_All, R.id.RadioButton_Ongoing, R.id.RadioButton_processed, R.id.RadioButton_close};
        final String[][] shown = {{"3001", "3002", "3003", "3004"}, {"3001", "3002"}, {"3003"}, {"3004"}};
        for (int i = 0; i < tabs.length; i++) {
            click(detail.findViewById(tabs[i]));
            final RecyclerView orders = (RecyclerView) detail.getSupportFragmentManager()
                    .findFragmentByTag("android:switcher:" + R.id.ViewPager + ":" + i).getView().findViewById(R.id.RecyclerView);
            final List<String> expected = Arrays.asList(shown[i]);
            waitFor(() -> expected.equals(shownOrders(orders)));
        }
    }

    private static List<String> shownOrders(RecyclerView rows) {
        rows.measure(0, 0);
        // A height of 3200, taller than in the branch order tests, so more rows are laid out and
        // read.
        rows.layout(0, 0, 480, 3200);
        List<String> orderIds = new ArrayList<>();
        for (int i = 0; i < rows.getChildCount(); i++) {
            if (rows.getChildAt(i).getTag() instanceof JobListInfo) {
                orderIds.add(((JobListInfo) rows.getChildAt(i).getTag()).getOrderId());
            }
        }
        return orderIds;
    }
}
