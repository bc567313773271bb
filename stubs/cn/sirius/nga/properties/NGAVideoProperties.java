package cn.sirius.nga.properties;

import android.app.Activity;

/** Stand-in for the ad SDK's video request. */
public class NGAVideoProperties extends NGAProperties<NGAVideoListener> {

    public NGAVideoProperties(Activity activity, String appId, String posId) {
    }

    @Override
    public NGAdController newController() {
        return new NGAVideoController(listener);
    }
}
