/*
 * Shows a paged list of work statistics for the signed-in servant, ten rows per request, with
 * pull-to-refresh and load-more. initViews sets up the adapter, starts the first load and wires
 * both listeners. loadStatistics cancels any pending request and asks for the current page. On
 * success it replaces or appends rows and advances the page. An empty first page shows the
 * no-more-data footer, and a network error only marks load-more as failed.
 */
package com.renvonor.shifu.ui.mine;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.Toolbar;
import android.view.View;

import com.hjy.endlessrecyclerview.EndlessRecyclerView;
import com.renvonor.shifu.R;
import com.renvonor.shifu.api.ApiRequests;
import com.renvonor.shifu.data.entity.account.StatisticsInfo;
import com.renvonor.shifu.data.entity.account.StatisticsResponse;
import com.renvonor.shifu.global.UserSession;
import com.renvonor.shifu.http.BaseRequest;
import com.renvonor.shifu.http.ErrorType;
import com.renvonor.shifu.http.ResultCallback;
import com.renvonor.shifu.ui.base.BaseActivity;
import com.renvonor.shifu.ui.mine.adapter.StatisticsAdapter;
import com.renvonor.shifu.utils.ToastUtils;

import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_job_statistics)
public class JobStatisticsActivity extends BaseActivity {
	/**
	 * The next page to request. Only pull-to-refresh resets it to 1.
	 */
	private int page = 1;
	private BaseRequest request;
	private StatisticsAdapter adapter;

	@ViewInject(R.id.SwipteRefreshLayout)
	private SwipeRefreshLayout refreshLayout;
	@ViewInject(R.id.RecyclerView)
	private EndlessRecyclerView listView;

	private void initViews() {
		Toolbar toolbar = (Toolbar) findViewById(R.id.Toolbar);
		toolbar.setNavigationOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		adapter = new StatisticsAdapter(this);
		listView.setAdapter(adapter);

		loadStatistics();

		refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
			@Override
			public void onRefresh() {
				page = 1;
				listView.resetLoadMore();

				loadStatistics();
			}
		});

		listView.setOnLoadMoreListener(new EndlessRecyclerView.OnLoadMoreListener() {
			@Override
			public void onLoadMore() {
				loadStatistics();
			}
		});
	}

	/**
	 * 分页加载工作统计
	 */
	private void loadStatistics() {
		if (request != null && !request.isCancelled()) {
			request.cancel();
		}

		// The servant id is read from the session on every load.
		request = ApiRequests.listStatistics(UserSession.getInstance().getUserInfo().getServantId(),
				page, 10, new ResultCallback<StatisticsResponse>() {
					@Override
					public void onSuccess(StatisticsResponse response) {
						refreshLayout.setRefreshing(false);

						if (response.isSuccessfull() && response.getResult() != null) {
							List<StatisticsInfo> statisticsInfoList = response.getResult().getList();

							if (page == 1) {
								adapter.setItems(statisticsInfoList);
							} else {
								adapter.addItems(statisticsInfoList);
							}

							page++;

							// Fewer than ten rows marks the last page. For example, 10, 10 and
							// then 4 rows ends the list after page 3.
							if (statisticsInfoList.size() < 10) {
								listView.noMoreData();
							} else {
								listView.loadMoreComplete();
							}
						}
						else {
							listView.loadMoreFailed();

							ToastUtils.show(JobStatisticsActivity.this, response.getMsg());
						}
					}

					@Override
					public void onError(ErrorType errorType, String errorMsg) {
						refreshLayout.setRefreshing(false);

						// page is not advanced here, so the next load-more retries the same page.
						listView.loadMoreFailed();
					}
				});
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		initViews();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();

		if (request != null && !request.isCancelled()) {
			request.cancel();
		}
	}
}
