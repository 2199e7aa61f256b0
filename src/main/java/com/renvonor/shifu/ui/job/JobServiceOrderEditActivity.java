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
 * Editing an order's service order (Navigator.startJobServiceOrderEdit): its title and the order, service and type it was started with.
 */
@ContentView(R.layout.activity_job_plain)
public class JobServiceOrderEditActivity extends BaseActivity {

    @ViewInject(R.id.TextView_Title)
    private TextView titleView;
    @ViewInject(R.id.TextView_Content)
    private TextView contentView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        titleView.setText(R.string.job_service_order_edit);
        contentView.setText(getString(R.string.job_plain_order, getIntent().getStringExtra("order_id"))
                + "\n" + getString(R.string.job_plain_service, getIntent().getStringExtra("service_id"))
                + "\n" + getString(R.string.job_plain_type, getIntent().getIntExtra("order_type", 0)));
    }

    @Event(R.id.ImageView_Back)
    private void onBack(View view) {
        finish();
    }
}
