/*
 * Lists join applications for a branch and lets the user approve or reject the pending ones.
 * bindHolder picks each row's look from its application's status: 2 shows refuse and agree
 * buttons, while 1, 3 and 4 show a finished label. Agree calls submitApproval directly with action
 * 1. Refuse goes through showRejectDialog, whose confirm button calls submitApproval with action
 * 2. On a successful response the entry's status is rewritten and the row rebound. Tapping a row
 * opens MasterInfoActivity for that servant. setList keeps the caller's list object itself, so
 * clearList and status updates change that list too.
 */
package com.renvonor.shifu.ui.managebranches.adapter;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.renvonor.shifu.R;
import com.renvonor.shifu.api.ApiRequests;
import com.renvonor.shifu.data.entity.BaseHttpResponse;
import com.renvonor.shifu.data.entity.branches.ApplyMasterInfo;
import com.renvonor.shifu.global.UserSession;
import com.renvonor.shifu.http.ErrorType;
import com.renvonor.shifu.http.ResultCallback;
import com.renvonor.shifu.ui.managebranches.MasterInfoActivity;
import com.renvonor.shifu.utils.ToastUtils;
import com.renvonor.shifu.widget.CircleAvatarView;

import java.util.ArrayList;
import java.util.List;

public class ApplyMasterAdapter extends RecyclerView.Adapter<ApplyMasterAdapter.ApplyViewHolder> {
    /**
     * Null until setList or appendList runs; getItemCount treats null as empty, so the adapter can
     * be attached before data arrives.
     */
    List<ApplyMasterInfo> applyList;
    private Context context;
    /**
     * Used only for its window manager, to size the reject dialog to the display width.
     */
    private Activity activity;
    private DisplayImageOptions avatarOptions = new DisplayImageOptions.Builder()
            .showImageForEmptyUri(R.mipmap.ic_default_avatar) // 设置图片Uri为空或是错误的时候显示的图片
            .showImageOnFail(R.mipmap.ic_default_avatar) // 设置图片加载或解码过程中发生错误显示的图片
            .showImageOnLoading(R.mipmap.ic_default_avatar) // 设置图片在下载期间显示的图片
            .cacheInMemory(true) // 设置下载的图片是否缓存在内存中
            .cacheOnDisk(true) // 设置下载的图片是否缓存在SD卡中
            .build();

    public ApplyMasterAdapter(Context context,Activity activity) {
        this.context = context;
        this.activity=activity;
    }


    /**
     * Views of the most recently shown reject dialog; each call of showRejectDialog overwrites
     * them.
     */
    private TextView titleView;
    private Button closeButton;
    private Button sureButton;

