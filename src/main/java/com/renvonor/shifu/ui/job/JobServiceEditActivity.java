package com.renvonor.shifu.ui.job;

import android.os.Bundle;

import com.renvonor.shifu.R;

/**
 * Editing an order's service content (Navigator.startJobServiceEdit): its title and the order and service it was started with.
 */
public class JobServiceEditActivity extends JobPlainActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        show(R.string.job_service_edit, getString(R.string.job_plain_order, getIntent().getStringExtra("order_id"))
                + "\n" + getString(R.string.job_plain_service, getIntent().getStringExtra("service_id")));
    }
}
