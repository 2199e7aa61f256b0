/*
 * Lets the user pick one of the signed-in branch's servants for an order. The intent supplies
 * money, which is shown at the top, and orderId and masterMoney, which go to a MasterListAdapter
 * in mode 2 along with the first page. loadMasters fetches pages of 10 from getBranchServantList
 * with the branch token, cancelling any pending request first. Swipe refresh restarts at page 1,
 * and load-more continues from the current page. recyclerView and loadMoreRecyclerView are both
 * bound to R.id.RecyclerView: setup goes through the first field and paging state through the
 * second.
 */
package com.renvonor.shifu.ui.branchesjob;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import com.hjy.endlessrecyclerview.EndlessRecyclerView;
import com.renvonor.shifu.R;
import com.renvonor.shifu.api.ApiRequests;
import com.renvonor.shifu.data.entity.account.UserInfo;
import com.renvonor.shifu.data.entity.branches.MasterListInfo;
import com.renvonor.shifu.data.entity.branches.MasterListResponse;
import com.renvonor.shifu.global.UserSession;
import com.renvonor.shifu.http.BaseRequest;
import com.renvonor.shifu.http.ErrorType;
import com.renvonor.shifu.http.ResultCallback;
import com.renvonor.shifu.ui.base.BaseActivity;
import com.renvonor.shifu.ui.branchesjob.adapter.MasterListAdapter;
import com.renvonor.shifu.utils.ToastUtils;

import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

/**
 * 选择大师
 */
@ContentView(R.layout.activity_choose_master)
public class ChooseMasterActivity extends BaseActivity {
    /**
     * Set from the intent extras in onCreate; each is null when the starting intent did not put
     * it.
     */
    private String orderId;
    private String money;
    private String masterMoney;

    @ViewInject(R.id.SwipteRefreshLayout)
    private SwipeRefreshLayout refreshLayout;
    @ViewInject(R.id.RecyclerView)
    private EndlessRecyclerView recyclerView;
    @ViewInject(R.id.RecyclerView)
    private EndlessRecyclerView loadMoreRecyclerView;

    private MasterListAdapter adapter;
    /**
     * Holds only the page received last, not the accumulated list; the adapter keeps the rows.
     */
    private List<MasterListInfo> masters;
    private BaseRequest request;
    @ViewInject(R.id.TextView_Money)
    private TextView moneyView;

    /**
     * Next page to request; it advances only on a successful reply that carries a result.
     */
    private int page = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Intent intent = getIntent();
        money = intent.getStringExtra("money");
        moneyView.setText(money);
        orderId = intent.getStringExtra("orderId");
        masterMoney = intent.getStringExtra("masterMoney");

        Toolbar toolbar = (Toolbar) findViewById(R.id.Toolbar);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new MasterListAdapter(this, this,2);
        recyclerView.setAdapter(adapter);

        loadMasters();

        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                page = 1;
                loadMoreRecyclerView.resetLoadMore();
                loadMasters();
            }
        });

        loadMoreRecyclerView.setOnLoadMoreListener(new EndlessRecyclerView.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                loadMasters();
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        if (request != null && !request.isCancelled()) {
            request.cancel();
        }
    }

    /**
     * Cancelling first means overlapping refresh and load-more calls leave a single pending
     * request.
     */
    private void loadMasters() {
        if (request != null && !request.isCancelled()) {
            request.cancel();
        }
        UserInfo userInfo = UserSession.getInstance().getUserInfo();
        request = ApiRequests.getBranchServantList(userInfo.getBranchToken(),
                page, 10, new ResultCallback<MasterListResponse>() {
                    @Override
                    public void onSuccess(MasterListResponse response) {
                        refreshLayout.setRefreshing(false);


                        // A success flag without a result is handled like a rejected reply: page
                        // stays the same, load-more reports failure and the server message is
                        // shown.
                        if (response.isSuccessfull() && response.getResult() != null) {

                                masters = response.getResult().getList();
                                if (page == 1) {
                                    adapter.setMasters(masters);
                                    // The order id and master money are passed only with the first
                                    // page; appended pages keep using them.
                                    adapter.setBranchParams(orderId,masterMoney);
                                } else {
                                    adapter.appendMasters(masters);
                                }

                                page++;

                                // Example: 14 servants arrive as pages of 10 and 4. The page of 4
                                // ends paging with rows shown; an empty or missing first page
                                // leaves the adapter with no items.
                                if (masters == null || masters.size() < 10) {
                                    if (adapter.getItemCount() == 0) {
                                        loadMoreRecyclerView.showEmpty();
                                    } else {
                                        loadMoreRecyclerView.noMoreData();
                                    }
                                } else {
                                    loadMoreRecyclerView.loadMoreComplete();
                                }
                        } else {
                            loadMoreRecyclerView.loadMoreFailed();
                            ToastUtils.show(ChooseMasterActivity.this, response.getMsg());
                        }
                    }

                    @Override
                    public void onError(ErrorType errorType, String error) {
                        refreshLayout.setRefreshing(false);

                        // A network failure on page 1 empties the list and shows the error view.
                        // On later pages the loaded rows stay and only load-more reports failure,
                        // with page unchanged for the retry.
                        if (page == 1) {
                            adapter.clear();
                            loadMoreRecyclerView.showNetworkError();
                        } else {
                            loadMoreRecyclerView.loadMoreFailed();
                        }
                    }
                });
    }
}
