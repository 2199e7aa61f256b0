package com.renvonor.shifu.ui.job;

import android.os.Bundle;

import com.renvonor.shifu.R;

/**
 * Searching gadgets (Navigator.startJobGadgetSearch): its title; it is started with no data.
 */
public class JobGadgetSearchActivity extends JobPlainActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        show(R.string.job_gadget_search, null);
    }
}
