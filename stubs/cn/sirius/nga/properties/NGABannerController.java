package cn.sirius.nga.properties;

import android.os.Handler;
import android.os.Looper;

/** Stand-in for the ad SDK's banner controller: show and close answer on the main thread's queue. */
public class NGABannerController implements NGAdController {
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final NGABannerListener listener;

    NGABannerController(NGABannerListener listener) {
        this.listener = listener;
    }

    public void showAd() {
        mainHandler.post(listener::onShowAd);
    }

    public void closeAd() {
        mainHandler.post(listener::onCloseAd);
    }
}
