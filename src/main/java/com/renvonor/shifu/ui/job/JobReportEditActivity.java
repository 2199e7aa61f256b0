package com.renvonor.shifu.ui.job;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.renvonor.shifu.R;
import com.renvonor.shifu.data.entity.job.JobListInfo;
import com.renvonor.shifu.ui.base.BaseActivity;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

/**
 * Editing an order's report (Navigator.startJobReportEdit): its title and the order it was started with.
 */
@ContentView(R.layout.activity_job_plain)
public class JobReportEditActivity extends BaseActivity {

    @ViewInject(R.id.TextView_Title)
    private TextView titleView;
    @ViewInject(R.id.TextView_Content)
    private TextView contentView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        titleView.setText(R.string.job_report_edit);
        JobListInfo jobListInfo = getIntent().getParcelableExtra("order_info");
        if (jobListInfo != null) {
            contentView.setText(getString(R.string.job_plain_order, jobListInfo.getOrderId()));
        }
    }

    @Event(R.id.ImageView_Back)
    private void onBack(View view) {
        finish();
    }
}
