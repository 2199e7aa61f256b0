/*
 * Robolectric tests for the branch-membership screens, run against the fake backend held in
 * `server`. Each test logs in by phone number, starts `MyBranchesActivity` or
 * `JoinBranchesActivity`, and checks which layout section is visible. Some tests then check the
 * `branchApplies` or `servants` rows the actions left in the store. The tests bear out these
 * phone-to-servant pairs: 13800000001 is servant 101, 13800000002 is 102 and 13800000007 is 107. A
 * confirmation always goes through `confirmDialog`, which clicks the latest dialog, so it must
 * follow the click that opened that dialog.
 */
package com.renvonor.shifu.branches;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.renvonor.shifu.AppTestCase;
import com.renvonor.shifu.R;
import com.renvonor.shifu.ui.branches.JoinBranchesActivity;
import com.renvonor.shifu.ui.branches.MyBranchesActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

/** My branch, search and join, quit and change. */
public class MyBranchesTest extends AppTestCase {

    /**
     * Starts the screen with an explicit intent and no extras, so the screen's content depends
     * only on who is logged in.
     */
    private MyBranchesActivity startMyBranch() {
        return start(MyBranchesActivity.class, new Intent(RuntimeEnvironment.getApplication(), MyBranchesActivity.class));
    }

    /**
     * Only `VISIBLE` counts, so `GONE` and `INVISIBLE` both give false. The id must exist in the
     * activity's layout, or `findViewById` returns null and this throws.
     */
    private static boolean shown(Activity activity, int id) {
        return activity.findViewById(id).getVisibility() == View.VISIBLE;
    }

    /**
     * Presses the sure button of the most recently shown dialog. It relies on the preceding click
     * having opened that dialog.
     */
    private static void confirmDialog() throws Exception {
        click(ShadowDialog.getLatestDialog().findViewById(R.id.sure_btn));
    }

    /** Types the keyword, searches, and waits for the result list to hold the rows. */
    private static RecyclerView search(final JoinBranchesActivity join, String keyword, final int rows) throws Exception {
        ((EditText) join.findViewById(R.id.EditText_Content)).setText(keyword);
        click(join.findViewById(R.id.ImageView_Search));
        final RecyclerView list = (RecyclerView) join.findViewById(R.id.RecyclerView_Branches);
        // Both conditions are needed. Before any answer the adapter already holds 0 items, so for
        // a blank search expecting 0 rows the count alone would pass at once. `TextView_Line`
        // showing marks that a result has come back.
        waitFor(() -> shown(join, R.id.TextView_Line) && list.getAdapter().getItemCount() == rows);
        // A fixed 480×800 measure and layout makes the RecyclerView create child views, so callers
        // can click `getChildAt(0)`.
        list.measure(0, 0);
        list.layout(0, 0, 480, 800);
        return list;
    }

    /**
     * The servant's application rows in store order. The tests read index 0 as the earlier row and
     * index 1 as the row a test's action appended.
     */
    private List<JSONObject> applies(String servantId) {
        return server.store().where("branchApplies", "servantId", servantId);
    }

    @Test
    public void myBranchShowsTheServantsBranchOrNone() throws Exception {
        login("13800000001");
        final MyBranchesActivity member = startMyBranch();
        waitFor(() -> shown(member, R.id.LinearLayout_Quit_Branches));
        assertEquals("朝阳服务网点", ((TextView) member.findViewById(R.id.TextView_Quit_Branches_Name)).getText().toString());

        // Logging in again partway through a test switches the user for the screen started next.
        login("13800000007");
        final MyBranchesActivity none = startMyBranch();
        waitFor(() -> shown(none, R.id.LinearLayout_No_Branches));
        assertFalse(shown(none, R.id.LinearLayout_Quit_Branches));
    }

