package cn.sirius.nga.properties;

import android.app.Activity;
import android.view.ViewGroup;

/** Stand-in for the ad SDK's banner request; nothing is drawn into the container. */
public class NGABannerProperties extends NGAProperties<NGABannerListener> {

    public NGABannerProperties(Activity activity, String appId, String posId, ViewGroup container) {
    }

    @Override
    public NGAdController newController() {
        return new NGABannerController(listener);
    }
}
