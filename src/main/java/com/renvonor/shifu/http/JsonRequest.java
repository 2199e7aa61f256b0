/*
 * Sends a JSON POST and wraps the caller's callback with an expired-login check. The body comes
 * from getJsonBody, which this class leaves to subclasses. Successes and errors go to the caller
 * first; afterwards, a BaseHttpResponse that carries the token-expired code logs the user out.
 */
package com.renvonor.shifu.http;

import com.renvonor.shifu.data.entity.BaseHttpResponse;
import com.renvonor.shifu.data.event.LogoutEvent;
import com.renvonor.shifu.data.file.UserInfoStore;
import com.renvonor.shifu.global.UserSession;

import org.greenrobot.eventbus.EventBus;

public class JsonRequest<Result> extends BaseRequest {

    public JsonRequest(String url, Class<Result> resultClass, final ResultCallback<Result> callback) {
        // The caller's callback may be null; both branches then skip forwarding, but the logout
        // check still runs.
        super(ReqType.REQ_POST_JSON, url, resultClass, new ResultCallback<Result>() {
            @Override
            public void onSuccess(Result data) {

                if (callback != null) {
                    callback.onSuccess(data);
                }

                // 登录失效时清除本地用户信息并发送退出登录事件
                if(data instanceof BaseHttpResponse) {
                    if(ErrorCodes.isTokenExpired(Integer.valueOf(((BaseHttpResponse) data).getCode()))) {
                        // Clearing happens only while a session is logged in; stored user info is
                        // wiped first, then the in-memory session, and LogoutEvent is posted last.
                        if(UserSession.getInstance().isLogin()) {
                            UserInfoStore.getInstance().save(null);
                            UserSession.getInstance().setUserInfo(null);
                            EventBus.getDefault().post(new LogoutEvent());
                        }
                    }
                }
            }

            @Override
            public void onError(ErrorType errorType, String message) {
                if (callback != null) {
                    callback.onError(errorType, message);
                }
            }
        });
    }
}
