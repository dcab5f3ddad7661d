/*
 * Checks AccountManager against the server from StandInServer. The tests cover a fresh tourist
 * login that saves the session and loads user info and configs, an automatic login from a saved
 * session, an automatic login the server refuses that ends in a logout, and an explicit logout.
 * All tests share the AccountManager singleton, so each one first brings it to a known state with
 * loggedIn or logout. Await.until waits for the asynchronous answers.
 */
package app.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.lannevel.box.Await;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

import standin.StandInServer;

/** Login, user info and the configs, from the start (the Application) against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class AccountManagerTest {

    @BeforeClass
    public static void server() throws Exception {
        // Started once, before any test in the class.
        StandInServer.start();
    }

    /** Logs in again: a login started by an earlier test's Application may never have been answered. */
    private static AccountManager loggedIn() {
        final AccountManager account = AccountManager.getInstance();
        // Clearing the in-progress flag lets login start again even if an earlier login is still
        // marked as running.
        account.autoLoginInProgress.set(false);
        if (!AccountManager.isLoggedIn() || !account.infoLoaded) {
            account.login();
        }
        // Blocks until both the session and the user info are present, whichever login supplied
        // them.
        Await.until(() -> AccountManager.isLoggedIn() && account.infoLoaded);
        return account;
    }

    @Test
    public void touristLoginSavesSessionAndLoadsInfoAndConfigs() {
        final AccountManager account = AccountManager.getInstance();
        // Starts with no session, so the login below has to create one.
        account.logout();
        final AtomicInteger updates = new AtomicInteger();
        account.addListener(new AccountManager.AccountListener() {
            @Override
            public void accountStateChange() {
            }

            @Override
            public void updateAccountInfo() {
                updates.incrementAndGet();
            }
        });
        account.login();
        // The first updateAccountInfo call is the sign that user info has arrived.
        Await.until(() -> updates.get() > 0);

        assertTrue(AccountManager.isLoggedIn());
        assertTrue(account.isTourists);
        // The yid in memory must match the yid saved in the account preferences file.
        assertEquals(AccountManager.getYid(), SpFileHelper.getString("file_user_account_data", "key_user_account_yid", ""));
        assertEquals(1, account.taskWaitCount);
        // The configs arrive on their own, so the guide flag is awaited before the config values
        // are read.
        Await.until(() -> AppConfig.noviceGuideFlag == 1);
        assertEquals("http://files.appsite.example/music_h5/play.html", AppConfig.howToPlayUrl);
        assertEquals(3, AppConfig.adsDeltaTime);
    }

    @Test
    public void savedSessionLogsInAutomatically() {
        final AccountManager account = loggedIn();
        String yid = AccountManager.getYid();
        // Resetting both flags lets login take the automatic path again and makes autoLoginDone a
        // fresh signal.
        account.autoLoginDone = false;
        account.autoLoginInProgress.set(false);
        account.login();
        Await.until(() -> account.autoLoginDone);
        assertEquals(yid, AccountManager.getYid());
        assertTrue(account.loginFlag);
    }

    @Test
    public void refusedAutoLoginLogsOut() {
        final AccountManager account = loggedIn();
        // Saves an id the server does not know, so the automatic login that follows is refused.
        AccountManager.saveAccount("yid_unknown", "", "");
        account.autoLoginDone = false;
        account.autoLoginInProgress.set(false);
        // An earlier login's answer may land first, and a later one may log in again: the logout
        // is caught as it happens.
        final AtomicBoolean loggedOut = new AtomicBoolean();
        AccountManager.AccountListener watch = new AccountManager.AccountListener() {
            @Override
            public void accountStateChange() {
                // This counts as logged out only when the in-memory session and the saved yid are
                // both gone.
                if (!AccountManager.isLoggedIn() && "".equals(SpFileHelper.getString("file_user_account_data", "key_user_account_yid", ""))) {
                    loggedOut.set(true);
                }
            }

            @Override
            public void updateAccountInfo() {
            }
        };
        account.addListener(watch);
        account.login();
        Await.until(loggedOut::get);
        // Removing the watcher stops it from firing during later tests on the same singleton.
        account.removeListener(watch);
    }

    @Test
    public void logoutClearsTheSession() {
        AccountManager account = loggedIn();
        // logout takes effect synchronously, so the checks below need no waiting.
        account.logout();
        assertFalse(AccountManager.isLoggedIn());
        assertEquals("", SpFileHelper.getString("file_user_account_data", "key_user_account_yid", ""));
        assertEquals("", AccountManager.getUserId());
    }
}
