/*
 * Shows the branch's orders of one status as an endlessly paged list. onViewCreated reads the
 * status from the arguments or the saved state, then initViews attaches a JobOrderAdapter and
 * loads page 1. Swipe refresh, scrolling to the end and a JobChangeEvent of type 0 all go through
 * loadJobs, which shares pageIndex with them. loadJobs cancels any request still pending before
 * sending a new one for a page of 10 orders. The fragment stays registered on EventBus from
 * onCreate to onDestroy, and an OrderDetailLoadedEvent makes the adapter clear that order's
 * message.
 */
package com.renvonor.shifu.ui.branches.adapter;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;

import com.hjy.endlessrecyclerview.EndlessRecyclerView;
import com.renvonor.shifu.R;
import com.renvonor.shifu.api.OrderApi;
import com.renvonor.shifu.data.event.JobChangeEvent;
import com.renvonor.shifu.data.event.OrderDetailLoadedEvent;
import com.renvonor.shifu.data.entity.account.UserInfo;
import com.renvonor.shifu.data.entity.job.JobListResponse;
import com.renvonor.shifu.global.UserSession;
import com.renvonor.shifu.http.BaseRequest;
import com.renvonor.shifu.http.ErrorType;
import com.renvonor.shifu.http.ResultCallback;
import com.renvonor.shifu.ui.base.BaseFragment;
import com.renvonor.shifu.ui.job.adapter.JobOrderAdapter;
import com.renvonor.shifu.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.fragment_job_list)
public class BranchesJobListFragment extends BaseFragment {

    @ViewInject(R.id.SwipteRefreshLayout)
    private SwipeRefreshLayout refreshLayout;
    @ViewInject(R.id.RecyclerView)
    private EndlessRecyclerView recyclerView;

    /**
     * The latest order-list request, kept so a newer load or onDestroy can cancel it while it is
     * still pending.
     */
    private BaseRequest request;

    private JobOrderAdapter adapter;

    private int orderStatus;
    /**
     * Next page to fetch, starting at 1. It advances only after a successful reply, so a failed
     * load-more asks for the same page again.
     */
    private int pageIndex = 1;

    /**
     * The status travels in the arguments so the fragment can read it again when the system
     * recreates it.
     */
    public static BranchesJobListFragment newInstance(int orderStatus) {
        BranchesJobListFragment fragment = new BranchesJobListFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("order_status", orderStatus);
        fragment.setArguments(bundle);
        return fragment;
    }

    /** The token the orders are asked with: the branch's here, the servant's in the Job tab's list. */
    protected String getToken(UserInfo userInfo) {
        return userInfo.getBranchToken();
    }

    /** The rows' view: 2 the branch's, 1 the servant's. */
    protected int getMode() {
        return 2;
    }

    private void initViews() {
        adapter = new JobOrderAdapter(getActivity(),true);
        recyclerView.setAdapter(adapter);
        // A refresh restarts from page 1 and resets the list's load-more state, so paging can run
        // again after noMoreData or a failure.
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                pageIndex = 1;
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

        loadJobs();
    }

    /**
     * Needs the adapter that initViews creates, because it sets the adapter's mode before every
     * request.
     */
    private void loadJobs() {
        if (request != null && !request.isCancelled()) {
            request.cancel();
        }

        UserInfo userInfo = UserSession.getInstance().getUserInfo();
        adapter.setMode(getMode());
        request = OrderApi.getOrderList(getToken(userInfo),
                orderStatus, pageIndex, 10, new ResultCallback<JobListResponse>() {

                    @Override
                    public void onSuccess(JobListResponse response) {
                        refreshLayout.setRefreshing(false);

                        if (response.isSuccessfull()) {

                            List jobs = response.getResult() == null ? null : response.getResult().getList();
                            // A missing result or a null list counts as an empty page, which ends paging.
                            if (jobs == null) {
                                jobs = new ArrayList<>();
                            }
                            // Page 1 replaces the rows and later pages append. For example, 23
                            // orders arrive as 10, 10 and 3: the first two pages call
                            // loadMoreComplete, the third calls noMoreData, and pageIndex ends at
                            // 4.
                            if (pageIndex == 1) {
                                adapter.setJobs(jobs);
                            } else {
                                adapter.appendJobs(jobs);
                            }

                            pageIndex++;

                            // a page shorter than the page size is the last one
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
                            // A rejected reply leaves pageIndex and the rows unchanged, so the
                            // next load-more retries the same page.
                            recyclerView.loadMoreFailed();
                            ToastUtils.show(getActivity(), response.getMsg());
                        }
                    }

                    @Override
                    public void onError(ErrorType errorType, String error) {
                        refreshLayout.setRefreshing(false);
                        // On page 1 the old rows are cleared before the network-error view shows;
                        // on later pages the loaded rows stay.
                        if (pageIndex == 1) {
                            adapter.clear();
                            recyclerView.showNetworkError();
                        } else {
                            recyclerView.loadMoreFailed();
                        }

                    }
                });
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        Bundle bundle = getArguments();
        if (bundle != null) {
            // getInt yields 0 when the key is absent.
            orderStatus = bundle.getInt("order_status");
        }

        if (savedInstanceState != null) {
            // A saved state takes precedence over the arguments.
            orderStatus = savedInstanceState.getInt("order_status");
        }

        // Reset on every view creation so loading restarts from the first page into the adapter
        // that initViews creates next.
        pageIndex = 1;
        initViews();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Paired with the unregister in onDestroy.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        outState.putInt("order_status", orderStatus);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        EventBus.getDefault().unregister(this);
        if (request != null && !request.isCancelled()) {
            request.cancel();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventJobChange(JobChangeEvent event) {
        // Only type 0 reloads from page 1; other types are ignored here.
        if (event.getType() == 0) {
            pageIndex = 1;
            recyclerView.resetLoadMore();
            loadJobs();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventReddotChange(OrderDetailLoadedEvent event) {
        String orderId = event.getOrderId();
        // Tells the adapter to clear the message for the order whose detail was loaded.
        adapter.clearMessage(orderId);

    }
}
