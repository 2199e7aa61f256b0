/*
 * Lists the user's notifications page by page, with pull-to-refresh, load-more and a mark-all-read
 * action. A banner appears while notifications are off and opens this app's system settings when
 * tapped. The "type" extra decides, on every request, whether the session's servant token or
 * branch token is sent. Refresh, load-more, mark-all-read and the read event all go through one
 * loader, sharing its page counter and single cancellable request; each resets or keeps the
 * counter before calling it. Successful loads and mark-all-read post a count-refresh event, and
 * the banner is checked again on each resume.
 */
package com.renvonor.shifu.ui.mine;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.NotificationManagerCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.Toolbar;
import android.text.Html;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.hjy.endlessrecyclerview.EndlessRecyclerView;
import com.renvonor.shifu.R;
import com.renvonor.shifu.api.ApiRequests;
import com.renvonor.shifu.data.entity.BaseHttpResponse;
import com.renvonor.shifu.data.entity.account.UserInfo;
import com.renvonor.shifu.data.entity.common.MsgInfo;
import com.renvonor.shifu.data.entity.common.MsgResponse;
import com.renvonor.shifu.data.event.MessageReadEvent;
import com.renvonor.shifu.data.event.MsgCountRefreshEvent;
import com.renvonor.shifu.global.UserSession;
import com.renvonor.shifu.http.BaseRequest;
import com.renvonor.shifu.http.ErrorType;
import com.renvonor.shifu.http.ResultCallback;
import com.renvonor.shifu.ui.base.BaseActivity;
import com.renvonor.shifu.ui.mine.adapter.MsgAdapter;
import com.renvonor.shifu.utils.DialogUtils;
import com.renvonor.shifu.utils.ToastUtils;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_msg)
public class MsgActivity extends BaseActivity {

    @ViewInject(R.id.SwipteRefreshLayout)
    private SwipeRefreshLayout refreshLayout;
    @ViewInject(R.id.RecyclerView)
    private EndlessRecyclerView recyclerView;
    @ViewInject(R.id.TextView_All_Read)
    private TextView allReadText;

    @ViewInject(R.id.RelativeLayout_No_Notifications)
    private RelativeLayout noNotifyLayout;

    @ViewInject(R.id.TextView_No_Notifications)
    private TextView noNotifyText;


    private BaseRequest request;

    /**
     * Taken from the caller's "type" extra. "1" selects the servant token and anything else the
     * branch token; it must be present, because equals is called on it.
     */
    private String type;

    private MsgAdapter adapter;
    private String token;
    /**
     * Read from the session in onCreate before initViews, because the adapter is built with it.
     */
    private int isBranch;
    private boolean notificationsEnabled;

    /**
     * Next page, counted from 1. Refresh, mark-all-read and the read event reset it to 1, and each
     * successful load advances it.
     */
    private int page = 1;

