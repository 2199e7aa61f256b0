package com.renvonor.shifu.income;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.renvonor.shifu.AppTestCase;
import com.renvonor.shifu.R;
import com.renvonor.shifu.data.entity.account.StatisticsInfo;
import com.renvonor.shifu.data.entity.account.UserInfo;
import com.renvonor.shifu.global.UserSession;
import com.renvonor.shifu.ui.mine.JobStatisticsActivity;
import com.renvonor.shifu.ui.mine.JobStatisticsDetailActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.List;

/** Issue 7, job 4: the team's statistics, one person's detail and orders of one status. */
public class StatisticsTest extends AppTestCase {

    @Test
    public void rowOpensThePersonsDetailWithTheirOrders() throws Exception {
        login("13800000004");
        final JobStatisticsActivity statistics = start(JobStatisticsActivity.class, null);
        final RecyclerView list = (RecyclerView) statistics.findViewById(R.id.RecyclerView);
        // the members of branch 201: 101 and 104
        waitFor(() -> list.getChildCount() >= 2);
        View row = list.getChildAt(0);
        assertEquals("王师傅", text(row, R.id.TextView_Name));

        click(row);
        Intent intent = shadowOf(statistics).getNextStartedActivity();
        StatisticsInfo info = intent.getParcelableExtra("statistics _info");
        assertEquals("101", info.getServantId());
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
        // the first page lists the person's orders of status 1
        final RecyclerView orders = (RecyclerView) detail.getSupportFragmentManager().getFragments().get(0)
                .getView().findViewById(R.id.RecyclerView);
        waitFor(() -> orders.getChildCount() >= finished.size());
        assertEquals(finished.get(0).getJSONObject("orderCustomerVo").getString("address"),
                text(orders.getChildAt(0), R.id.TextView_Address));
    }
}
