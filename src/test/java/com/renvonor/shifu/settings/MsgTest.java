/*
 * Opens the message list with type "1" for the servant logged in as 13800000001. It then lays the
 * list out so its rows exist and checks that the third row shows a notice's text. Clicking that
 * row must open MsgDetailActivity with the same text and mark only that notice viewed on the
 * server. The "all read" button must then mark every notice of servant 101 viewed.
 */
package com.renvonor.shifu.settings;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.renvonor.shifu.AppTestCase;
import com.renvonor.shifu.R;
import com.renvonor.shifu.ui.mine.MsgActivity;
import com.renvonor.shifu.ui.mine.MsgDetailActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** Messages. */
public class MsgTest extends AppTestCase {

    @Test
    public void listOpensAMessageAndMarksAllRead() throws Exception {
        login("13800000001");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MsgActivity.class).putExtra("type", "1");
        final MsgActivity activity = Robolectric.buildActivity(MsgActivity.class, intent).setup().visible().get();
        final RecyclerView list = (RecyclerView) activity.findViewById(R.id.RecyclerView);
        // At least four rows must be loaded before a fixed position is used.
        waitFor(() -> list.getAdapter().getItemCount() >= 4);
        // RecyclerView only creates view holders during layout; measuring and laying out at
        // 1080x1920 lets findViewHolderForAdapterPosition(2) return a holder instead of null.
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);

        // newest first: the third is the notice that opens its own text
        RecyclerView.ViewHolder row = list.findViewHolderForAdapterPosition(2);
        assertEquals("春节期间服务安排：请提前确认上门时间",
                ((TextView) row.itemView.findViewById(R.id.TextView_Content)).getText().toString());
        click(row.itemView);
        // getNextStartedActivity removes the intent it returns from the shadow's queue.
        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals(MsgDetailActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("春节期间服务安排：请提前确认上门时间", opened.getStringExtra("content"));
        // Polls because marking the opened notice 503 as viewed happens on the server after the
        // click.
        waitFor(() -> server.store().find("notifies", "notifyId", "503").getIntValue("isView") == 1);
        // Notice 501 must still be unviewed, showing that the click marked only the opened notice.
        assertEquals(0, server.store().find("notifies", "notifyId", "501").getIntValue("isView"));

        click(activity.findViewById(R.id.TextView_All_Read));
        // Polls until every notice of servant 101 has isView 1; if the store returned no notices,
        // the loop would return true at once.
        waitFor(() -> {
            for (JSONObject message : server.store().where("notifies", "servantId", "101")) {
                if (message.getIntValue("isView") != 1) {
                    return false;
                }
            }
            return true;
        });
    }
}
