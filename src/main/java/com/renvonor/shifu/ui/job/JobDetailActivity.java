package com.renvonor.shifu.ui.job;

import android.os.Bundle;
import android.view.View;

import com.renvonor.shifu.R;
import com.renvonor.shifu.data.entity.job.JobListInfo;
import com.renvonor.shifu.ui.base.BaseActivity;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;

/**
 * Hosts the order detail. Started with the order itself ("order_info", from the order lists) or
 * with its id ("orderId", from messages and pushes); "mode" is the detail's view: "1" the
 * servant's, "2" the branch's.
 */
@ContentView(R.layout.activity_job_detail)
public class JobDetailActivity extends BaseActivity {

    private String orderId;
    private String mode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        JobListInfo jobListInfo = getIntent().getParcelableExtra("order_info");
        orderId = jobListInfo != null ? jobListInfo.getOrderId() : getIntent().getStringExtra("orderId");
        mode = getIntent().getStringExtra("mode");
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.FrameLayout_Content, JobDetailFragment.newInstance(orderId, mode))
                    .commit();
        }
    }

    @Event(R.id.ImageView_Back)
    private void onBack(View view) {
        finish();
    }
}
