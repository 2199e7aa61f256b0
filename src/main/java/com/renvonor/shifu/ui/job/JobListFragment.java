package com.renvonor.shifu.ui.job;

import android.os.Bundle;

import com.renvonor.shifu.data.entity.account.UserInfo;
import com.renvonor.shifu.ui.branches.adapter.BranchesJobListFragment;

/**
 * One page of the Job tab: the order list of one status, asked with the servant's own token
 * and shown in the servant's view (mode 1).
 */
public class JobListFragment extends BranchesJobListFragment {

    public static JobListFragment newInstance(int orderStatus) {
        JobListFragment fragment = new JobListFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("order_status", orderStatus);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected String getToken(UserInfo userInfo) {
        return userInfo.getServantToken();
    }

    @Override
    protected int getMode() {
        return 1;
    }
}
