/*
 * Lists branches in a RecyclerView and lets the user ask to join one or move to one. Tapping a row
 * shows a toast when that row is the current branch and applyStatus is "2". Otherwise it opens a
 * full-width confirmation dialog. Confirming sends joinBranch when applyMode is "1" or
 * changeBranch when it is "2", using the servant token from UserSession. A successful reply posts
 * AuthRefreshEvent and BranchesChangeEvent on the default EventBus, and a rejected one shows the
 * server message. The dialog's views are kept in fields so the request callbacks can re-enable the
 * confirm button, and setBranches must supply a list before any rows appear.
 */
package com.renvonor.shifu.ui.branches.adapter;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.renvonor.shifu.R;
import com.renvonor.shifu.api.ApiRequests;
import com.renvonor.shifu.data.event.AuthRefreshEvent;
import com.renvonor.shifu.data.event.BranchesChangeEvent;
import com.renvonor.shifu.data.entity.BaseHttpResponse;
import com.renvonor.shifu.data.entity.branches.SearchBranchesInfo;
import com.renvonor.shifu.global.UserSession;
import com.renvonor.shifu.http.ErrorType;
import com.renvonor.shifu.http.ResultCallback;
import com.renvonor.shifu.utils.ToastUtils;

import java.util.List;

public class BranchesAdapter extends RecyclerView.Adapter<BranchesAdapter.BranchViewHolder> {
    private List<SearchBranchesInfo> branches;
    private Context context;
    private Activity activity;
    /**
     * Compared, together with applyStatus, against each tapped row's branch id to block a second
     * application for the same branch.
     */
    private String currentBranchId;
    private String applyStatus;
    /**
     * "1" routes a confirmed choice to joinBranch and "2" to changeBranch; any other value sends
     * no request.
     */
    private String applyMode;
    /**
     * Reassigned each time a dialog is built and read later by the request callbacks, so they act
     * on the button of the most recently built dialog.
     */
    private Button dialogSureButton;
    private Button dialogCloseButton;
    private TextView dialogContentView;
    public BranchesAdapter(Context context,Activity activity,String applyMode,String currentBranchId,String applyStatus) {
        this.context = context;
        this.activity = activity;
        this.applyMode = applyMode;
        this.currentBranchId = currentBranchId;
        this.applyStatus = applyStatus;
    }

    /**
     * Asks the server to add the signed-in servant to branchId. On success it broadcasts both
     * events so subscribers can refresh auth and branch data. A rejected reply shows the server's
     * message, and a transport error only re-enables the button.
     */
    private void submitApply(String branchId){
        ApiRequests.joinBranch(UserSession.getInstance().getUserInfo().getServantToken(), branchId, new ResultCallback<BaseHttpResponse>() {
            @Override
            public void onSuccess(BaseHttpResponse response) {
                dialogSureButton.setEnabled(true);
                if (response.isSuccessfull()) {
                    org.greenrobot.eventbus.EventBus.getDefault().post(new AuthRefreshEvent());
                    org.greenrobot.eventbus.EventBus.getDefault().post(new BranchesChangeEvent());
                }else{
                    ToastUtils.show(context, response.getMsg());
                }
            }

            @Override
            public void onError(ErrorType errorType, String error) {
                dialogSureButton.setEnabled(true);
            }
        });
    }
    /**
     * Builds a new Dialog on every call. After show() its window width is set to the full display
     * width, replacing the dialog's default width.
     */
    private void showConfirmDialog(String name,final int position) {
        final Dialog dialog = new Dialog(context);
        View contentView = LayoutInflater.from(context).inflate(R.layout.dialog_branches, null);
        dialog.setContentView(contentView);
        dialog.show();

        Display display = activity.getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
        params.width = display.getWidth();
        dialog.getWindow().setAttributes(params);

        dialogContentView = (TextView)contentView.findViewById(R.id.content);
        dialogCloseButton = (Button)contentView.findViewById(R.id.date_choose_close_btn);
        dialogSureButton = (Button)contentView.findViewById(R.id.sure_btn);
        dialogContentView.setText("确定要申请加入「" + name+ "」吗？");
        dialogSureButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                // Stays disabled until the callback of submitApply or submitChange re-enables it.
                dialogSureButton.setEnabled(false);
                if (applyMode.equals("1")) {
                    // position is the one captured when the row was bound, and the id is looked up
                    // in whatever the branches list holds at tap time.
                    submitApply(branches.get(position).getBranchId());
                }else if(applyMode.equals("2")){
                    submitChange(branches.get(position).getBranchId());
                }
            }
        });
        dialogCloseButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
    }
    /**
     * Works like submitApply but calls changeBranch, and it also toasts the server message when
     * the change succeeds.
     */
    private void submitChange(String branchId) {
        ApiRequests.changeBranch(UserSession.getInstance().getUserInfo().getServantToken(), branchId, new ResultCallback<BaseHttpResponse>() {
            @Override
            public void onSuccess(BaseHttpResponse response) {
                dialogSureButton.setEnabled(true);
                if (response.isSuccessfull()) {
                    ToastUtils.show(context,response.getMsg());
                    org.greenrobot.eventbus.EventBus.getDefault().post(new AuthRefreshEvent());
                org.greenrobot.eventbus.EventBus.getDefault().post(new BranchesChangeEvent());
                }else {
                    ToastUtils.show(context, response.getMsg());
                }
            }

            @Override
            public void onError(ErrorType errorType, String error) {
                dialogSureButton.setEnabled(true);
            }
        });
    }

    @Override
    public int getItemCount() {
        // Stays zero until setBranches supplies a list, so nothing is bound while branches is
        // null.
        return branches != null ? branches.size() : 0;
    }

    @Override
    public void onBindViewHolder(BranchViewHolder holder, int position) {
        onBindItem(holder, position);
    }

    @Override
    public BranchViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return onCreateItem(parent, viewType);
    }

    public BranchViewHolder onCreateItem(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_search_branches, parent, false);
        return new BranchViewHolder(view);
    }

    /**
     * The listener reads branches at click time. Only the pair of a matching current branch id and
     * applyStatus "2" blocks the dialog; for example, the same id with status "1" still opens it.
     */
    public void onBindItem(BranchViewHolder holder, final int position) {
        holder.bindData(branches.get(position));
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(branches.get(position).getBranchId().equals(currentBranchId)&&applyStatus.equals("2")){
                    Toast.makeText(context,"网点已在申请中，不能重复申请!",Toast.LENGTH_SHORT).show();
                }else {
                    showConfirmDialog(branches.get(position).getName(), position);
                }
            }
        });
    }

    /**
     * Keeps the given list reference and redraws every row.
     */
    public void setBranches(List<SearchBranchesInfo> branches) {
        this.branches = branches;
        notifyDataSetChanged();
    }

    /**
     * Finds the name and branch-number views once per inflated row, so binding a row only sets
     * their text.
     */
    public class BranchViewHolder extends RecyclerView.ViewHolder {
        private TextView nameView;
        private TextView numberView;

        public BranchViewHolder(View v) {
            super(v);

            nameView = (TextView) v.findViewById(R.id.TextView_Name);
            numberView = (TextView) v.findViewById(R.id.TextView_Number);
        }

        public void bindData(SearchBranchesInfo info) {
            nameView.setText(info.getName());
            numberView.setText(info.getBranchNo());
        }
    }
}