    /**
     * Asks for confirmation before rejecting the entry at position and names the servant in the
     * title, e.g. 确定要拒绝[X]加入吗？ for servant name X. The dialog is widened to the full display width
     * after it is shown. The close button only dismisses it and sends no request.
     */
    public void showRejectDialog(final ApplyViewHolder holder,final int position) {
        final Dialog dialog = new Dialog(context);
        View v=LayoutInflater.from(context).inflate(R.layout.dialog_unbind, null);
        dialog.setContentView(v);
        dialog.show();
        Display display = activity.getWindowManager().getDefaultDisplay();
        android.view.WindowManager.LayoutParams dialogParams = dialog.getWindow().getAttributes();
        dialogParams.width = display.getWidth();
        dialog.getWindow().setAttributes(dialogParams);
        titleView = (TextView) v.findViewById(R.id.title_tv);
        closeButton=(Button) v.findViewById(R.id.date_choose_close_btn);
        sureButton=(Button) v.findViewById(R.id.sure_btn);
        titleView.setText("确定要拒绝["+applyList.get(position).getServantName()+"]加入吗？");
        sureButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // The dialog is dismissed before the request, so a result only changes the row.
                submitApproval(applyList.get(position).getServantId(),2,position,holder);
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
      * Holds the row's views: refuse and agree are shown only for pending entries, and finishView
      * only for settled ones.
      */
     static class ApplyViewHolder extends RecyclerView.ViewHolder{
        private  CircleAvatarView avatarView;
        private  TextView refuseView;
        private  TextView agreeView;
        private  TextView finishView;
        private  TextView nameView;
        public ApplyViewHolder(View itemView) {
            super(itemView);
            avatarView=(CircleAvatarView)itemView.findViewById(R.id.Master_Avatar);
            refuseView=(TextView) itemView.findViewById(R.id.TextView_Refuse);
            agreeView=(TextView) itemView.findViewById(R.id.Button_Agree);
            finishView=(TextView) itemView.findViewById(R.id.TextView_Finish);
            nameView=(TextView) itemView.findViewById(R.id.TextView_Master_Name);
        }
    }
    /**
     * Empties the current list in place. Because setList keeps its argument by reference, this
     * also empties the list object handed to setList.
     */
    public void clearList(){
        if(applyList!=null){
            applyList.clear();
        }
        this.notifyDataSetChanged();
    }

    /**
     * Sends the audit for one servant with the branch token of the signed-in user from
     * UserSession; action is 1 from the agree button and 2 from the reject dialog. An unsuccessful
     * response or a network error only shows a toast. The entry and its buttons stay as they were,
     * so the user can try again.
     */
    private void submitApproval(String servantId,final int action,final int position,final ApplyViewHolder holder){
        ApiRequests.auditServant( UserSession.getInstance().getUserInfo().getBranchToken(),servantId, action, new ResultCallback<BaseHttpResponse>() {
            @Override
            public void onSuccess(BaseHttpResponse response)
            {
                if(response.isSuccessfull()){
                    ToastUtils.show(context,response.getMsg());
                    // The application takes its final status (1 approved, 3 rejected) and its row
                    // is bound again, so a later bind shows the same look.
                    applyList.get(position).setStatus(action == 1 ? 1 : 3);
                    notifyItemChanged(position);
                }else{
                    ToastUtils.show(context,response.getMsg());
                }
            }

            @Override
            public void onError(ErrorType errorType, String msg) {
                ToastUtils.show(context,R.string.network_err_info);
            }
        });
    }

    @Override
    public int getItemCount() {
        return applyList!=null ? applyList.size():0;
    }
    /**
     * Inflated with the parent (not attached), so the item root's layout params from XML are applied.
     */
    public ApplyViewHolder createHolder(ViewGroup parent, int viewType){
        View view = LayoutInflater.from(context).inflate(R.layout.list_item_join_application, parent, false);
        return new ApplyViewHolder(view);
    }

    /**
     * Listeners created here capture position as given at bind time and read applyList at that
     * index when clicked.
     */
    public void bindHolder(final ApplyViewHolder holder,final int position){
        holder.nameView.setText(applyList.get(position).getServantName());
        ImageLoader.getInstance().displayImage("http://avatars.example/"+applyList.get(position).getServantAvatar(), holder.avatarView, avatarOptions);
        // Status 2 is pending: both action buttons show and the finished label hides.
        if(applyList.get(position).getStatus()==2){
            holder.refuseView.setVisibility(View.VISIBLE);
            holder.agreeView.setVisibility(View.VISIBLE);
            holder.finishView.setVisibility(View.GONE);
            holder.refuseView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showRejectDialog(holder,position);
                }
            });

            holder.agreeView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    submitApproval(applyList.get(position).getServantId(),1,position,holder);
                }
            });

        }else if(applyList.get(position).getStatus()==1){
            // Settled statuses hide both buttons and show a label: 1 reads 已通过 (approved), 3 reads
            // 已拒绝 (rejected) and 4 reads 已取消 (cancelled).
            holder.refuseView.setVisibility(View.GONE);
            holder.agreeView.setVisibility(View.GONE);
            holder.finishView.setVisibility(View.VISIBLE);
            holder.finishView.setText("已通过");
        }else if(applyList.get(position).getStatus()==3){
            holder.refuseView.setVisibility(View.GONE);
            holder.agreeView.setVisibility(View.GONE);
            holder.finishView.setVisibility(View.VISIBLE);
            holder.finishView.setText("已拒绝");
        }else if(applyList.get(position).getStatus()==4){
            holder.refuseView.setVisibility(View.GONE);
            holder.agreeView.setVisibility(View.GONE);
            holder.finishView.setVisibility(View.VISIBLE);
            holder.finishView.setText("已取消");
        }

        // The extras put here use the same keys MasterInfoActivity reads in onCreate.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                Intent intent=new Intent(context, MasterInfoActivity.class);
                intent.putExtra("servantId",applyList.get(position).getServantId());
                intent.putExtra("name",applyList.get(position).getServantName());
                context.startActivity(intent);
            }
        });
    }

    @Override
    public void onBindViewHolder(ApplyViewHolder holder, int position) {
        bindHolder(holder,position);
    }

    @Override
    public ApplyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder( parent, viewType);
    }

    /**
     * Replaces the backing list with the caller's list object, not a copy, and redraws every row.
     */
    public void setList(List<ApplyMasterInfo> applyList){
        this.applyList=applyList;
        this.notifyDataSetChanged();
    }

    /**
     * Adds to the current list, creating it if none was set yet; a null argument adds nothing but
     * still redraws all rows.
     */
    public void appendList(List<ApplyMasterInfo> list){
        if(applyList==null){
            applyList=new ArrayList<ApplyMasterInfo>();
        }
        if(list!=null){
            applyList.addAll(list);
        }
        this.notifyDataSetChanged();
    }
}
