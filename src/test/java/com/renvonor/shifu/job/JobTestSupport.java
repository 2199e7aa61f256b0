package com.renvonor.shifu.job;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.renvonor.shifu.AppTestCase;
import com.renvonor.shifu.data.entity.account.UserInfo;
import com.renvonor.shifu.global.UserSession;

import org.junit.Before;
import org.robolectric.Robolectric;

/** The job tests' common start: servant 101 (user type 1, member of branch 201) logged in. */
abstract class JobTestSupport extends AppTestCase {

    @Before
    public void loginServant() throws Exception {
        login("13800000001");
    }
}
