/*
 * Lets the user split an order's total commission between a master and the branch, then passes the
 * master's share on to the master-choosing screen. The total arrives in the money extra and is
 * shown read-only. Preset views fill the input with 100, 90, 80, 70, 60 or 0 percent of the total.
 * Next checks the typed amount against the total, then launches ChooseMasterActivity with the
 * order id, the master's share and a summary string. The screen stays open and listens for
 * OrderDoneEvent, finishing itself once the dispatch further along succeeds.
 */
package com.renvonor.shifu.ui.branchesjob;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.renvonor.shifu.R;
import com.renvonor.shifu.data.event.OrderDoneEvent;
import com.renvonor.shifu.ui.base.BaseActivity;

import java.math.BigDecimal;
import java.text.DecimalFormat;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_setting_commission)
public class SettingCommissionActivity extends BaseActivity {

    @ViewInject(R.id.EditText_Commission)
    private EditText commissionInput;
    @ViewInject(R.id.TextView_Total_Commission)
    private TextView totalCommission;

    /**
     * Total commission text from the Intent. It is displayed as is and later read back from the
     * TextView, so it must be a plain decimal number.
     */
    private String money;
    private String orderId;

    /**
     * One handler serves Next and the six preset-percentage views.
     */
    @Event({R.id.Button_Next, R.id.TextView_100, R.id.TextView_90, R.id.TextView_80, R.id.TextView_70, R.id.TextView_60, R.id.TextView_0})
    private void click(View view) {
        switch (view.getId()) {
            case R.id.Button_Next:
                Intent chooseMaster = new Intent(SettingCommissionActivity.this, ChooseMasterActivity.class);

                if (commissionInput.getText().toString().isEmpty()) {
                    Toast.makeText(this, "请输入佣金!", Toast.LENGTH_SHORT).show();
                } else if (!commissionInput.getText().toString().matches("\\d+\\.?\\d*|\\.\\d+")) {
                    Toast.makeText(this, "请输入正确的佣金!", Toast.LENGTH_SHORT).show();
                } else {
                    double masterAmount = Double.valueOf(commissionInput.getText().toString());
                    // The total is parsed from the displayed text; a non-numeric total makes
                    // Double.valueOf throw NumberFormatException.
                    double maxMoney = Double.valueOf(totalCommission.getText().toString());
                    // An amount equal to the total is allowed, which leaves the branch 0.00.
                    if (masterAmount > maxMoney) {
                        Toast.makeText(this, "佣金金额超出!", Toast.LENGTH_SHORT).show();
                    } else {

                        // The pattern gives exactly two decimals and at least one integer digit.
                        // With a total of 100 and input 30, masterMoney is 30.00 and branchMoney
                        // is 70.00. The summary extra joins the total text with these two shares.
                        DecimalFormat format = new DecimalFormat("#####0.00");
                        String masterMoney = format.format(masterAmount);
                        String branchMoney = format.format(maxMoney - masterAmount);
                        chooseMaster.putExtra("money", "总佣金 " + totalCommission.getText().toString() + " = 师傅 " + masterMoney + "+ 网点" + branchMoney);
                        chooseMaster.putExtra("orderId", orderId);
                        // masterMoney is passed as the formatted string; the dispatch step later
                        // parses it back into a double.
                        chooseMaster.putExtra("masterMoney", masterMoney);

                        startActivity(chooseMaster);
                    }
                }
                break;
            case R.id.TextView_100:
                // At 100 percent the total is only reformatted to two decimals, without the
                // half-up rounding step used by the other presets.
                BigDecimal total = new BigDecimal(Double.valueOf(totalCommission.getText().toString()));
                DecimalFormat format100 = new DecimalFormat("#####0.00");
                String masterMoney = format100.format(total.doubleValue());
                commissionInput.setText(masterMoney);
                break;
            case R.id.TextView_90:
                // The share is computed in double, then rounded half up to cents before
                // formatting. For example, a total of 50 gives 45.00 here. The 80, 70 and 60
                // percent cases below follow the same steps with their own factor.
                BigDecimal share90 = new BigDecimal(Double.valueOf(totalCommission.getText().toString()) * 0.9)
                        .setScale(2, BigDecimal.ROUND_HALF_UP);
                DecimalFormat format90 = new DecimalFormat("#####0.00");
                String masterMoney90 = format90.format(share90.doubleValue());
                commissionInput.setText(masterMoney90);
                break;
            case R.id.TextView_80:
                BigDecimal share80 = new BigDecimal(Double.valueOf(totalCommission.getText().toString()) * 0.8)
                        .setScale(2, BigDecimal.ROUND_HALF_UP);
                DecimalFormat format80 = new DecimalFormat("#####0.00");
                String masterMoney80 = format80.format(share80.doubleValue());
                commissionInput.setText(masterMoney80);
                break;
            case R.id.TextView_70:
                BigDecimal share70 = new BigDecimal(Double.valueOf(totalCommission.getText().toString()) * 0.7)
                        .setScale(2, BigDecimal.ROUND_HALF_UP);
                DecimalFormat format70 = new DecimalFormat("#####0.00");
                String masterMoney70 = format70.format(share70.doubleValue());
                commissionInput.setText(masterMoney70);

                break;
            case R.id.TextView_60:
                BigDecimal share60 = new BigDecimal(Double.valueOf(totalCommission.getText().toString()) * 0.6)
                        .setScale(2, BigDecimal.ROUND_HALF_UP);
                DecimalFormat format60 = new DecimalFormat("#####0.00");
                String masterMoney60 = format60.format(share60.doubleValue());
                commissionInput.setText(masterMoney60);
                break;
            // Zero gives the whole commission to the branch.
            case R.id.TextView_0:
                commissionInput.setText("0.00");
                break;
        }
    }

    private void showTotalCommission() {
        totalCommission.setText(money);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registers so that the OrderDoneEvent posted after a successful dispatch can close this
        // screen; onDestroy unregisters it.
        EventBus.getDefault().register(this);
        Intent intent = getIntent();
        money = intent.getStringExtra("money");
        orderId = intent.getStringExtra("orderId");
        Toolbar toolbar = (Toolbar) findViewById(R.id.Toolbar);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Runs after the extras are read, because it displays the money field.
        showTotalCommission();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventDispatch(OrderDoneEvent event) {
        finish();
    }
}
