package com.renvonor.shifu.job;

import com.renvonor.shifu.AppTestCase;

import org.junit.Before;

/** The job tests' common start: servant 101 (user type 1, member of branch 201) logged in. */
abstract class JobTestSupport extends AppTestCase {

    @Before
    public void loginServant() throws Exception {
        login("13800000001");
    }
}
