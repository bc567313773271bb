package cn.sirius.nga.properties;

import android.os.Handler;
import android.os.Looper;

/**
 * Stand-in for the ad SDK's video controller: showAd plays the video through show, completion
 * and close, each on the main thread's queue; destroyAd before the end stops it there.
 */
public class NGAVideoController implements NGAdController {
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final NGAVideoListener listener;
    private boolean destroyed;

    NGAVideoController(NGAVideoListener listener) {
        this.listener = listener;
    }

    public void showAd() {
        post(listener::onShowAd);
        post(listener::onCompletedAd);
        post(listener::onCloseAd);
    }

    public void destroyAd() {
        destroyed = true;
    }

    private void post(Runnable step) {
        mainHandler.post(() -> {
            if (!destroyed) {
                step.run();
            }
        });
    }
}
