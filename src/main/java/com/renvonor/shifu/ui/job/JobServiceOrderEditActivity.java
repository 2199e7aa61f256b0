package com.renvonor.shifu.ui.job;

import android.os.Bundle;

import com.renvonor.shifu.R;

/**
 * Editing an order's service order (Navigator.startJobServiceOrderEdit): its title and the order, service and type it was started with.
 */
public class JobServiceOrderEditActivity extends JobPlainActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        show(R.string.job_service_order_edit, getString(R.string.job_plain_order, getIntent().getStringExtra("order_id"))
                + "\n" + getString(R.string.job_plain_service, getIntent().getStringExtra("service_id"))
                + "\n" + getString(R.string.job_plain_type, getIntent().getIntExtra("order_type", 0)));
    }
}
