/*
 * Shows a withdrawal confirmation that closes when the toolbar navigation or the OK button is
 * pressed.
 */
package com.renvonor.shifu.ui.mine;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;

import com.renvonor.shifu.R;
import com.renvonor.shifu.ui.base.BaseActivity;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;

@ContentView(R.layout.activity_cash_success)
public class CashSuccessActivity extends BaseActivity {

    private void initViews() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.Toolbar);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CashSuccessActivity.this.finish();
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initViews();
    }

    /**
     * Only Button_OK is bound, and it just finishes. CashActivity already finished itself after
     * opening this screen, so it is not the screen this one returns to.
     */
    @Event({R.id.Button_OK})
    private void onClick(View view) {
        switch (view.getId()) {
            case R.id.Button_OK:
                finish();
                break;
            default:
                break;
        }
    }
}
