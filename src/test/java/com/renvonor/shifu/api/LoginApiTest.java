package com.renvonor.shifu.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.renvonor.shifu.AppTestCase;
import com.renvonor.shifu.data.entity.account.StatusResponse;
import com.renvonor.shifu.data.entity.account.UserInfo;
import com.renvonor.shifu.data.entity.account.UserInfoResponse;
import com.renvonor.shifu.data.entity.account.ValidCodeResponse;
import com.renvonor.shifu.data.event.LogoutEvent;
import com.renvonor.shifu.data.file.UserInfoStore;
import com.renvonor.shifu.global.UserSession;
import com.renvonor.shifu.http.ErrorType;
import com.renvonor.shifu.http.ResultCallback;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;

import java.util.concurrent.Callable;

public class LoginApiTest extends AppTestCase {

    static class Answer<T> implements ResultCallback<T> {
        T data;
        String error;

        @Override
        public void onSuccess(T data) {
            this.data = data;
        }

        @Override
        public void onError(ErrorType errorType, String message) {
            error = errorType + " " + message;
        }

        Callable<Boolean> arrived() {
            return new Callable<Boolean>() {
                @Override
                public Boolean call() {
                    return data != null || error != null;
                }
            };
        }
    }

    @Test
    public void codeIsIssuedPerMobileAndCheckedAtLogin() throws Exception {
        Answer<ValidCodeResponse> sent = new Answer<>();
        ApiRequests.requestValidateCode(1, "13800000001", sent);
        waitFor(sent.arrived());
        assertTrue(sent.data.isSuccessfull());
        String code = server.store().validCodes.get("13800000001");
        assertNotNull(code);

        Answer<UserInfoResponse> wrong = new Answer<>();
        ApiRequests.loginServant("13800000001", "0000".equals(code) ? "1111" : "0000", wrong);
        waitFor(wrong.arrived());
        assertFalse(wrong.data.isSuccessfull());
        assertEquals("验证码错误", wrong.data.getMsg());

        Answer<UserInfoResponse> right = new Answer<>();
        ApiRequests.loginServant("13800000001", code, right);
        waitFor(right.arrived());
        assertTrue(right.data.isSuccessfull());
        String token = right.data.getResult().getServantToken();

        Answer<StatusResponse> status = new Answer<>();
        ApiRequests.getServantStatus(token, status);
        waitFor(status.arrived());
        assertEquals(1, status.data.getResult().getStatus());
        assertEquals(1, status.data.getResult().getIsReal());
    }

    public static class LogoutListener {
        LogoutEvent event;

        @Subscribe
        public void onLogout(LogoutEvent event) {
            this.event = event;
        }
    }

    @Test
    public void expiredTokenClearsTheSessionAndPostsLogout() throws Exception {
        UserInfo user = new UserInfo();
        user.setServantToken("servant-unknown");
        UserInfoStore.getInstance().save(user);
        UserSession.getInstance().setUserInfo(user);
        final LogoutListener listener = new LogoutListener();
        EventBus.getDefault().register(listener);
        try {
            Answer<UserInfoResponse> answer = new Answer<>();
            ApiRequests.getServant("servant-unknown", answer);
            waitFor(answer.arrived());
            assertEquals("12001", answer.data.getCode());
            assertNotNull(listener.event);
            assertFalse(UserSession.getInstance().isLogin());
            assertNull(UserInfoStore.getInstance().getUserInfo());
        } finally {
            EventBus.getDefault().unregister(listener);
        }
    }
}
