/*
 * Lists the user's income and expense log in an endless list with pull-to-refresh, ten entries per
 * page. The page counter starts at 1 and moves forward only after a successful reply.
 * Pull-to-refresh resets the counter to 1 and resets the list's load-more state, and the load-more
 * listener fetches the next page. The token comes from the session, chosen by the user type passed
 * in the intent.
 */
package com.renvonor.shifu.ui.mine;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.Toolbar;
import android.view.View;

import com.hjy.endlessrecyclerview.EndlessRecyclerView;
import com.renvonor.shifu.R;
import com.renvonor.shifu.api.ApiRequests;
import com.renvonor.shifu.data.entity.account.UserInfo;
import com.renvonor.shifu.data.entity.mine.FinanceLogListInfo;
import com.renvonor.shifu.data.entity.mine.FinanceLogListResponse;
import com.renvonor.shifu.global.UserSession;
import com.renvonor.shifu.http.BaseRequest;
import com.renvonor.shifu.http.ErrorType;
import com.renvonor.shifu.http.ResultCallback;
import com.renvonor.shifu.ui.base.BaseActivity;
import com.renvonor.shifu.ui.mine.adapter.FinanceLogAdapter;
import com.renvonor.shifu.utils.ToastUtils;

import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_income_detail)
public class IncomeDetailActivity extends BaseActivity {
	/**
	 * The next page to request. Page 1 replaces the adapter contents, and later pages append to
	 * them.
	 */
	private int page = 1;
	private BaseRequest request;
	private FinanceLogAdapter adapter;

	@ViewInject(R.id.SwipteRefreshLayout)
	private SwipeRefreshLayout refreshLayout;
	@ViewInject(R.id.RecyclerView)
	private EndlessRecyclerView listView;
	
	private String userType;
	private String token;

	private void initViews() {
		Toolbar toolbar = (Toolbar) findViewById(R.id.Toolbar);
		toolbar.setNavigationOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		adapter = new FinanceLogAdapter(this);
		listView.setAdapter(adapter);

		loadFinanceLogs();

		refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
			@Override
			public void onRefresh() {
				page = 1;
				listView.resetLoadMore();

				loadFinanceLogs();
			}
		});

		listView.setOnLoadMoreListener(new EndlessRecyclerView.OnLoadMoreListener() {
			@Override
			public void onLoadMore() {
				loadFinanceLogs();
			}
		});
	}

	/**
	 * 分页加载收支明细
	 */
	private void loadFinanceLogs() {
		if (request != null && !request.isCancelled()) {
			request.cancel();
		}
		
		UserInfo userInfo = UserSession.getInstance().getUserInfo();
		
		// Type "1" uses the servant token and "2" the branch token. Any other type keeps the
		// previous token.
		if (!userType.isEmpty() && userType.equals("1"))
        {
            token = userInfo.getServantToken();
        }
        else if (!userType.isEmpty() && userType.equals("2"))
        {
            token = userInfo.getBranchToken();
        }

		// The page size of 10 matches the check below that detects the last page.
		request = ApiRequests.getFinanceLogList(token, page, 10,
				new ResultCallback<FinanceLogListResponse>() {
                    @Override
					public void onSuccess(FinanceLogListResponse response) {
						refreshLayout.setRefreshing(false);

						if (response.isSuccessfull() && response.getResult() != null) {
							List<FinanceLogListInfo> logInfoList = response.getResult().getList();

							if (page == 1) {
								adapter.setLogs(logInfoList);
							} else {
								adapter.addLogs(logInfoList);
							}

							page++;

							// A page with fewer than ten entries is the last one. With 23 entries,
							// pages 1 and 2 bring 10 each and page 3 brings 3, so noMoreData fires
							// and page is left at 4. An empty first page shows the empty view
							// instead.
							if (logInfoList.size() < 10) {
								if (adapter.getItemCount() == 0) {
									listView.showEmpty();
								} else {
									listView.noMoreData();
								}
							} else {
								listView.loadMoreComplete();
							}
						}
						else {
							listView.loadMoreFailed();

							ToastUtils.show(IncomeDetailActivity.this, response.getMsg());
						}
					}

					@Override
					public void onError(ErrorType errorType, String errorMsg) {
						refreshLayout.setRefreshing(false);

						// A failed first page clears the old list and shows a network-error view.
						// A failed later page keeps the list and leaves page unchanged, so a retry
						// asks for the same page.
						if (page == 1) {
							adapter.clear();

							listView.showNetworkError();
						} else {
							listView.loadMoreFailed();
						}
					}
				});
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// Read before initViews, because initViews starts the first load, which uses it.
		userType = getIntent().getStringExtra("type");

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
