/*
 * Runs an order search from criteria passed in the launching Intent and shows the results as a
 * paged job list with pull-to-refresh and load-more. onCreate reads the seven filter extras, wires
 * the list and adapter, and fires the first search. The refresh listener and the load-more
 * listener both call searchJobs again. The page counter is shared state: searchJobs sends it, the
 * success callback advances it, and a refresh resets it to 1 so the next result replaces the list
 * rather than adding to it. One search request is held at a time and is cancelled on destroy.
 */
package com.renvonor.shifu.ui.branchesjob;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.Toolbar;
import android.view.View;

import com.hjy.endlessrecyclerview.EndlessRecyclerView;
import com.renvonor.shifu.R;
import com.renvonor.shifu.api.OrderApi;
import com.renvonor.shifu.data.entity.account.UserInfo;
import com.renvonor.shifu.data.entity.job.JobListResponse;
import com.renvonor.shifu.global.UserSession;
import com.renvonor.shifu.http.BaseRequest;
import com.renvonor.shifu.http.ErrorType;
import com.renvonor.shifu.http.ResultCallback;
import com.renvonor.shifu.ui.base.BaseActivity;
import com.renvonor.shifu.ui.job.adapter.JobOrderAdapter;
import com.renvonor.shifu.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_search_job_result)
public class SearchJobResultActivity extends BaseActivity {

    @ViewInject(R.id.RecyclerView)
    private EndlessRecyclerView pagedRecyclerView;
    @ViewInject(R.id.SwipteRefreshLayout)
    private SwipeRefreshLayout refreshLayout;

    /**
     * The search in flight; searchJobs cancels it before issuing another, and onDestroy cancels it
     * when the screen closes.
     */
    private BaseRequest request;
    private JobOrderAdapter adapter;
    /**
     * Next page to request, starting at 1. It is advanced only after a successful response, so a
     * page that failed is requested again on the next load-more.
     */
    private int page = 1;

    /**
     * Search filters copied from the Intent extras in onCreate; getStringExtra leaves any extra
     * that was not supplied as null, and it is passed on that way.
     */
    String orderNo;
    String merchantName;
    String customerName;
    String customerMobile;
    String servantName;
    String servantMobile;
    String address;

    /**
     * Injected from the same view id as pagedRecyclerView, so both fields refer to one list; the
     * result handling uses this name and the listeners use the other.
     */
    @ViewInject(R.id.RecyclerView)
    private EndlessRecyclerView recyclerView;

    /**
     * Fetches the current page with the stored filters and renders it. The page size sent is 10,
     * and the success branch uses the same 10 to decide whether more pages exist, so the two
     * values must change together.
     */
    private void searchJobs() {
        // Drops any earlier request before starting a new one, so a refresh and a load-more are
        // not both pending.
        if (request != null && !request.isCancelled()) {
            request.cancel();
        }
        UserInfo user = UserSession.getInstance().getUserInfo();
        adapter.setMode(2);
        request = OrderApi
                .searchOrderList(user.getBranchToken(), 1, orderNo, merchantName, customerName, customerMobile, servantName, servantMobile, address, page, 10,
                        new ResultCallback<JobListResponse>() {
                            @Override
                            public void onSuccess(JobListResponse result) {
                                refreshLayout.setRefreshing(false);
                                if (result.isSuccessfull()) {
                                    List jobs = result.getResult().getList();
                                    // A missing list is treated as an empty page, so the size
                                    // checks below still run.
                                    if (jobs == null) {
                                        jobs = new ArrayList<>();
                                    }
                                    // Page 1 replaces the adapter contents, which covers both the
                                    // first load and a refresh; later pages are added after the
                                    // existing rows.
                                    if (page == 1) {
                                        adapter.setJobs(jobs);
                                    } else {
                                        adapter.appendJobs(jobs);
                                    }
                                    ++page;
                                    // A short page ends paging. For example, page 1 with 10 jobs
                                    // calls loadMoreComplete and moves page to 2; page 2 with 4
                                    // jobs is appended and noMoreData is shown. A short page that
                                    // leaves the adapter empty shows the empty view instead.
                                    if (jobs.size() < 10) {
                                        if (adapter.getItemCount() == 0) {
                                            recyclerView.showEmpty();
                                        } else {
                                            recyclerView.noMoreData();
                                        }
                                    } else {
                                        recyclerView.loadMoreComplete();
                                    }
                                } else {
                                    // The server reported failure: page is not advanced, the
                                    // loaded rows stay, and the server's message is shown.
                                    recyclerView.loadMoreFailed();
                                    ToastUtils.show(SearchJobResultActivity.this, result.getMsg());
                                }
                            }

                            @Override
                            public void onError(ErrorType errorType, String errorMsg) {
                                refreshLayout.setRefreshing(false);
                                // A network error on the first page clears any earlier rows and
                                // shows the error view in their place. On later pages the loaded
                                // rows stay and only load-more is marked failed.
                                if (page == 1) {
                                    adapter.clear();
                                    recyclerView.showNetworkError();
                                } else {
                                    recyclerView.loadMoreFailed();
                                }
                            }
                        }
                );
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Intent intent = getIntent();

        orderNo = intent.getStringExtra("orderNo");
        merchantName = intent.getStringExtra("merchantName");
        customerName = intent.getStringExtra("customerName");
        customerMobile = intent.getStringExtra("customerMobile");
        servantName = intent.getStringExtra("servantName");
        servantMobile = intent.getStringExtra("servantMobile");
        address = intent.getStringExtra("address");

        Toolbar toolbar = (Toolbar) findViewById(R.id.Toolbar);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // The adapter must exist before the first searchJobs call, because that call sets its
        // mode.
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new JobOrderAdapter(this, true);
        recyclerView.setAdapter(adapter);

        searchJobs();
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Refresh restarts from page 1 and resets the load-more state, so paging can
                // resume after an earlier noMoreData.
                page = 1;
                pagedRecyclerView.resetLoadMore();
                searchJobs();
            }
        });
        pagedRecyclerView.setOnLoadMoreListener(new EndlessRecyclerView.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                searchJobs();
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        // Cancels a search that is still pending when the screen closes.
        if (request != null && !request.isCancelled()) {
            request.cancel();
        }
    }
}
