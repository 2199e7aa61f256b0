/*
 * Shows the signed-in servant's coin balance and a paged history list. onCreate reads the servant
 * id once into userId and wires the adapter and the load-more listener. It then fires two
 * independent requests: the balance, whose failure leaves the text as laid out, and the first
 * history page. loadHistory serves both the first load and every load-more. The page field carries
 * the next page number between calls, and each response decides whether the adapter is replaced or
 * appended to and which end state the list shows.
 */
package com.renvonor.shifu.ui.mine;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import com.hjy.endlessrecyclerview.EndlessRecyclerView;
import com.renvonor.shifu.R;
import com.renvonor.shifu.api.ApiRequests;
import com.renvonor.shifu.data.entity.account.CoinHistoryInfo;
import com.renvonor.shifu.data.entity.account.CoinHistoryResponse;
import com.renvonor.shifu.data.entity.account.UserCoinResponse;
import com.renvonor.shifu.global.UserSession;
import com.renvonor.shifu.http.ErrorType;
import com.renvonor.shifu.http.ResultCallback;
import com.renvonor.shifu.ui.base.BaseActivity;
import com.renvonor.shifu.ui.mine.adapter.CoinHistoryAdapter;
import com.renvonor.shifu.utils.ToastUtils;

import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

/**
 * The coin balance and the coin history, 10 per page, of the signed-in servant's coin account.
 */
@ContentView(R.layout.activity_coin_detail)
public class CoinDetailActivity extends BaseActivity {
    /**
     * Next history page to request, starting at 1; loadHistory advances it after each successful
     * response.
     */
    private int page = 1;
    private CoinHistoryAdapter adapter;
    private String userId;

    @ViewInject(R.id.TextView_Coin)
    private TextView coinText;
    @ViewInject(R.id.RecyclerView)
    private EndlessRecyclerView listView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Toolbar toolbar = (Toolbar) findViewById(R.id.Toolbar);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // userId must be set before loadHistory runs, since both requests below and every later
        // load-more read it.
        userId = UserSession.getInstance().getUserInfo().getServantId();
        adapter = new CoinHistoryAdapter(this);
        listView.setAdapter(adapter);
        listView.setOnLoadMoreListener(new EndlessRecyclerView.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                loadHistory();
            }
        });
        ApiRequests.getCoinBalance(userId, new ResultCallback<UserCoinResponse>() {
            @Override
            public void onSuccess(UserCoinResponse response) {
                // A failed or empty result leaves the balance text unchanged.
                if (response.isSuccessfull() && response.getResult() != null) {
                    coinText.setText(String.valueOf(response.getResult().getBalance()));
                }
            }

            @Override
            public void onError(ErrorType errorType, String msg) {
            }
        });
        loadHistory();
    }

    private void loadHistory() {
        ApiRequests.getFinanceHistory(userId, page, 10, new ResultCallback<CoinHistoryResponse>() {
            @Override
            public void onSuccess(CoinHistoryResponse response) {
                if (response.isSuccessfull() && response.getResult() != null) {
                    List<CoinHistoryInfo> logs = response.getResult().getList();
                    // Page 1 replaces the adapter's rows and later pages append, e.g. page 2's
                    // rows go after page 1's ten.
                    if (page == 1) {
                        adapter.setLogs(logs);
                    } else {
                        adapter.addLogs(logs);
                    }
                    page++;
                    // A page shorter than 10 ends paging: with no rows at all the list shows its
                    // empty state, else it stops offering more. A full page of 10 keeps load-more
                    // active, so the next page is requested on the next scroll to the end.
                    if (logs.size() < 10) {
                        if (adapter.getItemCount() == 0) {
                            listView.showEmpty();
                        } else {
                            listView.noMoreData();
                        }
                    } else {
                        listView.loadMoreComplete();
                    }
                } else {
                    // A server-side failure does not advance page, so the next load-more asks for
                    // the same page again.
                    listView.loadMoreFailed();
                    ToastUtils.show(CoinDetailActivity.this, response.getMsg());
                }
            }

            @Override
            public void onError(ErrorType errorType, String msg) {
                listView.loadMoreFailed();
            }
        });
    }
}
