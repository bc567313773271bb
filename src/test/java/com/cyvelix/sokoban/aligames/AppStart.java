package com.cyvelix.sokoban.aligames;

import org.junit.Test;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

/**
 * The start example (not a test): launches the app from its launcher intent, answers the ad
 * permission prompt (granted; -Dgrant=false refuses), waits out the agreement prompt, then calls
 * each public static method named in -Dcalls, as the game's scripts do through the bridge. The
 * app's log and its toasts go to standard output.
 */
public class AppStart extends LauncherHost {
    private int toastsShown;

    @Test
    public void start() throws Exception {
        ShadowLog.stream = System.out;
        AppActivity activity = launch();
        printToasts();
        answerPermissions(activity, !"false".equals(System.getProperty("grant")));
        idle();
        printToasts();
        Thread.sleep(2500);
        idle();
        for (String call : System.getProperty("calls", "").trim().split("\\s+")) {
            if (call.isEmpty()) {
                continue;
            }
            int dot = call.lastIndexOf('.');
            System.out.println("call: " + call);
            Class.forName(getClass().getPackage().getName() + "." + call.substring(0, dot))
                    .getMethod(call.substring(dot + 1)).invoke(null);
            idle();
            printToasts();
        }
    }

    private void printToasts() {
        if (ShadowToast.shownToastCount() > toastsShown) {
            toastsShown = ShadowToast.shownToastCount();
            System.out.println("toast: " + ShadowToast.getTextOfLatestToast());
        }
    }
}
