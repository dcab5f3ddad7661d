/*
 * Logs out and back in while Backend asks for a risk check, then checks two things: the profile
 * string the risk checker kept must be non-empty and must equal what the backend received under
 * that check's id. StandInServer is started once for the class, and each test clears riskInfo so
 * that later logins run no check.
 */
package app.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.lannevel.box.Await;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import cn.zenbedex.android.shell.FMAgent;
import standin.Backend;
import standin.StandInServer;

/** Z1: a login answer asking for a risk check runs the device profile and posts its result. */
@RunWith(RobolectricTestRunner.class)
public class ZenbedexRiskCheckerTest {

    @BeforeClass
    public static void server() throws Exception {
        StandInServer.start();
    }

    @After
    public void noMoreChecks() {
        Backend.riskInfo = null;
    }

    @Test
    public void riskInfoInTheLoginAnswerPostsTheProfileResult() {
        Backend.riskInfo = "login-check-1";
        AccountManager account = AccountManager.getInstance();
        account.logout();
        account.login();
        // Reads riskChecks under its own monitor on every poll, since the entry for this check's
        // id is added outside the test thread.
        Await.until(() -> {
            synchronized (Backend.riskChecks) {
                return Backend.riskChecks.containsKey("login-check-1");
            }
        });

        assertFalse(ZenbedexRiskChecker.blackBox.isEmpty());
        assertEquals(ZenbedexRiskChecker.blackBox, Backend.riskChecks.get("login-check-1"));
        // The collection has ended, without a profile here: the facade no longer says it is collecting.
        Await.until(() -> FMAgent.STATUS_FAILED.equals(FMAgent.getInitStatus()));
    }
}
