package cn.sirius.nga;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import cn.sirius.nga.properties.NGAProperties;
import cn.sirius.nga.properties.NGAdListener;

import java.util.Map;

/**
 * Stand-in for the ad SDK. No ads are fetched or drawn: init succeeds when an appId is given, and
 * a load answers on the main thread's queue with a controller once init has succeeded, else with
 * an error.
 */
public class NGASDK {

    public interface InitCallback {
        void success();

        void fail(Throwable throwable);
    }

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private boolean initialized;

    public void init(Activity activity, Map<String, Object> params, InitCallback callback) {
        Object appId = params.get("appId");
        if (appId instanceof String && !((String) appId).isEmpty()) {
            mainHandler.post(() -> {
                initialized = true;
                callback.success();
            });
        } else {
            mainHandler.post(() -> callback.fail(new IllegalArgumentException("appId is not set")));
        }
    }

    public void loadAd(NGAProperties<?> properties) {
        NGAdListener listener = properties.getListener();
        boolean ready = initialized;
        mainHandler.post(listener::onRequestAd);
        mainHandler.post(() -> {
            if (ready) {
                listener.onReadyAd(properties.newController());
            } else {
                listener.onErrorAd(-1, "sdk is not initialised");
            }
        });
    }
}
