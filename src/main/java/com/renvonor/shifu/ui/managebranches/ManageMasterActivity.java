/*
 * Lists the servants attached to the current branch, ten per page. Pull-to-refresh restarts at
 * page 1, and the endless list asks for the next page as the user scrolls. loadMasterList is the
 * only fetch path: it cancels any call still running, replaces or appends rows depending on
 * pageIndex, and advances pageIndex after each success. Each response also carries the pending
 * application count, shown in a banner whose layout opens MasterApplicationActivity. A row tap
 * opens the servant's details, and its delete control asks for confirmation before unbinding that
 * servant on the server and removing the row.
 */
package com.renvonor.shifu.ui.managebranches;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.hjy.endlessrecyclerview.EndlessRecyclerView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.renvonor.shifu.R;
import com.renvonor.shifu.api.ApiRequests;
import com.renvonor.shifu.data.entity.BaseHttpResponse;
import com.renvonor.shifu.data.entity.account.UserInfo;
import com.renvonor.shifu.data.entity.branches.MasterListInfo;
import com.renvonor.shifu.data.entity.branches.MasterListResponse;
import com.renvonor.shifu.global.UserSession;
import com.renvonor.shifu.http.BaseRequest;
import com.renvonor.shifu.http.ErrorType;
import com.renvonor.shifu.http.ResultCallback;
import com.renvonor.shifu.ui.base.BaseActivity;
import com.renvonor.shifu.utils.ToastUtils;
import com.renvonor.shifu.widget.CircleAvatarView;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_manage_master)
public class ManageMasterActivity extends BaseActivity {

    @ViewInject(R.id.SwipteRefreshLayout) private SwipeRefreshLayout swipeRefreshLayout;
    @ViewInject(R.id.RecyclerView) private EndlessRecyclerView recyclerView;
    @ViewInject(R.id.RelativeLayout_Application) private RelativeLayout applicationLayout; // 申请加入
    @ViewInject(R.id.TextView_Number) private TextView applicationNumber; // 申请数字
    @ViewInject(R.id.RelativeLayout_Read) private RelativeLayout readLayout; // 有申请时显示的提示

    private TextView dialogTitle;
    private Button closeButton;
    private Button sureButton;

    private MasterAdapter adapter;
    /**
     * Next page to request, counted from 1; refresh and onResume reset it to 1, and only a
     * successful load increments it, so a failed page is requested again on the next load-more.
     */
    private int pageIndex = 1;
    /**
     * The most recent list call, kept so that a newer load or onDestroy can cancel it.
     */
    private BaseRequest request;
    /**
     * Captured once in onCreate, and every list request uses this user's branch token;
     * unbindMaster reads the session again instead.
     */
    private UserInfo currentUser;
    private DisplayImageOptions displayOptions = new DisplayImageOptions.Builder()
            .showImageForEmptyUri(R.mipmap.ic_default_avatar)           // 设置图片Uri为空或是错误的时候显示的图片
            .showImageOnFail(R.mipmap.ic_default_avatar)                // 设置图片加载或解码过程中发生错误显示的图片
            .showImageOnLoading(R.mipmap.ic_default_avatar)             // 设置图片在下载期间显示的图片
            .cacheInMemory(true)                                       // 设置下载的图片是否缓存在内存中
            .cacheOnDisk(true)                                          // 设置下载的图片是否缓存在SD卡中
            .build();

    /**
     * Holds only the most recent page returned by the server, used to decide whether more pages
     * exist.
     */
    List<MasterListInfo> masterList;
    /**
     * The rows the adapter actually shows; setMasters replaces this reference and appendMasters
     * adds to it.
     */
    private List<MasterListInfo> masterItems;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        currentUser = UserSession.getInstance().getUserInfo();

