package com.renvonor.shifu.ui.mine;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.certify.AlipayAuthListener;
import com.certify.AlipayAuthManager;
import com.renvonor.shifu.R;
import com.renvonor.shifu.api.ApiRequests;
import com.renvonor.shifu.data.LocalDataCleaner;
import com.renvonor.shifu.data.local.LocalUserCache;
import com.renvonor.shifu.data.entity.BaseHttpResponse;
import com.renvonor.shifu.data.entity.account.UserInfo;
import com.renvonor.shifu.data.entity.account.ZhiMaAuthInfo;
import com.renvonor.shifu.data.entity.account.ZhiMaAuthInfoResponse;
import com.renvonor.shifu.data.event.UserInfoEvent;
import com.renvonor.shifu.data.file.UserInfoStore;
import com.renvonor.shifu.global.UserSession;
import com.renvonor.shifu.http.ErrorType;
import com.renvonor.shifu.http.ResultCallback;
import com.renvonor.shifu.ui.MainActivity;
import com.renvonor.shifu.ui.Navigator;
import com.renvonor.shifu.ui.base.BaseActivity;
import com.renvonor.shifu.utils.AppInfoUtils;
import com.renvonor.shifu.utils.DialogUtils;
import com.renvonor.shifu.utils.IdCardUtils;
import com.renvonor.shifu.utils.StringUtils;
import com.renvonor.shifu.utils.ToastUtils;
import com.renvonor.shifu.web.BrowserLauncher;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_authe_zhima)
public class AuthZhiMaActivity extends BaseActivity implements AlipayAuthListener{
    /**
     * Name and ID number are read from these views on submit and passed unchanged to
     * requestZhimaAuth.
     */
    @ViewInject(R.id.TextView_Name)
    private TextView nameText;
    @ViewInject(R.id.TextView_ID)
    private TextView idNumberText;
    /**
     * Set only after requestZhimaAuth succeeds. onResume queries the result only while this is
     * non-empty, so nothing is queried before the first successful submit.
     */
    private String bizNo;
    /**
     * Set in submitAuth before the request is sent; the success callback reads it to choose the
     * browser route for FACE or the SDK route for anything else.
     */
    private String authType;

    /**
     * Fetched in onCreate, so it exists before any submit can reach startAlipayAuth; this activity
     * is its listener only from startAlipayAuth until onFinish clears it.
     */
    private AlipayAuthManager alipayAuth;

    /**
     * Registers this activity for onFinish before starting, so the SDK result is delivered here;
     * the certifyId passed in is the bizNo returned by requestZhimaAuth.
     */
    private void startAlipayAuth(String certifyId) {
        alipayAuth.setListener(this);
        alipayAuth.startCertification(this, certifyId, "YOUR_ZHIMA_MERCHANT_ID", null);
    }

    private static boolean isAlipayInstalled(Context context) {
        PackageManager pacMgr = context.getPackageManager();
        Intent intent = new Intent("android.intent.action.VIEW");
        intent.setData(Uri.parse("alipays://"));

        List<ResolveInfo> list = pacMgr.queryIntentActivities(intent, PackageManager.GET_RESOLVED_FILTER);
        return null != list && list.size() > 0;
    }

    private void loadUserInfo() {
        UserSession.getInstance().getUserInfo();
    }

