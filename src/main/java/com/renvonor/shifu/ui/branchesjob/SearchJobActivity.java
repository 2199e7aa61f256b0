/*
 * Collects order search criteria and opens SearchJobResultActivity with them. The master row opens
 * RelatedMasterActivity for a result, and an accepted result writes the returned name into
 * masterView. The search button then sends the order number, customer name, mobile, address and
 * the displayed master name as string extras.
 */
package com.renvonor.shifu.ui.branchesjob;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.renvonor.shifu.R;
import com.renvonor.shifu.ui.base.BaseActivity;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

/**
 * 搜索工单
 */
@ContentView(R.layout.activity_search_job)
public class SearchJobActivity extends BaseActivity {
    @ViewInject(R.id.EditText_Job_No)
    private EditText orderNoInput;
    @ViewInject(R.id.EditText_Customer_Name)
    private EditText customerNameInput;
    @ViewInject(R.id.EditText_Customer_Mobile)
    private EditText customerMobileInput;
    @ViewInject(R.id.EditText_Address)
    private EditText addressInput;

    @ViewInject(R.id.TextView_Master)
    private TextView masterView;

    private String masterName;

    /**
     * One handler serves both views bound by the xutils Event annotation and tells them apart by
     * view id.
     */
    @Event({R.id.Button_Search_Job, R.id.LinearLayout_Master})
    private void click(View view) {
        if (view.getId() == R.id.LinearLayout_Master) {
            // Request code 5 is the one onActivityResult checks before taking the chosen master.
            startActivityForResult(new Intent(this, RelatedMasterActivity.class), 5);
        } else if (view.getId() == R.id.Button_Search_Job) {
            Intent intent = new Intent(this, SearchJobResultActivity.class);

            intent.putExtra("orderNo", orderNoInput.getText().toString());
            // Taken from masterView's text rather than from masterName, so it is whatever the view
            // currently shows. Empty fields are sent as empty strings, not left out.
            intent.putExtra("servantName", masterView.getText().toString());
            intent.putExtra("customerName", customerNameInput.getText().toString());
            intent.putExtra("customerMobile", customerMobileInput.getText().toString());
            intent.putExtra("address", addressInput.getText().toString());

            startActivity(intent);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (resultCode == RESULT_OK && requestCode == 5) {
            // With RESULT_OK the returned data is expected to carry the "master" extra; a
            // cancelled pick leaves the previous name in place.
            masterName = data.getStringExtra("master");
            masterView.setText(masterName);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Toolbar toolbar = (Toolbar) findViewById(R.id.Toolbar);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }
}