        Toolbar toolbar = (Toolbar) findViewById(R.id.Toolbar);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ManageMasterActivity.this.finish();
            }
        });

        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new MasterAdapter();
        recyclerView.setAdapter(adapter);

        // Both lists start empty, so the adapter has a list to count and append to before the
        // first response arrives.
        masterList = new ArrayList<>();
        masterItems = new ArrayList<>();
        loadMasterList();
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Restarting at page 1 and resetting the endless list's load-more state lets a
                // list that had already reached its end, or had failed, page in again.
                pageIndex = 1;
                recyclerView.resetLoadMore();
                loadMasterList();
            }
        });

        recyclerView.setOnLoadMoreListener(new EndlessRecyclerView.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // Requests whatever page pageIndex holds now, which the last successful load
                // advanced.
                loadMasterList();
            }
        });

        applicationLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(ManageMasterActivity.this, MasterApplicationActivity.class);
                startActivity(intent);
            }
        });
    }

    private void loadMasterList() {
        // Cancels a call that is still running before starting another, so only the newest request
        // is kept in request.
        if (request != null && !request.isCancelled()) {
            request.cancel();
        }

        // The page size 10 passed here must match the 10 in the end-of-list check below.
        request = ApiRequests.getBranchServantList(currentUser.getBranchToken(), pageIndex, 10, new ResultCallback<MasterListResponse>() {
            @Override
            public void onSuccess(MasterListResponse response) {
                swipeRefreshLayout.setRefreshing(false);
                if (response.isSuccessfull() && response.getResult() != null) {
                    masterList = response.getResult().getList();

                    // The banner is updated from every page's response, not only the first; an
                    // apply count of 0 hides it, otherwise the count is shown, e.g. 3 shows "3".
                    if (response.getResult().getApplyNumber() == 0){
                        readLayout.setVisibility(View.GONE);
                    } else {
                        readLayout.setVisibility(View.VISIBLE);
                        applicationNumber.setText(String.valueOf(response.getResult().getApplyNumber()));
                    }

                    // pageIndex is read before the increment below, so page 1 replaces the rows
                    // and every later page appends.
                    if (pageIndex == 1) {
                        adapter.setMasters(masterList);
                    } else {
                        adapter.appendMasters(masterList);
                    }
                    pageIndex++;

                    // A page shorter than 10 means no more data: with nothing in the adapter the
                    // empty view shows, otherwise end-of-list. A full page keeps load-more
                    // enabled, so a total of exactly 20 rows ends only after a third request
                    // returns 0 rows and the adapter, holding 20, reports no more data.
                    if (masterList.size() < 10) {
                        if (adapter.getItemCount() == 0) {
                            recyclerView.showEmpty();
                        } else {
                            recyclerView.noMoreData();
                        }
                    } else {
                        recyclerView.loadMoreComplete();
                    }
                } else {
                    // A server-side failure leaves pageIndex unchanged, so the next load-more
                    // retries the same page.
                    recyclerView.loadMoreFailed();
                    ToastUtils.show(ManageMasterActivity.this,response.getMsg());
                }
            }

            @Override
            public void onError(ErrorType errorType, String msg) {
                swipeRefreshLayout.setRefreshing(false);
                // pageIndex is still 1 only when no page has succeeded since the last reset; then
                // the rows are cleared and the error view is shown, while a failure on a later
                // page only marks load-more failed and keeps the rows already shown.
                if (pageIndex == 1) {
                    adapter.clearMasters();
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
        if (request != null && !request.isCancelled()) {
            request.cancel();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Each return to this screen clears the rows and reloads from page 1, so the list reflects
        // whatever changed while the user was away.
        adapter.clearMasters();
        pageIndex = 1;
        loadMasterList();
    }

    /**
     * Works on the activity's masterItems field rather than a copy of its own, so setMasters,
     * appendMasters, clearMasters and removeMaster all change that one shared list.
     */
    public class MasterAdapter extends RecyclerView.Adapter<MasterViewHolder> {

        public MasterViewHolder createHolder(ViewGroup parent, int viewType) {
            return new MasterViewHolder(LayoutInflater.from(ManageMasterActivity.this).inflate(R.layout.list_item_manage_master, parent, false));
        }

        public void clearMasters() {
            // The check covers masterItems having been set to null through setMasters; the view is
            // refreshed either way.
            if (masterItems != null) {
                masterItems.clear();
            }
            this.notifyDataSetChanged();
        }

        /**
         * index must lie within masterItems; this call animates only the removed row.
         */
        public void removeMaster(int index) {
            masterItems.remove(index);
            notifyItemRemoved(index);
        }

        @Override
        public void onBindViewHolder(MasterViewHolder holder, final int position) {
            bindHolder(holder,position);
        }

        /**
         * Both click listeners keep the position from bind time and read masterItems only when
         * clicked; after a removal, the full notifyDataSetChanged in unbindMaster rebinds the rows
         * so their kept positions match the shifted list.
         */
        public void bindHolder(MasterViewHolder holder, final int position) {
            ImageLoader.getInstance().displayImage("http://cdn.example/"+masterItems.get(position).getServantAvatar(), holder.avatarView, displayOptions);

            holder.nameView.setText(masterItems.get(position).getServantName());

            holder.itemLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(ManageMasterActivity.this, MasterInfoActivity.class);
                    intent.putExtra("name",masterItems.get(position).getServantName());
                    intent.putExtra("servantId", masterItems.get(position).getServantId());
                    startActivity(intent);
                }
            });

            holder.deleteView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Rows of type 1 cannot be deleted, and a toast says the administrator cannot
                    // remove itself; every other type gets the confirmation dialog.
                    if (masterItems.get(position).getType() == 1){
                        Toast.makeText(ManageMasterActivity.this,"不能删除管理员自己！",Toast.LENGTH_SHORT).show();
                    } else {
                        showUnbindDialog(position);
                    }
                }
            });
        }

        /**
         * Keeps the caller's list as masterItems itself, so later pages are appended into the very
         * list passed in for page 1.
         */
        public void setMasters(List<MasterListInfo> users) {
            ManageMasterActivity.this.masterItems = users;
            this.notifyDataSetChanged();
        }

        /**
         * A null page adds nothing but still refreshes the view.
         */
        public void appendMasters(List<MasterListInfo> users) {
            if (ManageMasterActivity.this.masterItems == null) {
                ManageMasterActivity.this.masterItems = new ArrayList<>();
            }
            if (users != null) {
                ManageMasterActivity.this.masterItems.addAll(users);
            }
            this.notifyDataSetChanged();
        }

        @Override
        public int getItemCount() {
            return masterItems != null ? masterItems.size() : 0;
        }

        @Override
        public MasterViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
            return this.createHolder(viewGroup,i);
        }
    }

    /**
     * Looks up the row's views once, so binding does not search the layout again.
     */
    public class MasterViewHolder extends RecyclerView.ViewHolder {
        public LinearLayout itemLayout;
        public TextView deleteView;
        public CircleAvatarView avatarView;
        private TextView nameView;

        public MasterViewHolder(View itemView) {

            super(itemView);
            itemLayout = (LinearLayout) itemView.findViewById(R.id.show);
            deleteView = (TextView) itemView.findViewById(R.id.click);
            avatarView = (CircleAvatarView) itemView.findViewById(R.id.Master_Avatar);
            nameView = (TextView) itemView.findViewById(R.id.TextView_Master_Name);
        }


    }

    /**
     * Confirmation for unbinding the row at position: the title names the servant, the sure button
     * dismisses and calls unbindMaster with that row's id, and the close button only dismisses.
     * The dialog is widened to the display's width.
     */
    public void showUnbindDialog(final int position) {
        final Dialog dialog = new Dialog(this);
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_unbind, null);
        dialog.setContentView(view);
        dialog.show();

        Display display = getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
        lp.width = display.getWidth();
        dialog.getWindow().setAttributes(lp);

        dialogTitle = (TextView) view.findViewById(R.id.title_tv);
        closeButton = (Button) view.findViewById(R.id.date_choose_close_btn);
        sureButton = (Button) view.findViewById(R.id.sure_btn);

        dialogTitle.setText("" + masterItems.get(position).getServantName() + "");

        sureButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // The id is read from masterItems when the button is tapped, so it belongs to
                // whichever row is at position at that moment.
                unbindMaster(masterItems.get(position).getServantId(), position);
            }
        });

        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }

    /**
     * Uses the session's current branch token. On success the row is removed locally without
     * fetching the list again, and both outcomes toast the server's message.
     */
    private void unbindMaster(String servantId, final int position){
        ApiRequests.deleteServant(UserSession.getInstance().getUserInfo().getBranchToken(), servantId, new ResultCallback<BaseHttpResponse>() {
            @Override
            public void onSuccess(BaseHttpResponse response) {
                if (response.isSuccessfull()){
                    adapter.removeMaster(position);
                    adapter.notifyDataSetChanged();
                    ToastUtils.show(ManageMasterActivity.this,response.getMsg());
                } else {
                    ToastUtils.show(ManageMasterActivity.this,response.getMsg());
                }
            }

            @Override
            public void onError(ErrorType errorType, String msg) {
                ToastUtils.show(ManageMasterActivity.this, R.string.network_err_info);
            }
        });
    }
}
