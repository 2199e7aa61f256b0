/*
 * Withdraws part of a balance to an Alipay account. onCreate reads the balance and an account type
 * from the launching intent, and a saved balance replaces the intent value after recreation.
 * initViews shows the balance and limits the amount field to two decimals. On OK, applyWithdraw
 * checks the amount against the balance, picks the token for the account type and sends the
 * request. Success opens the success screen, posts CashSuccessEvent and closes this one.
 */
package com.renvonor.shifu.ui.mine;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.renvonor.shifu.R;
import com.renvonor.shifu.api.ApiRequests;
import com.renvonor.shifu.data.entity.BaseHttpResponse;
import com.renvonor.shifu.data.entity.account.UserInfo;
import com.renvonor.shifu.data.event.CashSuccessEvent;
import com.renvonor.shifu.global.UserSession;
import com.renvonor.shifu.http.ErrorType;
import com.renvonor.shifu.http.ResultCallback;
import com.renvonor.shifu.ui.Navigator;
import com.renvonor.shifu.ui.base.BaseActivity;
import com.renvonor.shifu.utils.DialogUtils;
import com.renvonor.shifu.utils.StringUtils;
import com.renvonor.shifu.utils.ToastUtils;

import java.text.DecimalFormat;

import org.greenrobot.eventbus.EventBus;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_cash)
public class CashActivity extends BaseActivity {
    @ViewInject(R.id.EditText_Amount)
    private EditText amountEdit;
    @ViewInject(R.id.EditText_Alipay)
    private EditText alipayEdit;
    @ViewInject(R.id.TextView_Balance)
    private TextView balanceText;

    /**
     * Chosen in applyWithdraw from accountType: "1" gives the servant token, "2" the branch token,
     * and any other value leaves the field as it was.
     */
    private String token;

    private String accountType;

    /**
     * Upper bound for a withdrawal; taken from the "balance" extra, 0 when absent, and kept in
     * onSaveInstanceState across recreation.
     */
    private double balance;

    private void initViews() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.Toolbar);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CashActivity.this.finish();
            }
        });
        // Always shows two decimals and at least one integer digit, e.g. 12.5 becomes "12.50" and
        // 0 becomes "0.00".
        DecimalFormat df = new DecimalFormat("#####0.00");
        balanceText.setText(df.format(balance));
        amountEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {}

            @Override
            public void afterTextChanged(Editable s) {
                String text = s.toString();
                // 如果包含小数点
                int posDot = text.indexOf(".");
                // Only a dot after the first character is handled. For "12.345" the dot is at 2
                // and three digits follow, so delete(5, 6) removes the final 5, leaving "12.34". A
                // leading dot such as ".123" is not trimmed.
                if (posDot > 0) {
                    if (text.length() - posDot - 1 > 2) {//限制输入两位小数
                        s.delete(posDot + 3, posDot + 4); // 两位小数抹去再输入的
                    }
                }
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        balance = getIntent().getDoubleExtra("balance", 0);
        accountType = getIntent().getStringExtra("type");
        // Saved state takes precedence over the intent extra; only the balance is restored, while
        // accountType is always reread from the intent.
        if (savedInstanceState != null) {
            balance = savedInstanceState.getDouble("balance");
        }
        initViews();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putDouble("balance", balance);
    }

    private void applyWithdraw() {
        String amount = amountEdit.getText().toString();
        // A lone dot passes the empty check, but Double.parseDouble throws on it, so it is refused
        // here too.
        if (StringUtils.isEmpty(amount) || amount.equals(".")) {
            ToastUtils.show(this, "请输入金额");
            return;
        }
        // An amount equal to the balance is allowed; only a larger one is refused.
        if (Double.parseDouble(amount) > balance) {
            ToastUtils.show(this, "余额不足");
            return;
        }
        String alipay = alipayEdit.getText().toString();
        if (StringUtils.isEmpty(alipay)) {
            ToastUtils.show(this, "请输入支付宝账号");
            return;
        }
        UserInfo userInfo = UserSession.getInstance().getUserInfo();
        if(!accountType.isEmpty() && accountType.equals("1")){
            token = userInfo.getServantToken();
        }else if(!accountType.isEmpty() && accountType.equals("2")){
            token = userInfo.getBranchToken();
        }

        final Dialog dialog = DialogUtils.showLoadingDialog(this, 0, R.string.submiting_data);
        ApiRequests.applyWithdraw(token, alipay, Double.parseDouble(amount), new ResultCallback<BaseHttpResponse>() {
            @Override
            public void onSuccess(BaseHttpResponse response) {
                dialog.dismiss();
                // On success the success screen is started and CashSuccessEvent goes to EventBus
                // subscribers before this activity finishes.
                if (response.isSuccessfull()) {
                    ToastUtils.show(CashActivity.this, R.string.data_submit_success);
                    Navigator.startCashSuccess(CashActivity.this);
                    EventBus.getDefault().post(new CashSuccessEvent());
                    CashActivity.this.finish();
                } else {
                    ToastUtils.show(CashActivity.this, response.getMsg());
                }
            }
            @Override
            public void onError(ErrorType errorType, String msg) {
                dialog.dismiss();
                ToastUtils.show(CashActivity.this, R.string.network_err_info);
            }
        });
    }

    @Event({R.id.Button_OK})
    private void onClick(View view) {
        switch (view.getId()) {
            case R.id.Button_OK:
                applyWithdraw();
                break;
            default:
                break;
        }
    }
}
