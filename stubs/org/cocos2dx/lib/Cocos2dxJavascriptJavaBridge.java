package org.cocos2dx.lib;

import android.util.Log;

/**
 * Stand-in for the Cocos engine's Java-to-JS bridge. There is no JS engine here, so each script
 * is logged: that log is what the game's scripts would be told.
 */
public class Cocos2dxJavascriptJavaBridge {

    public static final String TAG = "Cocos2dxJavascriptJavaBridge";

    public static void evalString(String script) {
        Log.i(TAG, script);
    }
}