    private void initViews() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.Toolbar);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        Intent intent = getIntent();
        type = intent.getStringExtra("type");
        adapter = new MsgAdapter(this, isBranch);
        recyclerView.setAdapter(adapter);
        allReadText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                markAllRead();
            }
        });
        loadMessages();
        // The banner text is HTML so that part of it is drawn in color.
        noNotifyText.setText(Html.fromHtml("点此<font color=\"#05CAFB\">开启通知权限</font>，不错过重要消息"));
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Resetting the counter and the load-more state makes the reply replace the list,
                // and lets load-more resume after an earlier no-more or failed footer.
                page = 1;
                recyclerView.resetLoadMore();
                loadMessages();
            }
        });

        recyclerView.setOnLoadMoreListener(new EndlessRecyclerView.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                loadMessages();
            }

        });
    }

    private void loadMessages() {
        // A running request is cancelled first, so overlapping triggers do not leave two requests
        // updating the shared counter and adapter.
        if (request != null && !request.isCancelled()) {
            request.cancel();
        }
        // The token is chosen again on each call, from whatever user the session holds at that
        // moment.
        final UserInfo userInfo = UserSession.getInstance().getUserInfo();
        if (type.equals("1")) {
            token = userInfo.getServantToken();
        } else {
            token = userInfo.getBranchToken();
        }
        // The page size 10 here must match the size check below, which treats a shorter page as
        // the last one.
        request = ApiRequests.getNotifyList(token, 2, page, 10, new ResultCallback<MsgResponse>() {
            @Override
            public void onSuccess(MsgResponse result) {
                refreshLayout.setRefreshing(false);
                if (result.isSuccessfull() && result.getResult() != null) {
                    // Posted after every successful page, first or later.
                    EventBus.getDefault().post(new MsgCountRefreshEvent());
                    List<MsgInfo> messages = result.getResult().getList();
                    if (page == 1) {
                        adapter.setItems(messages, type);
                    } else {
                        adapter.addItems(messages);
                    }
                    page++;
                    // For example, an empty first page shows the empty view, 6 messages end paging
                    // and 10 keep load-more on.
                    if (messages.size() < 10) {
                        if (adapter.getItemCount() == 0) {
                            recyclerView.showEmpty();
                        } else {
                            recyclerView.noMoreData();
                        }
                    } else {
                        recyclerView.loadMoreComplete();
                    }
                } else {
                    // A failed server result keeps page unchanged, so the next load-more asks for
                    // the same page.
                    recyclerView.loadMoreFailed();
                    ToastUtils.show(MsgActivity.this, result.getMsg());
                }
            }

            @Override
            public void onError(ErrorType errorType, String errorMsg) {
                refreshLayout.setRefreshing(false);
                // On a network error, page 1 drops the old rows for the error view. Later pages
                // keep their rows, and the same page is retried.
                if (page == 1) {
                    adapter.clear();
                    recyclerView.showNetworkError();
                } else {
                    recyclerView.loadMoreFailed();
                }
            }
        });
    }


    private void markAllRead() {
        final UserInfo userInfo = UserSession.getInstance().getUserInfo();
        if (type.equals("1")) {
            token = userInfo.getServantToken();
        } else {
            token = userInfo.getBranchToken();
        }
        // The blocking dialog stays up until one of the two callbacks dismisses it.
        final Dialog dialog = DialogUtils.showLoadingDialog(this, 0, R.string.submiting_data);
        ApiRequests.updateIsViewAll(token, new ResultCallback<BaseHttpResponse>() {
            @Override
            public void onSuccess(BaseHttpResponse result) {
                dialog.dismiss();
                if (result.isSuccessfull()) {
                    // Once everything is marked read, the first page is reloaded so the list shows
                    // the new read states, and a count-refresh event is posted.
                    page = 1;
                    loadMessages();
                    EventBus.getDefault().post(new MsgCountRefreshEvent());
                } else {
                    ToastUtils.show(MsgActivity.this, result.getMsg());
                }
            }

            @Override
            public void onError(ErrorType errorType, String errorMsg) {
                dialog.dismiss();
                ToastUtils.show(MsgActivity.this, R.string.network_err_info);
            }
        });
    }

    /**
     * 去设置界面打开通知
     */
    private void openNotificationSettings() {
        // Both branches open this app's details page in system settings. API 9 and up use the
        // details action with a package URI; API 8 and below name the settings component and pass
        // the package as an extra. NEW_TASK starts it in its own task.
        Intent mIntent = new Intent();
        mIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
            mIntent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
            mIntent.setData(Uri.fromParts("package", getPackageName(), null));
        } else if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.FROYO) {
            mIntent.setAction(Intent.ACTION_VIEW);
            mIntent.setClassName("com.android.settings", "com.android.settings.InstalledAppDetails");
            mIntent.putExtra("com.android.settings.ApplicationPkgName", getPackageName());
        }
        startActivity(mIntent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered before anything else and unregistered in onDestroy.
        EventBus.getDefault().register(this);
        UserInfo userInfo = UserSession.getInstance().getUserInfo();
        isBranch = userInfo.getIsBranch();
        // The banner is visible only while the app's notifications are disabled.
        notificationsEnabled = NotificationManagerCompat.from(this).areNotificationsEnabled();
        if (notificationsEnabled) {
            noNotifyLayout.setVisibility(View.GONE);
        } else {
            noNotifyLayout.setVisibility(View.VISIBLE);
        }
        initViews();
        noNotifyLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openNotificationSettings();
            }
        });

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        // The pending request is cancelled along with unregistering, so it does not outlive the
        // screen.
        if (request != null && !request.isCancelled()) {
            request.cancel();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMsgCountUpdate(MessageReadEvent event) {
        // A MessageReadEvent reloads page 1, replacing the list.
        page = 1;
        loadMessages();
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Checked again on resume, because the user may have changed the setting in system
        // settings and come back.
        notificationsEnabled = NotificationManagerCompat.from(this).areNotificationsEnabled();
        if (notificationsEnabled) {
            noNotifyLayout.setVisibility(View.GONE);
        } else {
            noNotifyLayout.setVisibility(View.VISIBLE);
        }
    }
}
