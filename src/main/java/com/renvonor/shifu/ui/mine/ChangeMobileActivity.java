/*
 * Changes the signed-in user's mobile number in two steps. requestValidCode sends a validation
 * code to the entered number and starts the button countdown. submitMobileChange then sends the
 * number, the code and the servant token. initViews shows the current number from the session
 * user. On success the session number is replaced, the success layout appears and UserInfoEvent is
 * posted, while the screen stays open.
 */
package com.renvonor.shifu.ui.mine;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renvonor.shifu.R;
import com.renvonor.shifu.api.ApiRequests;
import com.renvonor.shifu.data.entity.BaseHttpResponse;
import com.renvonor.shifu.data.entity.account.UserInfo;
import com.renvonor.shifu.data.entity.account.ValidCodeResponse;
import com.renvonor.shifu.data.event.UserInfoEvent;
import com.renvonor.shifu.global.UserSession;
import com.renvonor.shifu.http.ErrorType;
import com.renvonor.shifu.http.ResultCallback;
import com.renvonor.shifu.ui.base.BaseActivity;
import com.renvonor.shifu.utils.DialogUtils;
import com.renvonor.shifu.utils.InputValidator;
import com.renvonor.shifu.utils.ToastUtils;
import com.renvonor.shifu.widget.CounterDownButton;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_change_mobile)
public class ChangeMobileActivity extends BaseActivity {
    @ViewInject(R.id.TextView_Mobile_Old)
    private TextView oldMobileText;
    @ViewInject(R.id.EditText_Mobile)
    private EditText mobileEdit;
    @ViewInject(R.id.EditText_Code)
    private EditText codeEdit;
    @ViewInject(R.id.Button_Get_Valid_Code)
    private CounterDownButton getCodeButton;
    @ViewInject(R.id.LinearLayout_Success)
    private LinearLayout successLayout;
    /**
     * Needs a session user: its mobile is shown as the current number, and the toolbar back arrow
     * closes the screen.
     */
    private void initViews() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.Toolbar);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ChangeMobileActivity.this.finish();
            }
        });
        UserInfo userInfo = UserSession.getInstance().getUserInfo();
        oldMobileText.setText("当前手机号："+userInfo.getMobile());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initViews();
    }

    /**
     * Returns without sending anything when InputValidator rejects the number; only a number that
     * passes gets a code request.
     */
    private void requestValidCode() {
        String mobile = mobileEdit.getText().toString();
        if (!InputValidator.checkMobile(this, mobile)) {
            return;
        }
        final Dialog dialog = DialogUtils.showLoadingDialog(this, 0, R.string.getting_valid_code);
        ApiRequests.requestValidateCode(1, mobile, new ResultCallback<ValidCodeResponse>() {
            @Override
            public void onSuccess(ValidCodeResponse response) {
                dialog.dismiss();
                // The countdown starts with a count of 60 only when the call succeeds and a result
                // is present; otherwise the server message is shown as a toast.
                if (response.isSuccessfull() && response.getResult() != null) {
                    getCodeButton.startCountDown(getString(R.string.acc_valid_code_has_sent), 60);
                } else {
                    ToastUtils.show(ChangeMobileActivity.this, response.getMsg());
                }
            }
            @Override
            public void onError(ErrorType errorType, String msg) {
                dialog.dismiss();
                ToastUtils.show(ChangeMobileActivity.this, R.string.network_err_info);
            }
        });
    }

    /**
     * The || short-circuits, so the code is checked only after the number passes, and a bad number
     * returns before the code is examined.
     */
    private void submitMobileChange() {
        final String newMobile = mobileEdit.getText().toString();
        String validCode = codeEdit.getText().toString();
        if (!InputValidator.checkMobile(this, newMobile) || !InputValidator.checkValidCode(this, validCode)) {
            return;
        }
        UserInfo userInfo = UserSession.getInstance().getUserInfo();
        String userMobile = userInfo.getMobile();
        // A number equal to the current one is refused locally before any request is made.
        if (newMobile.equals(userMobile)) {
            ToastUtils.show(this, "新手机号与当前手机号相同");
            return;
        }
        // The server receives the keys mobile, validateCode and token, and the token is the
        // session user's servant token.
        Map<String, Object> params = new HashMap<>();
        params.put("mobile", newMobile);
        params.put("validateCode", validCode);
        params.put("token", userInfo.getServantToken());

        final Dialog dialog = DialogUtils.showLoadingDialog(this, 0, R.string.submiting_data);
        ApiRequests.changeMobile(params, new ResultCallback<BaseHttpResponse>() {
            @Override
            public void onSuccess(BaseHttpResponse response) {
                dialog.dismiss();
                if (response.isSuccessfull()) {
                    // The session user takes the new number; UserInfoEvent tells the other screens.
                    UserSession.getInstance().getUserInfo().setMobile(newMobile);
                    // The activity is not finished here, and unlike the status flow in
                    // AuthZhiMaActivity nothing is saved to UserInfoStore.
                    successLayout.setVisibility(View.VISIBLE);
                    EventBus.getDefault().post(new UserInfoEvent());
                } else {
                    ToastUtils.show(ChangeMobileActivity.this, response.getMsg());
                }
            }

            @Override
            public void onError(ErrorType errorType, String msg) {
                dialog.dismiss();
                ToastUtils.show(ChangeMobileActivity.this, R.string.network_err_info);
            }
        });
    }

    /**
     * Both bound buttons have their own case, so default is never reached for these two ids.
     */
    @Event({R.id.Button_Submit, R.id.Button_Get_Valid_Code})
    private void onClick(View view) {
        switch (view.getId()) {
            case R.id.Button_Submit:
                submitMobileChange();
                break;
            case R.id.Button_Get_Valid_Code:
                requestValidCode();
                break;
            default:
                break;
        }
    }
}
