package com.renvonor.shifu.ui.job;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.renvonor.shifu.R;
import com.renvonor.shifu.ui.base.BaseActivity;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

/**
 * Searching gadgets (Navigator.startJobGadgetSearch): its title; it is started with no data.
 */
@ContentView(R.layout.activity_job_plain)
public class JobGadgetSearchActivity extends BaseActivity {

    @ViewInject(R.id.TextView_Title)
    private TextView titleView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        titleView.setText(R.string.job_gadget_search);
    }

    @Event(R.id.ImageView_Back)
    private void onBack(View view) {
        finish();
    }
}
