/*
 * Shows the branch's operating figures: jobs under way, jobs finished today and in total, balance,
 * commission and income. loadStatistics requests them with the signed-in user's branch token. On
 * success it fills the six text views; otherwise it toasts the server message or a network error.
 * It runs once when the view is created and again each time the fragment is shown after being
 * hidden, so the figures refresh whenever the tab comes back into view.
 */
package com.renvonor.shifu.ui.operate;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.TextView;

import com.renvonor.shifu.R;
import com.renvonor.shifu.api.ApiRequests;
import com.renvonor.shifu.data.entity.branches.BranchStatisitcInfo;
import com.renvonor.shifu.data.entity.branches.BranchStatistcResponse;
import com.renvonor.shifu.global.UserSession;
import com.renvonor.shifu.http.ErrorType;
import com.renvonor.shifu.http.ResultCallback;
import com.renvonor.shifu.ui.base.BaseFragment;
import com.renvonor.shifu.utils.ToastUtils;

import java.text.DecimalFormat;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.fragment_operate)
public class OperateTabFragment extends BaseFragment {
    @ViewInject(R.id.TextView_Operate_Doing_Job)
    private TextView doingJobText;
    @ViewInject(R.id.TextView_Finish_Job_Today)
    private TextView finishJobTodayText;
    @ViewInject(R.id.TextView_Finish_Job_All)
    private TextView finishJobAllText;
    @ViewInject(R.id.TextView_Balance)
    private TextView balanceText;
    @ViewInject(R.id.TextView_Commission)
    private TextView commissionText;
    @ViewInject(R.id.TextView_Income)
    private TextView incomeText;

    private void loadStatistics() {
        ApiRequests.getBranchStatistic(UserSession.getInstance().getUserInfo().getBranchToken(), new ResultCallback<BranchStatistcResponse>() {
            @Override
            public void onSuccess(BranchStatistcResponse response) {
                if (response.isSuccessfull()) {
                    // Money values get exactly two decimals and at least one integer digit, e.g.
                    // 0.5 becomes "0.50" and 1234.567 becomes "1234.57".
                    DecimalFormat df = new DecimalFormat("#####0.00");
                    BranchStatisitcInfo info = response.getResult();
                    String balance = df.format(info.getBalance());
                    // Counts are shown as plain integers without formatting.
                    String todayFinishNumber = String.valueOf(info.getTodayFinish());
                    String totalNumber = String.valueOf(info.getTotalNumber());
                    String totalIncome = df.format(info.getTotalIncome());
                    // The commission text shows the result's total bill figure.
                    String totalCommission = df.format(info.getTotalBill());
                    String underWayNumber = String.valueOf(info.getUnderway());
                    balanceText.setText(balance);
                    finishJobTodayText.setText(todayFinishNumber);
                    incomeText.setText(totalIncome);
                    finishJobAllText.setText(totalNumber);
                    doingJobText.setText(underWayNumber);
                    commissionText.setText(totalCommission);
                } else {
                    ToastUtils.show(getContext(), response.getMsg());
                }
            }

            @Override
            public void onError(ErrorType errorType, String errMsg) {
                ToastUtils.show(getContext(), R.string.network_err_info);
            }
        });
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Refreshes only when becoming visible; hiding needs no request.
        if (!hidden) {
            loadStatistics();
        }
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The first load; later ones come from onHiddenChanged.
        loadStatistics();
    }
}