    /** A refusal, then a newer application accepted and the branch quit: none, not the old refusal. */
    @Test
    public void myBranchFollowsTheNewestApplication() throws Exception {
        login("13800000007");
        // Seeds two applications for servant 107: branch 201 with status 3, then branch 202 with
        // status 1. Insertion order makes 202 the newer one.
        for (String[] apply : new String[][]{{"201", "3"}, {"202", "1"}}) {
            JSONObject row = new JSONObject();
            // `newId` gives each seeded row its own `applyId`.
            row.put("applyId", server.store().newId());
            row.put("servantId", "107");
            row.put("branchId", apply[0]);
            row.put("status", Integer.parseInt(apply[1]));
            server.store().table("branchApplies").add(row);
        }
        MyBranchesActivity none = startMyBranch();
        // The expected state is the absence of the refusal section, so the test settles all
        // pending answers before asserting, rather than waiting on a visible condition.
        settle();
        assertTrue(shown(none, R.id.LinearLayout_No_Branches));
        assertFalse(shown(none, R.id.LinearLayout_Refuse_Branches));
    }

    @Test
    public void searchAndJoinSendsTheApplication() throws Exception {
        login("13800000007");
        // Type "1" starts a fresh join; the change flow below arrives with type "2".
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), JoinBranchesActivity.class).putExtra("type", "1");
        final JoinBranchesActivity join = start(JoinBranchesActivity.class, intent);

        // an empty keyword leaves search off; blanks search and find nothing
        ((EditText) join.findViewById(R.id.EditText_Content)).setText("");
        // With empty text the search button is disabled.
        assertFalse(join.findViewById(R.id.ImageView_Search).isEnabled());
        // Two spaces still enable and run the search, which returns no rows and shows the empty
        // section.
        search(join, "  ", 0);
        assertTrue(shown(join, R.id.LinearLayout_No_Branches));

        // One branch matches this keyword, and it is branch 202, as the store check below shows.
        RecyclerView list = search(join, "海淀", 1);
        assertFalse(shown(join, R.id.LinearLayout_No_Branches));
        click(list.getChildAt(0));
        confirmDialog();
        // Sending the application finishes the join screen, so the store is read only after that.
        waitFor(join::isFinishing);
        // Servant 107 has no seeded applications in this test, so index 0 is the new row: branch
        // 202 with status 2.
        assertEquals("202", applies("107").get(0).getString("branchId"));
        assertEquals(2, applies("107").get(0).getIntValue("status"));
    }

    @Test
    public void quitLeavesTheBranchAndChangeMovesTheApplication() throws Exception {
        // Servant 101 belongs to a branch, so the quit section appears.
        login("13800000001");
        final MyBranchesActivity member = startMyBranch();
        waitFor(() -> shown(member, R.id.LinearLayout_Quit_Branches));
        settle(); // the screen loads its branch twice (onCreate, onResume): both answers first
        click(member.findViewById(R.id.TextView_Quit_Branches));
        confirmDialog();
        waitFor(() -> shown(member, R.id.LinearLayout_No_Branches));
        // Confirming the quit clears `branchId` on servant 101's row.
        assertNull(server.store().find("servants", "servantId", "101").getString("branchId"));

        // Servant 102 has an application on file, so the join section with its change action
        // shows.
        login("13800000002");
        final MyBranchesActivity applicant = startMyBranch();
        waitFor(() -> shown(applicant, R.id.LinearLayout_Join_Branches));
        settle();
        click(applicant.findViewById(R.id.TextView_Change_Branches));
        confirmDialog();
        // Robolectric only records the started intent, so the test starts `JoinBranchesActivity`
        // itself from it. Type "2" marks a change.
        Intent change = shadowOf(applicant).getNextStartedActivity();
        assertEquals("2", change.getStringExtra("type"));
        final JoinBranchesActivity join = start(JoinBranchesActivity.class, change);
        click(search(join, "海淀", 1).getChildAt(0));
        confirmDialog();
        // After the change is sent, the screen that is waited on to finish is
        // `MyBranchesActivity`.
        waitFor(applicant::isFinishing);
        // The earlier application is set to status 4, and a new row for branch 202 with status 2
        // is appended after it.
        assertEquals(4, applies("102").get(0).getIntValue("status"));
        assertEquals("202", applies("102").get(1).getString("branchId"));
        assertEquals(2, applies("102").get(1).getIntValue("status"));
    }
}
