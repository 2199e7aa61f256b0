/*
 * Shows a paged list of job orders for one servant and order status, both taken from the fragment
 * arguments or the saved state. View setup loads the first page. Pull-to-refresh goes back to page
 * 1, and the list's load-more callback asks for the next page. All three go through one loader
 * that shares the page counter and the latest request. Each reply replaces or appends adapter rows
 * depending on the page, advances the counter, and sets the list footer to empty, no-more,
 * complete or failed.
 */
package com.renvonor.shifu.ui.mine;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;

import com.hjy.endlessrecyclerview.EndlessRecyclerView;
import com.renvonor.shifu.R;
import com.renvonor.shifu.api.OrderApi;
import com.renvonor.shifu.data.entity.job.JobListInfo;
import com.renvonor.shifu.data.entity.job.JobListResponse;
import com.renvonor.shifu.http.BaseRequest;
import com.renvonor.shifu.http.ErrorType;
import com.renvonor.shifu.http.ResultCallback;
import com.renvonor.shifu.ui.base.BaseFragment;
import com.renvonor.shifu.ui.job.adapter.JobOrderAdapter;
import com.renvonor.shifu.utils.ToastUtils;

import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.fragment_job_list)
public class JobStatisticsFragment extends BaseFragment {

    /**
     * These keys serve both the creation arguments and the saved instance state, so onViewCreated
     * reads both sources the same way.
     */
    private static final String EXTRA_ORDER_STATUS = "order_status";
    private static final String EXTRA_SERVANT_ID = "servant_id";
    /**
     * Rows requested per page; a reply shorter than this is treated as the last page.
     */
    private static final int PAGE_SIZE = 10;

    @ViewInject(R.id.SwipteRefreshLayout)
    private SwipeRefreshLayout refreshLayout;
    @ViewInject(R.id.RecyclerView)
    private EndlessRecyclerView recyclerView;

    private JobOrderAdapter adapter;

    private BaseRequest request;

    private int orderStatus;
    private String servantId;

    /**
     * Next page to request, counted from 1; it moves forward only after a successful reply and
     * goes back to 1 on refresh.
     */
    private int page = 1;

    /**
     * The status and servant id are stored in the arguments so they come back when the system
     * recreates the fragment.
     */
    public static JobStatisticsFragment newInstance(int orderStatus, String servantId) {
        JobStatisticsFragment fragment = new JobStatisticsFragment();
        Bundle args = new Bundle();
        args.putInt(EXTRA_ORDER_STATUS, orderStatus);
        args.putString(EXTRA_SERVANT_ID, servantId);
        fragment.setArguments(args);
        return fragment;
    }

    private void initViews() {
        adapter = new JobOrderAdapter(getActivity(), true);
        recyclerView.setAdapter(adapter);

        // The first page is requested while page is still 1, so its reply replaces whatever the
        // adapter holds.
        loadJobs();

        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Resetting both the counter and the load-more state makes the reply replace the
                // list, and lets load-more work again after an earlier no-more or failed footer.
                page = 1;
                recyclerView.resetLoadMore();
                loadJobs();
            }
        });

        recyclerView.setOnLoadMoreListener(new EndlessRecyclerView.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                loadJobs();
            }
        });
    }

    private void loadJobs() {
        // Any running request is cancelled first, so a refresh started during a load-more does not
        // leave two requests updating the shared counter and adapter.
        if (request != null && !request.isCancelled()) {
            request.cancel();
        }

        request = OrderApi.getOrderList(servantId, orderStatus, page, PAGE_SIZE, new ResultCallback<JobListResponse>() {
            @Override
            public void onSuccess(JobListResponse result) {
                refreshLayout.setRefreshing(false);
                if (result.isSuccessfull() && result.getResult() != null) {
                    List<JobListInfo> jobs = result.getResult().getList();

                    // Page 1, as after a refresh, replaces the rows; later pages append to them.
                    if (page == 1) {
                        adapter.setJobs(jobs);
                    } else {
                        adapter.appendJobs(jobs);
                    }

                    // The counter advances even when the page is short, so a later load-more asks
                    // for the next page number.
                    page++;

                    // With PAGE_SIZE 10, a full reply of 10 keeps load-more on and 4 rows end
                    // paging with the no-more footer. An empty first page leaves the adapter at 0
                    // rows and shows the empty view.
                    if (jobs.size() < PAGE_SIZE) {
                        if (adapter.getItemCount() == 0) {
                            recyclerView.showEmpty();
                        } else {
                            recyclerView.noMoreData();
                        }
                    } else {
                        recyclerView.loadMoreComplete();
                    }

                } else {
                    // A failed server result leaves page unchanged, so the next load-more asks for
                    // the same page again.
                    recyclerView.loadMoreFailed();
                    ToastUtils.show(getActivity(), result.getMsg());
                }
            }

            @Override
            public void onError(ErrorType errorType, String errorMsg) {
                refreshLayout.setRefreshing(false);
                // A network error on the first page drops the old rows for the error view. On
                // later pages the loaded rows stay and page is not advanced, so a retry fetches
                // the same page.
                if (page == 1) {
                    adapter.clear();
                    recyclerView.showNetworkError();
                } else {
                    recyclerView.loadMoreFailed();
                }
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The outstanding request is cancelled so it does not outlive the fragment.
        if (request != null && !request.isCancelled()) {
            request.cancel();
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        outState.putInt(EXTRA_ORDER_STATUS, orderStatus);
        outState.putString(EXTRA_SERVANT_ID, servantId);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Arguments are read first and saved state second, so a saved value wins when both are
        // present.
        Bundle arguments = getArguments();
        if (arguments != null) {
            orderStatus = arguments.getInt(EXTRA_ORDER_STATUS);
            servantId = arguments.getString(EXTRA_SERVANT_ID);
        }

        if (savedInstanceState != null) {
            orderStatus = savedInstanceState.getInt(EXTRA_ORDER_STATUS);
            servantId = savedInstanceState.getString(EXTRA_SERVANT_ID);
        }

        // This has to come after both fields are set, because initViews at once requests page 1
        // with them.
        initViews();
    }
}
