package com.renvonor.shifu.ui.job;

import android.view.View;
import android.widget.TextView;

import com.renvonor.shifu.R;
import com.renvonor.shifu.ui.base.BaseActivity;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

/**
 * The job screens that nothing in the app opens share this page: a title and the data their
 * Intent carries.
 */
@ContentView(R.layout.activity_job_plain)
public abstract class JobPlainActivity extends BaseActivity {

    @ViewInject(R.id.TextView_Title)
    private TextView titleView;
    @ViewInject(R.id.TextView_Content)
    private TextView contentView;

    protected void show(int title, String content) {
        titleView.setText(title);
        contentView.setText(content);
    }

    @Event(R.id.ImageView_Back)
    private void onBack(View view) {
        finish();
    }
}
