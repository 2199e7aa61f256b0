/*
 * Signs a servant in with mobile number and password, and requests text or voice verification
 * codes for that number. A tap on the login button runs login, which checks the input, shows a
 * loading dialog and calls the login API. On success, onLoginResult fetches the servant's status
 * with the returned token before anything is stored. Only a status other than 0 saves the user
 * info to the store, the session and the saved mobile, then opens the main or authentication
 * screen by isReal and finishes. The mobile saved on success is loaded back into the input by
 * initViews on the next create.
 */
package com.renvonor.shifu.ui.account;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renvonor.shifu.R;
import com.renvonor.shifu.api.ApiRequests;
import com.renvonor.shifu.data.entity.account.StatusResponse;
import com.renvonor.shifu.data.entity.account.UserInfo;
import com.renvonor.shifu.data.entity.account.UserInfoResponse;
import com.renvonor.shifu.data.entity.account.ValidCodeResponse;
import com.renvonor.shifu.data.entity.common.NoticeInfo;
import com.renvonor.shifu.data.file.UserInfoStore;
import com.renvonor.shifu.data.prefs.AccountPrefs;
import com.renvonor.shifu.global.UserSession;
import com.renvonor.shifu.http.ErrorType;
import com.renvonor.shifu.http.ResultCallback;
import com.renvonor.shifu.ui.MainActivity;
import com.renvonor.shifu.ui.Navigator;
import com.renvonor.shifu.ui.base.BaseActivity;
import com.renvonor.shifu.ui.mine.AuthZhiMaActivity;
import com.renvonor.shifu.utils.DialogUtils;
import com.renvonor.shifu.utils.InputValidator;
import com.renvonor.shifu.utils.StringUtils;
import com.renvonor.shifu.utils.ToastUtils;
import com.renvonor.shifu.widget.NoticeDialog;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

/**
 * The layout comes from the xUtils ContentView annotation, and the fields below are bound by the
 * inject call in BaseActivity.onCreate, so they stay null until super.onCreate has run.
 */
@ContentView(R.layout.activity_login_quick)
public class QuickLoginActivity extends BaseActivity {
    @ViewInject(R.id.TextView_Code)
    private TextView codeText;
    @ViewInject(R.id.EditText_Mobile)
    private EditText mobileInput;
    @ViewInject(R.id.EditText_Pwd)
    private EditText passwordInput;
    @ViewInject(R.id.TextView_VideoCode)
    private TextView     voiceCodeText;
    @ViewInject(R.id.LinearLayout_Support)
    private LinearLayout voiceCodeLayout;

    private String     noticeFlag;

