/*
 * Robolectric tests of a branch manager's order screens: the branch orders tab inside
 * `MainActivity`, order detail, search by order number or customer, commission entry, master
 * choice and the operate tab's statistics. Before every test `loginBranch` logs in as 13800000004.
 * The helpers lay a RecyclerView out at a fixed size so its rows exist as views. They then read
 * order ids from row tags of type `JobListInfo`, or read the text of a lone footer row. The
 * dispatch path runs detail → `SettingCommissionActivity` → `ChooseMasterActivity`. Each test
 * starts the next screen from the intent the previous one fired, or builds that intent by hand.
 * `server.store()` is then read to check what the final confirmation wrote.
 */
package com.renvonor.shifu.branchorders;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.renvonor.shifu.AppTestCase;
import com.renvonor.shifu.R;
import com.renvonor.shifu.data.entity.job.JobListInfo;
import com.renvonor.shifu.server.BackendServer;
import com.renvonor.shifu.ui.branches.BranchesJobFragment;
import com.renvonor.shifu.ui.branchesjob.ChooseMasterActivity;
import com.renvonor.shifu.ui.branchesjob.SearchJobActivity;
import com.renvonor.shifu.ui.branchesjob.SearchJobResultActivity;
import com.renvonor.shifu.ui.branchesjob.SettingCommissionActivity;
import com.renvonor.shifu.ui.job.JobDetailActivity;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import com.renvonor.shifu.ui.MainActivity;

/** Branch 201, run by servant 104 (a manager, user type 3), logged in, sees, searches and dispatches its orders. */
public class BranchOrdersTest extends AppTestCase {

    /**
     * JUnit runs this before each test, so every screen loads as servant 104.
     */
    @Before
    public void loginBranch() throws Exception {
        login("13800000004");
    }

    /** The rows the list shows, laid out so that they exist as views. */
    private static RecyclerView laidOut(View list) {
        // Without a measure and layout pass the RecyclerView has no children. The 1600 height lays
        // out more rows than an 800-high pass would.
        list.measure(0, 0);
        list.layout(0, 0, 480, 1600);
        return (RecyclerView) list;
    }

    /**
     * Looks up one order row in the store by id.
     */
    private JSONObject order(String orderId) {
        return server.store().find("orders", "orderId", orderId);
    }

    /** The orders a list shows, in order. */
    private static List<String> shownOrders(View list) {
        // Only rows already laid out are seen, so items beyond the 1600-pixel height are not
        // listed.
        RecyclerView rows = laidOut(list);
        List<String> orderIds = new ArrayList<>();
        for (int i = 0; i < rows.getChildCount(); i++) {
            Object tag = rows.getChildAt(i).getTag();
            // Footer or empty-state rows carry no `JobListInfo` tag and are skipped, so an empty
            // list gives an empty result.
            if (tag instanceof JobListInfo) {
                orderIds.add(((JobListInfo) tag).getOrderId());
            }
        }
        return orderIds;
    }

    /** The text of the list's only row, its paging footer; null when it shows rows. */
    private static String footer(View list) {
        RecyclerView rows = laidOut(list);
        // Returns text only when there is exactly one child and it is a `TextView`. Any list
        // holding order rows therefore gives null.
        return rows.getChildCount() == 1 && rows.getChildAt(0) instanceof TextView ? ((TextView) rows.getChildAt(0)).getText().toString() : null;
    }

    /** The list of the page the tab's pager shows. */
    private static View currentPage(BranchesJobFragment tab, ViewPager pager) {
        // `FragmentPagerAdapter` tags each page "android:switcher:<pager id>:<position>". This
        // finds the fragment for the current item and its list. It throws if that page's fragment
        // does not exist yet.
        return tab.getChildFragmentManager().findFragmentByTag("android:switcher:" + pager.getId() + ":" + pager.getCurrentItem())
                .getView().findViewById(R.id.RecyclerView);
    }