    /**
     * Checks the inputs in order and stops at the first failure with a toast: empty name, empty ID
     * number, then a number IdCardUtils rejects. The loading dialog and the request follow only
     * after every check passes.
     */
    private void submitAuth() {
        String name = nameText.getText().toString();
        if (StringUtils.isEmpty(name)) {
            ToastUtils.show(this, "请输入姓名");
            return;
        }
        String idNumber = idNumberText.getText().toString();
        if (StringUtils.isEmpty(idNumber)) {
            ToastUtils.show(this, "请输入身份证号");
            return;
        }
        if (!IdCardUtils.isValid(idNumber)) {
            ToastUtils.show(this, "请输入正确的身份证号");
            return;
        }
        final Dialog dialog = DialogUtils.showLoadingDialog(this, 0, R.string.submiting_data);
        UserInfo userInfo = UserSession.getInstance().getUserInfo();
        if (isAlipayInstalled(this)) {
            authType = "FACE";
        } else {
            authType = "FACE_SDK";
        }
        ApiRequests.requestZhimaAuth(userInfo.getServantToken(), name, idNumber, authType,new ResultCallback<ZhiMaAuthInfoResponse>() {
            @Override
            public void onSuccess(ZhiMaAuthInfoResponse response) {
                dialog.dismiss();
                // Both the response and the returned info must report success; otherwise the
                // dialog just closes with no message and bizNo keeps its previous value.
                if (response.isSuccessfull()) {
                    ZhiMaAuthInfo zhiMaAuthInfo = response.getResult();
                    if(zhiMaAuthInfo.isSuccess()){
                        ToastUtils.show(AuthZhiMaActivity.this, R.string.data_submit_success);
                        // Storing bizNo arms onResume, which queries the result every time the
                        // activity comes back to the foreground.
                        bizNo = zhiMaAuthInfo.getBizNo();
                        if(authType.equals("FACE")){
                            openCertifyPage();
                        }else{
                            startAlipayAuth(zhiMaAuthInfo.getBizNo());
                        }
                    }
                }
            }

            @Override
            public void onError(ErrorType errorType, String msg) {
                dialog.dismiss();
                ToastUtils.show(AuthZhiMaActivity.this, R.string.network_err_info);
            }
        });
    }

    /**
     * Exchanges bizNo for a certification URL through requestZhimaCheck, passing a return link,
     * then opens that URL with BrowserLauncher. When the user comes back, onResume finds bizNo set
     * and queries the status.
     */
    private void openCertifyPage() {
        final Dialog dialog = DialogUtils.showLoadingDialog(this, 0, R.string.submiting_data);
        UserInfo userInfo = UserSession.getInstance().getUserInfo();
        ApiRequests.requestZhimaCheck(userInfo.getServantToken(),bizNo,"abraham://app.example/?pid=1", new ResultCallback<ZhiMaAuthInfoResponse>() {
            @Override
            public void onSuccess(ZhiMaAuthInfoResponse response) {
                dialog.dismiss();
                if (response.isSuccessfull()) {
                   ZhiMaAuthInfo zhiMaAuthInfo = response.getResult();
                    ToastUtils.show(AuthZhiMaActivity.this, R.string.data_submit_success);
                    BrowserLauncher.open(AuthZhiMaActivity.this,zhiMaAuthInfo.getUrl());
                }
            }
            @Override
            public void onError(ErrorType errorType, String msg) {
                dialog.dismiss();
                ToastUtils.show(AuthZhiMaActivity.this, R.string.network_err_info);
            }
        });
    }

    /**
     * Asks the server for the outcome of bizNo and shows one of three results: not certified,
     * failed (either success flag false), or passed.
     */
    private void queryAuthStatus(){
        final Dialog dialog = DialogUtils.showLoadingDialog(this, 0, R.string.submiting_data);
        UserInfo userInfo = UserSession.getInstance().getUserInfo();
        ApiRequests.requestZhimaQuery(userInfo.getServantToken(),bizNo, new ResultCallback<ZhiMaAuthInfoResponse>() {
            @Override
            public void onSuccess(ZhiMaAuthInfoResponse response) {
                dialog.dismiss();
                if (response.isSuccessfull()) {
                    if (response.getResult().isSuccess()) {
                        // Only the exact string "false" counts as not certified; any other value
                        // of passed is handled as a pass.
                        if(response.getResult().getPassed().equals("false")){
                            ToastUtils.show(AuthZhiMaActivity.this, "未认证！");
                        }else {

                            // On a pass the session user is marked real with isReal 1, saved to
                            // UserInfoStore and set back on the session. MainActivity is then
                            // opened with type "1" before this screen closes.
                            UserInfo userInfo =  UserSession.getInstance().getUserInfo();
                            // 更新本地的数据
                            UserInfoStore store = UserInfoStore.getInstance();
                            userInfo.setIsReal(1);
                            store.save(userInfo);
                            UserSession.getInstance().setUserInfo(userInfo);
                            Intent intent = new Intent(AuthZhiMaActivity.this,MainActivity.class);
                            intent.putExtra("type","1");
                            startActivity(intent);
                            ToastUtils.show(AuthZhiMaActivity.this, "芝麻认证通过！");
                            // This activity is itself subscribed to UserInfoEvent, so the post
                            // also reaches onEventRefreshUserInfo, which calls finish as well.
                            EventBus.getDefault().post(new UserInfoEvent());
                            AuthZhiMaActivity.this.finish();

                        }
                    } else {
                        ToastUtils.show(AuthZhiMaActivity.this, "认证失败！");
                    }
                } else {
                    ToastUtils.show(AuthZhiMaActivity.this, "认证失败！");

                }
            }
            @Override
            public void onError(ErrorType errorType, String msg) {
                dialog.dismiss();
                ToastUtils.show(AuthZhiMaActivity.this, R.string.network_err_info);
            }
        });
    }

