/*
 * Shows candidate masters as rows with an avatar and a name, and handles a tapped row in one of
 * two ways chosen by pickMode. In pick mode 1 the master's name goes back to the hosting activity
 * as its result. In any other mode a confirmation dialog appears, and on confirm the order is
 * dispatched to that master with the amount stored by setBranchParams. A successful dispatch posts
 * JobChangeEvent and OrderDoneEvent and finishes the hosting activity. setMasters, appendMasters
 * and clear replace, extend or empty the list, and each one refreshes the whole view.
 */
package com.renvonor.shifu.ui.branchesjob.adapter;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.renvonor.shifu.R;
import com.renvonor.shifu.api.OrderApi;
import com.renvonor.shifu.data.entity.BaseHttpResponse;
import com.renvonor.shifu.data.entity.account.UserInfo;
import com.renvonor.shifu.data.entity.branches.MasterListInfo;
import com.renvonor.shifu.data.event.JobChangeEvent;
import com.renvonor.shifu.data.event.OrderDoneEvent;
import com.renvonor.shifu.global.UserSession;
import com.renvonor.shifu.http.ErrorType;
import com.renvonor.shifu.http.ResultCallback;
import com.renvonor.shifu.utils.DialogUtils;
import com.renvonor.shifu.utils.ToastUtils;
import com.renvonor.shifu.widget.CircleAvatarView;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class MasterListAdapter extends RecyclerView.Adapter<MasterListAdapter.MasterViewHolder> {
    /**
     * Holds the row's child views. The refuse, agree and finish views come with the row layout and
     * are hidden in this list.
     */
    static class MasterViewHolder extends RecyclerView.ViewHolder {
        private CircleAvatarView avatarView;
        private TextView refuseView;
        private TextView agreeView;
        private TextView finishView;
        private TextView nameView;

        public MasterViewHolder(View itemView) {
            super(itemView);
            avatarView = (CircleAvatarView) itemView.findViewById(R.id.Master_Avatar);
            refuseView = (TextView) itemView.findViewById(R.id.TextView_Refuse);
            agreeView = (TextView) itemView.findViewById(R.id.Button_Agree);
            finishView = (TextView) itemView.findViewById(R.id.TextView_Finish);
            nameView = (TextView) itemView.findViewById(R.id.TextView_Master_Name);
        }
    }

    /**
     * Views of the most recently shown assign dialog; each showAssignDialog call reassigns them.
     */
    private TextView titleView;
    private Button closeButton;
    private Button sureButton;

    /**
     * Set through setBranchParams and read when a dispatch is confirmed, so they must be set
     * before a row in dispatch mode is confirmed.
     */
    private String orderId;
    private String masterMoney;

    /**
     * Holds the list passed to setMasters itself, so appendMasters and clear also change the
     * caller's list. It is null until data arrives, and getItemCount treats that as empty.
     */
    List<MasterListInfo> masters;
    private int pickMode;
    /**
     * The default avatar is shown while loading, for an empty path and on failure; loaded images
     * are cached in memory and on disk.
     */
    private DisplayImageOptions imageOptions = new DisplayImageOptions.Builder()
            .showImageForEmptyUri(R.mipmap.ic_default_avatar)
            .showImageOnFail(R.mipmap.ic_default_avatar)
            .showImageOnLoading(R.mipmap.ic_default_avatar)
            .cacheInMemory(true)
            .cacheOnDisk(true)
            .build();

    private Context context;
    private Activity activity;

    public MasterListAdapter(Context context, Activity activity, int pickMode) {
        this.context = context;
        this.activity = activity;
        this.pickMode = pickMode;
    }

    /**
     * Sends the dispatch for the master at position with the given amount while a loading dialog
     * is shown. Both callbacks dismiss the dialog.
     */
    private void submitMaster(int position, final String money) {
        UserInfo user = UserSession.getInstance().getUserInfo();
        Dialog dialog = DialogUtils.showLoadingDialog(context, 0, R.string.submiting_data);
        ResultCallback<BaseHttpResponse> callback = new ResultCallback<BaseHttpResponse>() {
            @Override
            public void onSuccess(BaseHttpResponse result) {
                dialog.dismiss();
                if (result.isSuccessfull()) {
                    // SettingCommissionActivity finishes on OrderDoneEvent, and the hosting
                    // activity is finished just below, so both screens of the flow close.
                    EventBus.getDefault().post(new JobChangeEvent());
                    EventBus.getDefault().post(new OrderDoneEvent());

                    activity.finish();
                    ToastUtils.show(context, R.string.data_submit_success);
                } else {
                    ToastUtils.show(context, result.getMsg());
                }
            }

            @Override
            public void onError(ErrorType errorType, String errorMsg) {
                dialog.dismiss();
                ToastUtils.show(context, R.string.network_err_info);
            }
        };

        // money must be a numeric string: Double.parseDouble throws NullPointerException on null
        // and NumberFormatException on other text.
        OrderApi.dispatchOrder(user.getBranchToken(), orderId, masters.get(position).getServantId(), Double.parseDouble(money), callback);
    }

    /**
     * Pick mode sends no request: it returns the master's name under the master extra with
     * RESULT_OK and closes the hosting activity.
     */
    private void returnMaster(int position) {
        Intent intent = new Intent();
        intent.putExtra("master", masters.get(position).getServantName());
        activity.setResult(Activity.RESULT_OK, intent);
        activity.finish();
    }

    /**
     * Asks for confirmation before dispatching to the master at position. Only the sure button
     * calls submitMaster, passing the amount from setBranchParams.
     */
    public void showAssignDialog(final int position) {
        final Dialog dialog = new Dialog(context);
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_unbind, null);
        dialog.setContentView(view);
        dialog.show();

        // The window width is set after show(), so the dialog spans the full display width.
        Display display = activity.getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
        lp.width = display.getWidth();
        dialog.getWindow().setAttributes(lp);

        titleView = (TextView) view.findViewById(R.id.title_tv);
        closeButton = (Button) view.findViewById(R.id.date_choose_close_btn);
        sureButton = (Button) view.findViewById(R.id.sure_btn);

        titleView.setText("确定要派单给「" + masters.get(position).getServantName() + "」吗？");

        sureButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                submitMaster(position, masterMoney);
            }
        });
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }

    public MasterViewHolder createMasterHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.list_item_join_application, parent, false);
        return new MasterViewHolder(view);
    }

    /**
     * Fills a row and installs a click listener that keeps the position the row had when it was
     * bound.
     */
    public void bindMaster(MasterViewHolder holder, final int position) {
        holder.agreeView.setVisibility(View.GONE);
        holder.refuseView.setVisibility(View.GONE);
        holder.finishView.setVisibility(View.GONE);
        holder.nameView.setText(masters.get(position).getServantName());
        // The stored avatar value is a path appended to a fixed CDN base.
        String avatar = "http://cdn.example/" + masters.get(position).getServantAvatar();
        ImageLoader.getInstance().displayImage(avatar, holder.avatarView, imageOptions);

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // pick mode 1 returns the chosen master to the caller, otherwise the order is dispatched
                if (pickMode == 1) {
                    returnMaster(position);
                } else {
                    showAssignDialog(position);
                }
            }
        });
    }

    /**
     * Stores the order id and the master's share from the commission step; call it before any
     * dispatch-mode confirmation.
     */
    public void setBranchParams(String orderId, String masterMoney) {
        this.orderId = orderId;
        this.masterMoney = masterMoney;
    }

    public void setMasters(List<MasterListInfo> masters) {
        this.masters = masters;
        notifyDataSetChanged();
    }

    /**
     * Creates the list if none exists yet and skips a null batch; the view is refreshed either
     * way.
     */
    public void appendMasters(List<MasterListInfo> moreMasters) {
        if (this.masters == null) {
            this.masters = new ArrayList<MasterListInfo>();
        }
        if (moreMasters != null) {
            this.masters.addAll(moreMasters);
        }
        notifyDataSetChanged();
    }

    /**
     * Empties the current list in place; if there is no list yet, it only refreshes the view.
     */
    public void clear() {
        if (this.masters != null) {
            this.masters.clear();
        }
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return masters != null ? masters.size() : 0;
    }

    @Override
    public void onBindViewHolder(MasterViewHolder holder, int position) {
        bindMaster(holder, position);
    }

    @Override
    public MasterViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createMasterHolder(parent, viewType);
    }
}
