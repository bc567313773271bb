/*
 * Checks banner and video ads through JYAdManager's static calls, using the ad SDK stub, which
 * answers on the main queue. A banner is found as the one RelativeLayout window. A video's reward
 * is counted in the scripts sent to the engine.
 */
package com.cyvelix.sokoban.aligames;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.WindowManagerGlobal;
import android.widget.RelativeLayout;

import java.util.Collections;
import java.util.List;
import java.util.stream.Collectors;

import org.junit.Test;

public class JYAdManagerTest extends LauncherHost {
    /**
     * The script sent when a video finishes.
     */
    private static final String REWARD = "cc.find(\"GameCenter\").getComponent(\"GameCenter\").sendReward()";

    /** Launches the app and grants the ad permissions; with adSdkReady the ad SDK's init completes. */
    private static void launchAndGrant(boolean adSdkReady) throws Exception {
        answerPermissions(launch(), true);
        // Without this idle, the stub's queued init success has not run. A load then records the
        // SDK as not ready and answers onErrorAd.
        if (adSdkReady) {
            idle();
        }
    }

    /** The banner containers that are windows now. */
    private static List<View> bannerWindows() {
        // Any RelativeLayout window counts, so this assumes the banner container is the only one.
        return WindowManagerGlobal.getInstance().getWindowViews().stream()
                .filter(view -> view instanceof RelativeLayout).collect(Collectors.toList());
    }

    private static int bannerVisibility() {
        List<View> windows = bannerWindows();
        // Exactly one window is required, so a reload that opened a second window fails here.
        assertEquals(1, windows.size());
        return windows.get(0).getVisibility();
    }

    @Test
    public void loadedBannerIsShownInItsOwnWindow() throws Exception {
        launchAndGrant(true);
        JYAdManager.loadBannerAd();
        idle();
        assertEquals(View.VISIBLE, bannerVisibility());
    }

    @Test
    public void bannerClosesReloadsIntoOneWindowAndIsDestroyed() throws Exception {
        launchAndGrant(true);
        JYAdManager.loadBannerAd();
        idle();
        JYAdManager.closeBannerAd();
        idle();
        assertEquals(View.GONE, bannerVisibility());
        // After a close, showBannerAd alone leaves the banner hidden. Only a new load shows it
        // again.
        JYAdManager.showBannerAd();
        idle();
        assertEquals(View.GONE, bannerVisibility());

        JYAdManager.loadBannerAd();
        idle();
        assertEquals(View.VISIBLE, bannerVisibility());

        JYAdManager.destroyBannerAd();
        idle();
        assertTrue(bannerWindows().isEmpty());
    }

    @Test
    public void bannerLoadedBeforeAdSdkInitStaysHidden() throws Exception {
        launchAndGrant(false);
        JYAdManager.loadBannerAd();
        idle();
        assertEquals(View.GONE, bannerVisibility());
        assertTrue(logs("JYAdManager").stream().anyMatch(line -> line.contains("onErrorAd")));
    }

    @Test
    public void completedVideoSendsOneReward() throws Exception {
        launchAndGrant(true);
        JYAdManager.loadVideoAd();
        idle();
        assertEquals(1, Collections.frequency(scripts(), REWARD));
    }

    @Test
    public void videoBeforeAdSdkInitOrDestroyedBeforeTheEndSendsNoReward() throws Exception {
        launchAndGrant(false);
        // The first load records the SDK as not ready and fails. The idle then also runs the
        // queued init, so the second load succeeds.
        JYAdManager.loadVideoAd();
        idle();

        JYAdManager.loadVideoAd();
        // Runs tasks one at a time until the ready line is logged. The destroy then lands before
        // the queued show, completion and close, so no reward is sent.
        while (!logs("JYAdManager").contains("视频广告已准备好")) {
            shadowOf(Looper.getMainLooper()).runOneTask();
        }
        JYAdManager.destroyVideoAd();
        idle();
        assertFalse(scripts().contains(REWARD));
    }
}
