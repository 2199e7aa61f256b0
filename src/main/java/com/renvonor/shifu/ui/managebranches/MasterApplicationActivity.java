/*
 * Shows the branch's pending join applications, ten per page, in the same way as the servant list.
 * Pull-to-refresh resets to page 1, and the endless list requests the next page on scroll.
 * loadApplyList cancels any call still running before it fetches. The first page replaces the
 * adapter's rows, later pages are appended, and a short page ends paging. Rows are drawn by
 * ApplyMasterAdapter, which is built with this activity in both arguments; the list loads only in
 * onCreate and on pull-to-refresh.
 */
package com.renvonor.shifu.ui.managebranches;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.Toolbar;
import android.view.View;

import com.hjy.endlessrecyclerview.EndlessRecyclerView;
import com.renvonor.shifu.R;
import com.renvonor.shifu.api.ApiRequests;
import com.renvonor.shifu.data.entity.branches.ApplyMasterInfo;
import com.renvonor.shifu.data.entity.branches.ApplyMasterResponse;
import com.renvonor.shifu.global.UserSession;
import com.renvonor.shifu.http.BaseRequest;
import com.renvonor.shifu.http.ErrorType;
import com.renvonor.shifu.http.ResultCallback;
import com.renvonor.shifu.ui.base.BaseActivity;
import com.renvonor.shifu.ui.managebranches.adapter.ApplyMasterAdapter;
import com.renvonor.shifu.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_join_application)
public class MasterApplicationActivity extends BaseActivity {

    @ViewInject(R.id.SwipteRefreshLayout) private SwipeRefreshLayout swipeRefreshLayout;
    @ViewInject(R.id.RecyclerView) private EndlessRecyclerView recyclerView;

    private ApplyMasterAdapter adapter;
    /**
     * Next page to request, counted from 1; only pull-to-refresh resets it, and each successful
     * load advances it.
     */
    private int pageIndex = 1;
    private BaseRequest request;

    /**
     * Holds only the latest page, so that its size can be checked.
     */
    private List<ApplyMasterInfo> applyList;

    /**
     * Injected from the same view id as recyclerView, so both fields point to one list: the
     * adapter is set through listView and the load-more listener through recyclerView.
     */
    @ViewInject(R.id.RecyclerView) private EndlessRecyclerView listView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        applyList = new ArrayList<ApplyMasterInfo>();
        Toolbar toolbar = (Toolbar) findViewById(R.id.Toolbar);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MasterApplicationActivity.this.finish();
            }
        });

        listView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new ApplyMasterAdapter(this,this);
        listView.setAdapter(adapter);

        loadApplyList();
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Restarting at page 1 and clearing the load-more state lets a list that had ended
                // or failed page in again.
                pageIndex = 1;
                recyclerView.resetLoadMore();
                loadApplyList();
            }
        });

        recyclerView.setOnLoadMoreListener(new EndlessRecyclerView.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                loadApplyList();
            }
        });

    }

    private void loadApplyList() {
        // Only the newest call is kept; any earlier one still running is cancelled first.
        if (request != null && !request.isCancelled()) {
            request.cancel();
        }

        // The page size 10 passed here is also the limit used below to end paging.
        request = ApiRequests.getApplyList(UserSession.getInstance().getUserInfo().getBranchToken(), pageIndex, 10, new ResultCallback<ApplyMasterResponse>() {
            @Override
            public void onSuccess(ApplyMasterResponse response) {
                swipeRefreshLayout.setRefreshing(false);
                if (response.isSuccessfull() && response.getResult() != null) {
                    applyList = response.getResult().getList();
                    // pageIndex is read before the increment, so page 1 replaces the rows and
                    // every later page appends.
                    if (pageIndex == 1) {
                        adapter.setList(applyList);
                    } else {
                        adapter.appendList(applyList);
                    }
                    pageIndex++;

                    // For example, a first page of 10 followed by a page of 4 calls noMoreData,
                    // while a first page of 0 leaves the adapter empty and shows the empty view.
                    if (applyList.size() < 10) {
                        if (adapter.getItemCount() == 0) {
                            recyclerView.showEmpty();
                        } else {
                            recyclerView.noMoreData();
                        }
                    } else {
                        recyclerView.loadMoreComplete();
                    }
                } else {
                    // A failure reported by the server leaves pageIndex as it is, so the next
                    // load-more asks for the same page again.
                    recyclerView.loadMoreFailed();
                    ToastUtils.show(MasterApplicationActivity.this,response.getMsg());
                }
            }

            @Override
            public void onError(ErrorType errorType, String msg) {
                swipeRefreshLayout.setRefreshing(false);
                // Only when no page has succeeded since the last reset are the rows cleared and
                // the error view shown; otherwise the rows already loaded stay and load-more is
                // marked failed.
                if (pageIndex == 1) {
                    adapter.clearList();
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
        EventBus.getDefault().unregister(this);
        // Cancels any list request still running when the activity is destroyed.
        if (request != null && !request.isCancelled()) {
            request.cancel();
        }
    }
}
