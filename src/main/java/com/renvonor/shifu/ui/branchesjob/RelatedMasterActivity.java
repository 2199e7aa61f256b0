/*
 * Lists the signed-in branch's servants in a MasterListAdapter in mode 1, fetched 10 at a time
 * from getBranchServantList with the branch token. The first load runs from onCreate. Swipe
 * refresh resets page to 1 and the load-more state, and scrolling to the end fetches the next page
 * through the same loadMasters, which cancels any request still pending. Both EndlessRecyclerView
 * fields are bound to R.id.RecyclerView: the adapter is set through the first and paging state
 * through the second.
 */
package com.renvonor.shifu.ui.branchesjob;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.Toolbar;
import android.view.View;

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

import java.util.ArrayList;
import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

/**
 * 关联大师
 */
@ContentView(R.layout.activity_related_master)
public class RelatedMasterActivity extends BaseActivity {

    @ViewInject(R.id.SwipteRefreshLayout)
    private SwipeRefreshLayout refreshLayout;
    @ViewInject(R.id.RecyclerView)
    private EndlessRecyclerView recyclerView;
    @ViewInject(R.id.RecyclerView)
    private EndlessRecyclerView loadMoreRecyclerView;

    private MasterListAdapter adapter;
    /**
     * Starts as an empty list, but each successful reply replaces it with that page's list, which
     * may be null.
     */
    private List<MasterListInfo> masters;
    private BaseRequest request;

    /**
     * Next page to request; only a successful reply that carries a result advances it.
     */
    private int page = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        masters = new ArrayList<>();

        Toolbar toolbar = (Toolbar) findViewById(R.id.Toolbar);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // Uses mode 1, where ChooseMasterActivity uses mode 2, and sets no order parameters.
        adapter = new MasterListAdapter(this, this,1);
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

        org.greenrobot.eventbus.EventBus.getDefault().unregister(this);
        // Cancels any request still pending as the activity is destroyed.
        if (request != null && !request.isCancelled()) {
            request.cancel();
        }
    }

    /**
     * Shares page with the refresh and load-more listeners. Page 1 replaces the adapter's rows and
     * later pages append to them.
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


                        // A success flag without a result is treated as a rejected reply: page
                        // stays the same, load-more reports failure and the server message is
                        // shown.
                        if (response.isSuccessfull() && response.getResult() != null) {

                                masters = response.getResult().getList();
                                if (page == 1) {
                                    adapter.setMasters(masters);
                                } else {
                                    adapter.appendMasters(masters);
                                }

                                page++;

                                // Example: 25 servants come as 10, 10 and 5. The page of 5 is the
                                // last; an empty or missing first page leaves the adapter with
                                // no items.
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
                            ToastUtils.show(RelatedMasterActivity.this, response.getMsg());
                        }
                    }

                    @Override
                    public void onError(ErrorType errorType, String error) {
                        refreshLayout.setRefreshing(false);

                        // A network failure on page 1 empties the list and shows the error view.
                        // On later pages the rows stay and page is unchanged, so load-more retries
                        // the same page.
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
