/*
 * Checks JYGameManager's sign-in, pay and exit against the game SDK stub. The stub posts numbered
 * events to the main queue and delivers them to the handlers marked @Subscribe. Event 4 is a
 * login, 5 a failed login, 7 and 8 pay, and 15 exit. Outcomes are read from toasts, log lines and
 * bridge scripts.
 */
package com.cyvelix.sokoban.aligames;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Process;

import cn.uc.gamesdk.UCGameSdk;

import java.util.List;
import java.util.stream.Collectors;

import org.junit.Test;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowToast;

public class JYGameManagerTest extends LauncherHost {
    private static final String USER_DATA = "cc.find(\"UserData\").getComponent(\"MySqlite\").";

    /**
     * Only the account scripts, so that other scripts do not disturb the counts.
     */
    private static List<String> accountScripts() {
        return scripts().stream().filter(script -> script.startsWith(USER_DATA + "getAccountId("))
                .collect(Collectors.toList());
    }

    @Test
    public void loginSendsTheSessionIdToTheScripts() throws Exception {
        launch();
        JYGameManager.login();
        idle();
        assertEquals(">> 用户登录成功", ShadowToast.getTextOfLatestToast());
        // The stub's session id is a random UUID, so it is read back from the log to build the
        // expected script.
        String sid = logs("JYGameManager").stream().filter(line -> line.startsWith("九游登录成功, token: "))
                .findFirst().get().substring("九游登录成功, token: ".length());
        assertEquals(List.of(USER_DATA + "getAccountId(\"" + sid + "\");"), accountScripts());

        // A second login draws a new UUID, giving a second, different script.
        JYGameManager.login();
        idle();
        assertEquals(2, accountScripts().size());
        assertNotEquals(accountScripts().get(0), accountScripts().get(1));
    }

    @Test
    public void loginEventsEscapeTheSidToastOfflineAndReportFailure() throws Exception {
        launch();
        // A quote, a backslash and a newline must come out escaped inside the script's string
        // literal: a"b\c<newline>d becomes a\"b\\c\nd.
        UCGameSdk.defaultSdk().postEvent(4, "a\"b\\c\nd");
        idle();
        assertEquals(List.of(USER_DATA + "getAccountId(\"a\\\"b\\\\c\\nd\");"), accountScripts());

        // An empty session id counts as an offline login. It shows its own toast and sends no
        // account script, so the count stays 1.
        UCGameSdk.defaultSdk().postEvent(4, "");
        idle();
        assertEquals(">> 离线登录成功", ShadowToast.getTextOfLatestToast());
        assertEquals(1, accountScripts().size());

        UCGameSdk.defaultSdk().postEvent(5, "cancelled");
        idle();
        assertTrue(scripts().contains(USER_DATA + "loginWXAndroidOrIOSFail()"));
    }

    @Test
    public void loginBeforeInitReachesNoScript() {
        // Without a launch, initSdk never ran and the stub's login throws AliNotInitException. No
        // login or account script may reach the engine.
        JYGameManager.login();
        idle();
        assertTrue(scripts().stream().noneMatch(script -> script.contains("login") || script.contains("getAccountId")));
    }

    @Test
    public void payIsRefusedUnlessTheTestSetsItPaid() throws Exception {
        launch();
        // Pay is refused by default (event 8). setPaid(true) makes the stub answer event 7, with
        // the order id as the response.
        new JYGameManager().doPay();
        idle();
        assertEquals(">> 支付失败", ShadowToast.getTextOfLatestToast());

        UCGameSdk.defaultSdk().setPaid(true);
        new JYGameManager().doPay();
        idle();
        assertEquals(">> 支付成功", ShadowToast.getTextOfLatestToast());
        assertTrue(logs("JYGameManager").stream().anyMatch(line -> line.startsWith("此处为支付成功回调: callback data = 2016000")));
    }

    @Test
    public void exitFinishesOpensHomeAndKillsTheProcess() throws Exception {
        AppActivity activity = launch();
        // Exit arrives as event 15. ShadowProcess records the kill instead of ending the test JVM.
        JYGameManager.exit();
        idle();
        assertTrue(activity.isFinishing());
        Intent home = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_MAIN, home.getAction());
        assertTrue(home.hasCategory(Intent.CATEGORY_HOME));
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
    }
}
