/*
 * Tests of the income page, the finance log and cash out. `withType` builds an intent with a
 * `type` extra. "1" gives the servant's wallet view (servant 101) and "2" gives the branch's
 * finance view (servant 104, the branch manager). The log test pages by scrolling to the end of
 * the first ten entries. It then adds a store row and fires the pull-to-refresh listener by
 * reflection to reload from the first page. The cash-out test starts `CashActivity` from the
 * intent `Navigator.startCash` fires. It checks that empty, non-numeric and over-balance amounts
 * are refused before an accepted one lowers the stored balance.
 */
package com.renvonor.shifu.income;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import com.alibaba.fastjson.JSONObject;
import com.renvonor.shifu.AppTestCase;
import com.renvonor.shifu.R;
import com.renvonor.shifu.ui.Navigator;
import com.renvonor.shifu.ui.mine.CashActivity;
import com.renvonor.shifu.ui.mine.CashSuccessActivity;
import com.renvonor.shifu.ui.mine.IncomeActivity;
import com.renvonor.shifu.ui.mine.IncomeDetailActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;

/** The income page, the finance log and cash out. */
public class IncomeTest extends AppTestCase {

    /**
     * The explicit component plus the `type` extra is what both income screens are started with.
     */
    private static Intent withType(Class<?> screen, String type) {
        return new Intent(RuntimeEnvironment.getApplication(), screen).putExtra("type", type);
    }

    @Test
    public void incomePageShowsTheServantsAndTheBranchsFinance() throws Exception {
        login("13800000001");
        // With type "1" the page is titled as a wallet and shows frozen money. The expected
        // frozen-money text starts with a space.
        final IncomeActivity servant = start(IncomeActivity.class, withType(IncomeActivity.class, "1"));
        waitFor(() -> text(servant, R.id.TextView_Balance).length() > 0);
        assertEquals("我的钱包", text(servant, R.id.TextView_Title));
        assertEquals("356.80", text(servant, R.id.TextView_Balance));
        assertEquals(" 提现中:￥100.00", text(servant, R.id.TextView_Frozen_Money));
        assertEquals("累计收入：￥1275.00", text(servant, R.id.TextView_Total_Income));

        login("13800000004");
        // With type "2" the same activity shows the branch's figures. The balance, 1288.50,
        // matches the operate tab's balance for this branch.
        final IncomeActivity branch = start(IncomeActivity.class, withType(IncomeActivity.class, "2"));
        waitFor(() -> text(branch, R.id.TextView_Balance).length() > 0);
        assertEquals("财务中心", text(branch, R.id.TextView_Title));
        assertEquals("1288.50", text(branch, R.id.TextView_Balance));
        assertEquals("累计收入：￥3650.00", text(branch, R.id.TextView_Total_Income));
    }

    @Test
    public void financeLogLoadsTheNextPageAtTheEnd() throws Exception {
        login("13800000001");
        final IncomeDetailActivity detail = start(IncomeDetailActivity.class, withType(IncomeDetailActivity.class, "1"));
        final RecyclerView list = (RecyclerView) detail.findViewById(R.id.RecyclerView);
        waitFor(() -> list.getChildCount() > 0);
        // newest first
        assertEquals("提现", text(list.getChildAt(0), R.id.TextView_Type));
        assertEquals("- 100.00元", text(list.getChildAt(0), R.id.TextView_Desc));
        // 13 entries: the end of the first page (10) brings the next
        list.scrollToPosition(9);
        waitFor(() -> list.getAdapter().getItemCount() > 13);
        // Position 12 is the 13th and last entry, so it must exist as a view before its text is
        // read.
        list.scrollToPosition(12);
        waitFor(() -> list.findViewHolderForAdapterPosition(12) != null);
        assertEquals("+ 112.50元", text(list.findViewHolderForAdapterPosition(12).itemView, R.id.TextView_Desc));

        // a settlement of 4 May arrives; pulling to refresh puts the month's header on it alone
        JSONObject log = (JSONObject) server.store().find("financeLogs", "financeLogId", "7001").clone();
        server.store().table("financeLogs").add(log.fluentPut("financeLogId", "7100").fluentPut("createDate", 1714813200000L));
        // `SwipeRefreshLayout` keeps its listener in the private `mListener` field. Calling
        // `onRefresh` on it directly does what a pull gesture does.
        Field pull = SwipeRefreshLayout.class.getDeclaredField("mListener");
        pull.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) pull.get(detail.findViewById(R.id.SwipteRefreshLayout))).onRefresh();
        // A refresh reloads just the first page of 10. The former newest entry moves to position
        // 1, which puts the added log at 0.
        waitFor(() -> list.getAdapter().getItemCount() == 10 && list.findViewHolderForAdapterPosition(1) != null
                && "提现".equals(text(list.findViewHolderForAdapterPosition(1).itemView, R.id.TextView_Type)));
        assertEquals(View.VISIBLE, list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.TextView_Month).getVisibility());
        assertEquals(View.GONE, list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.TextView_Month).getVisibility());
    }

    @Test
    public void cashOutWithinTheBalanceOnly() throws Exception {
        login("13800000001");
        // A bare `Activity` is the caller, so the intent `Navigator.startCash` fires can be
        // captured with a balance of 356.8 and type "1".
        Activity income = Robolectric.buildActivity(Activity.class).setup().get();
        Navigator.startCash(income, 356.8, "1");
        final CashActivity cash = start(CashActivity.class, shadowOf(income).getNextStartedActivity());
        EditText amount = (EditText) cash.findViewById(R.id.EditText_Amount);
        ((EditText) cash.findViewById(R.id.EditText_Alipay)).setText("wang@example.com");

        click(cash.findViewById(R.id.Button_OK));
        assertEquals("请输入金额", ShadowToast.getTextOfLatestToast());
        // A lone "." is refused with the same toast as an empty amount.
        amount.setText(".");
        click(cash.findViewById(R.id.Button_OK));
        assertEquals("请输入金额", ShadowToast.getTextOfLatestToast());
        // 400 exceeds the 356.8 balance, so the screen refuses it and starts nothing.
        amount.setText("400");
        click(cash.findViewById(R.id.Button_OK));
        assertEquals("余额不足", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(cash).getNextStartedActivity());

        // 356.8 − 100.5 = 256.3 is stored for servant 101, and the success screen is started.
        amount.setText("100.5");
        click(cash.findViewById(R.id.Button_OK));
        waitFor(cash::isFinishing);
        assertEquals(CashSuccessActivity.class.getName(), shadowOf(cash).getNextStartedActivity().getComponent().getClassName());
        assertEquals(256.3, server.store().find("servants", "servantId", "101").getDoubleValue("balance"), 0.001);
    }
}
