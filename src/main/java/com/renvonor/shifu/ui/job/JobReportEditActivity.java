package com.renvonor.shifu.ui.job;

import android.os.Bundle;

import com.renvonor.shifu.R;
import com.renvonor.shifu.data.entity.job.JobListInfo;

/**
 * Editing an order's report (Navigator.startJobReportEdit): its title and the order it was started with.
 */
public class JobReportEditActivity extends JobPlainActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        JobListInfo jobListInfo = getIntent().getParcelableExtra("order_info");
        show(R.string.job_report_edit, jobListInfo == null ? null : getString(R.string.job_plain_order, jobListInfo.getOrderId()));
    }
}
