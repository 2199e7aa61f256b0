/*
 * Coin history and exchange for servant 101, who is logged in before each test. The test reads the
 * detail screen's balance and its newest entry. It then starts the exchange screen with that
 * balance as an extra, submits 200, and checks the stored balance. Activities are built with
 * `Robolectric.buildActivity(...).setup()`, which takes them through create, start and resume.
 */
package com.renvonor.shifu.income;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.TextView;

import com.renvonor.shifu.AppTestCase;
import com.renvonor.shifu.R;
import com.renvonor.shifu.ui.mine.CoinDetailActivity;
import com.renvonor.shifu.ui.mine.ExchangeActivity;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** Coin history and exchange. */
public class CoinTest extends AppTestCase {

    @Before
    public void loginServant() throws Exception {
        login("13800000001");
    }

    @Test
    public void historyIsListedAndAnExchangeLowersTheBalance() throws Exception {
        final CoinDetailActivity detail = Robolectric.buildActivity(CoinDetailActivity.class).setup().get();
        final RecyclerView list = (RecyclerView) detail.findViewById(R.id.RecyclerView);
        final TextView coin = (TextView) detail.findViewById(R.id.TextView_Coin);
        // The list and the balance fill in independently, so the test waits for at least 4 items,
        // laid-out rows, and non-empty coin text together.
        waitFor(() -> list.getAdapter().getItemCount() >= 4 && list.getChildCount() > 0 && coin.length() > 0);
        assertEquals("500", coin.getText().toString());
        // newest first: the exchange of 100
        assertEquals("兑换", ((TextView) list.getChildAt(0).findViewById(R.id.TextView_Type)).getText().toString());
        assertEquals("减少100.0心币", ((TextView) list.getChildAt(0).findViewById(R.id.TextView_Desc)).getText().toString());

        // The exchange screen shows the balance passed in as the `coin` extra.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ExchangeActivity.class).putExtra("coin", 500);
        final ExchangeActivity exchange = Robolectric.buildActivity(ExchangeActivity.class, intent).setup().get();
        assertEquals("500", ((TextView) exchange.findViewById(R.id.TextView_Coin)).getText().toString());
        ((EditText) exchange.findViewById(R.id.EditText_Amount)).setText("200");
        click(exchange.findViewById(R.id.Button_OK));
        waitFor(exchange::isFinishing);
        assertEquals(300, server.store().find("coins", "userId", "101").getIntValue("balance"));
    }
}
