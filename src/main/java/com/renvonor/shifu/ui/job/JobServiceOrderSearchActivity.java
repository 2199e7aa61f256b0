package com.renvonor.shifu.ui.job;

import android.os.Bundle;

import com.renvonor.shifu.R;

/**
 * Searching service orders (Navigator.startJobServiceOrderSearch): its title; it is started with no data.
 */
public class JobServiceOrderSearchActivity extends JobPlainActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        show(R.string.job_service_order_search, null);
    }
}
