/*
 * Lets a user reset a forgotten password by mobile number: the screen prefills the saved mobile,
 * requests a verification code for it, then submits mobile, new password and code together. Each
 * action first runs InputValidator checks and only calls the server when they pass. A loading
 * dialog covers every request and is dismissed in both the success and the error callback. The
 * code button starts a 60-second countdown only once the server confirms the code request, and the
 * screen closes after a successful reset.
 */
package com.renvonor.shifu.ui.account;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.EditText;

import com.renvonor.shifu.R;
import com.renvonor.shifu.api.AccountApi;
import com.renvonor.shifu.api.ApiRequests;
import com.renvonor.shifu.data.prefs.AccountPrefs;
import com.renvonor.shifu.data.entity.BaseHttpResponse;
import com.renvonor.shifu.data.entity.account.ValidCodeResponse;
import com.renvonor.shifu.http.ErrorType;
import com.renvonor.shifu.http.ResultCallback;
import com.renvonor.shifu.ui.base.BaseActivity;
import com.renvonor.shifu.utils.DialogUtils;
import com.renvonor.shifu.utils.StringUtils;
import com.renvonor.shifu.utils.ToastUtils;
import com.renvonor.shifu.utils.InputValidator;
import com.renvonor.shifu.widget.CounterDownButton;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_forget_pwd)
public class ForgetPwdActivity extends BaseActivity {

    @ViewInject(R.id.EditText_Mobile)
    private EditText mobileEdit;

    @ViewInject(R.id.EditText_Valid_Code)
    private EditText validCodeEdit;

    @ViewInject(R.id.EditText_Pwd)
    private EditText pwdEdit;

    @ViewInject(R.id.Button_Get_Valid_Code)
    private CounterDownButton getCodeButton;

    /**
     * Makes the toolbar back arrow close the screen and fills the mobile field from AccountPrefs,
     * so a returning user need not retype the number.
     */
    private void initView() {
        Toolbar mToolbar = (Toolbar) findViewById(R.id.Toolbar);
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        String mobile = AccountPrefs.loadMobile(this);
        mobileEdit.setText(mobile);
        // Moves the cursor to the end of the prefilled number; the empty check keeps length from
        // being read when nothing was saved.
        if (!StringUtils.isEmpty(mobile)) {
            mobileEdit.setSelection(mobile.length());
        }
    }

    /**
     * Asks the server to send a code to the entered mobile; nothing is sent if the number fails
     * checkMobile.
     */
    private void requestValidCode() {
        String mobile = mobileEdit.getText().toString();
        if (InputValidator.checkMobile(this, mobile)) {
            final Dialog dialog = DialogUtils.showLoadingDialog(this, 0, R.string.getting_valid_code);
            ApiRequests.requestValidateCode(1, mobile, new ResultCallback<ValidCodeResponse>() {
                @Override
                public void onSuccess(ValidCodeResponse response) {
                    dialog.dismiss();
                    // A reply counts as sent only when it is marked successful and also carries a
                    // result; otherwise the server's own message is shown and no countdown starts.
                    if (response.isSuccessfull() && response.getResult() != null) {
                        getCodeButton.startCountDown(getString(R.string.acc_valid_code_has_sent),
                                60);
                    } else {
                        ToastUtils.show(ForgetPwdActivity.this, response.getMsg());
                    }
                }

                @Override
                public void onError(ErrorType type, String msg) {
                    // The error type and message are ignored, and the user sees one generic
                    // network message.
                    dialog.dismiss();
                    ToastUtils.show(ForgetPwdActivity.this, R.string.network_err_info);
                }
            });
        }

    }

    private void resetPassword() {

        String mobile = mobileEdit.getText().toString();
        String pwd = pwdEdit.getText().toString();
        String validCode = validCodeEdit.getText().toString();

        // The && chain checks mobile, then password, then code, and skips the later checks once
        // one fails.
        if (InputValidator.checkMobile(this, mobile) && InputValidator.checkPassword(this, pwd)
                && InputValidator.checkValidCode(this, validCode)) {
            final Dialog dialog = DialogUtils.showLoadingDialog(this, 0, R.string.submiting_data);
            AccountApi.resetPassword(mobile, pwd, validCode, new ResultCallback<BaseHttpResponse>() {
                @Override
                public void onSuccess(BaseHttpResponse response) {
                    dialog.dismiss();
                    // Only a successful reply closes the screen; a refused one keeps the entered
                    // values and shows the server message so the user can correct them.
                    if (response.isSuccessfull()) {
                        ToastUtils.show(ForgetPwdActivity.this, R.string.data_submit_success);
                        ForgetPwdActivity.this.finish();
                    } else {
                        ToastUtils.show(ForgetPwdActivity.this, response.getMsg());
                    }
                }

                @Override
                public void onError(ErrorType type, String msg) {
                    dialog.dismiss();
                    ToastUtils.show(ForgetPwdActivity.this, R.string.network_err_info);
                }
            });
        }

    }

    /**
     * One handler serves both buttons and dispatches on the clicked view's id.
     */
    @Event({R.id.Button_Get_Valid_Code,R.id.Button_Reset_Pwd})
    private void onClick(View v) {
        switch (v.getId()) {
            case R.id.Button_Get_Valid_Code:
                requestValidCode();
                break;
            case R.id.Button_Reset_Pwd:
                resetPassword();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
    }
}
