/*
 * Lets the signed-in servant withdraw coins. onCreate wires the back button and shows the balance
 * passed in the "coin" extra, or 0 when it is absent. The OK button, bound through the xUtils
 * Event annotation, runs exchange, which checks the typed amount, shows a non-cancelable loading
 * dialog and sends the withdrawal. The dialog is dismissed on both the success and the error
 * callback, and the screen closes only when the server reports success.
 */
package com.renvonor.shifu.ui.mine;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.renvonor.shifu.R;
import com.renvonor.shifu.api.ApiRequests;
import com.renvonor.shifu.data.entity.BaseHttpResponse;
import com.renvonor.shifu.global.UserSession;
import com.renvonor.shifu.http.ErrorType;
import com.renvonor.shifu.http.ResultCallback;
import com.renvonor.shifu.ui.base.BaseActivity;
import com.renvonor.shifu.utils.DialogUtils;
import com.renvonor.shifu.utils.StringUtils;
import com.renvonor.shifu.utils.ToastUtils;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

/**
 * Exchanges (withdraws) coins. The coin balance comes from the "coin" extra
 * (Navigator.startExchange); the coin account is the signed-in servant's id.
 */
@ContentView(R.layout.activity_exchange)
public class ExchangeActivity extends BaseActivity {
    @ViewInject(R.id.TextView_Coin)
    private TextView coinText;
    @ViewInject(R.id.EditText_Amount)
    private EditText amountEdit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Toolbar toolbar = (Toolbar) findViewById(R.id.Toolbar);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // The balance shown is only the value passed in; it is not refreshed here.
        coinText.setText(String.valueOf(getIntent().getIntExtra("coin", 0)));
    }

    private void exchange() {
        String amount = amountEdit.getText().toString();
        // An empty amount stops here with a toast, before any dialog or request.
        if (StringUtils.isEmpty(amount)) {
            ToastUtils.show(this, "请输入数量");
            return;
        }
        final Dialog dialog = DialogUtils.showLoadingDialog(this, 0, R.string.submiting_data);
        String userId = UserSession.getInstance().getUserInfo().getServantId();
        // The typed text goes out as a double, e.g. "12.5" becomes 12.5.
        ApiRequests.withdraw(userId, Double.parseDouble(amount), new ResultCallback<BaseHttpResponse>() {
            @Override
            public void onSuccess(BaseHttpResponse response) {
                dialog.dismiss();
                // On a rejected request the screen stays open with the server's message, so the
                // user can change the amount.
                if (response.isSuccessfull()) {
                    ToastUtils.show(ExchangeActivity.this, R.string.data_submit_success);
                    finish();
                } else {
                    ToastUtils.show(ExchangeActivity.this, response.getMsg());
                }
            }

            @Override
            public void onError(ErrorType errorType, String msg) {
                dialog.dismiss();
                ToastUtils.show(ExchangeActivity.this, R.string.network_err_info);
            }
        });
    }

    /**
     * xUtils binds this private method to the OK button's click.
     */
    @Event({R.id.Button_OK})
    private void onClick(View view) {
        exchange();
    }
}
