package com.renvonor.shifu.ui.job;

import android.os.Bundle;

import com.renvonor.shifu.R;

/**
 * Editing an order's gadget (Navigator.startJobGadgetEdit): its title and the order, gadget and type it was started with.
 */
public class JobGadgetEditActivity extends JobPlainActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        show(R.string.job_gadget_edit, getString(R.string.job_plain_order, getIntent().getStringExtra("order_id"))
                + "\n" + getString(R.string.job_plain_gadget, getIntent().getStringExtra("gadget_id"))
                + "\n" + getString(R.string.job_plain_type, getIntent().getIntExtra("order_type", 0)));
    }
}