    @Test
    public void branchOrdersTabListsTheBranchOrdersAndThePopupShowsOneStatus() throws Exception {
        final MainActivity host = startMain("2").get();
        final BranchesJobFragment tab = (BranchesJobFragment) host.getSupportFragmentManager().findFragmentByTag("branches_job");
        final ViewPager pager = (ViewPager) host.findViewById(R.id.ViewPager_Manager);
        // Before any filter, the tab lists the six orders 3001 to 3006 in id order.
        waitFor(() -> Arrays.asList("3001", "3002", "3003", "3004", "3005", "3006").equals(shownOrders(currentPage(tab, pager))));

        // Tapping the title opens a status popup. Its `TextView_Send` entry filters the list to
        // one status, renames the title, and leaves only order 3005.
        click(host.findViewById(R.id.TextView_Title));
        click(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.TextView_Send));
        assertEquals("待派单", text(host, R.id.TextView_Title));
        waitFor(() -> Arrays.asList("3005").equals(shownOrders(currentPage(tab, pager))));
    }

    @Test
    public void unassignedOrderDetailOpensAndItsDispatchButtonAsksTheCommission() throws Exception {
        final MainActivity host = startMain("2").get();
        final BranchesJobFragment tab = (BranchesJobFragment) host.getSupportFragmentManager().findFragmentByTag("branches_job");
        final ViewPager pager = (ViewPager) host.findViewById(R.id.ViewPager_Manager);
        // The row to click is found by its position among the laid-out order rows.
        waitFor(() -> shownOrders(currentPage(tab, pager)).contains("3005"));
        RecyclerView rows = laidOut(currentPage(tab, pager));
        click(rows.getChildAt(shownOrders(rows).indexOf("3005")));

        // Starts the detail screen from the intent the row click fired.
        final JobDetailActivity detail = start(JobDetailActivity.class, shadowOf(host).getNextStartedActivity());
        waitFor(() -> detail.findViewById(R.id.Button_Dispatch).getVisibility() == View.VISIBLE);
        assertEquals("SF20263005", text(detail, R.id.TextView_Job_No));
        // Dispatch opens the commission screen and passes the order id and the order's amount,
        // 150.0, as strings.
        click(detail.findViewById(R.id.Button_Dispatch));
        Intent next = shadowOf(detail).getNextStartedActivity();
        assertEquals(SettingCommissionActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("3005", next.getStringExtra("orderId"));
        assertEquals("150.0", next.getStringExtra("money"));
    }

    @Test
    public void searchFindsTheTypedOrderNumberAndShowsTheEmptyStateOtherwise() throws Exception {
        SearchJobActivity search = start(SearchJobActivity.class, new Intent(RuntimeEnvironment.getApplication(), SearchJobActivity.class));
        ((EditText) search.findViewById(R.id.EditText_Job_No)).setText("SF20263005");
        click(search.findViewById(R.id.Button_Search_Job));
        // A number search opens a result screen, which lists only order 3005.
        final SearchJobResultActivity found = start(SearchJobResultActivity.class, shadowOf(search).getNextStartedActivity());
        waitFor(() -> Arrays.asList("3005").equals(shownOrders(found.findViewById(R.id.RecyclerView))));

        ((EditText) search.findViewById(R.id.EditText_Job_No)).setText("");
        ((EditText) search.findViewById(R.id.EditText_Customer_Name)).setText("无此客户");
        // The number field is cleared, so this search uses only a customer name that matches
        // nothing.
        click(search.findViewById(R.id.Button_Search_Job));
        final SearchJobResultActivity none = start(SearchJobResultActivity.class, shadowOf(search).getNextStartedActivity());
        final RecyclerView list = (RecyclerView) none.findViewById(R.id.RecyclerView);
        // The single child is the empty-state text, and it carries no order tag.
        waitFor(() -> laidOut(list).getChildCount() == 1 && "暂无数据".equals(((TextView) list.getChildAt(0)).getText().toString()));
        assertTrue(shownOrders(list).isEmpty());
    }

    @Test
    public void listAnswersWithoutRowsShowTheEmptyState() throws Exception {
        // The order list answers ok with null data, and the servant list answers with an empty
        // object. Both shapes must end at the empty-state footer.
        server.api("order/getOrderList", (store, body) -> BackendServer.ok(null));
        server.api("branch/servant/getBranchServantList", (store, body) -> BackendServer.ok(new JSONObject()));
        final MainActivity host = startMain("2").get();
        final BranchesJobFragment tab = (BranchesJobFragment) host.getSupportFragmentManager().findFragmentByTag("branches_job");
        final ViewPager pager = (ViewPager) host.findViewById(R.id.ViewPager_Manager);
        waitFor(() -> "暂无数据".equals(footer(currentPage(tab, pager))));

        // Started with no extras, the master choice screen loads the overridden servant list.
        final ChooseMasterActivity choose = start(ChooseMasterActivity.class, new Intent(RuntimeEnvironment.getApplication(), ChooseMasterActivity.class));
        waitFor(() -> "暂无数据".equals(footer(choose.findViewById(R.id.RecyclerView))));
    }

    @Test
    public void commissionGoesOnToTheMasterChoiceAndAnEmptyOrNonNumericOneIsRefused() throws Exception {
        // The intent is built the way the detail screen builds it.
        Intent fromRow = new Intent(RuntimeEnvironment.getApplication(), SettingCommissionActivity.class);
        fromRow.putExtra("orderId", "3005");
        fromRow.putExtra("money", "150.0");
        SettingCommissionActivity commission = start(SettingCommissionActivity.class, fromRow);

        // An empty commission gives a toast and starts no screen.
        click(commission.findViewById(R.id.Button_Next));
        assertEquals("请输入佣金!", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(commission).getNextStartedActivity());
        ((EditText) commission.findViewById(R.id.EditText_Commission)).setText(".");
        click(commission.findViewById(R.id.Button_Next));
        assertEquals("请输入正确的佣金!", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(commission).getNextStartedActivity());

        // `TextView_80` fills in 80% of the 150.0 amount: 150.0 × 0.8 = 120.00, written with two
        // decimals.
        click(commission.findViewById(R.id.TextView_80));
        assertEquals("120.00", text(commission, R.id.EditText_Commission));
        click(commission.findViewById(R.id.Button_Next));
        // The master choice intent carries the order id and the entered commission as
        // `masterMoney`.
        Intent next = shadowOf(commission).getNextStartedActivity();
        assertEquals(ChooseMasterActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("3005", next.getStringExtra("orderId"));
        assertEquals("120.00", next.getStringExtra("masterMoney"));
    }

    @Test
    public void choosingAMasterDispatchesTheOrderWithTheCommission() throws Exception {
        Intent fromCommission = new Intent(RuntimeEnvironment.getApplication(), ChooseMasterActivity.class);
        fromCommission.putExtra("orderId", "3005");
        // `money` here is a display string of the split: 150.0 = 120.00 + 30.00.
        fromCommission.putExtra("money", "总佣金 150.0 = 师傅 120.00+ 网点30.00");
        fromCommission.putExtra("masterMoney", "120.00");
        final ChooseMasterActivity choose = start(ChooseMasterActivity.class, fromCommission);
        final RecyclerView list = (RecyclerView) choose.findViewById(R.id.RecyclerView);
        // More than one child means real rows are present, not just a lone footer.
        waitFor(() -> laidOut(list).getChildCount() > 1);

        // Finds the row named 王师傅. If no row has that name, `wang` stays null and the click below
        // fails.
        View wang = null;
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView name = (TextView) list.getChildAt(i).findViewById(R.id.TextView_Master_Name);
            if (name != null && "王师傅".equals(name.getText().toString())) {
                wang = list.getChildAt(i);
            }
        }
        click(wang);
        // Confirming dispatches the order and finishes the screen.
        click(ShadowDialog.getLatestDialog().findViewById(R.id.sure_btn));
        waitFor(choose::isFinishing);

        // Order 3005 is now status 3, assigned to servant 101 with a commission of 120.0, and its
        // embedded servant carries the chosen name.
        JSONObject order = order("3005");
        assertEquals(3, order.getIntValue("status"));
        assertEquals("101", order.getString("servantId"));
        assertEquals(120.0, order.getDoubleValue("servantCommission"), 0.001);
        assertEquals("王师傅", order.getJSONObject("orderServantVo").getString("name"));
        assertEquals("提交成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void operateTabShowsTheBranchStatistics() throws Exception {
        // Stamping order 3003 as finished now makes it the one order finished today.
        order("3003").put("finishTime", System.currentTimeMillis());
        final MainActivity tab = startMain("2").get();
        // `LinearLayout_Tab5` opens the operate tab. The test waits for the balance, 1288.50,
        // before reading the other figures.
        click(tab.findViewById(R.id.LinearLayout_Tab5));
        waitFor(() -> "1288.50".equals(text(tab, R.id.TextView_Balance)));

        assertEquals("3", text(tab, R.id.TextView_Operate_Doing_Job));
        assertEquals("1", text(tab, R.id.TextView_Finish_Job_Today));
        assertEquals("1", text(tab, R.id.TextView_Finish_Job_All));
        assertEquals("80.00", text(tab, R.id.TextView_Commission));
        assertEquals("20.00", text(tab, R.id.TextView_Income));
    }
}