    /**
     * Second step of login: asks the server for the servant's status using the token from the
     * login response, and only then commits the login. Status 0 shows a fixed notice dialog and
     * leaves this screen open with nothing saved. Any other status copies both tokens and the
     * status flags onto loginInfo, and that same object is what gets saved and set on the session.
     */
    private void onLoginResult(final String servantToken, final String branchToken, final UserInfo loginInfo) {
        ApiRequests.getServantStatus(servantToken, new ResultCallback<StatusResponse>() {
            @Override
            public void onSuccess(StatusResponse result) {
                // A failed status response shows the server's message and a network error shows a
                // generic one; in both cases nothing is saved and the screen stays open.
                if (result.isSuccessfull()) {
                    if (result.getResult().getStatus() == 0) {
                        NoticeInfo noticeInfo = new NoticeInfo();
                        noticeInfo.setContent("因违反平台规定，账号已被冻结，如有疑问请联系：0000—00000000。");
                        noticeInfo.setTitle("通知");
                        noticeInfo.setShowTime(3);
                        noticeInfo.setNoticeId("edit");
                        NoticeDialog.show(QuickLoginActivity.this, noticeInfo);
                    } else {
                        UserInfoStore store = UserInfoStore.getInstance();
                        loginInfo.setServantToken(servantToken);
                        loginInfo.setBranchToken(branchToken);
                        loginInfo.setIsReal(result.getResult().getIsReal());
                        loginInfo.setModeType(1);
                        loginInfo.setIsBranch(result.getResult().getIsBranch());
                        store.save(loginInfo);
                        UserSession.getInstance().setUserInfo(loginInfo);
                        // The mobile saved is the current text of the input, which initViews reads
                        // back on the next visit.
                        AccountPrefs.saveMobile(QuickLoginActivity.this, mobileInput.getText().toString());
                        // isReal 1 opens the main screen with the extra type set to "1"; any other
                        // value opens the authentication screen instead.
                        if (result.getResult().getIsReal() == 1) {
                            Intent intent = new Intent(QuickLoginActivity.this, MainActivity.class);
                            intent.putExtra("type", "1");
                            QuickLoginActivity.this.startActivity(intent);
                        } else {
                            Intent intent = new Intent(QuickLoginActivity.this, AuthZhiMaActivity.class);
                            QuickLoginActivity.this.startActivity(intent);
                        }
                        overridePendingTransition(R.anim.ad_fade_enter, R.anim.ad_fade_exit);
                        // finish removes this screen, so going back from the next screen does not
                        // return to the login form.
                        finish();
                    }
                } else {
                    ToastUtils.show(QuickLoginActivity.this, result.getMsg());
                }
            }

            @Override
            public void onError(ErrorType error, String msg) {
                ToastUtils.show(QuickLoginActivity.this, R.string.network_err_info);
            }
        });
    }

    // validCodeType: 1 = text code, 2 = voice code
    private void requestValidCode(final int validCodeType) {
        // When checkMobile rejects the number, the method returns before any dialog or request.
        String mobileNo = mobileInput.getText().toString();
        if (!InputValidator.checkMobile(this, mobileNo)) {
            return;
        }

        // Both callbacks dismiss this dialog first, so it never outlives the request.
        final Dialog dialog = DialogUtils.showLoadingDialog(this, 0, R.string.getting_valid_code);
        ApiRequests.requestValidateCode(validCodeType, mobileNo, new ResultCallback<ValidCodeResponse>() {
            @Override
            public void onSuccess(ValidCodeResponse result) {
                dialog.dismiss();
                if (result.isSuccessfull()) {
                    // Only a successful response disables the matching control and starts its
                    // countdown; a type other than 1 or 2 disables nothing.
                    if (validCodeType == 1) {
                        codeText.setEnabled(false);
                        // The Runnable reposts itself every second on the view's handler; the
                        // first run is immediate (delay 0) and shows 60s.
                        codeText.postDelayed(new Runnable() {
                            private long startTime = System.currentTimeMillis();

                            @Override
                            public void run() {
                                // Remaining seconds come from wall-clock time since startTime
                                // rather than a tick counter, so a late tick still shows the right
                                // value. Example: 59.5 s elapsed gives 60 - 59 = 1; at 61 s it
                                // gives -1, so the control is re-enabled and the label reset. A
                                // value of 0 is still shown once.
                                long holdTime = 60 - ((System.currentTimeMillis() - startTime) / 1000);
                                if (holdTime < 0) {
                                    codeText.setEnabled(true);
                                    codeText.setText("获取验证码");
                                    return;
                                }

                                codeText.setText("重新获取（" + holdTime + "s）");
                                codeText.postDelayed(this, 1000);
                            }
                        }, 0);
                    } else if (validCodeType == 2) {
                        // The layout is disabled, but the countdown text is written to
                        // voiceCodeText.
                        voiceCodeLayout.setEnabled(false);
                        // Same countdown as for the text code, driven by the voice views.
                        voiceCodeText.postDelayed(new Runnable() {
                            private long startTime = System.currentTimeMillis();

                            @Override
                            public void run() {
                                long holdTime = 60 - ((System.currentTimeMillis() - startTime) / 1000);
                                if (holdTime < 0) {
                                    voiceCodeLayout.setEnabled(true);
                                    voiceCodeText.setText("获取验证码");
                                    return;
                                }

                                voiceCodeText.setText("重新获取（" + holdTime + "s）");
                                voiceCodeText.postDelayed(this, 1000);
                            }
                        }, 0);
                    }
                } else {
                    ToastUtils.show(QuickLoginActivity.this, result.getMsg());
                }
            }

            @Override
            public void onError(ErrorType error, String msg) {
                dialog.dismiss();
                ToastUtils.show(QuickLoginActivity.this, R.string.network_err_info);
            }
        });
    }

