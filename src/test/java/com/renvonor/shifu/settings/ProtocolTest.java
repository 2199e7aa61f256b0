/*
 * Shows the service agreement to a logged-in servant and checks both answers. Agreeing as
 * 13800000002 must store protocol 1 on servant 102 and go on to AuthZhiMaActivity, while agreeing
 * as 13800000001 must go on to MainActivity. Refusing must remove the client binding, clear the
 * session's user info and go to MainActivity. open logs in before starting the screen, and next
 * reads and consumes the class of the next started activity.
 */
package com.renvonor.shifu.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import com.renvonor.shifu.AppTestCase;
import com.renvonor.shifu.R;
import com.renvonor.shifu.data.local.LocalUserCache;
import com.renvonor.shifu.global.UserSession;
import com.renvonor.shifu.ui.MainActivity;
import com.renvonor.shifu.ui.launch.ProtocolActivity;
import com.renvonor.shifu.ui.mine.AuthZhiMaActivity;

import org.junit.Test;

/** The service agreement (nothing opens it; started directly). */
public class ProtocolTest extends AppTestCase {

    /**
     * Logs in first so that the started screen sees that servant's session.
     */
    private ProtocolActivity open(String mobile) throws Exception {
        login(mobile);
        return start(ProtocolActivity.class, null);
    }

    /**
     * Consumes the intent, so a second call returns the one after it.
     */
    private static String next(ProtocolActivity activity) {
        return shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void agreeIsConfirmedAndOpensVerificationOrMain() throws Exception {
        final ProtocolActivity unverified = open("13800000002");
        click(unverified.findViewById(R.id.TextView_Agree));
        waitFor(() -> unverified.isFinishing());
        // The agreement is read back from servant 102, the servant this test expects mobile
        // 13800000002 to log in as.
        assertEquals(1, server.store().find("servants", "servantId", "102").getIntValue("protocol"));
        assertEquals(AuthZhiMaActivity.class.getName(), next(unverified));

        // A second login within the same test; its next intent is read from this second screen's
        // own shadow.
        final ProtocolActivity verified = open("13800000001");
        click(verified.findViewById(R.id.TextView_Agree));
        waitFor(() -> verified.isFinishing());
        assertEquals(MainActivity.class.getName(), next(verified));
    }

    @Test
    public void refuseUnbindsAndClearsTheSession() throws Exception {
        final ProtocolActivity activity = open("13800000001");
        // Stores a client id and the session's token locally before refusing, so the refusal has a
        // binding to remove; the test then expects no cid-101 binding in the store.
        LocalUserCache.setClientId(activity, "cid-101");
        LocalUserCache.setBoundToken(activity, UserSession.getInstance().getUserInfo().getServantToken());

        click(activity.findViewById(R.id.TextView_Refuse));
        // Peeks rather than gets, so the intent stays queued for next() below.
        waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        assertNull(server.store().find("clientBindings", "clientId", "cid-101"));
        assertNull(UserSession.getInstance().getUserInfo());
        assertEquals(MainActivity.class.getName(), next(activity));
    }
}
