package com.cyvelix.sokoban.aligames;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;

import cn.sirius.nga.NGASDKFactory;
import cn.uc.gamesdk.UCGameSdk;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

/**
 * Plays the host's part for the tests and the start example: launches the app from its launcher
 * intent, answers its permission prompt and reads what reached the log. Robolectric keeps static
 * fields from test to test, so before each one the static state is put back as it was at first.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class LauncherHost {
    private static final Map<Field, Object> INITIAL_STATE = new HashMap<>();

    @Before
    public void restoreStaticState() throws IllegalAccessException {
        for (Class<?> type : Arrays.asList(AppActivity.class, JYGameManager.class, JYAdManager.class,
                SDKWrapper.class, UCGameSdk.class, NGASDKFactory.class)) {
            for (Field field : type.getDeclaredFields()) {
                if (Modifier.isStatic(field.getModifiers()) && !Modifier.isFinal(field.getModifiers())) {
                    field.setAccessible(true);
                    if (!INITIAL_STATE.containsKey(field)) {
                        INITIAL_STATE.put(field, field.get(null));
                    }
                    field.set(null, INITIAL_STATE.get(field));
                }
            }
        }
    }

    static AppActivity launch() throws ClassNotFoundException {
        Context context = RuntimeEnvironment.getApplication();
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(type, intent).setup().get();
        idle();
        return (AppActivity) activity;
    }

    /** Answers the open permission prompt, as the system does, granting or refusing all it asked for. */
    static void answerPermissions(Activity activity, boolean granted) {
        Intent prompt = shadowOf(activity).getNextStartedActivityForResult().intent;
        String[] names = prompt.getStringArrayExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES);
        int[] results = new int[names.length];
        Arrays.fill(results, granted ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED);
        if (granted) {
            shadowOf(activity.getApplication()).grantPermissions(names);
        }
        Intent answer = new Intent()
                .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES, names)
                .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_RESULTS, results);
        shadowOf(activity).receiveResult(prompt, Activity.RESULT_OK, answer);
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    static List<String> logs(String tag) {
        return ShadowLog.getLogsForTag(tag).stream().map(item -> item.msg).collect(Collectors.toList());
    }

    /** The scripts that reached the engine. */
    static List<String> scripts() {
        return logs(Cocos2dxJavascriptJavaBridge.TAG);
    }
}
