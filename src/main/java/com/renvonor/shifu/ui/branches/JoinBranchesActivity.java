/*
 * Lets the user search for branches to join and lists the results. The launch extras type,
 * branchId and statu are read once and passed to BranchesAdapter, which builds the rows. The
 * search button is enabled only while the input is non-empty. A tap sends the keyword through
 * ApiRequests, cancelling any request still pending, and the response either fills the adapter or
 * shows the empty state. EventBus events decide the outcome: an auth refresh reveals the
 * join-success layout, and a branches change closes the screen.
 */
package com.renvonor.shifu.ui.branches;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.RequiresApi;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renvonor.shifu.R;
import com.renvonor.shifu.api.ApiRequests;
import com.renvonor.shifu.data.entity.branches.SearchBranchesInfo;
import com.renvonor.shifu.data.entity.branches.SearchBranchesResponse;
import com.renvonor.shifu.data.event.AuthRefreshEvent;
import com.renvonor.shifu.data.event.BranchesChangeEvent;
import com.renvonor.shifu.http.BaseRequest;
import com.renvonor.shifu.http.ErrorType;
import com.renvonor.shifu.http.ResultCallback;
import com.renvonor.shifu.ui.base.BaseActivity;
import com.renvonor.shifu.ui.branches.adapter.BranchesAdapter;
import com.renvonor.shifu.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_join_branches)
public class JoinBranchesActivity extends BaseActivity {
	@ViewInject(R.id.EditText_Content)
	private EditText searchEdit;

	@ViewInject(R.id.ImageView_Search)
	private TextView searchButton;

	@ViewInject(R.id.RecyclerView_Branches)
	private RecyclerView resultList;

	@ViewInject(R.id.TextView_Line)
	private TextView lineView;

	@ViewInject(R.id.LinearLayout_No_Branches)
	private LinearLayout noBranchesLayout;

	@ViewInject(R.id.LinearLayout_Join_Success)
	private LinearLayout joinSuccessLayout;

	private BaseRequest request;

	private List<SearchBranchesInfo> branches;

	BranchesAdapter branchesAdapter;
	
	private String type;
	private String branchId;
	private String status;
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// 注册监听
		EventBus.getDefault().register(this);
		
		Intent intent = this.getIntent();
		
		this.type = intent.getStringExtra("type");
		this.branchId = intent.getStringExtra("branchId");
		this.status = intent.getStringExtra("statu"); 
		
		Toolbar toolbar = (Toolbar) this.findViewById(R.id.Toolbar);
		toolbar.setNavigationOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				finish();
			}
		});

		// The result divider, empty state and success panel all start hidden until a search or an
		// event shows them.
		joinSuccessLayout.setVisibility(View.GONE);
		lineView.setVisibility(View.GONE);
		noBranchesLayout.setVisibility(View.GONE);

		resultList.setLayoutManager(new LinearLayoutManager(this));

		// The extras reach the adapter unchanged, so a missing extra arrives as null.
		branchesAdapter = new BranchesAdapter(this, this, this.type, this.branchId, this.status);
		resultList.setAdapter(branchesAdapter);

		// Starts disabled because the input starts empty; afterTextChanged then keeps the enabled
		// state and the background in step with the text.
		searchButton.setEnabled(false);
		searchEdit.addTextChangedListener(new TextWatcher() {
			@RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {

			}

			@RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
			@Override
			public void afterTextChanged(Editable s) {
				// Only a completely empty field disables the button; a single space counts as text
				// and enables the search.
				if (!searchEdit.getText().toString().equals("")) {
					searchButton.setEnabled(true);
					searchButton.setBackground(getResources().getDrawable(
							R.drawable.bg_search_branches));
				} else {
					searchButton.setEnabled(false);
					searchButton.setBackground(getResources().getDrawable(
							R.drawable.bg_fill_flase));
				}
			}
		});

	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// A search that is still in flight is cancelled when the screen closes.
		if (request != null && !request.isCancelled()) {
			request.cancel();
		}
		// 反注册监听
		EventBus.getDefault().unregister(this);
	}

	@Event(value = { R.id.ImageView_Search })
	private void onClick(View view) {
		if (view.getId() == R.id.ImageView_Search) {
			searchBranches(searchEdit.getText().toString());
		}
	}

	private void searchBranches(String keyword) {
		// Reset before each search. If the response carries no result, the adapter is not updated
		// and keeps the previous rows.
		branches = new ArrayList<>();

		// Only one search runs at a time: any unfinished earlier request is cancelled before the
		// new one is sent.
		if (request != null && !request.isCancelled()) {
			request.cancel();
		}
		request = ApiRequests.searchJoinableBranches(keyword,
				new ResultCallback<SearchBranchesResponse>() {
					@Override
					public void onSuccess(SearchBranchesResponse response) {
						// A reply that reports failure shows the server's message instead; a
						// successful reply with a null result changes nothing on screen.
						if (response.isSuccessfull()) {
							if (response.getResult() != null) {
								lineView.setVisibility(View.VISIBLE);
								branches = response.getResult().getList();

								branchesAdapter.setBranches(branches);

								// An empty list shows the no-branches layout while the adapter
								// holds no rows.
								if (branches.size() == 0) {
									noBranchesLayout.setVisibility(View.VISIBLE);
								} else {
									noBranchesLayout.setVisibility(View.GONE);
								}
							}
						} else {
							ToastUtils.show(JoinBranchesActivity.this,
									response.getMsg());
						}
					}

					@Override
					public void onError(ErrorType errorType,
							String errorMessage) {
						// Transport errors show a fixed network-error string and leave the current
						// list as it is.
						ToastUtils.show(JoinBranchesActivity.this, R.string.network_err_info);
					}
				});
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEventRefreshAuth(AuthRefreshEvent event) {
		// Any auth refresh reveals the success layout; nothing else on screen changes.
		joinSuccessLayout.setVisibility(View.VISIBLE);
	}
	
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onBranchesChange(BranchesChangeEvent event) {
		// Any change to the user's branches closes this screen.
		finish();
	}
}
