package com.renvonor.shifu.ui.job;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;

import com.hjy.endlessrecyclerview.EndlessRecyclerView;
import com.renvonor.shifu.R;
import com.renvonor.shifu.api.OrderApi;
import com.renvonor.shifu.data.entity.job.JobListInfo;
import com.renvonor.shifu.data.entity.job.JobListResponse;
import com.renvonor.shifu.data.event.JobChangeEvent;
import com.renvonor.shifu.data.event.OrderDetailLoadedEvent;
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

/**
 * One page of the Job tab: the servant's own orders of one status (0 for all), ten per request,
 * with pull-to-refresh and load-more. Rows show the servant's view (mode 1).
 */
@ContentView(R.layout.fragment_job_list)
public class JobListFragment extends BaseFragment {

    private static final int PAGE_SIZE = 10;

    @ViewInject(R.id.SwipteRefreshLayout)
    private SwipeRefreshLayout refreshLayout;
    @ViewInject(R.id.RecyclerView)
    private EndlessRecyclerView recyclerView;

    private BaseRequest request;
    private JobOrderAdapter adapter;
    private int orderStatus;
    /** The next page to ask for; it moves on only after a page arrives. */
    private int pageIndex = 1;

    public static JobListFragment newInstance(int orderStatus) {
        JobListFragment fragment = new JobListFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("order_status", orderStatus);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        orderStatus = getArguments().getInt("order_status");
        adapter = new JobOrderAdapter(getActivity(), true);
        adapter.setMode(1);
        recyclerView.setAdapter(adapter);
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                reload();
            }
        });
        recyclerView.setOnLoadMoreListener(new EndlessRecyclerView.a() {
            @Override
            public void a() {
                loadJobs();
            }
        });
        loadJobs();
    }

    private void reload() {
        pageIndex = 1;
        recyclerView.d();
        loadJobs();
    }

    private void loadJobs() {
        if (request != null && !request.isCancelled()) {
            request.cancel();
        }
        String token = UserSession.getInstance().getUserInfo().getServantToken();
        request = OrderApi.getOrderList(token, orderStatus, pageIndex, PAGE_SIZE, new ResultCallback<JobListResponse>() {
            @Override
            public void onSuccess(JobListResponse response) {
                refreshLayout.setRefreshing(false);
                if (!response.isSuccessfull()) {
                    recyclerView.b();
                    ToastUtils.show(getActivity(), response.getMsg());
                    return;
                }
                List<JobListInfo> jobs = response.getResult() == null ? null : response.getResult().getList();
                if (jobs == null) {
                    jobs = new ArrayList<>();
                }
                if (pageIndex == 1) {
                    adapter.setJobs(jobs);
                } else {
                    adapter.appendJobs(jobs);
                }
                pageIndex++;
                if (jobs.size() < PAGE_SIZE) {
                    if (adapter.getItemCount() == 0) {
                        recyclerView.e();
                    } else {
                        recyclerView.c();
                    }
                } else {
                    recyclerView.a();
                }
            }

            @Override
            public void onError(ErrorType errorType, String message) {
                refreshLayout.setRefreshing(false);
                if (pageIndex == 1) {
                    adapter.clear();
                    recyclerView.f();
                } else {
                    recyclerView.b();
                }
            }
        });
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
        if (event.getType() == 0) {
            reload();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventOrderLoaded(OrderDetailLoadedEvent event) {
        adapter.clearMessage(event.getOrderId());
    }
}