    /**
     * xUtils binds this method to the four listed view ids; the code text requests type 1 and the
     * support layout requests type 2.
     */
    @Event({R.id.Button_Login, R.id.LinearLayout_Protocol, R.id.TextView_Code, R.id.LinearLayout_Support})
    private void onClick(View view) {
        switch (view.getId()) {
            case R.id.Button_Login:
                login();
                break;
            case R.id.LinearLayout_Protocol:
                // Opens the protocol page through Navigator.startH5.
                Navigator.startH5(QuickLoginActivity.this, null, "http://m.company.example/html/app.html");
                break;
            case R.id.TextView_Code:
                requestValidCode(1);
                break;
            case R.id.LinearLayout_Support:
                requestValidCode(2);
                break;
        }
    }

    /**
     * Returning false makes BaseActivity.onCreate skip status bar tinting and title bar styling.
     */
    @Override
    protected boolean needsTitleBar() {
        return false;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Runs from onCreate after super.onCreate, so the injected views already exist.
     */
    private void initViews() {
        // The fixed notice is shown only when noticeFlag is exactly "1"; null or any other value
        // skips it.
        if (noticeFlag != null) {
            if (noticeFlag.equals("1")) {
                NoticeInfo noticeInfo = new NoticeInfo();
                noticeInfo.setContent("因违反平台规定，账号已被冻结，如有疑问请联系：0000—00000000。");
                noticeInfo.setTitle("通知");
                noticeInfo.setShowTime(3);
                noticeInfo.setNoticeId("edit");
                NoticeDialog.show(this, noticeInfo);
            }
        }

        String mobile = AccountPrefs.loadMobile(this);
        mobileInput.setText(mobile);
        // Moves the cursor to the end of a restored number; setSelection is skipped when
        // StringUtils.isEmpty reports the number empty.
        if (!StringUtils.isEmpty(mobile)) {
            mobileInput.setSelection(mobile.length());
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        initViews();
    }

    private void login() {
        String mobileNo = mobileInput.getText().toString();
        String password = passwordInput.getText().toString();
        // The short-circuit || runs checkPassword only after the mobile passes, so at most one
        // validation failure is reported.
        if (!InputValidator.checkMobile(this, mobileNo) || !InputValidator.checkPassword(this, password)) {
            return;
        }

        final Dialog dialog = DialogUtils.showLoadingDialog(QuickLoginActivity.this, 0, R.string.acc_logging);
        ApiRequests.loginServant(mobileNo, password, new ResultCallback<UserInfoResponse>() {
            @Override
            public void onSuccess(UserInfoResponse result) {
                dialog.dismiss();
                if (result.isSuccessfull()) {
                    // The login result supplies both tokens and the UserInfo object that
                    // onLoginResult fills in and saves. The success toast is shown at once, before
                    // the status check returns, so it also appears when the status turns out to be
                    // 0.
                    onLoginResult(result.getResult().getServantToken(), result.getResult().getBranchToken(), result.getResult());
                    ToastUtils.show(QuickLoginActivity.this, R.string.acc_login_success);
                } else {
                    ToastUtils.show(QuickLoginActivity.this, result.getMsg());
                }
            }

            @Override
            public void onError(ErrorType error, String msg) {
                dialog.dismiss();
                ToastUtils.show(QuickLoginActivity.this, R.string.network_err_info);
            }
        });
    }
}
