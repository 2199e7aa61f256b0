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

/**
 * Splits an order's total commission between the master and the branch. The total arrives as the
 * "money" extra and is shown read-only. The preset buttons fill in a share of it.
 */
@ContentView(R.layout.activity_setting_commission)
public class SettingCommissionActivity extends BaseActivity {

    @ViewInject(R.id.EditText_Commission)
    private EditText commissionInput;
    @ViewInject(R.id.TextView_Total_Commission)
    private TextView totalCommission;

    private String money;
    private String orderId;

    @Event({R.id.Button_Next, R.id.TextView_100, R.id.TextView_90, R.id.TextView_80, R.id.TextView_70, R.id.TextView_60, R.id.TextView_0})
    private void click(View view) {
        switch (view.getId()) {
            case R.id.Button_Next:
                Intent coun = new Intent(SettingCommissionActivity.this, ChooseMasterActivity.class);

                if (commissionInput.getText().toString().isEmpty()) {
                    Toast.makeText(this, "请输入佣金!", Toast.LENGTH_SHORT).show();
                } else if (!commissionInput.getText().toString().matches("\\d+\\.?\\d*|\\.\\d+")) {
                    Toast.makeText(this, "请输入正确的佣金!", Toast.LENGTH_SHORT).show();
                } else {
                    double orignalmoney = Double.valueOf(commissionInput.getText().toString());
                    double maxMoney = Double.valueOf(totalCommission.getText().toString());
                    // An amount equal to the total is allowed. The branch gets the remainder: a
                    // total of 100 with 80 for the master leaves "20.00".
                    if (orignalmoney > maxMoney) {
                        Toast.makeText(this, "佣金金额超出!", Toast.LENGTH_SHORT).show();
                    } else {

                        // "#####0.00" always gives two decimals and at least one integer digit, so
                        // 5 becomes "5.00" and 0.5 becomes "0.50".
                        DecimalFormat df1 = new DecimalFormat("#####0.00");
                        String masterMoney = df1.format(orignalmoney);
                        String dianpuMoney = df1.format(maxMoney - orignalmoney);
                        // Here "money" is display text for the next screen. The numeric master
                        // share travels separately as "masterMoney".
                        coun.putExtra("money", "总佣金 " + totalCommission.getText().toString() + " = 师傅 " + masterMoney + "+ 网点" + dianpuMoney);
                        coun.putExtra("orderId", orderId);
                        coun.putExtra("masterMoney", masterMoney);

                        startActivity(coun);
                    }
                }
                break;
            case R.id.TextView_100:
                BigDecimal maxValue = new BigDecimal(Double.valueOf(totalCommission.getText().toString()));
                DecimalFormat df = new DecimalFormat("#####0.00");
                String masterMoney = df.format(maxValue.doubleValue());
                commissionInput.setText(masterMoney);
                break;
            case R.id.TextView_90:
                // The preset shares are the total times a fraction, rounded half-up to cents. For
                // example, 55 × 0.9 = 49.5, which shows as "49.50".
                BigDecimal n = new BigDecimal(Double.valueOf(totalCommission.getText().toString()) * 0.9)
                        .setScale(2, BigDecimal.ROUND_HALF_UP);
                DecimalFormat df8 = new DecimalFormat("#####0.00");
                String masterMoney8 = df8.format(n.doubleValue());
                commissionInput.setText(masterMoney8);
                break;
            case R.id.TextView_80:
                BigDecimal n8 = new BigDecimal(Double.valueOf(totalCommission.getText().toString()) * 0.8)
                        .setScale(2, BigDecimal.ROUND_HALF_UP);
                DecimalFormat df82 = new DecimalFormat("#####0.00");
                String masterMoney82 = df82.format(n8.doubleValue());
                commissionInput.setText(masterMoney82);
                break;
            case R.id.TextView_70:
                BigDecimal n7 = new BigDecimal(Double.valueOf(totalCommission.getText().toString()) * 0.7)
                        .setScale(2, BigDecimal.ROUND_HALF_UP);
                DecimalFormat df7 = new DecimalFormat("#####0.00");
                String masterMoney7 = df7.format(n7.doubleValue());
                commissionInput.setText(masterMoney7);

                break;
            case R.id.TextView_60:
                BigDecimal n6 = new BigDecimal(Double.valueOf(totalCommission.getText().toString()) * 0.6)
                        .setScale(2, BigDecimal.ROUND_HALF_UP);
                DecimalFormat df6 = new DecimalFormat("#####0.00");
                String masterMoney6 = df6.format(n6.doubleValue());
                commissionInput.setText(masterMoney6);
                break;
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
        // Registered in onCreate and unregistered in onDestroy, so the subscription lasts exactly
        // as long as the screen.
        EventBus.getDefault().register(this);
        Intent in = getIntent();
        money = in.getStringExtra("money");
        orderId = in.getStringExtra("orderId");
        Toolbar toolbar = (Toolbar) findViewById(R.id.Toolbar);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        showTotalCommission();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * A successful dispatch posts OrderDoneEvent, which closes this screen along with the master
     * list.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventDispatch(OrderDoneEvent event) {
        finish();
    }
}
