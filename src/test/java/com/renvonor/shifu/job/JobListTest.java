/*
 * Checks the job tab's status pages inside the main screen. list finds a page's RecyclerView by
 * its pager tag, and rows waits until the page holds its rows plus a footer, then reads each
 * laid-out child's status text, or the child's own text when it has no status view. The test also
 * switches page from the title popup and flips to another tab and back, to see that the chosen
 * page and title survive.
 */
package com.renvonor.shifu.job;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.renvonor.shifu.R;
import com.renvonor.shifu.ui.job.JobTabFragment;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import com.renvonor.shifu.ui.MainActivity;

/** The Job tab lists servant 101's orders by status; the filter switches pages; an empty status says so. */
public class JobListTest extends JobTestSupport {

    private static RecyclerView list(JobTabFragment tab, int position) {
        Fragment page = tab.getChildFragmentManager().findFragmentByTag("android:switcher:" + R.id.ViewPager_Normal + ":" + position);
        // Null while the page fragment or its view does not exist yet, so the wait in rows can try
        // again.
        return page == null || page.getView() == null ? null : (RecyclerView) page.getView().findViewById(R.id.RecyclerView);
    }

    /** Waits for the page to hold rows rows plus its footer, then gives the texts of the rows on screen: status or footer. */
    private static List<String> rows(final JobTabFragment tab, final int position, final int rows) throws Exception {
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                RecyclerView list = list(tab, position);
                // For example rows = 1 waits for 2 items, and rows = 0 waits for the single item
                // an empty page shows.
                return list != null && list.getAdapter().getItemCount() == rows + 1;
            }
        });
        // Idling lets the RecyclerView lay out children for the items just loaded.
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView list = list(tab, position);
        List<String> texts = new ArrayList<>();
        // Only laid-out children are read, so this can be fewer than the item count; that is why
        // the first page's check compares just the first two entries.
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            TextView status = (TextView) row.findViewById(R.id.TextView_Status);
            // A child without a status view is taken to be a TextView itself, the footer or
            // empty-page text; any other view would fail the cast.
            texts.add(status != null ? status.getText().toString() : ((TextView) row).getText().toString());
        }
        return texts;
    }

    @Test
    public void listsOrdersByStatus() throws Exception {
        MainActivity host = startMain("1").get();
        final JobTabFragment tab = (JobTabFragment) host.getSupportFragmentManager().findFragmentByTag("job");
        // Page 0 holds three orders, of which only the first two statuses are compared.
        assertEquals("[待预约, 处理中]", rows(tab, 0, 3).subList(0, 2).toString());
        assertEquals("全部工单", text(host, R.id.TextView_Title));

        click(host.findViewById(R.id.TextView_Title));
        // The Done entry in the title popup selects page 3.
        click(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.TextView_Done));
        assertEquals("已完成", text(host, R.id.TextView_Title));
        assertEquals(3, ((android.support.v4.view.ViewPager) host.findViewById(R.id.ViewPager_Normal)).getCurrentItem());
        // Back from another tab (a status refresh): the chosen page and its title stay.
        click(host.findViewById(R.id.LinearLayout_Tab2));
        click(host.findViewById(R.id.LinearLayout_Tab1));
        // settle lets the tab switch and its status refresh finish before the title is read.
        settle();
        assertEquals("已完成", text(host, R.id.TextView_Title));
        assertEquals(3, ((android.support.v4.view.ViewPager) host.findViewById(R.id.ViewPager_Normal)).getCurrentItem());
        // Page 3 holds a single order followed by the footer.
        assertEquals("[已完成, 没有更多了]", rows(tab, 3, 1).toString());

        // Page 4 has no orders, so its only item is the empty-page text.
        assertEquals("[暂无数据]", rows(tab, 4, 0).toString());
    }
}