    /**
     * Does nothing without a network. With no stored client id or user id it logs out at once.
     * Otherwise it calls bindClientId with a null token and, on success or on a network error,
     * clears the stored user id and logs out. A server-reported failure only shows its message.
     */
    private void switchUser() {
        if (AppInfoUtils.isNetworkAvailable(this)) {
            String clientId = LocalUserCache.getClientId(this);
            String userId = LocalUserCache.getUserId(this);
            if (StringUtils.isEmpty(clientId) || StringUtils.isEmpty(userId)) {
                logout();
            } else {
                ApiRequests.bindClientId(null, clientId, 1, 0, new ResultCallback<BaseHttpResponse>() {
                    @Override
                    public void onSuccess(BaseHttpResponse response) {
                        if (response.isSuccessfull()) {
                            LocalUserCache.setUserId(AuthZhiMaActivity.this, null);
                            logout();
                        } else {
                            ToastUtils.show(AuthZhiMaActivity.this, response.getMsg());
                        }
                    }
                    @Override
                    public void onError(ErrorType errorType, String msg) {
                        LocalUserCache.setUserId(AuthZhiMaActivity.this, null);
                        logout();
                    }
                });
            }
        }
    }

    /**
     * Clears all local data before opening quick login, so the login screen starts with no cached
     * account.
     */
    private void logout() {
        LocalDataCleaner.clearAll();
        Navigator.startQuickLogin(this);
    }

    /**
     * Four view ids are bound, but only submit and change-user have cases; clicks on any other
     * bound view fall to default and do nothing.
     */
    @Event({2131296438, 2131296416, 2131296282, 2131296573})
    private void onClick(View view) {
        switch (view.getId()) {
            case R.id.Button_Submit:
                submitAuth();
                break;
            case R.id.TextView_Change_User:
                switchUser();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Registering with EventBus here pairs with the unregister in onDestroy, so events stop
     * reaching a destroyed activity.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        alipayAuth = AlipayAuthManager.getInstance();
        EventBus.getDefault().register(this);
        loadUserInfo();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Any UserInfoEvent closes this screen, including the one queryAuthStatus posts after a pass.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventRefreshUserInfo(UserInfoEvent event) {
        finish();
    }

    /**
     * Callback from the SDK route. It detaches the listener first, then shows a toast; cancel and
     * not-passed give the same failure text. The score is only logged, and the server status is
     * still checked by queryAuthStatus on the next onResume.
     */
    @Override
    public void onFinish(boolean isCancel, boolean isPassed, int zhimaScore) {
        alipayAuth.setListener(null);
        if (isCancel) {
            Toast.makeText(AuthZhiMaActivity.this, "芝麻验证失败!", Toast.LENGTH_SHORT).show();
        } else {
            if (isPassed) {
                Toast.makeText(AuthZhiMaActivity.this, "芝麻验证通过!", Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(AuthZhiMaActivity.this, "芝麻验证失败!", Toast.LENGTH_SHORT).show();
            }
        }

        Log.w("ceshi","onFinish+++ isPassed = " + isPassed + ", error = " + zhimaScore);
    }

    /**
     * Runs on every return to the foreground, including back from the browser or the SDK, so the
     * status is queried again each time while bizNo is set.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if(!StringUtils.isEmpty(bizNo)){
            queryAuthStatus();
        }
    }
}
